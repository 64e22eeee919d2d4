package com.garbetix.lkapp.adapter.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.tools.WebActivity
import com.garbetix.lkapp.adapter.moment.RecommendFriendAdapter
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.PMomentDetail
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BottomSheetUtil
import com.garbetix.lkapp.utils.SaveBitmap
import com.garbetix.lkapp.utils.glide.GlideUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The home feeds' moments (hot, following, same city): moment rows (see bindMoment), a banner row
 * (viewType 2) and the first row with the discover entries above it (viewType 3). A tap on a row
 * opens the moment's detail. A row that carries recommended users shows them below its moment.
 */
class HomeAdapter(private val userId: Long, data: MutableList<MMoment>) :
    BaseDelegateMultiAdapter<MMoment, BaseViewHolder>(data), LoadMoreModule {

    /** The long-press menu of a previewed photo. */
    val mStrings = arrayListOf(MString(0, "保存图片", "simple"), MString(1, "取消", "simple"))

    private var playPosition = -1

    init {
        setMultiTypeDelegate(
            MomentTypeDelegate()
                .addItemType(MMoment.NORMAL_ITEM, R.layout.adapter_moment)
                .addItemType(MMoment.BANNER_ITEM, R.layout.adapter_home_banner)
                .addItemType(MMoment.TOP_ITEM, R.layout.adapter_home_top)
        )
        setOnItemClickListener { _, view, position -> openDetail(view, getItem(position)) }
    }

    /** Plays the video of the row at position (if it has one) and stops the one playing before. */
    fun setPlay(position: Int) {
        val old = playPosition
        playPosition = position
        if (old in data.indices) notifyItemChanged(old + headerLayoutCount)
        if (position in data.indices) {
            data[position].isPause = false
            notifyItemChanged(position + headerLayoutCount)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MMoment, payloads: List<Any>) {
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: MMoment) {
        if (holder.itemViewType == MMoment.BANNER_ITEM) {
            GlideUtils().loadUrl(context, item.bannerUrl, holder.getView(R.id.iv_banner))
            holder.getView<ImageView>(R.id.iv_banner).setOnClickListener {
                val url = item.skipUrl
                if (!url.isNullOrEmpty()) {
                    context.startActivity(Intent(context, WebActivity::class.java).putExtra("title", "").putExtra("url", url))
                }
            }
            return
        }
        bindMoment(this, holder, item, userId, holder.adapterPosition - headerLayoutCount == playPosition)
        val recommend = holder.getView<RecyclerView>(R.id.rv_recommend)
        recommend.visibility = if (item.mMomentRecommendBean.isNullOrEmpty()) View.GONE else View.VISIBLE
        recommend.adapter = RecommendFriendAdapter(userId, item.mMomentRecommendBean.orEmpty().toMutableList())
    }

    /** The long-press menu of a previewed photo: save it to the gallery. */
    fun showBackgroundDialog(context: Context, list: List<MString>, item: MMoment, path: String) {
        BottomSheetUtil.showBackgroundDialog(context, list) { index ->
            if (index == 0) SaveBitmap.saveImgToGallery(context, path)
        }
    }

    private fun openDetail(view: View, item: MMoment) {
        if (item.viewType == MMoment.BANNER_ITEM) return
        RetrofitClient.gClient
            .momentDetail(PMomentDetail(item.dynamicId.toLong(), 0, userId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(MomentDetailCallback(context), context, true, view))
    }
}
