package com.garbetix.lkapp.find.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.moxun.tagcloudlib.view.TagsAdapter

/**
 * The tag cloud of the tag-cloud match screen: one round avatar per entry of [list] (drawable
 * resource ids), popularity cycling 0..4 so the avatars spread over the sphere.
 */
class MatchTagAdapter(private val list: List<Int>) : TagsAdapter() {

    override fun getCount(): Int = list.size

    override fun getView(context: Context, position: Int, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_match_tag, parent, false)
        Glide.with(context).load(list[position]).into(view.findViewById<ImageView>(R.id.iv_tag))
        return view
    }

    override fun getItem(position: Int): Any = list[position]

    override fun getPopularity(position: Int): Int = position % 5

    override fun onThemeColorChanged(view: View, themeColor: Int) {}
}
