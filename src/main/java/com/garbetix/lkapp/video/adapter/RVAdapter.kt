package com.garbetix.lkapp.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.Images

/**
 * The image grid of a moment (three columns): square cells sized from the grid's width; a tap
 * reports the image's index to [ImageCallback].
 */
class RVAdapter(
    private val images: List<Images>?,
    private val context: Context,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RVAdapter.ViewHolder>() {

    private var imageCallback: ImageCallback? = null

    fun setImageCallback(callback: ImageCallback) {
        imageCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rv_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = images?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val width = recyclerView.width
        if (width > 0) {
            // Three cells per row with a small gap between them.
            val side = (width - recyclerView.paddingLeft - recyclerView.paddingRight) / 3 - GAP_PX
            holder.image.layoutParams = holder.image.layoutParams.apply {
                this.width = side
                this.height = side
            }
        }
        ImageLoader.loadImage(context, images!![position].url, holder.image)
        holder.image.setOnClickListener { imageCallback?.onImageClick(holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
    }

    /** A tap on the image at [index]. */
    fun interface ImageCallback {
        fun onImageClick(index: Int)
    }

    companion object {
        private const val GAP_PX = 6
    }
}
