package com.garbetix.lkapp.login.mvp.eneity

/** The Baidu face API's access token (the classic generation's class). */
typealias AccessToken = com.garbetix.lkapp.utils.faceutils.model.AccessToken
