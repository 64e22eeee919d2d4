/*
 * Data class holding one pause flag; two instances are equal whenever their flags match.
 */
package com.garbetix.lkapp.model.eventbus

data class MFollowPauseBoolean(val isPause:Boolean)
