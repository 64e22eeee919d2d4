/*
 * Pairs a numeric id with a mutable list of MasterRespDto entries.
 */
package com.garbetix.lkapp.model.home

import java.util.ArrayList

data class MPlanet(val id: Long, val masterRespDtos: ArrayList<MasterRespDto>) {
    /**
     * The list prints through its own toString, so each entry appears inline.
     */
    override fun toString(): String {
        return "MPlanet(id=$id, masterRespDtos=$masterRespDtos)"
    }
}
