/*
 * Holds two string lists, character and interest, as IData.
 */
package com.garbetix.lkapp.login.mvp.eneity

import com.garbetix.lkapp.app.base.IData

data class introtLable(var character: List<String>,
                       var interest: List<String>) : IData
