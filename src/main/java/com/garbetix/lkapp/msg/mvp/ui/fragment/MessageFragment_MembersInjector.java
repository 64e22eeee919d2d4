/*
 * Gives a MessageFragment its MsgPresenter: injectMembers asks the stored provider for one and
 * passes it, with the fragment, to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragment_MembersInjector
    implements MembersInjector<MessageFragment> {
  /**
   * Read only inside injectMembers; the constructor stores it without creating a presenter.
   */
  private final Provider<MsgPresenter> mPresenterProvider;

  public MessageFragment_MembersInjector(Provider<MsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<MsgPresenter> mPresenterProvider) {
    return new MessageFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // Each call obtains a presenter afresh from the provider, so its scope decides whether
    // instances repeat.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
