/*
 * Called from the convert methods of HomeAdapter and SearchMomentAdapter on every rebind of a
 * recycled holder. It therefore sets each view's text and visibility afresh, then the media frame.
 * With no files the frame hides and any playback stops. Otherwise dynamicType "2" selects the
 * video branch. There the cover and play mark show unless the row is the adapter's play position
 * and was not paused by the user, in which case the video starts. Any other type shows the first
 * photo. The helper listeners receive the item and views they act on.
 */
package com.garbetix.lkapp.adapter.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.utils.glide.GlideUtils

/**
 * Binds a moment row (R.layout.adapter_moment): author, follow label (hidden on my own moments),
 * text, topics, the first photo (tap: gallery) or the video (playing only when playing is true and
 * the user has not paused it), and the like/comment counts.
 */
internal fun bindMoment(adapter: BaseQuickAdapter<*, *>, holder: BaseViewHolder, item: MMoment, userId: Long, playing: Boolean) {
    val context = adapter.context
    GlideUtils().loadCircleUrl(context, item.portrait, holder.getView(R.id.ivAvatar))
    holder.setText(R.id.tv_name, item.nickname)
    // viewDate is preferred over createTime and null parts are dropped: a null location leaves
    // only the time, and both present are joined by two spaces.
    holder.setText(R.id.tv_time, listOfNotNull(item.viewDate ?: item.createTime, item.location).joinToString("  "))
    // item.userId is a String, so the signed-in id is compared as text.
    holder.setGone(R.id.tv_follow, item.userId == userId.toString())
    holder.setText(R.id.tv_follow, if (item.isMyFollow == 1) "已关注" else "关注")
    holder.setText(R.id.tv_content, item.content ?: "")
    holder.setGone(R.id.tv_content, item.content.isNullOrEmpty())
    holder.setText(R.id.tv_topic, item.topics.joinToString(" ") { "#" + it.topicName })
    holder.setGone(R.id.tv_topic, item.topics.isEmpty())
    holder.setImageResource(R.id.iv_like, if (item.isMyLiked == 1) R.mipmap.ic_zan else R.mipmap.ic_nozan)
    holder.setText(R.id.tv_like_count, item.likes.toString())
    holder.setText(R.id.tv_total_comment, item.comments.toString())
    // Zero likes leaves the label empty rather than showing a count.
    holder.setText(R.id.tv_likers, if (item.likes > 0) "${item.likes}人赞过 >" else "")

    val frame = holder.getView<FrameLayout>(R.id.frameLayout_image)
    val image = holder.getView<ImageView>(R.id.imageView_image)
    val videoView = holder.getView<VideoView>(R.id.videoView)
    val cover = holder.getView<ImageView>(R.id.imageView_cover)
    val play = holder.getView<ImageView>(R.id.imageView_play)
    val files = item.fileUrls.orEmpty()
    if (files.isEmpty()) {
        frame.visibility = View.GONE
        // A recycled holder may have played a video before being rebound to a moment without
        // files.
        videoView.stopPlayback()
        return
    }
    frame.visibility = View.VISIBLE
    val first = item.dynamicPhotoDto.firstOrNull()
    // The frame is resized after layout only when the first photo has a positive width and a
    // height; otherwise the layout size stays.
    if (first != null && (first.width ?: 0) > 0 && first.height != null) frame.post(ImageSizeRunnable(frame, item))
    if (item.dynamicType == "2") {
        image.visibility = View.GONE
        videoView.visibility = View.VISIBLE
        GlideUtils().loadUrl(context, item.frontCover, cover)
        videoView.setOnErrorListener(ImageCoverErrorListener(cover))
        videoView.setOnCompletionListener(LoopingCompletionListener)
        val toggle = PlayPauseClickListener(item, play, videoView, cover)
        play.setOnClickListener(toggle)
        videoView.setOnClickListener(toggle)
        // isPause is set by the user's toggle; the adapters' setPlay clears it for the new play
        // position.
        if (playing && !item.isPause) {
            cover.visibility = View.GONE
            play.visibility = View.GONE
            // Each rebind of the playing row sets the path again and starts it anew.
            videoView.setVideoPath(files[0].fileUrls)
            videoView.start()
        } else {
            videoView.stopPlayback()
            cover.visibility = View.VISIBLE
            play.visibility = View.VISIBLE
        }
    } else {
        // Stopped and hidden because the holder may have shown a video for an earlier item.
        videoView.stopPlayback()
        videoView.visibility = View.GONE
        cover.visibility = View.GONE
        play.visibility = View.GONE
        image.visibility = View.VISIBLE
        GlideUtils().loadUrl(context, files[0].fileUrls, image)
        // Only HomeAdapter rows get the gallery click; rows bound by other adapters get no photo
        // click here.
        if (adapter is HomeAdapter) {
            // Every file URL of the moment is passed, with the gallery opening at index 0.
            image.setOnClickListener(ImageClickListener(adapter, ArrayList(files.map { it.fileUrls }), 0, item))
        }
    }
}
