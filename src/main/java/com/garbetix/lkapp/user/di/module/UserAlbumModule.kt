/*
 * Dagger module giving UserAlbumComponent its view, supplied at construction, and UserAlbumModel
 * under the contract's Model type.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract
import com.garbetix.lkapp.user.mvp.model.UserAlbumModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class UserAlbumModule(private val view: UserAlbumContract.View) {
    @ActivityScope
    @Provides
    fun provideUserAlbumView(): UserAlbumContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideUserAlbumModel(model: UserAlbumModel): UserAlbumContract.Model {
        return model
    }
}
