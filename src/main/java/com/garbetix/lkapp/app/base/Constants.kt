/*
 * A single mutable object holds state that many screens share: paging, match data, cached topic,
 * circle and video lists, screen size, location, UI flags and push-vendor IDs. Nothing here
 * synchronizes access, and values last only as long as the process. The JvmName annotations and
 * the alias and accessor members let Java-style callers reach the same fields under the names they
 * expect.
 */
package com.garbetix.lkapp.app.base

import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.snapshots
import com.garbetix.lkapp.video.entity.HomeRecommentBean

object Constants {
    var mNearBy = ""
    /**********************gender  */
    var state_woman = 0
    var ossToken: Stoken? = null
    /**
     * The setter is renamed so that the explicit setPageIndex below does not clash with the JVM
     * setter Kotlin would otherwise generate; position, mMatchInfo and mMatchType use the same
     * pattern.
     */
    @set:JvmName("pageIndex")
    var pageIndex: Int = 1
    @set:JvmName("position")
    var position: Int = 0
    /**
     * The getter is renamed to avoid a signature clash with getMMatchNum(); pageSize, screenWidth
     * and mVideoList do the same for their explicit getters.
     */
    @get:JvmName("mMatchNum")
    var mMatchNum = 0
    @set:JvmName("mMatchInfo")
    var mMatchInfo: MatchNewBean? = null
    @set:JvmName("mMatchType")
    var mMatchType = -1
    var mMatchIsStart: Boolean = false
    var snapList: List<snapshots> = ArrayList()
    var snapIndex = -2
    @get:JvmName("pageSize")
    var pageSize = 10
    var mUserTopicInfo: List<HomeRecommentBean> = ArrayList()
    var mUserTopicposition = -1
    var mHotTopicList: MutableList<HomeRecommentBean> = ArrayList()
    var mTposition: Int = -1
    var mCircleList: MutableList<HomeRecommentBean> = ArrayList()
    @get:JvmName("screenWidth")
    var screenWidth = 0
    var screenHeigth = 0

    var mCposition: Int = -1

    var isDelMsg: Boolean = false
    var mZanList: List<String> = ArrayList()
    var mCommentList: MutableList<cacheComment> = ArrayList()
    var mfollowList: List<String> = ArrayList()
    @get:JvmName("mVideoList")
    var mVideoList: MutableList<HomeRecommentBean> = ArrayList()

    /**
     * As a const, the value is inlined at compile time, unlike the KEY_ strings below, which are
     * var and can be reassigned at runtime.
     */
    const val SEQUENCE = 0
    var mStartFind: String = "0"
    var state_man = 1
    //定位
    var longitude = ""
    var latitude = ""
    var locationStr = ""
    var KEY_HOT_VIDEO: String = "key_hot_video"
    var KEY_HOT_TOPIC: String = "key_hot_topic"
    var KEY_HOT_TOPIC_BANNER: String = "key_hot_topic_banner"
    var KEY_HOT_TOPIC_CIRCLE: String = "key_hot_topic_circle"
    var KEY_MATCH_SELECT: String = "key_match_select"
    var KEY_NOTICE_CANCLE: String = "key_notice_cancle"
    var KEY_TIPS_CANCLE: String = "key_tips_cancle"
    var userNakname: String = ""
    var avatar: String = ""

    /***********push appkey and appid start */
    var XM_PUSH_BUZID = 15244L //小米推送buzid
    var HW_PUSH_BUZID = 13510L //华为推送buzid
    var MZ_PUSH_BUZID = 13510L //魅族推送buzid
    var OPPO_PUSH_BUZID = 15310L //Oppo推送buzid
    var VIVO_PUSH_BUZID = 15308L //vivo推送buzid
    var OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY"//OPPO PUSH appkey
    var OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET"//OPPO PUSH APPSECRET
    var XM_PUSH_APPID = "YOUR_XM_PUSH_APPID"//小米推送开放平台appid
    var XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY"//小米推送开放平台appkey
    var MZ_PUSH_APPID = ""//魅族推送开放平台appid
    var MZ_PUSH_APPKEY = ""//魅族推送开放平台appkey
    var HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID"//华为推送 appid

    /***********push appkey and appid end */
    var isStarMsg = false
    var isFinsh = false
    var chatToUser = false
    var isStartFace = false
    var startVideo = false
    const val APK_DOWNLOAD_URL = "downloadUrl"

    val key_activity_intent_bundle: String = "key_activity_intent_bundle"
    val key_activity_result_code: String = "key_activity_result_code"

    /**
     * Other spellings the callers use for the values above (same storage).
     */
    @get:JvmName("MCposition") @set:JvmName("MCposition")
    var MCposition by this::mCposition
    @get:JvmName("MStartFind") @set:JvmName("MStartFind")
    var MStartFind by this::mStartFind
    @get:JvmName("startFace") @set:JvmName("startFace")
    var startFace by this::isStartFace
    @get:JvmName("delMsg") @set:JvmName("delMsg")
    var delMsg by this::isDelMsg

    /**
     * Accessor-method forms the callers use.
     */
    fun setPageIndex(value: Int) { pageIndex = value }
    fun setPosition(value: Int) { position = value }
    fun getMMatchNum() = mMatchNum
    fun setMMatchInfo(value: MatchNewBean?) { mMatchInfo = value }
    fun setMMatchType(value: Int) { mMatchType = value }
    fun getPageSize() = pageSize
    fun getScreenWidth() = screenWidth
    @Suppress("UNCHECKED_CAST")
    fun getMVideoList() = mVideoList as MutableList<HomeRecommentBean?>?

    data class cacheComment(val id: String, val commentQuantity: Int) {

    }
}
