/*
 * Declares a View and Model pair for a paged video list, a single video detail and a per-user
 * list, all built on HomeRecommentBean. Model methods return Observables of BaseReseponse. Model
 * getVideoList pairs with View updateVideoList; the other two pairs share a name.
 */
package com.garbetix.lkapp.video.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable

interface VideoRecommendContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View: IView {
        fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean)
        fun videoDetail(info:HomeRecommentBean)
        fun getUserList(data: List<HomeRecommentBean>?,isLoadMore: Boolean)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model: IModel {
        fun getVideoList(pageIndex: Int):Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
        /**
         * Returns one item, not a list, and View.videoDetail takes it as non-null.
         */
        fun videoDetail(id:Int):Observable<BaseReseponse<HomeRecommentBean>>
        fun getUserList(userId: String, pageNumber: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
    }
}
