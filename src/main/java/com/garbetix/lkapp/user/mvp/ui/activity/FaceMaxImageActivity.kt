/*
 * Shows face snapshots full-screen in a swipeable pager, above a header with the poster's avatar,
 * name, a chat button and, for the viewer's own snapshots, a delete button. creatIntent packs a
 * JSON list and a start index into an Intent, and initData parses that list. If it holds at least
 * one snapshot, initViewPager builds one MaxImageFragment per snapshot. Every page selection calls
 * setUserInfo, which rebinds the header views and their click listeners to that page's snapshot. A
 * confirmed delete goes to delFaceImage, which calls the delete API, and on success closes the
 * screen and updates the shared Constants.snapList.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.user.di.component.DaggerFaceResultComponent
import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter
import com.garbetix.lkapp.user.mvp.ui.fragment.MaxImageFragment
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_face_max_img.*

/**
 * 大图显示
 */
class FaceMaxImageActivity : AppActivity<FaceResultPresenter>(), FaceResultContract.View, View.OnClickListener {

    // Parsed snapshots in pager order, so a page index from the pager is used directly as an index
    // into this list.
    var dataList: List<snapshots> = ArrayList()
    // Fragments in the same order as dataList, one per snapshot.
    var fmList: ArrayList<Fragment> = ArrayList()
    // Page to open on, read from the intent; 0 when the extra is absent.
    var position = 0
    var dataStr: String? = null
    // After initViewPager's loop this holds only the last fragment created.
    var maxImageFragment: MaxImageFragment? = null

    // Builds the Dagger component with this activity as the view passed to FaceResultModule, then
    // injects the presenter.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceResultComponent
                .builder()
                .appComponent(appComponent)
                .faceResultModule(FaceResultModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_max_img
    }

    // Parses in two passes: the JSON is read as a list of generic JsonObject, then each element is
    // converted to clazz. A TypeToken over ArrayList<T> could not capture T here, because T is not
    // reified. Element order is kept, so index i of the result matches index i of the JSON array.
    fun <T> jsonToArrayList(json: String?,clazz: Class<T>):ArrayList<T>{
        val type = object : TypeToken<ArrayList<JsonObject>>(){}.type
        val jsonObjs: ArrayList<JsonObject> = Gson().fromJson(json, type)
        val arrayList: ArrayList<T> = ArrayList()
        for (jsonObj in jsonObjs) {
            arrayList.add(Gson().fromJson(jsonObj, clazz))
        }
        return arrayList
    }

    override fun initData(savedInstanceState: Bundle?) {
        showHeader(false)
        showTitle(false)
        dataStr = intent.getStringExtra("dataStr")
        position = intent.getIntExtra("position",0)
        dataList = jsonToArrayList(dataStr,snapshots::class.java)
        // initViewPager reads dataList[0] or dataList[position], so it only runs when at least one
        // snapshot was parsed.
        if(dataList.isNotEmpty()){
            initViewPager()
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }


    // Left empty: this screen shows no face result or loading state, and does nothing on follow or
    // friend-apply results.
    override fun showFaceResult(data: userFaceVoFirt?) {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun addFollow(data: String) {
    }

    override fun friendApply(data: String) {
    }

    override fun onClick(v: View?) {
    }

    override fun killMyself() {
        finish()
    }

    // Fragments are built from each snapshot's faceImage, so the adapter's pages line up with
    // dataList indexes.
    fun initViewPager(){
        if (dataList.isNotEmpty()) {
            for (i in 0 until dataList.size){
                maxImageFragment = MaxImageFragment.newInstance(dataList[i].faceImage)
                fmList.add(maxImageFragment!!)
            }
        }
        findViewById<ViewPager>(R.id.img_viewpager).adapter = VpAdapter(supportFragmentManager, fmList)
        // The page listener is attached only after currentItem is set, so the header is bound by
        // hand here. For example, position 3 moves to page 3 and binds dataList[3], and position 0
        // binds dataList[0].
        if(position > 0){
            findViewById<ViewPager>(R.id.img_viewpager).currentItem = position
            setUserInfo(dataList[position])
        }else{
            setUserInfo(dataList[0])
        }
        findViewById<ViewPager>(R.id.img_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {

            }
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }
            // Rebinds the header to the newly selected snapshot, replacing the click listeners set
            // for the previous page.
            override fun onPageSelected(arg0: Int) {
                setUserInfo(dataList[arg0])
            }
        })
    }

