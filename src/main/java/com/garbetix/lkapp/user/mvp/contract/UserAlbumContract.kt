/*
 * Empty Model and View markers adding no members beyond IModel and IView.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface UserAlbumContract {

    interface Model : IModel {

    }

    interface View : IView {

    }
}
