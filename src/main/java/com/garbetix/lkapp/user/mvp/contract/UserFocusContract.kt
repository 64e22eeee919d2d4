/*
 * Empty Model and View markers that add nothing to IModel or IView.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface UserFocusContract {

    interface Model : IModel {

    }

    interface View : IView {

    }
}
