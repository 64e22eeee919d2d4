/*
 * Dagger module that supplies the FindDetailContract.View passed to its constructor and binds
 * FindDetailModel as the contract's Model. Because of that constructor argument, callers must
 * create the module and hand it to the component's builder.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.FindDetailContract
import com.garbetix.lkapp.find.mvp.model.FindDetailModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class FindDetailModule (private val view: FindDetailContract.View){

    @ActivityScope
    @Provides
    fun provideFindDetailView(): FindDetailContract.View{
        return view
    }

    @ActivityScope
    @Provides
    fun provideFindDetailModel(model: FindDetailModel): FindDetailContract.Model{
        return  model
    }
}
