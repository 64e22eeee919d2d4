/*
 * Declares no methods beyond the base view and model interfaces.
 */
package com.garbetix.lkapp.login.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface InputphoneContract {

    interface View : IView {
    }

    interface Model : IModel {
    }
}
