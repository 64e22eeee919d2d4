/*
 * Supplies ContactContract.View by calling ContactModule.provideContactView() on the stored
 * module, which takes no other input.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.ContactContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactModule_ProvideContactViewFactory implements Factory<ContactContract.View> {
  private final ContactModule module;

  public ContactModule_ProvideContactViewFactory(ContactModule module) {
    this.module = module;
  }

  @Override
  public ContactContract.View get() {
    return provideContactView(module);
  }

  public static ContactModule_ProvideContactViewFactory create(ContactModule module) {
    return new ContactModule_ProvideContactViewFactory(module);
  }

  /**
   * A null result throws a NullPointerException with this message; nothing is cached, so every
   * get() calls the module again.
   */
  public static ContactContract.View provideContactView(ContactModule instance) {
    return Preconditions.checkNotNull(instance.provideContactView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
