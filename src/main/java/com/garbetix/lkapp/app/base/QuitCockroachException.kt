/*
 * Extends RuntimeException, so Java callers need no throws clause.
 */
package com.garbetix.lkapp.app.base

class QuitCockroachException(message: String) : RuntimeException(message)
