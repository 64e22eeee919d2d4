/*
 * Dagger module that puts the view given to its constructor into the graph and binds
 * VideoListModel as the contract's Model.
 */
package com.garbetix.lkapp.video.di.module

import com.garbetix.lkapp.video.mvp.contract.VideoListContract
import com.garbetix.lkapp.video.mvp.model.VideoListModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class VideoListModule(private val view: VideoListContract.View ) {

    @FragmentScope
    @Provides
    fun provideVideoListView() = view

    @FragmentScope
    @Provides
    fun provideVideoListModel(model: VideoListModel): VideoListContract.Model = model
}
