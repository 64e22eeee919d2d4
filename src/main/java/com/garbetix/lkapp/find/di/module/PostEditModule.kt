/*
 * Dagger module returning the PostEditContract.View given at construction and exposing
 * PostEditModel as PostEditContract.Model. Both are cached once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.PostEditContract
import com.garbetix.lkapp.find.mvp.model.PostEditModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class PostEditModule(private val view: PostEditContract.View) {

    @ActivityScope
    @Provides
    fun providePostEditView(): PostEditContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun providePostEditModel(model: PostEditModel): PostEditContract.Model {
        return model
    }
}
