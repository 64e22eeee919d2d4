/*
 * Unlike AddReport, takes the abuse type as an Int and adds content text plus image strings.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class AddUserReport(
        var reportId: String,
        var abuseType: Int,
        var sourceType:String,
        var sourceUserId:String,
        var content:String,
        var images:List<String>
) : IData
