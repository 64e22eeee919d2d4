/*
 * Shows a user's videos as rows with cover, title, author, like and comment counts, place and
 * avatar, and sends a like request when the heart icon is tapped. onBindViewHolder fills each row
 * from datas, a list the adapter also changes: when a like response succeeds, that video is
 * removed and the whole list is redrawn. Click callbacks go through two listener fields that each
 * holder reads only once, when it is created. They must therefore be set before the RecyclerView
 * asks for its first holders.
 */
package com.garbetix.lkapp.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.entity.UserVideoListBean
import com.jess.arms.utils.ArmsUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/*
* 个人中心视频列表
* */
class UserVideoListAdapter(
    var context: Context,
    var datas: MutableList<UserVideoListBean>
) :
    RecyclerView.Adapter<UserVideoListAdapter.VideoListHolder>() {

    /**
     * Each holder reads this field only in its init. A holder that already exists never gets a
     * view click listener for it. If the field is later set to null, onClick's safe call simply
     * does nothing.
     */
    var mOnItemChildClickListener: OnItemChildClickListener? = null
    var mOnItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_video_1, parent, false)
        return VideoListHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: VideoListHolder, position: Int) {
        val item = datas[position]
        // An exception anywhere in this block leaves the rest of this row's
        // fields unset. The click listeners below are still attached.
        try {
            Glide.with(holder.flContainer.context)
                .load(item.video?.coverPic)
                .placeholder(android.R.color.darker_gray)
                .into(holder.preView as ImageView)//视频显示的图片
            holder.title_text.text=item.title
            holder.tv_name.text=item.user.nickname
            holder.clickzan_text.text = item.starQuantity.toString()
            holder.tvComment.text = item.commentQuantity.toString()
            if(item.isStar){
                holder.zan_img.setImageResource(R.drawable.ic_new_like)
            }else{
                holder.zan_img.setImageResource(R.drawable.ic_new_like_un)
            }
            // With no address the label is empty. Otherwise city and district are joined by a
            // middle dot, so city A and district B show as A·B.
            holder.location_text.text=item.address?.let { it.city+"·"+it.district } ?: ""
            Glide.with(holder.flContainer.context)
                .load(item.user.avatar)
                .placeholder(R.drawable.logo)
                .into(holder.iv_avatar)
        } catch (e: Exception) {
        }
        // onClick reports this index to the listeners, and it is refreshed on every bind.
        holder.mPosition = position
        holder.tvComment.setOnClickListener {

        }
        // The lambda keeps this bind's position. When notifyDataSetChanged rebinds the row, this
        // listener is replaced with one that has the new position.
        holder.zan_img.setOnClickListener {
            //点赞
            toggleLike(holder,position,0)
        }
    }

    //点赞
    private fun toggleLike(viewHolder: VideoListHolder, position: Int, type:Int){
        // The bean is read before the request starts and is later removed as that object. The same
        // video is removed even if its index has changed in the meantime.
        val bean = datas[position]
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .likeVideo(bean.id,2,type)
            .compose(RxUtils.io_main())
            .subscribe(object :Observer<BaseReseponse<String>>{
                override fun onComplete() {
                    viewHolder.zan_img.isClickable=true
                }

                // The like button is disabled while the request is in flight, so repeated taps
                // cannot send duplicates. onNext, onComplete and onError enable it again.
                override fun onSubscribe(d: Disposable) {
                    viewHolder.zan_img.isClickable=false
                }
                override fun onNext(reseponse: BaseReseponse<String>) {
                    // Only a response whose status equals Api.httpSuccessCode changes the list.
                    // Any other status just makes the button clickable again.
                    if(reseponse.status==Api.httpSuccessCode){
                        datas.remove(bean)
                        // A full refresh rebinds every visible row, so mPosition and the kept like
                        // positions match the shorter list again.
                        notifyDataSetChanged()
                    }
                    viewHolder.zan_img.isClickable=true
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    viewHolder.zan_img.isClickable=true
                }
            })
    }



    inner class VideoListHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var mPosition: Int = 0
        var tvComment = itemView.findViewById<TextView>(R.id.tv_comment)
        /**
         * The view with id preView must be a RadiusImageWidget, or creating the holder throws
         * ClassCastException.
         */
        var preView = itemView.findViewById<View>(R.id.preView) as RadiusImageWidget
        var flContainer = itemView.findViewById<FrameLayout>(R.id.player_container)
        var title_text=itemView.findViewById<View>(R.id.title_text) as TextView
        var tv_name=itemView.findViewById<View>(R.id.tv_name) as TextView
        var tv_time=itemView.findViewById<View>(R.id.tv_time) as TextView
        var location_text=itemView.findViewById<View>(R.id.location_text) as TextView
        var clickzan_text=itemView.findViewById<View>(R.id.clickzan_text) as TextView
        var zan_img=itemView.findViewById<View>(R.id.zan_img) as ImageView
        var iv_avatar=itemView.findViewById<View>(R.id.iv_avatar) as CircleImageView

        init {
            preView.setCornerRadiiDP(7f, 7f, 7f, 7f)
            if (mOnItemChildClickListener != null) {
                flContainer.setOnClickListener(this)
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this)
            }
            // The holder is stored as the tag, so code that has only the item view can get the
            // holder back.
            itemView.tag = this
        }

        /**
         * A tap on the player container goes to the child listener, and any other registered view
         * goes to the item listener. Both receive the index from the last bind.
         */
        override fun onClick(v: View?) {
            if (v?.id == R.id.player_container) {
                mOnItemChildClickListener?.onItemChildClick(mPosition)
            } else {
                mOnItemClickListener?.onItemClick(mPosition)
            }
        }
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }


    interface OnItemChildClickListener {
        fun onItemChildClick(position: Int)
    }
}
