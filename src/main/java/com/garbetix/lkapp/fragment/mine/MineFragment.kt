/*
 * Shows a user's profile page: it fetches the profile from the server, fills the collapsing header
 * with it, and switches between four child tab fragments below the header. onViewCreated registers
 * for refresh events, reads the user id argument, wires every listener and starts the first load.
 * The result of loadPersonalInfo goes through setData: on the first load it clicks the moment tab
 * so that tab's fragment gets created, and on a refresh it stops the pull-to-refresh spinner.
 * Child fragments are created on the first click of their tab and are shown or hidden after that;
 * position records the selected tab so that refFragment reloads only that tab. Tapping the
 * background opens a bottom sheet that picks an image, compresses it and uploads it, and sendUrl
 * then saves the new background URL.
 */
package com.garbetix.lkapp.fragment.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.mine.FollowActivity
import com.garbetix.lkapp.activity.mine.SettingActivity
import com.garbetix.lkapp.activity.mine.WalletActivity
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.activity.tools.PicUtil
import com.garbetix.lkapp.activity.mine.edit.ModifyUserInfoUtils
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.interface_.UploadInterface
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.HeaderEntity
import com.garbetix.lkapp.model.UploadBgImg
import com.garbetix.lkapp.model.eventbus.MRefresh
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.AppBarStateChangeListener
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.upload
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * Implements UploadInterface so that setLuban can pass this fragment to upload, which reports the
 * uploaded file's URL back through sendUrl.
 */
class MineFragment : BaseFragment(),UploadInterface {


    companion object {

        /**
         * Lives in the companion object, so every instance shares one value; the following click
         * sets it to 1 and the followers click sets it to 2.
         */
        private var mType:Int=1

    }

    /**
     * Stays null until the first successful load. Clicks and child-fragment creation read it at
     * the moment they run, so anything that happens earlier sees null.
     */
    private var mUserInfo: MUserInfo? = null

    /**
     * Index of the selected tab: 0 moment, 1 video, 2 album, 3 like. It matches the order of
     * tvList and is set only through setTextViewSelect.
     */
    var position: Int = 0
    /**
     * The four child fragments stay null until their tab is first clicked and are reused after
     * that.
     */
    private var userAlbumFragment: UserAlbumFragment? = null
    private var userLikeFragment: UserLikeFragment? = null
    private var userMomentFragment: UserMomentFragment? = null
    private var userVideoFragment: UserVideoFragment? = null

    /**
     * User id read from the "id" argument in onViewCreated and converted to Long for every profile
     * request.
     */
    private var mId=""

