/*
 * Shows how closely a user's face photo matches a star, using a JSON payload and a type flag that
 * creatIntent puts in the launching intent. initData decodes the payload into one of two entity
 * shapes, fills the header views and the share action, and, for non-"1" types, lists other similar
 * entries through FaceResultListAdapter. Tapping a row's wish icon calls addWishHttp. On server
 * success it flips isLike in the shared dataInfos.similar list and asks for a payload rebind, so
 * only that icon changes. Subscriptions from those calls are kept in mWishDisposables and cleared
 * in onDestroy.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.FaceStarSearchInfo
import com.garbetix.lkapp.find.mvp.entity.similar
import com.garbetix.lkapp.find.mvp.entity.similarUsers
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareFaceDialog
import com.garbetix.lkapp.user.di.component.DaggerFaceResultComponent
import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_face_star_result.*

/**
 * 认识的明星
 */
class FaceStarResultActivity : AppActivity<FaceResultPresenter>(), FaceResultContract.View {
    // Left empty, so loading requests from the presenter have no visible effect on this screen.
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // Builds the Dagger component with a FaceResultModule bound to this view, then inject(this)
    // fills this activity's injected members.
    override fun setupActivityComponent(appComponent: AppComponent) {

        DaggerFaceResultComponent
            .builder()
            .appComponent(appComponent)
            .faceResultModule(FaceResultModule(this))
            .build().inject(this)
    }


