/*
 * Shows a full-screen, horizontally paged preview of album images and lets the user select or
 * deselect the visible one. It then returns the updated lists to AlbumActivity. initData reads the
 * launch bundle, then initList sets up the pager and initClick wires the selection badge. A
 * page-change callback keeps currentPosition in step with the visible page, so clicks and the
 * badge always act on it. The list, selected-path and selected-index fields are the same objects
 * the helpers change, and setResult sends them back when back is pressed.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.AlbumData
import com.garbetix.lkapp.find.mvp.ui.activity.AlbumActivity
import com.garbetix.lkapp.user.mvp.ui.adapter.AlbumPreAdapter
import com.garbetix.lkapp.user.mvp.utils.RecyclerViewPageChangeListenerHelper
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter

class AlbumPreActivity : AppActivity<IPresenter>() {

    /**
     * Adapter position of the page now on screen; it starts from the bundle and is updated on each
     * page change.
     */
    var currentPosition: Int = 0
    var isGonePoint: Boolean = false
    /**
     * When true, selections add up and each one carries a running number; when false, picking an
     * item replaces any earlier selection.
     */
    var isMultiple: Boolean = false
    var albumList: ArrayList<AlbumData> = ArrayList()
    var albumSelectList: ArrayList<String> = ArrayList()
    /**
     * Adapter positions of the selected items, in the order they were picked; toggleState checks
     * membership here to choose which badge to show.
     */
    var albumSelectedIndex: ArrayList<Int> = ArrayList()


    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_album_pre
    }

    override fun setupActivityComponent(appComponent: AppComponent) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        isFullScreen(true)

        val intent: Intent = intent
        val bundle: Bundle? = intent.getBundleExtra(Constants.key_activity_intent_bundle)
        // Without this bundle, nothing is loaded and no click handlers are attached, so the pager
        // stays empty.
        if (null != bundle) {
            isMultiple = bundle.getBoolean(key_isMultiple, false)
            if (bundle.getBoolean(key_isGonePoint, false)) {
                findViewById<FrameLayout>(R.id.fl_state).visibility = View.GONE
            }
            // Each list is replaced only when the bundle holds it, so a missing key keeps the
            // empty default.
            if (null != bundle.getSerializable(AlbumActivity.key_album_list)) {
                albumList = bundle.getSerializable(AlbumActivity.key_album_list) as ArrayList<AlbumData>
            }
            if (null != bundle.getSerializable(AlbumActivity.key_album_select_list)) {
                albumSelectList = bundle.getSerializable(AlbumActivity.key_album_select_list) as ArrayList<String>
            }
            if (null != bundle.getSerializable(AlbumActivity.key_album_Index)) {
                albumSelectedIndex = bundle.getSerializable(AlbumActivity.key_album_Index) as ArrayList<Int>
            }
            // Falls back to 0 when the key is absent.
            currentPosition = bundle.getInt(AlbumActivity.key_album_current_Index)

            initList(albumList, albumSelectList, albumSelectedIndex, currentPosition)
            initClick(albumList, albumSelectList, albumSelectedIndex)
        }
        // Gives the pager the shared-element transition name "trans" so an entering transition can
        // animate onto it.
        ViewCompat.setTransitionName(findViewById<RecyclerView>(R.id.rv_list), "trans")
    }

    /**
     * The three list parameters are the same objects as the fields, so the changes made here are
     * what setResult returns.
     */
    private fun initClick(albumList: ArrayList<AlbumData>, albumSelectList: ArrayList<String>, albumIndexList: ArrayList<Int>) {
        findViewById<FrameLayout>(R.id.fl_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isMultiple) {///多图
                    // Deselecting in multi mode closes the gap in the numbering: each remaining
                    // selection numbered after this one moves down by one. For example, with picks
                    // numbered 1, 2, 3, removing #2 turns the old #3 into 2.
                    if (albumList[currentPosition].selected) {
                        albumSelectList.remove(albumList[currentPosition].path)
                        albumIndexList.remove(currentPosition)
                        for (integer: Int in albumIndexList) {
                            if (integer == currentPosition) {
                                albumList[currentPosition].index = 0
                            } else {
                                // The current item's index still holds its old number here,
                                // because its selected flag is only flipped after this block.
                                if (albumList[integer].index > albumList[currentPosition].index) {
                                    albumList[integer].index = albumList[integer].index - 1
                                }
                            }
                        }
                    } else {
                        // A new pick is numbered by the selection count after the add, so the
                        // third pick gets 3.
                        albumSelectList.add(albumList[currentPosition].path)
                        albumIndexList.add(currentPosition)
                        albumList[currentPosition].index = albumSelectList.size
                    }
                    // The flag is flipped only after the bookkeeping, so the branch above sees the
                    // state from before the click.
                    albumList[currentPosition].selected = !albumList[currentPosition].selected

                    toggleState(albumIndexList, currentPosition, albumList)
                } else {/// 单图
                    if (albumList[currentPosition].selected) {
                        albumSelectList.remove(albumList[currentPosition].path)
                        albumIndexList.remove(currentPosition)
                        albumList[currentPosition].selected = false
                        albumList[currentPosition].index = 0
                    } else {
                        // Single mode clears every earlier selection, so only the current item
                        // stays selected, with number 1; albumSelectedIndex is the same list as
                        // albumIndexList.
                        for (integer: Int in albumSelectedIndex) {
                            albumList[integer].selected = false

                        }
                        albumSelectedIndex.clear()
                        albumSelectedIndex.add(currentPosition)
                        albumList[currentPosition].selected = true
                        albumList[currentPosition].index = 1
                        albumSelectList.clear()
                        albumSelectList.add(albumList[currentPosition].path)
                    }
                    toggleState(albumIndexList, currentPosition, albumList)
                }
            }
        })
        // The back icon goes through onBackPressed so the result is set before finishing.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }


    private fun initList(albumList: ArrayList<AlbumData>, albumSelectList: ArrayList<String>, albumIndexList: ArrayList<Int>, albumCurrentIndex: Int) {

        // A horizontal LinearLayoutManager combined with a PagerSnapHelper shows one image per
        // page.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val mAdapter = AlbumPreAdapter(R.layout.item_album_pre, albumList)
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_list))


        // Jumps to the starting image and draws its badge before any scroll callback fires.
        findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(albumCurrentIndex)
        toggleState(albumIndexList, currentPosition, albumList)

        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerViewPageChangeListenerHelper(snapHelper, object : RecyclerViewPageChangeListenerHelper.OnPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // Only the page-selected callback is used; the raw scroll callbacks are left empty.
            override fun onPageSelected(position: Int) {
                Log.e("Tag", "-------------  " + position)
                currentPosition = position
                toggleState(albumIndexList, position, albumList)
            }

        }) {

        })


    }

    /**
     * Shows the item's selection number in place of the empty marker when the position is in
     * albumIndexList, and the marker otherwise. For example, position 4 picked second shows "2".
     */
    private fun toggleState(albumIndexList: ArrayList<Int>, position: Int, albumList: ArrayList<AlbumData>) {
        if (albumIndexList.contains(position)) {
            findViewById<ImageView>(R.id.iv_state_bg).visibility = View.GONE
            findViewById<TextView>(R.id.tv_state_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_state_num).text =  albumList[position].index.toString()

        } else {
            findViewById<ImageView>(R.id.iv_state_bg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_state_num).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // The result is set before super so it is already in place when the activity closes.
        setResult()
        super.onBackPressed()
    }

    /**
     * Drops the list's first entry, then packs the list, the selected paths and the selected
     * positions under the keys AlbumActivity uses. It returns them with AlbumActivity.resultCode
     * and finishes.
     */
    fun setResult() {
        albumList.removeAt(0)
        val intent: Intent = Intent()
        intent.putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
            putSerializable(AlbumActivity.key_album_list, albumList)
            putSerializable(AlbumActivity.key_album_select_list, albumSelectList)
            putSerializable(AlbumActivity.key_album_Index, albumSelectedIndex)
        })
        setResult(AlbumActivity.resultCode, intent)
        finish()
    }

    /**
     * Keys that callers put in the launch bundle to choose the selection mode and whether the
     * state badge is hidden.
     */
    companion object {

        val key_isMultiple = "isMultiple"
        val key_isGonePoint = "key_isGonePoint"

    }
}
