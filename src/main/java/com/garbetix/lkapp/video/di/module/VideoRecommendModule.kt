/*
 * Dagger module that puts the view given to its constructor into the graph and binds
 * VideoRecommendModel as the contract's Model.
 */
package com.garbetix.lkapp.video.di.module

import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.garbetix.lkapp.video.mvp.model.VideoRecommendModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class VideoRecommendModule(private val view: VideoRecommendContract.View ) {

    @FragmentScope
    @Provides
    fun provideVideoRecommendView() = view

    @FragmentScope
    @Provides
    fun provideVideoRecommendModel(model: VideoRecommendModel): VideoRecommendContract.Model = model
}
