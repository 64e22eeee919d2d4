/*
 * Acts on the save-image dialog's choice. On "0" it passes the image URI to UtilInfo.returnBitMap,
 * using the adapter's context reached through the owner chain.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils

class SaveImageCallBack(val owner: SaveImageLongClickListener, private val imageUri: String) : BottomDialogUtils.OnListDialogCallBack {
    override fun onListCallBack(str: String) {
        if (str == "0") {
            UtilInfo.returnBitMap((owner.owner.owner.adapter.context), imageUri)
        }

    }
}
