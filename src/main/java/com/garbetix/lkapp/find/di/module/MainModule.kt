/*
 * Dagger module returning the MainContract.View given at construction and exposing MainModel as
 * MainContract.Model. Both are cached once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.MainContract
import com.garbetix.lkapp.find.mvp.model.MainModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class MainModule(private val view: MainContract.View){

    @ActivityScope
    @Provides
    fun provideMainView(): MainContract.View{
        return view
    }

    @ActivityScope
    @Provides
    fun provideMainModel(model: MainModel): MainContract.Model{
        return  model
    }
}
