/*
 * Backs a ViewPager that shows a looping stack of user cards, one card per FindFeedBean. A caller
 * first passes the list through setImgUrlsAndBindViewPager, which stores it, sizes the weak bitmap
 * cache and installs an OverlayTransformer with a matching offscreen page limit. Subclasses only
 * supply the card layout through itemView. For each page, instantiateItem maps the position back
 * onto the list, fills in the background, avatar and text, and wires clicks that open a chat or
 * the user's profile.
 */
package com.garbetix.lkapp.app.OverlayCardView

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference

/**
 * 加载bitmap
 */
abstract class BaseOverlayPageAdapter(private val context: Context) : PagerAdapter() {


    /**
     * Feed items shown as cards. Every bind call replaces this list, even when it passes null or
     * an empty list.
     */
    private var imgUrls: List<FindFeedBean>? = ArrayList()
    /**
     * Holds one weak slot per feed item, indexed like imgUrls. Slots start null, and a page uses a
     * cached bitmap only if its reference still holds one.
     */
    var bitmaps: Array<WeakReference<Bitmap>?>? = null

    fun setImgUrlsAndBindViewPager(vp: ViewPager, imgUrls: List<FindFeedBean>?) {
        // Defaults to three stacked layers.
        setImgUrlsAndBindViewPager(vp, imgUrls, 3)
    }

    fun setImgUrlsAndBindViewPager(vp: ViewPager, imgUrls: List<FindFeedBean>?, layerAmount: Int) {
        // Passes -1f for both offsets to OverlayTransformer.
        setImgUrlsAndBindViewPager(vp, imgUrls, layerAmount, -1f, -1f)
    }

    /**
     * 设置imgUrls并为[vp] 添加[OverlayTransformer]效果
     *
     * @param vp 要绑定的ViewPager
     * @param imgUrls
     * @param layerAmount 叠层数，默认叠3层
     */
    fun setImgUrlsAndBindViewPager(vp: ViewPager, imgUrls: List<FindFeedBean>?, layerAmount: Int, scaleOffset: Float, transOffset: Float) {
        this.imgUrls = imgUrls
        // For a null or empty list the ViewPager and the bitmap cache stay as they were, but the
        // stored list has already been replaced.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            bitmaps = arrayOfNulls(imgUrls.size)
            // Keeps as many pages alive on each side as there are layers, so the cards stacked
            // behind the current one stay created.
            vp.setOffscreenPageLimit(layerAmount)
            vp.setPageTransformer(true, OverlayTransformer(layerAmount, scaleOffset, transOffset))
        }
    }

    override fun getCount(): Int {
        if (imgUrls == null) {
            return 0
        }
        // With two or more items the count is effectively unbounded, so paging can loop. A single
        // item gives one page, and null or empty gives none, which keeps instantiateItem from
        // running on an empty list.
        return if (imgUrls!!.size > 1)
            Integer.MAX_VALUE
        else
            imgUrls!!.size
    }

    /**
     * @return 用于展示的要循环展示的item视图
     */
    protected abstract fun itemView(): View?

    /**
     * Item视图中必须有一个RadiusImageWidget的ID是 R.id.item_bg
     * 如果没有找到该ID的视图，那么RootView需要是[ImageView]
     *
     * @param rootView ItemRootView
     * @return 用于加载背景图的[RadiusImageWidget]
     */
    protected fun findImageView(rootView: View): RadiusImageWidget {
        val iv = rootView.findViewById<RadiusImageWidget>(R.id.item_bg)
        if (iv != null) {
            return iv
        }
        if (rootView !is ImageView) {
            throw RuntimeException("you should set one of ImageViews id=card_iv or rootView=ImageView")
        }
        // If the root is an ImageView but not a RadiusImageWidget, this cast throws
        // ClassCastException.
        return rootView as RadiusImageWidget
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Folds the unbounded pager position back onto the list. For example, with 3 items,
        // position 7 gives index 1.
        val index = position % imgUrls!!.size
        val user_z = imgUrls!!.get(index).bgImg
        val feed = imgUrls!!.get(index)
        val view = itemView()
                ?: throw RuntimeException("you should set a item layout")
        val imageView: RadiusImageWidget = findImageView(view)
        // Sets 12 dp radii on the first two corners and none on the last two.
        imageView.setCornerRadiiDP(12f,12f,0f,0f)

        val user_head = view.findViewById<CircleImageView>(R.id.user_avater)
        val user_nickname = view.findViewById<TextView>(R.id.user_nikname)
        val user_info = view.findViewById<TextView>(R.id.user_info)
        val user_chat = view.findViewById<TextView>(R.id.start_chat)
        val user_sign = view.findViewById<TextView>(R.id.user_sign)

        if (imageView == null) {
            throw RuntimeException("you should set a item layout")
        }
        // A cached bitmap that is still held is shown at once, until the Glide load below supplies
        // the image.
        if (bitmaps != null) {
            val reference = bitmaps!![index]
            if (reference?.get() != null) {
                imageView!!.setImageBitmap(reference.get())
            }
        }
        user_nickname.text = imgUrls!!.get(index).nickname
        // Gender "0" puts ic_home_dy_icon_6 at the right end of the nickname, and any other value
        // puts ic_home_dy_icon_7 there.
        user_nickname.setCompoundDrawablesWithIntrinsicBounds(0,0,
                if (imgUrls!!.get(index).gender == "0") R.drawable.ic_home_dy_icon_6 else R.drawable.ic_home_dy_icon_7,0)
        user_sign.text = imgUrls!!.get(index).sign
        user_info.text = imgUrls!!.get(index).birthInfo + " | " + imgUrls!!.get(index).constellation

        Glide.with(context)
            .load(user_z)
            .into(imageView)
        Glide.with(context)
            .load(imgUrls!!.get(index).avatar)
            .into(user_head)

        user_chat.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                var user = KimUserBriefly().apply {
                    // The item captured when this page was bound supplies these fields, even if
                    // a new list is set later.
                    userId = feed.userId
                    avatar = feed.avatar
                    nickname = feed.nickname
                    // Maps gender "0" to 0 and every other value to 1.
                    gender = if (feed.gender == "0") 0 else 1

                }
                ConversationActivity.startConversation(context,user)
            }

        })
        // Tapping the avatar and tapping the card itself both open UserActivity with the same
        // extras: a bundle holding userId as a string, and a result code of -1.
        user_head.setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(context, UserActivity::class.java)
                intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
                    putString("userId", feed.userId.toString())
                })
                intent.putExtra(Constants.key_activity_result_code, -1)
                context.startActivity(intent)
            }
        })
        view.setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(context, UserActivity::class.java)
                intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
                    putString("userId", feed.userId.toString())
                })
                intent.putExtra(Constants.key_activity_result_code, -1)
                context.startActivity(intent)
            }
        })





        // The pager needs the view attached to the container before it is returned as the page
        // key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This works because instantiateItem returns the page view itself as its key, and
        // isViewFromObject matches that key by identity.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }


}