    /**
     * Reloads only the visible tab. A tab that was never opened is skipped, and any position
     * outside 0..3 does nothing. The album fragment is refreshed through onRefresh rather than
     * refFragment.
     */
    fun refFragment(){
        when(position){
            0->{
                userMomentFragment?.refFragment()
            }
            1->{
                userVideoFragment?.refFragment()
            }
            2->{
                userAlbumFragment?.onRefresh()
            }
            3->{
                userLikeFragment?.refFragment()
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; every view lookup after this goes through requireView, so
        // those methods need the view to exist.
        return inflater.inflate(R.layout.fragment_mine, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isRegistered guard stops a second registration, which EventBus rejects. The
        // unregister in onDestroyView pairs with it, so events arrive only while the view exists.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // mId must be set and the click listeners wired before loadPersonalInfo runs, because the
        // first-load path in setData fires the moment tab's click listener.
        mId=arguments?.getString("id")?: ""

        onViewListener()
        context?.let {
            onViewClick(it)
            loadPersonalInfo(it,false)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the header as a refresh, so the current tab stays selected and the spinner is told
     * to finish. Events whose isRefresh is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mRefresh: MRefresh) {
        context?.let { it1 ->
            if (mRefresh.isRefresh)
                loadPersonalInfo(it1,true)
        }
    }

    /**
     * Fallback used by setData when the profile has no faceImg at all.
     */
    fun setVis(){
        requireView().findViewById<ImageView>(R.id.imageView_face).visibility=View.GONE
    }

    /**
     * Writes every header field from mMineInfo. The isRefresh flag only decides the last step:
     * select the first tab, or finish the pull-to-refresh.
     */
    private fun setData(mMineInfo: MUserInfo,isRefresh:Boolean){

        context?.let { it ->
            GlideUtils().loadUrl(it, mMineInfo.bgImg, requireView().findViewById(R.id.imageView_bg))

            GlideUtils().loadBorderCircleUrl(it, mMineInfo.portrait, requireView().findViewById(R.id.imageView_avatar),3f, ContextCompat.getColor(it,R.color.colorFFFFFF))

            // A non-empty faceImg shows the face badge, an empty one hides it, and null hides it
            // through setVis.
            mMineInfo.faceImg?.let { s ->
                requireView().findViewById<ImageView>(R.id.imageView_face).visibility=if(s.isNotEmpty()){
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } ?: setVis()


            requireView().findViewById<TextView>(R.id.textView_name).text = mMineInfo.nickname

            // setCompoundDrawables uses the drawable's bounds as given, so setBounds must come
            // first or the icon draws at zero size. "0" and "1" place the icon to the right of the
            // name, while "-1" passes it in the bottom slot. Any other value leaves whatever
            // drawable the TextView already had.
            when(mMineInfo.gender){
                "0"->{
                    val mDrawable = ContextCompat.getDrawable(it, R.mipmap.icon_female)
                    if(mDrawable!=null){
                        mDrawable.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)
                        requireView().findViewById<TextView>(R.id.textView_name).setCompoundDrawables(null, null, mDrawable,null)
                    }
                }
                "-1"->{
                    val mDrawable = ContextCompat.getDrawable(it, R.mipmap.icon_male)
                    if(mDrawable!=null){
                        mDrawable.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)
                        requireView().findViewById<TextView>(R.id.textView_name).setCompoundDrawables(null, null, null,mDrawable)
                    }
                }
                "1"->{
                    val mDrawable = ContextCompat.getDrawable(it, R.mipmap.icon_male)
                    if(mDrawable!=null){
                        mDrawable.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)
                        requireView().findViewById<TextView>(R.id.textView_name).setCompoundDrawables(null, null, mDrawable,null)
                    }
                }
            }

            // A null sign shows the fixed placeholder text, and an empty sign shows an empty line.
            // The else branch is a lambda that is invoked on the spot.
            mMineInfo.sign?.let {s->
                requireView().findViewById<TextView>(R.id.textView_intro).text = s
            }?:{
                requireView().findViewById<TextView>(R.id.textView_intro).text="这个人很懒，什么都没说～"
            }.invoke()

            // The location comes from the shared MainActivity.mCity, not from the profile; a blank
            // city shows a placeholder. Each of these fields ends in "·" so they read as one
            // joined line.
            if(MainActivity.mCity.isNotBlank())
                requireView().findViewById<TextView>(R.id.textView_location).text="${MainActivity.mCity}"+"·"
            else
                requireView().findViewById<TextView>(R.id.textView_location).text="保密·"


            requireView().findViewById<TextView>(R.id.textView_star).text = "${mMineInfo.constellation}·"
            // The age gets a suffix character; for example, an age of 90 displays as "90" followed
            // by that character.
            requireView().findViewById<TextView>(R.id.textView_time).text = "${mMineInfo.age}后"
            requireView().findViewById<TextView>(R.id.textView_following).text = "${mMineInfo.follows}"
            requireView().findViewById<TextView>(R.id.textView_followers).text = "${mMineInfo.fans}"

            // On the first load this selects the moment tab, which creates its fragment with the
            // mUserInfo that was just stored. Later refreshes keep the current tab and only end
            // the spinner.
            if(!isRefresh) requireView().findViewById<TextView>(R.id.textView_moment).callOnClick()
            else
                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh()

        }
    }

    private fun onViewListener() {

        // The title reads mUserInfo when the state changes. It is empty when fully expanded and
        // shows the nickname in every other state, which is null before the first load.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                if(state!=null){
                    when(state){
                        State.EXPANDED->{
                            requireView().findViewById<TextView>(R.id.textView_title).text=""
                        }
                        State.COLLAPSED->{
                            requireView().findViewById<TextView>(R.id.textView_title).text=mUserInfo?.nickname
                        }
                        else->{
                            requireView().findViewById<TextView>(R.id.textView_title).text=mUserInfo?.nickname
                        }
                    }
                }else
                    requireView().findViewById<TextView>(R.id.textView_title).text=mUserInfo?.nickname
            }
        })


        // Load-more is off; a pull only reloads the header and the visible tab.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

                // The header reload and the tab reload start together; only the header reload's
                // result, success or failure, finishes the spinner.
                context?.let {
                    loadPersonalInfo(it,true)
                    refFragment()
                }
            }
        })

    }

    /**
     * The order of the adds below fixes the tab indices that setTextViewSelect and position rely
     * on.
     */
    private val tvList: MutableList<TextView> = ArrayList()
    private fun onViewClick(context: Context) {

        tvList?.add(requireView().findViewById(R.id.textView_moment))
        tvList?.add(requireView().findViewById(R.id.textView_video))
        tvList?.add(requireView().findViewById(R.id.textView_album))
        tvList?.add(requireView().findViewById(R.id.textView_like))

        requireView().findViewById<LinearLayout>(R.id.linearLayout_following).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the follow list with type 1 for this profile's userId, which is null if
                // the profile has not loaded yet.
                mType=1

                Intent(context, FollowActivity::class.java).apply {
                    this.putExtra("userId",mUserInfo?.userId)
                    this.putExtra("type",1)
                    startActivity(this)
                }



            }
        })
        requireView().findViewById<LinearLayout>(R.id.linearLayout_followers).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the same activity with type 3 for the followers list.
                mType=2

                Intent(context, FollowActivity::class.java).apply {
                    this.putExtra("userId",mUserInfo?.userId)
                    this.putExtra("type", 3)
                    startActivity(this)
                }

            }
        })
        requireView().findViewById<ImageView>(R.id.imgPublish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                Intent(activity, PublishActivity::class.java).apply {
                    // Starts publishing with an empty selection and dynamic type "1". The button
                    // is visible only while the moment tab is selected.
                    this.putExtra("selectList", "")
                    this.putExtra("mDynamicType", "1")
                    startActivity(this)
                }

            }
        })

        requireView().findViewById<TextView>(R.id.textView_moment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Each tab click follows the same steps: highlight the tab, show its fragment or
                // create it on first use, then hide the other three.
                setTextViewSelect(0)

                userMomentFragment?.let {
                    showFragment(it)
                }?:{
                    addMomentFragment()
                }.invoke()

                userAlbumFragment?.let {
                    hideFragment(it)
                }

                userVideoFragment?.let {
                    hideFragment(it)
                }

                userLikeFragment?.let {
                    hideFragment(it)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.textView_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setTextViewSelect(2)

                userAlbumFragment?.let {
                    showFragment(it)
                }?:{
                    addAlbumFragment()
                }.invoke()


                userMomentFragment?.let {
                    hideFragment(it)
                }

                userVideoFragment?.let {
                    hideFragment(it)
                }

                userLikeFragment?.let {
                    hideFragment(it)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.textView_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setTextViewSelect(1)


                userVideoFragment?.let {
                    showFragment(it)
                }?:{
                    addVideoFragment()
                }.invoke()


                userAlbumFragment?.let {
                    hideFragment(it)
                }

                userMomentFragment?.let {
                    hideFragment(it)
                }

                userLikeFragment?.let {
                    hideFragment(it)
                }
            }
        })
        requireView().findViewById<TextView>(R.id.textView_like).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setTextViewSelect(3)


                userLikeFragment?.let {
                    showFragment(it)
                }?:{
                    addLikeFragment()
                }.invoke()


                userVideoFragment?.let {
                    hideFragment(it)
                }

                userAlbumFragment?.let {
                    hideFragment(it)
                }

                userMomentFragment?.let {
                    hideFragment(it)
                }

            }
        })

        requireView().findViewById<ImageView>(R.id.imageView_wallet).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, WalletActivity::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.imageView_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })


        requireView().findViewById<ImageView>(R.id.imageView_bg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the chooser for replacing the background image.
                showBackgroundDialog(context)
            }
        })


        requireView().findViewById<ImageView>(R.id.imageView_avatar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Shows the avatar full-size. The portrait is null until the profile loads, and
                // context!! requires the fragment to be attached.
                PicUtil().toSeeBigPic(this@MineFragment.context!!,mUserInfo?.portrait)
            }
        })


    }

    private fun addMomentFragment() {
        // The field is assigned before addFragment, so a later click of this tab takes the show
        // path instead of adding again. The bundle holds mUserInfo as JSON at creation time, and
        // later reloads do not change it.
        userMomentFragment = UserMomentFragment()
        userMomentFragment?.let { fragment ->
            var info = Bundle()
            info?.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.frameLayout_content, fragment, info)
        }
    }

    private fun addAlbumFragment() {
        // Same creation pattern as the moment tab, for the album tab.
        userAlbumFragment = UserAlbumFragment()
        userAlbumFragment?.let { fragment ->
            var info = Bundle()
            info?.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.frameLayout_content, fragment, info)
        }
    }

    private fun addVideoFragment() {
        // Same creation pattern, for the video tab.
        userVideoFragment = UserVideoFragment()
        userVideoFragment?.let { fragment ->
            var info = Bundle()
            info?.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.frameLayout_content, fragment, info)
        }
    }

    private fun addLikeFragment() {
        // Same creation pattern, for the like tab.
        userLikeFragment = UserLikeFragment()
        userLikeFragment?.let { fragment ->
            var info = Bundle()
            info?.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.frameLayout_content, fragment, info)
        }
    }

    /**
     * The selected tab becomes bold and darker and the others become normal weight and lighter.
     * The publish button shows only for tab 0. context!! requires the fragment to be attached.
     */
    private fun setTextViewSelect(position: Int) {
        this.position = position

        for (i in 0 until (tvList?.size ?: 0)) {
            if (position == i) {

                tvList!![i].typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvList!![i].setTextColor(ContextCompat.getColor(context!!,R.color.color000000))

            } else {

                tvList!![i].typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvList!![i].setTextColor(ContextCompat.getColor(context!!,R.color.color333333))

            }
        }

        if (position == 0)
            requireView().findViewById<ImageView>(R.id.imgPublish)?.visibility = View.VISIBLE
        else
            requireView().findViewById<ImageView>(R.id.imgPublish)?.visibility = View.GONE
    }

    /**
     * Success stores the user and fills the header; failure shows a toast. isRefresh is passed
     * through to setData unchanged. A failure or an answer without data ends the refresh spinner.
     */
    private fun loadPersonalInfo(context: Context,isRefresh:Boolean) {

        // The request runs on the io scheduler and the callback runs on the main thread, which
        // setData needs because it touches views.
        RetrofitClient.gClient.personalPage(PUserPage(0,1,10, mId.toLong()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {

                    LogUtils.d("loadPersonalInfo", t?.data.toString())
                    // A null body or null data leaves the header as it is and only ends the spinner.
                    t?.let { it ->
                        it.data?.let {
                            mUserInfo = it
                            setData(it,isRefresh)
                        }
                    }
                    if (t?.data == null) view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
                }

                override fun onFail(errorMsg: String) {
                    // Uses the context passed in rather than the fragment's, so the toast still
                    // works if the fragment has detached.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
                }
            }, context, false, null))
    }

    /**
     * Builds a two-row bottom sheet each time it is called. Tapping either row dismisses it, and
     * only row index 0 starts the image picker.
     */
    private fun showBackgroundDialog(context: Context) {
        val dialog = BottomSheetDialog(context)
        @SuppressLint("InflateParams") val view = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val mStringList = arrayListOf<MString>(
            MString(0, "更换背景墙", "simple"),
            MString(1, getString(R.string.取消), "simple")
        )
        val myAdapter = SimpleAdapter(R.layout.adapter_simple, mStringList)
        recyclerView.adapter = myAdapter
        myAdapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            // The picker allows one image, no camera and four columns; its result goes straight to
            // setLuban. Cancelling does nothing.
            if (mString.index == 0) {
                Album.image(this) // 选择图片。
                    .singleChoice()
                    .camera(false)
                    .columnCount(4)
                    .onResult { result ->
                        setLuban(context, result)
                    }
                    .onCancel { result -> }
                    .start()
            }
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Compresses only the first picked file, which singleChoice makes the only one. ignoreBy(1024)
     * is the size threshold below which Luban skips compression. The progress popup is shown on
     * start and dismissed on both success and error.
     */
    fun setLuban(context: Context, path: ArrayList<AlbumFile>) {

        Luban.with(context)
            .load(File(path[0].path))
            .ignoreBy(1024)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showCompressPopupWindow(context)
                }

                override fun onSuccess(file: File) {
                    dismissCompressPopupWindow()
                    // Passes this fragment as the UploadInterface, so a finished upload continues
                    // in sendUrl.
                    upload(arrayListOf(file), context, this@MineFragment)
                }

                override fun onError(e: Throwable) {
                    dismissCompressPopupWindow()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }
            }).launch()
    }

    /**
     * Sends the uploaded URL to the server as the new background. Any non-null response shows the
     * new image at once; a failure only shows a toast.
     */
    override fun sendUrl(fileUrl: String) {
        RetrofitClient.gClient.uploaddradlBg(UploadBgImg(fileUrl, HeaderEntity("")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        GlideUtils().loadUrl(context!!, fileUrl, requireView().findViewById<ImageView>(R.id.imageView_bg))
                        // Posting defers the profile update to the view's message queue.
                        // ModifyUserInfoUtils is initialised first and reports its result message,
                        // which is shown as a toast.
                        requireView().findViewById<ImageView>(R.id.imageView_bg).post(Runnable {
                            ModifyUserInfoUtils.initView(requireContext())
                            ModifyUserInfoUtils.modifyUserInfoBigImg(requireView().findViewById<ImageView>(R.id.imageView_bg), fileUrl) {
                                ToastUtil.toastShortMessage(it.msg)
                            }
                        })
                    }
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                }
            }, context!!,true,this.view))
    }
}
