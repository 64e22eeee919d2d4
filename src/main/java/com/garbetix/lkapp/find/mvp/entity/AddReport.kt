/*
 * Carries a report ID, abuse type, source type and source user ID as IData.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class AddReport (
        var reportId: String,
        var abuseType: String,
        var sourceType:String,
        var sourceUserId:String
) : IData
