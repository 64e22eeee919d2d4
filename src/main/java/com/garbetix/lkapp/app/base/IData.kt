/*
 * Declares no members, so implementing it adds only the type.
 */
package com.garbetix.lkapp.app.base

interface IData
