/*
 * Activity-scoped model for ContactContract that declares no requests of its own; it only holds an
 * injected Gson and Application next to the repository manager inherited from BaseModel.
 */
package com.garbetix.lkapp.msg.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.msg.mvp.contract.ContactContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import javax.inject.Inject

@ActivityScope
class ContactModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ContactContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }
}
