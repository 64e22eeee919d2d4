/*
 * Parses the JSON passed in the "dataStr" extra once in initData, fills mList from its "snapshots"
 * array, and shows it through the inner adapter in a three-column grid. The adapter reads mList
 * directly, so mList must be set before the adapter is attached, as initData does. A tap passes
 * the whole list, serialized again, together with the tapped index to FaceMaxImageActivity.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import kotlinx.android.synthetic.main.activity_impression_list.*

/**
 * 印象列表: every impression (face snapshot) left on a face-search result, from the result's JSON
 * in extra "dataStr"; a tap opens the snapshots full size.
 */
class ImpressionListActivity : AppActivity<IPresenter>(), IView {

    // Stays empty when the extra is missing or has no "snapshots" array, and an empty list shows
    // the no_data view.
    var mList = listOf<snapshots>()

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_impression_list

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Gson returns null for a null string, so a missing extra gives a null json and the safe
        // calls below fall back to their defaults.
        val json = Gson().fromJson(intent.getStringExtra("dataStr"), JsonObject::class.java)
        // A JSON null or absent nickname gives "", so the title becomes plain "印象"; a nickname
        // such as "Ann" gives "Ann的印象".
        val nickname = json?.get("nickname")?.takeIf { !it.isJsonNull }?.asString ?: ""
        setTitleText(if (nickname.isEmpty()) "印象" else "${nickname}的印象")
        // A value that is not an array is ignored, and mList keeps its empty default.
        json?.get("snapshots")?.takeIf { it.isJsonArray }?.let {
            mList = Gson().fromJson(it, object : TypeToken<List<snapshots>>() {}.type)
        }
        no_data.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        rv_list.layoutManager = GridLayoutManager(this, 3)
        rv_list.adapter = ImpressionAdapter()
    }

    inner class ImpressionAdapter : RecyclerView.Adapter<ImpressionAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(this@ImpressionListActivity).inflate(R.layout.item_impression_list, parent, false))

        override fun getItemCount(): Int = mList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val snapshot = mList[position]
            Glide.with(this@ImpressionListActivity).load(snapshot.faceImage).placeholder(R.color.line).into(holder.item_bg)
            Glide.with(this@ImpressionListActivity).load(snapshot.scanUser.avatar).placeholder(R.color.line).into(holder.item_avater)
            holder.item_txt.text = snapshot.scanUser.nickname
            holder.itemView.setOnClickListener {
                // The full list goes along as JSON, with the tapped position as the index to start
                // from.
                startActivity(FaceMaxImageActivity.creatIntent(this@ImpressionListActivity, Gson().toJson(mList), position))
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item_bg: ImageView = view.findViewById(R.id.item_bg)
            val item_avater: ImageView = view.findViewById(R.id.item_avater)
            val item_txt: TextView = view.findViewById(R.id.item_txt)
        }
    }

    override fun showMessage(message: String) {
        toastShort(message)
    }

    companion object {
        /** dataStr: a face-search user (scanUser or similarUsers) as JSON; type tells where it came from. */
        fun creatIntent(context: Context, dataStr: String, type: String): Intent {
            return Intent(context, ImpressionListActivity::class.java).apply {
                putExtra("dataStr", dataStr)
                putExtra("type", type)
            }
        }
    }
}
