package com.garbetix.lkapp.app.base;

import com.jess.arms.mvp.IPresenter;

/**
 * Dagger's injector of BaseActivity's presenter; the screens' *_MembersInjector files call it.
 */
public final class BaseActivity_MembersInjector {

  private BaseActivity_MembersInjector() {
  }

  public static <P extends IPresenter> void injectMPresenter(BaseActivity<P> instance, P mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
