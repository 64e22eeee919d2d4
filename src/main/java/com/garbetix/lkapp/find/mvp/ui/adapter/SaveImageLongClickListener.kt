/*
 * On a long press in the picture-grid viewer, shows a bottom dialog with one save-image entry. The
 * choice and the pressed image's URI are handed to SaveImageCallBack.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.widget.ImageView
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.app.utils.BottomDialogUtils

class SaveImageLongClickListener(val owner: PicItemClickListener) : Transferee.OnTransfereeLongClickListener {
    override fun onLongClick(imageView: ImageView, imageUri: String, pos: Int) {
        BottomDialogUtils.showCurrencyDelDialog(owner.owner.adapter.context, arrayListOf("保存图片"), SaveImageCallBack(this@SaveImageLongClickListener, imageUri))
    }


}