    // Returns the layout resource id for this screen instead of inflating it here.
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_face_star_result
    }

    // Runs the whole setup inside one try block, so a failure such as a bad JSON payload prints a
    // stack trace and leaves the screen as far as it got.
    override fun initData(savedInstanceState: Bundle?) {
        showHeader(true)
        showTitle(true)
        try {
            dataInfoStr = intent.getStringExtra(key_data_info)
            faceImage = intent.getStringExtra("faceimage")
            type = intent.getStringExtra("type")
            // Type "1" decodes the payload as a single similarUsers; any other value, including an
            // empty one, decodes it as a FaceStarSearchInfo.
            if (type == "1") {
                dataInfo = Gson().fromJson(dataInfoStr, similarUsers::class.java)
                // For type "1" the similar-people section is always hidden, whatever the payload
                // holds.
                list_view.visibility = View.GONE
                // Gson returns null for a null or empty JSON string, which lands here and shows
                // the no-star view.
                if (dataInfo == null) {
                    no_star_data_view.visibility = View.VISIBLE
                    data_view.visibility = View.GONE
                } else {
                    no_star_data_view.visibility = View.GONE
                    data_view.visibility = View.VISIBLE
                    //明星头像
                    if (dataInfo!!.faceImage != null && dataInfo!!.faceImage != "") {

                        Glide.with(this)
                             .load(dataInfo!!.faceImage)
                             .into(start_avater)
                    }
                    // The user's own photo comes from the faceimage extra, not from the decoded
                    // payload.
                    Glide.with(this)
                         .load(faceImage)
                         .into(user_avatar)

                    //给图片添加圆角
                    start_avater.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    num_view.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    user_avatar.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    if (dataInfo!!.nickname != null && dataInfo!!.nickname != "") {
                        star_nikname.text = dataInfo!!.nickname
                    }
                    if (dataInfo!!.matchInfo != null && dataInfo!!.matchInfo != "") {
                        star_content.text = dataInfo!!.matchInfo
                    }
                    if (dataInfo!!.occupation != null && dataInfo!!.occupation != "") {
                        star_auth.text = dataInfo!!.occupation
                    }
                    if (dataInfo!!.similarRatio != null && dataInfo!!.similarRatio != "") {
                        // The ratio string is shown exactly as received, with no formatting.
                        star_num.text = dataInfo!!.similarRatio
                    }
                    if (dataInfo!!.matchTitle != null && dataInfo!!.matchTitle != "") {
                        match_title.text = dataInfo!!.matchTitle
                    }
                }
            } else {
                // If this decodes to null, the !! below throws into the outer catch before either
                // data view's visibility is set.
                dataInfos = Gson().fromJson(dataInfoStr, FaceStarSearchInfo::class.java)
                // A missing star shows the empty state, even when the similar list has entries.
                if (dataInfos!!.star == null) {
                    no_star_data_view.visibility = View.VISIBLE
                    data_view.visibility = View.GONE
                } else {
                    no_star_data_view.visibility = View.GONE
                    data_view.visibility = View.VISIBLE
                    //明星头像
                    if (dataInfos!!.star.faceImage != null && dataInfos!!.star.faceImage != "") {

                        Glide.with(this)
                             .load(dataInfos!!.star.faceImage)
                             .into(start_avater)
                    }

                    //给图片添加圆角
                    start_avater.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    num_view.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    user_avatar.setCornerRadiiDP(8F, 8F, 8F, 8F)
                    if (dataInfos!!.star.nickname != null && dataInfos!!.star.nickname != "") {
                        star_nikname.text = dataInfos!!.star.nickname
                    }
                    if (dataInfos!!.star.matchInfo != null && dataInfos!!.star.matchInfo != "") {
                        star_content.text = dataInfos!!.star.matchInfo
                    }
                    if (dataInfos!!.star.occupation != null && dataInfos!!.star.occupation != "") {
                        star_auth.text = dataInfos!!.star.occupation
                    }
                    // In this shape the ratio is read from the top-level object, not from star.
                    if (dataInfos!!.similarRatio != null && dataInfos!!.similarRatio != "") {
                        star_num.text = dataInfos!!.similarRatio
                    }
                    if (dataInfos!!.star.matchTitle != null && dataInfos!!.star.matchTitle != "") {
                        match_title.text = dataInfos!!.star.matchTitle
                    }
                    Glide.with(this)
                         .load(faceImage)
                         .into(user_avatar)

                    // The right header action "重新识别" only finishes this activity, returning to the
                    // screen that launched it.
                    setRightText("重新识别")
                    setRightClickListener(View.OnClickListener {
                        finish()
                    })
                    // The list is shown only when similar is non-null and has at least one entry;
                    // otherwise the whole list section is hidden.
                    if (dataInfos!!.similar != null && dataInfos!!.similar.size > 0) {
                        list_view.visibility = View.VISIBLE
                        list_title.text = "其他和" + dataInfos!!.star.nickname + "相似的人"
                        rv_list.layoutManager = LinearLayoutManager(this)
                        // The adapter gets the same list object that addWishHttp later mutates by
                        // position.
                        mAdapter = FaceResultListAdapter(this, dataInfos!!.similar)
                        rv_list.adapter = mAdapter
                    } else {
                        list_view.visibility = View.GONE
                    }
                }

            }

            // Sharing uses the same source as the header for each type. Null matchInfo,
            // matchTitle, occupation and similarRatio become "" before they are passed, while
            // faceImage and nickname are passed as they are.
            share_star.setOnClickListener {
                if (type == "1") {
                    ShareFaceDialog.showDialog(
                            this,
                            dataInfo!!.faceImage,
                            faceImage,
                            dataInfo!!.nickname,
                            if (dataInfo!!.matchInfo == null) "" else dataInfo!!.matchInfo,
                            if (dataInfo!!.matchTitle == null) "" else dataInfo!!.matchTitle,
                            if (dataInfo!!.occupation == null) "" else dataInfo!!.occupation,
                            dataInfo!!.similarRatio ?: "",
                            object : ShareFaceDialog.onClickListener {
                                // The dialog's start callback is empty, so its action does nothing
                                // here.
                                override fun start(dialog: Dialog, label: String, style: String) {
                                }
                            }
                    )
                } else {
                    ShareFaceDialog.showDialog(
                            this,
                            dataInfos!!.star.faceImage,
                            faceImage,
                            dataInfos!!.star.nickname,
                            if (dataInfos!!.star.matchInfo == null) "" else dataInfos!!.star.matchInfo,
                            if (dataInfos!!.star.matchTitle == null) "" else dataInfos!!.star.matchTitle,
                            if (dataInfos!!.star.occupation == null) "" else dataInfos!!.star.occupation,
                            dataInfos!!.similarRatio ?: "",
                            object : ShareFaceDialog.onClickListener {
                                override fun start(dialog: Dialog, label: String, style: String) {
                                }
                            }
                    )

                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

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

    // Raw JSON payload from the intent, kept after decoding.
    var dataInfoStr = ""
    var mAdapter: FaceResultListAdapter? = null

    var dataInfo: similarUsers? = null
    var dataInfos: FaceStarSearchInfo? = null
    // Holds the type extra. "1" selects the single similarUsers path and any other value selects
    // the FaceStarSearchInfo path, in both initData and the share handler.
    var type = ""
    var mPosition = -1
    // Holds every subscription that addWishHttp starts, so all of them can be disposed together
    // when the activity is destroyed.
    private val mWishDisposables = CompositeDisposable()

    override fun onDestroy() {
        // Clearing disposes any pending wish requests, so a late response cannot update the
        // adapter of a destroyed activity.
        mWishDisposables.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * This one key is used both to write the payload in creatIntent and to read it in
         * initData.
         */
        val key_data_info = "datainfo"
        /**
         * Example: creatIntent(ctx, "1", json, url) puts type "1", the JSON under "datainfo" and
         * the photo URL under "faceimage", which initData reads back by the same keys.
         */
        fun creatIntent(context: Context, type: String, dataInfo: String, faceimage: String): Intent {
            var intent = Intent(context, FaceStarResultActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra(key_data_info, dataInfo)
            intent.putExtra("faceimage", faceimage)
            return intent
        }
    }

    // URL or path of the user's photo, loaded into user_avatar on both paths and passed to the
    // share dialog.
    var faceImage = ""

    // Declared as an inner class so that row handlers can call the activity's actionStart and
    // addWishHttp directly.
    inner class FaceResultListAdapter(var context: Context, var mList: List<similar>) :
            RecyclerView.Adapter<FaceResultListAdapter.ViewHolder>() {
        /**
         * An empty payload list means a full bind. Any payload, such as the "1" sent after a wish
         * succeeds, only resets the wish icon from isLike and leaves the avatar and text alone.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                this.onBindViewHolder(holder, position)
            } else {
                if (mList[position].isLike) {
                    holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                } else {
                    holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_face_search_list, parent, false)
            return ViewHolder(view)
        }

        /**
         * Both branches give the list size, so an empty list yields 0 rows.
         */
        override fun getItemCount(): Int {
            return if (mList.size > 0) {
                mList.size
            } else 0
        }

        /**
         * Each row is set up as a user card: the star layout, the no-go label and the impression
         * section are hidden. Any exception while binding is swallowed, so that row stays as it
         * was.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList[position]
                // If the image fails to load, Glide falls back to the app logo.
                Glide.with(context).load(data.faceImage)
                        .error(R.drawable.logo).into(holder.user_avater)
                holder.card_user.visibility = View.VISIBLE
                holder.start_view.visibility = View.GONE
                holder.user_name.visibility = View.VISIBLE
                holder.user_name.text = data.nickname
                holder.user_info.visibility = View.VISIBLE
                holder.user_no_go.visibility = View.GONE
                holder.ka_impression_view.visibility = View.GONE
                //相似度
                holder.similarity_num.text = data.similarRatio
                if (data.isLike) {
                    holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_16)
                } else {
                    holder.add_wish_img.setImageResource(R.drawable.face_search_result_info_icon_11)
                }

                // The profile screen gets sourceId as a string under "userId".
                holder.itemView.setOnClickListener {
                    // only user entries open a profile
                    if (data.type == "1") {
                        actionStart(UserActivity::class.java, Bundle().apply {
                            putString("userId", data.sourceId.toString())
                        })
                    }
                }
                holder.add_wish_img.setOnClickListener {
                    // Sends "2" when the row is already liked and "1" otherwise, with the position
                    // fixed at bind time. For example, a liked row at position 3 calls
                    // addWishHttp(type, id, "2", 3), and on success isLike becomes false.
                    addWishHttp(data.type, data.sourceId, if (data.isLike) "2" else "1", position)
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Looks up every child view once per holder, so binding does not repeat findViewById.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var user_avater: CircleImageView
            var user_no_go: TextView
            var user_name: TextView
            var user_info: TextView
            var similarity_num: TextView
            var ka_impression_view: View
            var impression_list: RecyclerView
            var card_user: View
            var start_view: View
            var star_avater: CircleImageView
            var star_name: TextView
            var star_info: TextView
            var star_similarity_num: TextView
            var start_page: TextView
            var deteils_start: TextView
            var star_add_wish_img: ImageView
            var add_wish_img: ImageView

            init {
                user_avater = itemView.findViewById<View>(R.id.user_avater) as CircleImageView
                user_no_go = itemView.findViewById<View>(R.id.user_no_go) as TextView
                user_name = itemView.findViewById<View>(R.id.user_name) as TextView
                user_info = itemView.findViewById<View>(R.id.user_info) as TextView
                similarity_num = itemView.findViewById<View>(R.id.similarity_num) as TextView
                ka_impression_view = itemView.findViewById(R.id.ka_impression_view)
                impression_list = itemView.findViewById(R.id.impression_list)
                card_user = itemView.findViewById(R.id.card_user)
                start_view = itemView.findViewById(R.id.start_view)
                star_avater = itemView.findViewById(R.id.star_avater)
                star_name = itemView.findViewById(R.id.star_name)
                star_info = itemView.findViewById(R.id.star_info)
                star_similarity_num = itemView.findViewById(R.id.star_similarity_num)
                start_page = itemView.findViewById(R.id.start_page)
                deteils_start = itemView.findViewById(R.id.deteils_start)
                star_add_wish_img = itemView.findViewById(R.id.star_add_wish_img)
                add_wish_img = itemView.findViewById(R.id.add_wish_img)
            }
        }
    }

    // Gets the CommonApi service from the app component's repository manager and calls faceWish
    // with the given type, id and action.
    fun addWishHttp(type: String, sourceId: String, isLike: String, position: Int) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext())
                .repositoryManager().obtainRetrofitService(CommonApi::class.java)
                .faceWish(type, sourceId, isLike)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering here lets onDestroy dispose a request that is still running.
                        mWishDisposables.add(d)
                    }

                    override fun onNext(reseponse: BaseReseponse<String>) {
                        // Any status other than Api.httpSuccessCode is ignored silently, and the
                        // icon keeps its old state.
                        if (reseponse.status == Api.httpSuccessCode) {
                            // The like flag is set from the action sent, only after the server
                            // reports success, so the icon never shows a state the server rejected.
                            // The adapter was built over this same dataInfos.similar list, so the
                            // next bind reads the new value.
                            dataInfos!!.similar[position].isLike = isLike == "1"
                            // The "1" payload sends the rebind to the payload overload, which
                            // redraws only the wish icon.
                            mAdapter!!.notifyItemChanged(position, "1")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Network errors are only printed; no message is shown and the like state
                        // is unchanged.
                        e.printStackTrace()
                    }
                })
    }

    // The contract's friendApply, addFollow and showFaceResult callbacks are empty on this screen.
    override fun friendApply(data: String) {

    }

    override fun addFollow(data: String) {

    }

    override fun showFaceResult(data: userFaceVoFirt?) {

    }
}
