/*
 * Shows the signed-in screen's profile header, a horizontal list of snapshots, and a vertical list
 * of similar users, all filled from one network call made in getWishUserHttp. initData builds the
 * similar-users adapter around the shared dataList, sends the request and wires the header
 * buttons. onResume repeats the request once initData has finished, so coming back from another
 * screen reloads everything. The response handler writes the header views, rebuilds the snapshot
 * adapter, and refills dataList before notifying mAdapter. Only one subscription is kept in
 * mDisposable; each new request replaces it and onDestroy disposes it.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.UserInfoResult
import com.garbetix.lkapp.find.mvp.entity.UserSimilarUsers
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.user.di.component.DaggerFaceResultComponent
import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_face_user.*
import java.util.Objects

/**
 * The presenter is injected through Dagger, but the contract callbacks that carry results are
 * empty, so every piece of content on this screen comes from getWishUserHttp.
 */
class FaceUserActivity : AppActivity<FaceResultPresenter>(), FaceResultContract.View, View.OnClickListener {
    /**
     * Set only at the end of initData; onResume sends a request only once it is true, that is,
     * after the list and adapter used by the response handler exist.
     */
    var isFirsh = false

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFaceResultComponent
                .builder()
                .appComponent(appComponent)
                .faceResultModule(FaceResultModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_user
    }

    /**
     * initList runs before the request so that mAdapter, dereferenced with !! in the response
     * handler, is already assigned.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showHeader(true)
        showTitle(false)
        initList()
        getWishUserHttp()
        user_title.setOnClickListener {
            finish()
        }
        iv_setting.setOnClickListener {
            startActivity(Intent(this@FaceUserActivity, FaceSettingActivity::class.java))
        }
        isFirsh = true
    }

    /**
     * Re-fetches on every return to the screen, such as after FaceSettingActivity closes.
     */
    override fun onResume() {
        super.onResume()
        if (isFirsh) {
            getWishUserHttp()
        }
    }

    /**
     * Disposing first stops a pending response from writing into the views of a destroyed
     * activity.
     */
    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

    fun initList() {
        val manager = LinearLayoutManager(this)
        // The adapter keeps the dataList reference itself, so later clear and addAll on dataList
        // followed by notifyDataSetChanged is how this list refreshes.
        mAdapter = FaceResultListAdapter(this, dataList)
        rv_user_list.setLayoutManager(manager)
        rv_user_list.setAdapter(mAdapter)
    }

    /**
     * Backing store shared with mAdapter; only the response handler changes its contents.
     */
    var dataList: MutableList<UserSimilarUsers> = mutableListOf()
    var page = 1
    var mPosition = -1
    var mAdapter: FaceResultListAdapter? = null;
    /**
     * Holds the subscription of the latest request; onSubscribe disposes the previous one first,
     * so at most one request stays subscribed.
     */
    private var mDisposable: Disposable? = null
    override fun showFaceResult(data: userFaceVoFirt?) {

    }


    override fun addFollow(data: String) {
    }

