/*
 * Opens a topic's detail screen, passing the topic id under the plain "topicId" key. The topic is
 * read from the ObjectRef box at click time and must be a HomeHotTopic, or the cast throws.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.video.entity.HomeHotTopic
import kotlin.jvm.internal.Ref

internal class HotTopicClickListener(
    private val adapter: HomeFragment.HotTopicAdapter,
    private val data: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("topicId", (data.element as HomeHotTopic).topicId)
        adapter.fragment.actionStart(TopicDetailActivity::class.java, bundle)
    }
}
