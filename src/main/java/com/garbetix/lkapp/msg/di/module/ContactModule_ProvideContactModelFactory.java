/*
 * Supplies ContactContract.Model by taking a ContactModel from the stored provider and passing it
 * through ContactModule.provideContactModel(), rejecting a null result. The static create() builds
 * a reusable factory, and the static provideContactModel() lets a caller apply the module method
 * to a model it already holds.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.ContactContract;
import com.garbetix.lkapp.msg.mvp.model.ContactModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactModule_ProvideContactModelFactory implements Factory<ContactContract.Model> {
  private final ContactModule module;

  private final Provider<ContactModel> modelProvider;

  public ContactModule_ProvideContactModelFactory(ContactModule module, Provider<ContactModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  /**
   * Each call asks modelProvider again and calls the module again, so nothing is cached here
   * unless a wrapper such as DoubleCheck is placed around this factory.
   */
  @Override
  public ContactContract.Model get() {
    return provideContactModel(module, modelProvider.get());
  }

  public static ContactModule_ProvideContactModelFactory create(ContactModule module, Provider<ContactModel> modelProvider) {
    return new ContactModule_ProvideContactModelFactory(module, modelProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with this message.
   */
  public static ContactContract.Model provideContactModel(ContactModule instance, ContactModel model) {
    return Preconditions.checkNotNull(instance.provideContactModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
