/*
 * Wraps a single matchNum integer in a data class.
 */
package com.garbetix.lkapp.model.home

data class MMatchCount(val matchNum:Int)
