/*
 * Base fragment that adds an Activity launch carrying a bundle and a result code as extras, plus a
 * short custom toast on the application context.
 */
package com.garbetix.lkapp.app.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.garbetix.lkapp.app.view.CustomToast
import com.jess.arms.base.BaseFragment
import com.jess.arms.mvp.IPresenter

/**
 * ================================================
 *
 * <pre>
 * desc  : Fragment 基类
</pre> *
 *
 *
 * ================================================
 */
abstract class AppFragment<P : IPresenter?> : BaseFragment<P>() {

    /**
     * 跳转Activity
     */
    fun actionStart(clazz: Class<*>, bundle: Bundle? = null, resultCode: Int = -1) {
        // The default resultCode of -1 is also the request code, and a negative request code means
        // onActivityResult is never called.
        val intent = Intent(context, clazz)
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        intent.putExtra(Constants.key_activity_result_code, resultCode)
        startActivityForResult(intent, resultCode)
    }


    fun toastShort(msg: String) {
        CustomToast.makeCustomText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()

    }
}
