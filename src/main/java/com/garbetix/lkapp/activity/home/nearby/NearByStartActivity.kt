/*
 * Hosts the NearBy screen and decides, from a stored open flag, whether to show the
 * NearByStartFragment or the NearByFragment in the R.id.contrain container. onCreate reads or
 * seeds the stored nearby filter into currId before building the fragments and wiring the more
 * button. That button opens a bubble popup listing four options whose ids 0 to 3 mirror currId:
 * ids 0 to 2 store a new filter and broadcast an MNearbyMessage, and id 3 asks for confirmation
 * before turning NearBy off. A later MNearbyMessage of type 1 swaps the start fragment out for the
 * nearby fragment.
 */
package com.garbetix.lkapp.activity.home.nearby

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.utils.Utils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.bubble.BubblePop
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.home.NearByPopAdapter
import com.garbetix.lkapp.fragment.home.nearby.NearByFragment
import com.garbetix.lkapp.fragment.home.nearby.NearByStartFragment
import com.garbetix.lkapp.model.eventbus.MNearbyMessage
import com.garbetix.lkapp.model.home.NearByPopBean
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearByStartActivity : BaseActivity() {

    /**
     * Each fragment is created lazily and kept here, so later switches reuse the same instance
     * rather than adding another.
     */
    var nearByStartFragment: NearByStartFragment?=null
    var nearByFragment: NearByFragment?=null
    /**
     * Holds the selected popup option id, 0 to 3; it is the same number that is stored as the
     * nearby filter.
     */
    var currId:Int = 0
    var userInfo = UserInfoGet()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_start)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        setGender()
        initFragment()
        initViewClick()

    }

    //设置当前选择的 Id
    private fun setGender() {
            // When no filter is stored yet, a default is derived from the user's own gender;
            // otherwise the stored string is parsed.
            val nearbyGender = userInfo.getNearbyGender(this)
        if (nearbyGender.isNullOrEmpty()){
            // Any gender value other than 1 gives 1; for example getGender returning 1 gives
            // currId 0, and 2 gives 1.
            val gender: Int = if (userInfo.getGender(this)!=1){
                1
            }else{
                0
            }
            currId = gender
            userInfo.setNearbyGender(this,gender.toString())
        }else{
            // toInt throws if the stored text is not a number; the empty string written when
            // NearBy is closed counts as unset and falls into the default branch above.
            currId = userInfo.getNearbyGender(this)!!.toInt()
        }
    }

    private fun initViewClick() {
        findViewById<ImageView>(R.id.imageView_more).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                BubblePop.showBubblePop(this@NearByStartActivity, v, object : BubblePop.InitRecycView {
                    override fun inItRecycView(mRecyclerView: RecyclerView, window: PopupWindow) {
                        // The checked flag of each entry comes from comparing its id with currId,
                        // so the current choice is marked each time the popup opens.
                        val list = mutableListOf<NearByPopBean>()
                        list.add(NearByPopBean(0,"只看女生",currId == 0))
                        list.add(NearByPopBean(1,"只看男生",currId == 1))
                        list.add(NearByPopBean(2,"查看全部",currId == 2))
                        list.add(NearByPopBean(3,"关闭NearBy",currId == 3))
                        val mAdapter =
                            NearByPopAdapter(R.layout.adapter_nearby_pop, list)
                        mRecyclerView.setHasFixedSize(true)
                        mRecyclerView.layoutManager = LinearLayoutManager(Utils.context)
                        mRecyclerView.adapter = mAdapter
                        mAdapter.setOnItemClickListener { _, _, position ->
                            val info = mAdapter.getItem(position)
                            // The popup is dismissed before acting, so the option-3 dialog appears
                            // without the bubble behind it.
                            window.dismiss()
                            when(info.id){
                                0,1,2->{
                                    currId = info.id
                                    userInfo.setNearbyGender(this@NearByStartActivity,currId.toString())
                                    // The filter is persisted before the message is posted, so any
                                    // subscriber that reloads sees the new value.
                                    EventBus.getDefault().post(MNearbyMessage(2,0))
                                }
                                //关闭NearBy
                                3->{
                                    DialogUtils().warningDialog(this@NearByStartActivity,
                                        "确定要关闭NearBy吗？","关闭后其他用户无法通过附近找到你",
                                        resources.getString(R.string.确定),resources.getString(R.string.取消),
                                        DialogInterface.OnClickListener { di, which ->
                                            userInfo.setNearbyGender(this@NearByStartActivity,"")
                                            // Closing clears the stored filter, stops location,
                                            // marks NearBy as not open and finishes, so the next
                                            // launch shows the start fragment again.
                                            LocationUtil.close()
                                            UserInfoGet().setNearbyIsOpen(this@NearByStartActivity,false)
                                            finish()
                                            di.dismiss()
                                        },
                                        DialogInterface.OnClickListener { di, which ->
                                            di.dismiss()
                                        })

                                }
                            }

                        }
                    }
                })
            }
        })
    }

    private fun initFragment() {
        // Both fields are still null when this runs from onCreate, so a fragment is added here,
        // chosen only by the stored open flag.
        if (UserInfoGet().getNearbyIsOpen(this)){
            if (nearByFragment!=null){
                showFragment(nearByFragment!!)
            }else{
                addNearByFragment()
            }
        }else{
            if (nearByStartFragment!=null){
                showFragment(nearByStartFragment!!)
            }else{
                addNearByStartFragment()
            }
        }


    }

    //添加 NearByStartFragment
    private fun addNearByStartFragment() {
        nearByStartFragment = NearByStartFragment()
        if (nearByStartFragment!=null){
            addFragment(R.id.contrain,nearByStartFragment!!, Bundle())
        }
    }

    private fun addNearByFragment() {
        nearByFragment = NearByFragment()
        if (nearByFragment!=null){
            // The more button is made visible only on this path, so the filter popup can be opened
            // once the nearby list is on screen.
            findViewById<ImageView>(R.id.imageView_more).visibility = View.VISIBLE
            addFragment(R.id.contrain,nearByFragment!!,Bundle())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(nearByMsg:MNearbyMessage){
        // Only type 1 is handled; other types reach this method and change nothing.
        if (nearByMsg.type == 1){
            if (nearByStartFragment!=null){
                hideFragment(nearByStartFragment!!)
                // onPause is called directly on the hidden start fragment.
                nearByStartFragment!!.onPause()
            }
            if (nearByFragment!=null){
                showFragment(nearByFragment!!)
            }else{
                addNearByFragment()
            }

        }
    }



}
