/*
 * Mutable holder pairing an objectKey and uploadFilePath with Int image width and height.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class faceUpdate(var objectKey: String, var uploadFilePath: String, var imgWidth: Int, var imgHeight: Int)
