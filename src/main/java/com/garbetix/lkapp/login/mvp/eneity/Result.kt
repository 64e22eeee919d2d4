/*
 * Pairs a list of Face entries with a single Double score; fields are read-only.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class Result(val face_list: List<Face>, val score: Double)
