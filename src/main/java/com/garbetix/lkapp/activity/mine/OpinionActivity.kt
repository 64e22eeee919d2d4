/*
 * Collects free-text feedback and submits it with the stored user's id. onCreate reads the user as
 * JSON from shared preferences into mMineInfo. A TextWatcher keeps mContent in step with the
 * editor and switches Save's clickability and colour. Save posts a PFeed built from mContent and
 * that id. A reply that carries data is shown as a toast and closes the screen, and a failure
 * shows its error message.
 */
package com.garbetix.lkapp.activity.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.PFeed
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OpinionActivity : BaseActivity() {
    /**
     * Stays null if the stored JSON yields no object, and opinion depends on its id being present.
     */
    private var mMineInfo:MMineInfo?=null
    /**
     * Mirrors the editor text, and this is what gets submitted.
     */
    private var mContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opinion)
        val gson = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(gson, MMineInfo::class.java)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
        onViewListener()
    }

    private fun onViewClick() {
        val textSave = findViewById<TextView>(R.id.textView_save)
        textSave.setOnClickListener {
            opinion(it)
        }
        // Must come after setOnClickListener, because setting a listener makes the view clickable,
        // so Save would start enabled without this line.
        findViewById<TextView>(R.id.textView_save).isClickable = false
    }

    private fun onViewListener() {
        val content = findViewById<EditText>(R.id.editText_content)
        // Taken before any change, so clearing the text restores the layout's original colours
        // rather than a hard-coded one.
        val saveColors = findViewById<TextView>(R.id.textView_save).textColors
        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    mContent = it.toString()
                    // Save is enabled and highlighted only while the field has text.
                    val hasText = mContent.isNotEmpty()
                    findViewById<TextView>(R.id.textView_save).isClickable = hasText
                    if (hasText) {
                        findViewById<TextView>(R.id.textView_save).setTextColor(
                            ContextCompat.getColor(this@OpinionActivity, R.color.color6EECD8)
                        )
                    } else {
                        findViewById<TextView>(R.id.textView_save).setTextColor(saveColors)
                    }

                }
            }

        })
    }

    private fun opinion(view: View) {
        // Both mMineInfo and its id must be non-null here, or the !! throws a NullPointerException
        // before any request is made.
        val feed = PFeed(mContent, (mMineInfo?.id)!!.toLong())
        RetrofitClient.gClient.feedBack(feed)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<BaseModel<String>>(
                object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {it1->
                            it1.data?.let {
                                Toast.makeText(this@OpinionActivity, it, Toast.LENGTH_SHORT)
                                    .show()
                                finish()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@OpinionActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                },
                this, true, view
            )
            )
    }
}
