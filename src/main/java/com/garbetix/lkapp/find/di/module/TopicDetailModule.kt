/*
 * Dagger module returning the TopicDetailContract.View given at construction and exposing
 * TopicDetailModel as TopicDetailContract.Model, once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract
import com.garbetix.lkapp.find.mvp.model.TopicDetailModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class TopicDetailModule(private val view: TopicDetailContract.View) {

    @ActivityScope
    @Provides
    fun provideTopicDetailView(): TopicDetailContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideTopicDetailModel(model: TopicDetailModel): TopicDetailContract.Model {
        return model
    }
}
