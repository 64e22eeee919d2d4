/*
 * Dagger module returning the TopicSelectContract.View given at construction and exposing
 * TopicSelectModel as TopicSelectContract.Model, once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract
import com.garbetix.lkapp.find.mvp.model.TopicSelectModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class TopicSelectModule(private val view: TopicSelectContract.View) {

    @ActivityScope
    @Provides
    fun provideTopicSelectView(): TopicSelectContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideTopicSelectModel(model: TopicSelectModel): TopicSelectContract.Model {
        return model
    }
}
