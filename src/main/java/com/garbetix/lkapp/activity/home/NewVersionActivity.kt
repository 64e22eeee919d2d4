/*
 * Shows the detail page for one topic. It reads topicId and topicName from the intent, restores
 * cached user info from shared preferences by parsing it as JSON with Gson, loads a topic list
 * fragment and fetches the header data over the network. The two tabs, tv_new and tv_hot, swap
 * their bold and colour styling and replace the fragment container with a fresh HottestFragment:
 * the new tab passes section 1 and the hot tab passes section 0. The publish button opens
 * SelectActivity only when the cached user has a faceImg; otherwise it offers face verification.
 */
package com.garbetix.lkapp.activity.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.moment.SelectActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import com.garbetix.lkapp.fragment.home.HottestFragment
import com.garbetix.lkapp.fragment.home.LatestTopicFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.TopicData
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewVersionActivity : BaseActivity() {
    private var topicId: String? = null
    private var hottestFragment: HottestFragment? = null
    private var latestTopicFragment: LatestTopicFragment? = null
    private var topicName: String? = null
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_version)
        // A missing extra falls back to "0", so the later topicId!! calls never see null. Any
        // value that is not numeric makes toLong() throw.
        topicId = intent.getStringExtra("topicId") ?: "0"
        // When no name is passed, the title shows "0".
        topicName = intent.getStringExtra("topicName")?:"0"
        val data = SharedPreferencesUtils().getData(NewVersionActivity@ this, "mInfo", "userInfo")
        // If the parse gives null, mMineInfo stays null and the publish button ignores taps.
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)
        findViewById<TextView>(R.id.textView_title).text=topicName
        onViewClick()
        //加载默认内容
        addLatestTopic(1)
        // Loads the header asynchronously. The list fragment above is added first and does not
        // wait for it.
        topicDetail(NewVersionActivity@this,topicId!!.toLong())
        //设置默认选中状态
        findViewById<TextView>(R.id.tv_new).typeface=Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<TextView>(R.id.tv_new).setTextColor(resources.getColor(R.color.color_73EEDA))
    }
    private fun onViewClick() {
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.img_public).setOnClickListener {
            // With no cached user info, tapping publish does nothing at all.
            if (mMineInfo!=null)
            {
                // Having a face image on record is the only gate for publishing. Without one, the
                // user gets the verification prompt.
                if (mMineInfo!!.faceImg != null) {
                    startActivity(Intent(this, SelectActivity::class.java))
                }else{
                    showCertificationDialog(this)
                }
            }
        }
        // Restyles both tabs so only one appears selected, then reloads the list with section 1.
        findViewById<TextView>(R.id.tv_new).setOnClickListener {
            findViewById<TextView>(R.id.tv_new).typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tv_new).setTextColor(resources.getColor(R.color.color_73EEDA))
            findViewById<TextView>(R.id.tv_hot).typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.tv_hot).setTextColor(resources.getColor(R.color.color000000))
            addLatestTopic(1)
        }
        // Mirrors the tv_new handler but loads section 0.
        findViewById<TextView>(R.id.tv_hot).setOnClickListener {
            findViewById<TextView>(R.id.tv_new).typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.tv_new).setTextColor(resources.getColor(R.color.color000000))
            findViewById<TextView>(R.id.tv_hot).typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tv_hot).setTextColor(resources.getColor(R.color.color_73EEDA))
            addLatestTopic(0)
        }
    }

    /**
     * Each call builds a new HottestFragment and replaces the container, so the previous list is
     * dropped. The hottestFragment field only ever points to the newest instance. The argument key
     * is passed as "setction", and topicId must parse as Long.
     */
    fun addLatestTopic(setction: Int) {
        hottestFragment = HottestFragment()
        hottestFragment?.let {
            val bundle = Bundle()
            bundle.putInt("setction", setction)
            bundle.putLong("topicId",topicId!!.toLong())
            replaceFragment(R.id.frame_layout_fragment, it, bundle)
        }
    }

    /**
     * Uses addFragment instead of replaceFragment and always passes section 1, so any fragment
     * already in the container is not replaced.
     */
    fun addHottestTopic() {
        hottestFragment = HottestFragment()
        hottestFragment?.let {
            val bundle = Bundle()
            bundle.putInt("setction", 1)
            bundle.putLong("topicId",topicId!!.toLong())
            addFragment(R.id.frame_layout_fragment, it, bundle)
        }
    }

    /**
     *  查看相关话题详情的顶部内容
     */
    private fun topicDetail(context: Context, topicId: Long) {
        // The request runs on the io scheduler and results arrive on the main thread. That is why
        // the callbacks can touch views directly.
        RetrofitClient.gClient.topicsdetil(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<TopicData>>(
                object : ResponseCallBack<BaseModel<TopicData>> {
                    override fun onSuccess(t: BaseModel<TopicData>?) {
                        LogUtils.d("查看相关话题详情的顶部内容", t?.data.toString())
                        // If t is present but its data is null, the two counters render the
                        // literal text "null".
                        if (t != null) {
                            GlideUtils().loadCornerUrl(context,t.data?.topicsUrl,findViewById<ImageView>(R.id.img_photo),15,CenterCrop())
                            findViewById<TextView>(R.id.tv_joins).text = "话题参与人数：${t.data?.topicsPeople}"
                            findViewById<TextView>(R.id.tv_moments).text = "相关动态数量：${t.data?.dynamicNum}"
                        }
                    }

                    // On failure the header stays at its layout defaults and the message is only
                    // toasted.
                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },
                context,
                false,
                null)
            )
    }

    /**
     * 未完成人脸识别提示框
     */
    private fun showCertificationDialog(context: Context) {
        DialogUtils().warningDialog(context,
            "小咔提示您", "未完成扫脸不可发布动态圈哦～赶紧去完成认证吧！", "确定", "算了",
            object : DialogInterface.OnClickListener {
                // Confirming closes the dialog first, then hands off to the face and ID
                // verification flow.
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    dialogInterface?.dismiss()
                    DetectUtil().toOcr(context, null, 0, 6)
                }
            },
            object : DialogInterface.OnClickListener {
                // Cancelling just closes the dialog, and publishing stays blocked.
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    dialogInterface?.dismiss()
                }
            })
    }
}
