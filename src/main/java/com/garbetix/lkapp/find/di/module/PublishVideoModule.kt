/*
 * Dagger module returning the PublishVideoContract.View given at construction and exposing
 * PublishVideoModel as PublishVideoContract.Model, once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract
import com.garbetix.lkapp.find.mvp.model.PublishVideoModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class PublishVideoModule(private val view: PublishVideoContract.View){

    @ActivityScope
    @Provides
    fun providePublishVideoView(): PublishVideoContract.View{
        return  view
    }

    @ActivityScope
    @Provides
    fun providePublishVideoModel(model: PublishVideoModel): PublishVideoContract.Model{
        return model
    }
}
