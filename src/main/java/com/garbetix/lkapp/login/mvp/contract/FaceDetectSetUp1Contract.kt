/*
 * Declares empty view and model interfaces, adding nothing beyond their base interfaces.
 */
package com.garbetix.lkapp.login.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

/**
 *描述:人脸识别Contract
 */
interface FaceDetectSetUp1Contract {

    interface View : IView {
    }

    interface Model : IModel {
    }
}