    // The chat button is hidden when the snapshot's poster is the logged-in user, comparing ids as
    // strings. Each call sets new listeners that capture this data, so the buttons always act on
    // the snapshot bound last.
    fun setUserInfo(data: snapshots) {
        if (data.scanUser.userId == UserManager.userInfo!!.userId.toString()){
            star_chat.visibility = View.GONE
        }else{
            star_chat.visibility = View.VISIBLE
        }
        // Only snapshots flagged isSelf get a delete button. In the other branch it is set
        // INVISIBLE rather than GONE, which keeps its space in the layout.
        if(data.isSelf){
            user_view.visibility = View.VISIBLE
            delete_img.visibility = View.VISIBLE
            Glide.with(this).load(data.scanUser.avatar).into(findViewById<CircleImageView>(R.id.user_avatar))
            findViewById<TextView>(R.id.user_name).text = data.scanUser.nickname
            //删除自己的图片
            findViewById<TextView>(R.id.delete_img).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    TipDialog.showDialog(
                        this@FaceMaxImageActivity,
                        "确定删除印象照片",
                        "",
                        object : TipDialog.onClickListener {

                            override fun start() {
                                // Passes the pager's current page, which is the page whose
                                // snapshot is bound. delFaceImage uses it to remove the same entry
                                // from the shared list.
                                delFaceImage(data.id,findViewById<ViewPager>(R.id.img_viewpager).currentItem)
                                TipDialog.disDaialog()
                            }

                            override fun cancle() {
                                TipDialog.disDaialog()
                            }

                        })
                }
            })
        }else{
            user_view.visibility = View.VISIBLE
            Glide.with(this).load(data.scanUser.avatar).into(findViewById<CircleImageView>(R.id.user_avatar))
            findViewById<TextView>(R.id.user_name).text = data.scanUser.nickname
            delete_img.visibility = View.INVISIBLE
        }
        // Opens the poster's profile, passing userId as a string under the "userId" key.
        findViewById<CircleImageView>(R.id.user_avatar).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                actionStart(UserActivity::class.java, Bundle().apply {
                    putString("userId", data.scanUser.userId.toString())
                })
            }
        })
        findViewById<TextView>(R.id.star_chat).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                var kimUserBriefly = KimUserBriefly().apply {
                    userId = data.scanUser.userId
                    avatar = data.scanUser.avatar
                    nickname = data.scanUser.nickname
                    // Maps the gender string: "0" becomes 0, and any other value, null included,
                    // becomes 1.
                    gender = (if(data.scanUser.gender == "0") 0  else 1)
                }
                ConversationActivity.startConversation(this@FaceMaxImageActivity, kimUserBriefly)
            }

        })
    }

    companion object {
        /**
         * The extra keys must match the ones initData reads: "dataStr" for the JSON list and
         * "position" for the start page.
         */
        public fun creatIntent(context: Context, dataStr: String,position: Int): Intent {
            return  Intent(context,FaceMaxImageActivity::class.java).apply {
                putExtra("dataStr",dataStr)
                putExtra("position",position)
            }
        }
    }

    //删除印象照片
    fun delFaceImage(id: String,index: Int) {
        // The API service is obtained from the application's component rather than from this
        // activity.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
                .repositoryManager()
                .obtainRetrofitService(CommonApi::class.java)
                .delface(id)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(reseponse: BaseReseponse<String>) {
                        // On success the screen closes, and the entry at index is removed from
                        // Constants.snapList unless snapIndex is -2. The cast requires that list
                        // to be mutable at runtime, and index must be within its range.
                        if (reseponse.status == Api.httpSuccessCode) {
                            toastShort("删除成功")
                            finish()
                            if(Constants.snapIndex != -2)
                                (Constants.snapList as MutableList<snapshots>).removeAt(index)
                        }else{
                            // A non-success status leaves the screen open, so the user can confirm
                            // the delete again.
                            toastShort("删除失败，请重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Failures are printed and a failure message is shown, and the screen
                        // stays open.
                        e.printStackTrace()
                        toastShort("删除失败，请重试")
                    }

                    override fun onComplete() {}
                })
    }
}
