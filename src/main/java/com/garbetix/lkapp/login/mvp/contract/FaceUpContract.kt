/*
 * Both interfaces are empty, so only the base view and model behaviour applies.
 */
package com.garbetix.lkapp.login.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 *描述:人脸识别Contract
 */
interface FaceUpContract {

    interface View : IView {
    }

    interface Model : IModel {
    }
}
