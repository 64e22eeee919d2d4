/*
 * On a long press in the image viewer, shows a bottom dialog with a single save-image entry. When
 * the callback reports "0", it passes the pressed image's URI to UtilInfo.returnBitMap with the
 * adapter's context.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.widget.ImageView
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.BottomDialogUtils

class ImageLongClickListener(val owner: ImageClickListener) : Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView, imageUri: String, pos: Int) {
        BottomDialogUtils.showCurrencyDelDialog(owner.adapter.context, arrayListOf("保存图片"), object : BottomDialogUtils.OnListDialogCallBack {
            override fun onListCallBack(str: String) {
                // Any callback value other than "0" does nothing.
                if (str =="0"){
                    UtilInfo.returnBitMap(owner.adapter.context,imageUri)
                }
            }
        })
    }

}
