/*
 * Dagger module returning the TopicSelect2Contract.View given at construction and exposing
 * TopicSelect2Model as TopicSelect2Contract.Model, once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract
import com.garbetix.lkapp.find.mvp.model.TopicSelect2Model
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class TopicSelect2Module(private val view: TopicSelect2Contract.View) {

    @ActivityScope
    @Provides
    fun provideTopicSelect2View(): TopicSelect2Contract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideTopicSelect2Model(model: TopicSelect2Model): TopicSelect2Contract.Model {
        return model
    }
}
