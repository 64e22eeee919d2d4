/*
 * Holds one process-wide mutable list of strings that any caller can read or change.
 */
package com.garbetix.lkapp.app

object MessageManager {
    var mlist:MutableList<String>  = mutableListOf()
}
