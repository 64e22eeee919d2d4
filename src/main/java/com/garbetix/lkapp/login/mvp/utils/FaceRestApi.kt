package com.garbetix.lkapp.login.mvp.utils

// The Baidu face REST helpers are the classic generation's, under the names this package's callers use.
typealias APIService = com.garbetix.lkapp.utils.faceutils.APIService
typealias Config = com.garbetix.lkapp.utils.faceutils.Config
typealias FaceError = com.garbetix.lkapp.utils.faceutils.exception.FaceError
typealias OnResultListener<T> = com.garbetix.lkapp.utils.faceutils.utils.OnResultListener<T>
