/*
 * Hosts two editing pages in a ViewPager, one for user info and one for labels, with two tab views
 * whose bold text and underline mark the current page. A caller builds the launch intent with
 * creatIntent and passes the starting page as a string. initData wires the click listeners, then
 * initViewPager reads that string, selects the page and registers a page-change listener. Tapping
 * a tab and swiping a page both end in switchLine, so the tab styling follows the pager either
 * way.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.user.mvp.ui.fragment.UserEditInfoFragment
import com.garbetix.lkapp.user.mvp.ui.fragment.UserEditLableFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import kotlinx.android.synthetic.main.activity_edit.*

class EditActivity : AppActivity<IPresenter>(), IView, View.OnClickListener {
    // Set by initViewPager and null before it runs; the same instances are handed to the adapter.
    var mUserInfoFragment: UserEditInfoFragment? = null
    var mUserLableFragment: UserEditLableFragment? = null
    // Starting page from the "index" extra: "0" opens the info page and "1" opens the label page.
    var index: String = ""

    override fun showMessage(message: String) {

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_edit
    }

    override fun setupActivityComponent(appComponent: AppComponent) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(true)
        info_view.setOnClickListener(this)
        lable_view.setOnClickListener(this)
        edit_reture.setOnClickListener(this)
        edit_post.setOnClickListener(this)
        // Runs after the listeners are set; it needs the intent extra that creatIntent put in.
        initViewPager()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The tabs are restyled first; the pager moves only if it is on the other page, and
            // that move fires onPageSelected, which restyles the tabs once more.
            R.id.info_view, R.id.lable_view -> {
                switchLine(v)
                if (v.id == R.id.info_view && vp_container.currentItem != 0) {
                    vp_container.currentItem = 0
                    return
                }
                if (v.id == R.id.lable_view && vp_container.currentItem != 1) {
                    vp_container.currentItem = 1
                    return
                }
            }

            R.id.edit_reture -> {
                finish()
            }
        }
    }

    companion object {
        /**
         * 跳转编辑
         */
        var result_code_edit = 6

        /**
         * The index must parse as an integer; for example, creatIntent(ctx, "1") opens the label
         * page with its tab bold and underlined.
         */
        fun creatIntent(context: Context, index: String): Intent {
            val intent = Intent(context, EditActivity::class.java)
            intent.putExtra("index", index)
            return intent
        }
    }


    /**
     * 切换标签的字体和下划线
     * @param view 点击切换下标的View
     */
    fun switchLine(view: View) {
        // Only the two tab ids change anything. INVISIBLE keeps the hidden underline's space, so
        // the tabs do not shift when switching.
        when (view.id) {
            R.id.info_view -> {
                tv_info.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_lable.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                line_info.setVisibility(View.VISIBLE)
                line_lable.setVisibility(View.INVISIBLE)
            }
            R.id.lable_view -> {
                tv_info.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_lable.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                line_info.setVisibility(View.INVISIBLE)
                line_lable.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * 初始化ViewPager.并让ViewPager的页面和按钮联动
     */
    fun initViewPager() {
        index = intent.getStringExtra("index")
        var fragments = ArrayList<Fragment>()
        mUserInfoFragment = UserEditInfoFragment.newInstance()
        mUserLableFragment = UserEditLableFragment.newInstance()
        fragments.add(mUserInfoFragment!!)
        fragments.add(mUserLableFragment!!)
        // Adapter order fixes the positions: 0 is info and 1 is labels, matching the index values
        // and both when blocks.
        vp_container.adapter = VpAdapter(supportFragmentManager!!, fragments)
        // toInt throws NumberFormatException for a non-numeric string. A different integer selects
        // no tab style below.
        vp_container.setCurrentItem(index.toInt())
        // Styled by hand because the page listener is only added afterwards, so this first
        // selection does not reach onPageSelected.
        when (index.toInt()) {
            0 -> {
                switchLine(info_view)
            }
            1 -> {
                switchLine(lable_view)
            }

        }
        //ViewPager的页面和按钮的下划线联动
        vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Called when a swipe or a setCurrentItem call changes the page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        switchLine(info_view)
                    }
                    1 -> {
                        switchLine(lable_view)
                    }

                }
            }

        })
    }
}
