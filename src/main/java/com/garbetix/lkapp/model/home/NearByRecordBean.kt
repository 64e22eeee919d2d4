/*
 * Groups a list of nearby records with a total that is kept as text.
 */
package com.garbetix.lkapp.model.home

data class NearByRecordBean(
    var total: String,
    var list: ArrayList<NearByBean>,
)
