/*
 * Full-screen pager for previewing images one at a time and toggling whether each is selected,
 * then handing the updated lists back to the caller. The caller passes JSON arrays of ImageSelect
 * items and the counts as string extras through creatIntent. initData parses them, builds one
 * SelectMaxImageFragment per item and shows the selection badge for the current page. The check
 * and OK buttons change the dataList items and selectList while keeping totalNum within maxNum,
 * and every exit goes through onBackPressed, which returns both lists as JSON.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.jess.arms.mvp.IPresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.user.mvp.ui.fragment.SelectMaxImageFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IView

import kotlinx.android.synthetic.main.activity_max_image.*

class MaxImageActivity : AppActivity<IPresenter>(), IView, View.OnClickListener {
    companion object {
        /**
         * Every value travels as a string, and initData converts totalNum, maxnum and position
         * with toInt, so they must hold integers; a totalNum of "-1" is read as zero.
         */
        fun creatIntent(context: Context, totalNum: String, dataStr: String, selectStr: String, position: String,maxnum:String): Intent {
            val intent = Intent(context, MaxImageActivity::class.java)
            intent.putExtra("totalNum", totalNum)
            intent.putExtra("dataStr", dataStr)
            intent.putExtra("selectStr", selectStr)
            intent.putExtra("position", position)
            intent.putExtra("maxnum", maxnum)
            return intent
        }
    }


    // Holds only the last fragment built in initViewPager; fmList keeps all of them.
    var maxImageFragment: SelectMaxImageFragment? = null
    var maxNum: Int = 0
    var totalNum: Int = 0
    var position: String = ""
    var dataList: MutableList<ImageSelect> = arrayListOf()
    var selectList: MutableList<ImageSelect> = arrayListOf()
    var fmList = arrayListOf<Fragment>()
    // Set to "2" when leaving through the close button and to "1" when leaving through OK.
    var cancleIndex = "1"

    // Parses in two passes, first into generic JsonObject elements and then each element into
    // clazz, so the element type comes from the clazz argument at runtime rather than from the
    // erased T.
    fun <T> jsonToArrayList(json: String?, clazz: Class<T>): ArrayList<T> {
        val type = object : TypeToken<ArrayList<JsonObject>>() {

        }.type
        val jsonObjects: ArrayList<JsonObject> = Gson().fromJson(json, type)

        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }

        return arrayList
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_max_image
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        position = intent.getStringExtra("position")!!
        // "-1" means no images have been selected yet, so the count starts at 0.
        totalNum = if(intent.getStringExtra("totalNum") == "-1"){
            0
        }else{
            intent.getStringExtra("totalNum")!!.toInt()
        }
        maxNum = intent.getStringExtra("maxnum")!!.toInt()

        dataList = jsonToArrayList(intent.getStringExtra("dataStr"), ImageSelect::class.java)
        selectList = jsonToArrayList(intent.getStringExtra("selectStr"), ImageSelect::class.java)
        max_finsh.setOnClickListener(this)
        msx_isselect.setOnClickListener(this)
        max_ok.setOnClickListener(this)
        initViewPager()
    }

    // Pages follow dataList order, so a pager index is also a dataList index in onPageSelected and
    // onClick.
    fun initViewPager() {
        if (dataList.size > 0) {
            for (i in 0 until dataList.size) {
                maxImageFragment = SelectMaxImageFragment.newInstance(dataList.get(i).path)
                fmList.add(maxImageFragment!!)
            }
        }

        img_viewpager.adapter = VpAdapter(supportFragmentManager, fmList)
        // A position of 0 or below leaves the pager on its first page; for example "3" opens page
        // 3 and shows the badge of dataList[3]. Both branches need dataList to be non-empty.
        if (position.toInt() > 0) {
            img_viewpager.currentItem = position.toInt()
            setImageInfo(dataList[position.toInt()])
        } else {
            setImageInfo(dataList[0])
        }
        img_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Refreshes the badge each time the user swipes to another page.
            override fun onPageSelected(position: Int) {
                setImageInfo(dataList[position])
            }
        })
    }


    // The checked drawable shows when isCheckout is true, otherwise the unselected icon.
    fun setImageInfo(data: ImageSelect) {
        if (data.isCheckout) {
            msx_isselect.setImageResource(R.drawable.inputphone_check)
        } else {
            msx_isselect.setImageResource(R.mipmap.ic_select_pic)
        }
    }

    override fun showMessage(message: String) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.msx_isselect -> {
                // This is the same object held in dataList, so toggling it also changes what
                // onBackPressed serializes.
                var data = dataList[img_viewpager.currentItem]
                //未选中且已达到最多张数时提示
                if (!data.isCheckout && totalNum >= maxNum) {
                    return toastShort("最多选择" + maxNum + "张")
                }
                data.isCheckout = !data.isCheckout
                if (data.isCheckout) {
                    selectList.add(data!!)
                    totalNum += 1
                } else {
                    totalNum -= 1

                    // Walks backward so that removeAt does not shift the indices still to be
                    // visited, and removes every entry equal to data, duplicates included.
                    for (i in selectList.size - 1 downTo 0) {
                        if (data == selectList[i]) {
                            selectList.removeAt(i)

                        }
                    }
                }
                setImageInfo(data)
            }
            R.id.max_finsh -> {
                cancleIndex = "2"
                onBackPressed()
            }
            R.id.max_ok -> {
                var sdata = dataList[img_viewpager.currentItem]
                // OK also selects the current image when it is unchecked and the limit still has
                // room.
                if (totalNum < maxNum) {
                    if (!sdata.isCheckout) {
                        sdata.isCheckout = true
                        selectList.add(sdata)
                    }
                }
                cancleIndex = "1"
                onBackPressed()
            }
        }
    }

    // Every exit, including the system back key, returns RESULT_OK with both lists encoded as JSON
    // under the same keys used for input.
    override fun onBackPressed() {
        var data = Intent()
        data.putExtra("dataStr", Gson().toJson(dataList))
        data.putExtra("selectStr", Gson().toJson(selectList))
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }

}
