/*
 * Dagger module that puts the view given to its constructor into the graph and binds
 * VideoHomeModel as the contract's Model.
 */
package com.garbetix.lkapp.video.di.module

import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract
import com.garbetix.lkapp.video.mvp.model.VideoHomeModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class VideoHomeModule(private val view: VideoHomeContract.View ) {

    @FragmentScope
    @Provides
    fun provideVideoHomeView() = view

    @FragmentScope
    @Provides
    fun provideVideoHomeModel(model: VideoHomeModel): VideoHomeContract.Model = model
}