    override fun friendApply(data: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    companion object {
        /**
         * The intent carries no extras, because the request this screen makes takes no parameters.
         */
        fun creatIntent(context: Context): Intent {
            return Intent(context, FaceUserActivity::class.java)
        }
    }

    /**
     * Obtains CommonApi from the app component rather than going through the presenter, and
     * applies the RxUtils.io_main transformer. A status other than Api.httpSuccessCode is ignored
     * and errors are only printed, so in both cases the screen keeps whatever it showed before.
     */
    fun getWishUserHttp() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager().obtainRetrofitService(CommonApi::class.java).getfaceWishAbout()
                .compose(RxUtils.io_main<BaseReseponse<UserInfoResult>>())
                .subscribe(object : Observer<BaseReseponse<UserInfoResult>> {
                    override fun onSubscribe(d: Disposable) {
                        // Drops an earlier request that is still running, for example one started
                        // by a previous onResume.
                        mDisposable?.dispose()
                        mDisposable = d
                    }

                    override fun onNext(value: BaseReseponse<UserInfoResult>) {
                        if (value?.status == Api.httpSuccessCode) {
                            // A successful status with null data puts both sections into their
                            // empty placeholders.
                            if(value?.data!=null){
                                    var userInfoResult: UserInfoResult = value!!.data as UserInfoResult;
                                    Glide.with(this@FaceUserActivity).load(userInfoResult.avatar).into(user_avater);
                                    user_nikname.text= userInfoResult.nickname
                                    // The snapshot section shows only when totalSnapshot is not ""
                                    // and snapshots has entries; for example, "3" with three
                                    // snapshots shows the count in ka_num and the list, while ""
                                    // hides the list even if snapshots is non-empty.
                                    if(userInfoResult.totalSnapshot != "" && !userInfoResult.snapshots.isEmpty()){  //印象的用户列表
                                    ka_num.setText("咖友印象 "+ userInfoResult.totalSnapshot);
                                    rv_list.visibility = View.VISIBLE
                                        no_data.visibility = View.GONE
                                    // A new adapter and horizontal layout manager replace the old
                                    // ones on every successful response, unlike the similar-users
                                    // list, which is updated in place.
                                    var  mAdapterImpression = FaceSearchImpressionAdapter(this@FaceUserActivity, userInfoResult.snapshots);
                                        val manager = LinearLayoutManager(this@FaceUserActivity)
                                        manager.setOrientation(LinearLayoutManager.HORIZONTAL)
                                        rv_list.setLayoutManager(manager)
                                        rv_list.setAdapter(mAdapterImpression)
                                    }else{
                                        rv_list.visibility = View.GONE
                                        no_data.visibility = View.VISIBLE
                                    }

                                // When similarUsers is null or empty, the list is only hidden, and
                                // dataList keeps the users from the previous response.
                                if(userInfoResult.similarUsers!=null && !userInfoResult.similarUsers.isEmpty()){
                                    rv_user_list.visibility = View.VISIBLE
                                    no_data_user.visibility = View.GONE
                                    // Clearing before addAll replaces the contents instead of
                                    // appending, so repeated fetches from onResume do not
                                    // duplicate rows.
                                    if(dataList?.size!! >0){
                                        dataList.clear()
                                    }
                                    dataList.addAll(userInfoResult.similarUsers)
                                    // A full rebind, since the whole list may have changed.
                                    mAdapter!!.notifyDataSetChanged()
                                }else{
                                    rv_user_list.visibility = View.GONE
                                    no_data_user.visibility = View.VISIBLE
                                }
                            }else{
                                //咖友印象
                                rv_list.visibility = View.GONE
                                no_data.visibility = View.VISIBLE
                                //拉取你可能认识的人
                                rv_user_list.visibility = View.GONE
                                no_data_user.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Nothing on screen changes on failure.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                    override fun onComplete() {
                    }
                });
    }


    /**
     * An inner class, so the row click can call the activity's startActivity directly.
     */
    inner class FaceSearchImpressionAdapter(var context: Context, var mList: List<snapshots>) : RecyclerView.Adapter<FaceSearchImpressionAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_impression_list, parent, false)
            return ViewHolder(view)
        }
        override fun getItemCount(): Int {
            return mList!!.size
        }

        /**
         * A null or empty faceImage or avatar falls back to loading the R.color.line resource, so
         * the image view is still given a fill.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val snapshots = mList!![position]
                if (snapshots.faceImage==null || snapshots.faceImage == "") {
                    Glide.with(context).load(R.color.line)
                            .into(holder.item_bg)
                } else {
                    Glide.with(context).load(snapshots.faceImage)
                            .into(holder.item_bg)
                }
                if (snapshots.scanUser.avatar==null || snapshots.scanUser.avatar == "") {
                    Glide.with(context).load(R.color.line)
                            .into(holder.item_avater)
                } else {
                    Glide.with(context).load(snapshots.scanUser.avatar)
                            .into(holder.item_avater)
                }
                holder.item_txt.text=snapshots.scanUser.nickname
                holder.itemView.setOnClickListener {
                    // The tapped index and the whole snapshot list, serialized with Gson to a JSON
                    // string, are handed to FaceMaxImageActivity.creatIntent.
                    startActivity(FaceMaxImageActivity.creatIntent(context, Gson().toJson(mList), position))
                }
            } catch (e: Exception) {
            }

        }




        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var item_bg: RadiusImageWidget = itemView.findViewById(R.id.item_bg)
            var item_avater: CircleImageView = itemView.findViewById(R.id.item_avater)
            var item_txt: TextView = itemView.findViewById(R.id.item_txt)
            init {
                // The corner radii are set once per holder rather than on every bind, since they
                // do not depend on the item.
                item_bg.setCornerRadiiDP(6f, 6f, 0f, 0f)
            }
        }
    }

    /**
     * Reads from the list it was given, which is the activity's dataList, so its rows always match
     * what the response handler last put there.
     */
    inner class FaceResultListAdapter(var context: Context, var mList: List<UserSimilarUsers>) : RecyclerView.Adapter<FaceResultListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_face_user_list, parent, false)
            return ViewHolder(view)
        }
        override fun getItemCount(): Int {
            return mList!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val user = mList!![position]
                Glide.with(this@FaceUserActivity).load(user.faceImage)
                        .into(holder.item_avater)
                // Only type "1" shows the name and chat button and opens a profile on tap; any
                // other value, including null, shows no_go and hides the name.
                if(user.type=="1"){
                    holder.no_go.visibility=(View.GONE)
                    holder.start_chat.visibility=(View.VISIBLE)
                    holder.user_name.visibility=View.VISIBLE
                    holder.user_name.text=user.nickname
                }else{
                    holder.start_chat.visibility=(View.GONE)
                    holder.no_go.visibility=View.VISIBLE
                    holder.user_name.visibility=View.GONE
                }
                // The ratio string is shown with a percent sign appended, so "87" displays as
                // "87%".
                holder.item_num.text=user.similarRatio+"%"
                // Attached on every row, but a view set to GONE gets no clicks, so only type "1"
                // rows can start a chat.
                holder.start_chat.setOnClickListener{
                    var   kimUserBriefly = KimUserBriefly();
                    // The row's sourceId is used as the conversation partner's userId, alongside
                    // the face image and nickname.
                    kimUserBriefly.userId = user.sourceId;
                    kimUserBriefly.avatar = user.faceImage;
                    kimUserBriefly.nickname = user.nickname;
                    kimUserBriefly.gender = if (Objects.equals("0", "0")) 0 else 1;
                    ConversationActivity.startConversation(this@FaceUserActivity, kimUserBriefly);

                }
                // Taps on rows whose type is not "1" return without doing anything.
                holder.itemView.setOnClickListener{
                    if(user.type!="1"){
                        return@setOnClickListener
                    }else{
                      // UserActivity receives the sourceId as a String under the key "userId".
                      this@FaceUserActivity.actionStart(UserActivity::class.java,  Bundle().apply {
                          putString("userId", user.sourceId.toString())
                      })
                    }
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var item_avater: CircleImageView = itemView.findViewById(R.id.item_avater)
            var no_go: TextView = itemView.findViewById(R.id.no_go)
            var user_name: TextView = itemView.findViewById(R.id.user_name)
            var item_num: TextView = itemView.findViewById(R.id.item_num)
            var start_chat: View = itemView.findViewById(R.id.start_chat)
        }
    }
}
