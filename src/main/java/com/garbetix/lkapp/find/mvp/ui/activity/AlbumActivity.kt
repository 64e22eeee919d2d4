/*
 * Shows device pictures in a four-column grid and lets the user pick either one picture or up to
 * nine with numbered selection order. initData restores an earlier selection from the launching
 * intent's bundle and builds the grid. It then appends pictures returned by MediaUtils.queryAlbum.
 * Both click listeners keep three lists in step: albumList holds every picture with its selected
 * flag and order number, albumSelectedIndex holds grid positions in the order they were picked,
 * and albumSelectList holds the matching paths. The right-side button sends all three lists back
 * through setResult, while plain back only clears albumSelectList.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.jess.arms.mvp.IPresenter
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.DevicesUtils
import com.garbetix.lkapp.app.utils.MediaUtils
import com.garbetix.lkapp.find.mvp.entity.AlbumData
import com.garbetix.lkapp.find.mvp.ui.adapter.PostAlbumAdapter
import com.jess.arms.di.component.AppComponent
import kotlinx.android.synthetic.main.activity_album.*

class AlbumActivity : AppActivity<IPresenter>() {

    // Only the right-side button sets this; onBackPressed reads it to choose between returning the
    // selection and discarding it.
    var isComment: Boolean = false
    // Every picture in grid order; the positions stored in albumSelectedIndex point into this
    // list, so its order must stay fixed while anything is selected.
    var albumList = ArrayList<AlbumData>()
    var albumSelectList = ArrayList<String>()
    // Grid positions in pick order; its size seeds the adapter's totalSelected count.
    var albumSelectedIndex = ArrayList<Int>()
    // When a bundle is present, initData overwrites this with getBoolean, which yields false if
    // the key is absent.
    var isMultiple: Boolean = true

    companion object {
        /**
         * Because this lives in the companion object, all instances share it: when the intent
         * carries no code, initData keeps whatever the previous launch left here, starting from
         * 100.
         */
        var resultCode = 100

        /**
         * The same keys are read from the incoming bundle and written into the result, so a caller
         * can pass a returned bundle straight back in.
         */
        val key_isMultiple = "isMultiple"
        val key_album_list = "album"
        val key_album_select_list = "albumSelected"
        val key_album_Index = "albumIndex"
        val key_album_current_Index = "albumCurrentIndex"

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_album
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        setRightText("确定")
        resultCode = intent.getIntExtra(Constants.key_activity_result_code, resultCode)
        val bundle = intent.getBundleExtra(Constants.key_activity_intent_bundle)
        if (bundle != null) {
            isMultiple = bundle.getBoolean(key_isMultiple)
            // Clearing first keeps a repeated initData from appending the restored entries twice.
            albumList.clear()
            albumSelectList.clear()
            albumSelectedIndex.clear()
            if (bundle.getSerializable(key_album_list) != null) {
                albumList.addAll(bundle.getSerializable(key_album_list) as ArrayList<AlbumData>)
            }
            if (bundle.getSerializable(key_album_select_list) != null)
                albumSelectList.addAll(bundle.getSerializable(key_album_select_list) as ArrayList<String>)

            if (bundle.getSerializable(key_album_Index) != null)
                albumSelectedIndex.addAll(bundle.getSerializable(key_album_Index) as ArrayList<Int>)
        }

        val screenWidth = DevicesUtils.getScreenInfo(this)[0]
        val dp3 = DensityUtil.dp2px(this, 3f)

        // Four cells with three 3dp gaps fill the screen width; for example, a width of 1080 px
        // and dp3 of 9 px give (1080 - 27) / 4 = 263 px per cell.
        val normalRadius = (screenWidth - 3 * dp3) / 4

        rv_list.layoutManager = GridLayoutManager(this, 4)
        val albumAdapter = PostAlbumAdapter(R.layout.dialog_item_select_pic, albumList, normalRadius)
        // Continues numbering after the restored picks, so with two restored the next pick shows
        // 3.
        albumAdapter.totalSelected = albumSelectedIndex.size
        rv_list.adapter = albumAdapter
        rv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds only a top gap to each cell; this decoration sets no side offsets.
                outRect.top = DensityUtil.dp2px(this@AlbumActivity, 3f)
            }
        })

        initClick(albumAdapter)
        // Queried pictures not already in the list are appended after any entries from the bundle,
        // so the passed-in indexes keep pointing at those entries.
        val queryAlbum = MediaUtils.queryAlbum(this)
        // HashSet.add returns false for a path already seen, which also drops duplicates inside
        // the query result itself.
        val existingPaths = albumList.map { it.path }.toHashSet()
        for (string in queryAlbum) {
            if (existingPaths.add(string)) {
                albumList.add(AlbumData(string))
            }
        }
        albumAdapter.notifyDataSetChanged()
        ViewCompat.setTransitionName(rv_list, "trans")
    }

    private fun initClick(albumAdapter: PostAlbumAdapter) {
        albumAdapter.addChildClickViewIds(R.id.iv_master)
        // The child click on iv_master and the item click below run identical logic, so any change
        // must be made in both.
        albumAdapter.setOnItemChildClickListener { adapter, view, index ->
            if (isMultiple) {
                // the limit only blocks adding another picture, never deselecting one
                if (!albumList[index].selected && albumSelectList.size >= 9) {
                    toastShort("最多选择9张")
                    return@setOnItemChildClickListener
                }
                albumList[index].selected = !albumList[index].selected

                // A new pick takes the next order number, appended to both selection lists in
                // step.
                if (albumList[index].selected) {
                    albumAdapter.totalSelected += 1
                    albumList[index].index = albumAdapter.totalSelected
                    albumSelectedIndex.add(index)
                    albumSelectList.add(albumList[index].path)
                    albumAdapter.notifyItemChanged(index)
                } else {
                    albumAdapter.totalSelected -= 1

                    // Renumbers in pick order. With A=1, B=2, C=3, deselecting B sets B to 0 and C
                    // to 2, while A stays at 1.
                    for (selectIndex in albumSelectedIndex) {
                        if (selectIndex == index) {
                            albumList[index].index = 0
                        } else if (albumList[selectIndex].index > albumList[index].index) {
                            albumList[selectIndex].index -= 1
                        }
                        albumAdapter.notifyItemChanged(selectIndex)
                    }
                    // Boxing forces removal by value; passing a plain Int would remove by position
                    // instead.
                    albumSelectedIndex.remove(Integer.valueOf(index))
                    albumSelectList.remove(albumList[index].path)
                }
            } else {
                // In single mode, every earlier pick is cleared and redrawn, then the tapped
                // picture becomes the sole selection with order 1.
                for (selectIndex in albumSelectedIndex) {
                    albumList[selectIndex].selected = false
                    albumAdapter.notifyItemChanged(selectIndex)
                }
                albumSelectedIndex.clear()
                albumSelectedIndex.add(index)
                albumList[index].selected = true
                albumList[index].index = 1
                albumSelectList.clear()
                albumSelectList.add(albumList[index].path)
                albumAdapter.totalSelected = 1
                albumAdapter.notifyItemChanged(index)
            }
        }


        // This mirrors the child-click listener above, line for line.
        albumAdapter.setOnItemClickListener { adapter, view, index ->
            if (isMultiple) {
                // the limit only blocks adding another picture, never deselecting one
                if (!albumList[index].selected && albumSelectList.size >= 9) {
                    toastShort("最多选择9张")
                    return@setOnItemClickListener
                }
                albumList[index].selected = !albumList[index].selected

                if (albumList[index].selected) {
                    albumAdapter.totalSelected += 1
                    albumList[index].index = albumAdapter.totalSelected
                    albumSelectedIndex.add(index)
                    albumSelectList.add(albumList[index].path)
                    albumAdapter.notifyItemChanged(index)
                } else {
                    albumAdapter.totalSelected -= 1

                    for (selectIndex in albumSelectedIndex) {
                        if (selectIndex == index) {
                            albumList[index].index = 0
                        } else if (albumList[selectIndex].index > albumList[index].index) {
                            albumList[selectIndex].index -= 1
                        }
                        albumAdapter.notifyItemChanged(selectIndex)
                    }
                    albumSelectedIndex.remove(Integer.valueOf(index))
                    albumSelectList.remove(albumList[index].path)
                }
            } else {
                for (selectIndex in albumSelectedIndex) {
                    albumList[selectIndex].selected = false
                    albumAdapter.notifyItemChanged(selectIndex)
                }
                albumSelectedIndex.clear()
                albumSelectedIndex.add(index)
                albumList[index].selected = true
                albumList[index].index = 1
                albumSelectList.clear()
                albumSelectList.add(albumList[index].path)
                albumAdapter.totalSelected = 1
                albumAdapter.notifyItemChanged(index)
            }
        }

        setRightClickListener {
            // Marks the exit as a confirm, so onBackPressed returns the selection through
            // setResult.
            isComment = true
            onBackPressed()
        }
    }

    // Sends the full picture list, flags and order numbers included, under the launch-time result
    // code, then finishes.
    fun setResult() {
        Log.e("tag", "  --------  setResult         " + resultCode + "     ")

        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(key_album_list, albumList)
        bundle.putSerializable(key_album_select_list, albumSelectList)
        bundle.putSerializable(key_album_Index, albumSelectedIndex)

        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        setResult(resultCode, intent)
        finish()
    }

    // For request 200, the returned bundle replaces all three lists and the adapter's count
    // wholesale.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data1: Intent?) {
        super.onActivityResult(requestCode, resultCode, data1)
        if (requestCode == 200 && data1 != null) {
            val data = data1.getBundleExtra(Constants.key_activity_intent_bundle)
            if (data != null) {

                val albumListNew = data.getSerializable(key_album_list) as ArrayList<AlbumData>
                val albumSelectListNew = data.getSerializable(key_album_select_list) as ArrayList<String>
                val albumSelectedIndexNew = data.getSerializable(key_album_Index) as ArrayList<Int>

                val albumAdapter = rv_list.adapter as PostAlbumAdapter
                // Keeps the order numbering consistent with the replaced selection.
                albumAdapter.totalSelected = albumSelectedIndexNew.size
                albumList.clear()
                albumList.addAll(albumListNew)
                rv_list.adapter?.notifyDataSetChanged()

                albumSelectedIndex.clear()
                albumSelectedIndex.addAll(albumSelectedIndexNew)

                albumSelectList.clear()
                albumSelectList.addAll(albumSelectListNew)
            }
        }
    }


    override fun onBackPressed() {
        if (isComment) {
            setResult()
        } else {
            // Without a confirm, the picked paths are dropped and no result intent is set here.
            albumSelectList.clear()
        }
        super.onBackPressed()
    }


}
