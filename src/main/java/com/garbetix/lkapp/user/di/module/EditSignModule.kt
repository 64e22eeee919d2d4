/*
 * Dagger module that hands the EditSign screen its view, passed in at construction, and binds the
 * concrete EditSignModel to the contract's Model interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.EditSignContract
import com.garbetix.lkapp.user.mvp.model.EditSignModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class EditSignModule(private val view: EditSignContract.View) {
    @ActivityScope
    @Provides
    fun provideEditSignView(): EditSignContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideEditSignModel(model: EditSignModel): EditSignContract.Model {
        return model
    }
}
