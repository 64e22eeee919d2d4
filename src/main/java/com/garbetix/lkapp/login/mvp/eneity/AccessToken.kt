package com.garbetix.lkapp.login.mvp.eneity

/**
 * The Baidu face API's access token.
 */
class AccessToken(val accessToken: String)
