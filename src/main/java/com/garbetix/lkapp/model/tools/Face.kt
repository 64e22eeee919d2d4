/*
 * Wraps a single face_token string, and two instances are equal when their tokens match.
 */
package com.garbetix.lkapp.model.tools

data class Face(
       val face_token: String)
