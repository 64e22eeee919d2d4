/*
 * Declares the Model calls for actions on one user (follow, report, block, album, privacy and
 * friend requests), each returning an Observable of BaseReseponse, and the View callbacks that
 * receive their results. Most View methods share a Model method's name and take its payload,
 * String or Boolean. The user info and album callbacks take nullable values, and refreshAlbumAuth
 * takes a success flag plus a string instead of a bean.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface UserHomeContract {

    interface Model : IModel {
        /**
         * Its Boolean payload matches the argument of View.checkPrivateFriend.
         */
        fun checkPrivateFriend(friendId: String): Observable<BaseReseponse<Boolean>>
        //获取个人信息
        fun getUserData(userId: String): Observable<BaseReseponse<UserInfoBean>>

        //关注或取关
        fun addFollow(userId: String, otherId: String, status: String): Observable<BaseReseponse<String>>

        //添加举报
        fun addReport(reportId: String, abuseType: String, sourceType: String,
                      sourceUserId: String): Observable<BaseReseponse<String>>

        //加入黑名单
        fun addBlackFriend(friend: String, userId: String): Observable<BaseReseponse<String>>

        /// 获取相册、头像列表
        fun getAlbumList(userId: String): Observable<BaseReseponse<MutableList<UserAlbumBean>>>

        // 检测圈子私密权限密码
        fun checkSpace(userId: String, password: String): Observable<BaseReseponse<String>>

        //是否弹出加好友弹窗
        fun applyFriendPop(userId: String): Observable<BaseReseponse<Boolean>>

        //删除黑名单
        fun delBlack(userId: String): Observable<BaseReseponse<String>>

        //更新相册、头像展示是否私密
        fun updateAlbumAuth(type: String): Observable<BaseReseponse<UserAlbumBean>>
        //删除好友
        fun delFriend(userId: String): Observable<BaseReseponse<String>>

        //获取相册、头像图片是否展示
        fun getAuthImage(userId: String): Observable<BaseReseponse<String>>

        /**
         * Emits a single UserAlbumBean, unlike getAlbumList, which emits a whole list.
         */
        fun updateAlbum(path: String, id: String): Observable<BaseReseponse<UserAlbumBean>>

        // 加好友
        fun friendApply(userId: String, content: String): Observable<BaseReseponse<String>>

    }

    interface View : IView {
        fun applyFriendPop(data: Boolean)
        fun checkPrivateFriend(data: Boolean)

        /**
         * Nullable, so implementations must cope with a response that carries no UserInfoBean.
         */
        fun showTopData(data: UserInfoBean?)

        fun addFollow(data: String)

        fun addReport(data: String)

        fun addBlackFriend(data: String)
        /**
         * Takes a read-only nullable List, while getAlbumList emits a MutableList; a MutableList
         * can be passed here directly.
         */
        fun refreshAlbum(data: List<UserAlbumBean>?)

        fun checkSpace(data: String)

        fun delBlack(data: String)

        /**
         * Receives a success flag and a string rather than the UserAlbumBean that updateAlbumAuth
         * emits, so the caller must reduce the response to these two values.
         */
        fun refreshAlbumAuth(isSuccess: Boolean, oldString: String)

        fun delFriend(data: String)

        fun friendApply(data: String)
    }
}
