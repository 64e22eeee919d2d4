package com.garbetix.lkapp.model.user

/** The logged-in user (JSON in prefs mInfo/userInfo): the newer generation's class of the same name. */
typealias MMineInfo = com.garbetix.lkapp.app.Push.MMineInfo
