/*
 * Shows a preview strip of a user's album, loading each UserAlbumBean's fileUrl into video_img and
 * showing at most five items.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean

class UserAlbumAdapter(layoutResId: Int, datas: MutableList<UserAlbumBean>) : BaseQuickAdapter<UserAlbumBean, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: UserAlbumBean) {
        ImageLoader.loadImage(context, item.fileUrl, helper.getView(R.id.video_img))
        Log.e("tag", "-----------  " + item.fileUrl)
    }

    /**
     * Caps the visible count: 3 items show 3, while 8 items show only the first 5. The data list
     * itself is left untouched.
     */
    override fun getItemCount(): Int {
        return if (super.getItemCount() < 5) {
            super.getItemCount()
        } else 5
    }
}
