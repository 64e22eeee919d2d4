/*
 * Collects an invite code for the user whose id comes in the intent and submits it to the bind
 * endpoint. A text watcher keeps mInviteCode in step with the input field; the next button reads
 * it and calls bindInviteCode, which sends the code with isNewUser and the numeric user id. A
 * successful bind and the skip link both open MainActivity in a fresh task, differing only in the
 * isBind flag. A failed bind stays here and shows the server message in the tip view.
 */
package com.garbetix.lkapp.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.login.PInviteCode
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InviteCodeActivity : BaseActivity() {
    private var mUserId: String = ""
    private var mInviteCode: String = ""
    private var isNewUser = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitecode)

        // A missing extra becomes "", but bindInviteCode converts this value with toLong, so it
        // must hold a number.
        mUserId = intent.getStringExtra("userId").orEmpty()
        // Defaults to 0 when the extra is absent and is forwarded unchanged inside PInviteCode.
        isNewUser = intent.getIntExtra("isNewUser", 0)

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolBar)
        onViewClick()
        onViewListener()

    }

    private fun onViewClick() {
        val imageNext = findViewById<ImageView>(R.id.imageView_next)
        imageNext.setOnClickListener {
            // isNotBlank rejects empty and whitespace-only input, yet a code that passes is sent
            // as typed, untrimmed.
            if (mInviteCode.isNotBlank()) {
                bindInviteCode(it)
            } else {
                Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show()
            }

        }
        findViewById<TextView>(R.id.textView_skip).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // isBind is false here and true after a successful bind; newUser is true on both
            // paths.
            intent.putExtra("isBind",false);
            intent.putExtra("newUser", true)
            // NEW_TASK with CLEAR_TASK drops the existing task, so Back from MainActivity does not
            // return to these login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    private fun onViewListener() {
        val editContent = findViewById<EditText>(R.id.editText_content)
        editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Updated after every edit, so the click handler always sees the field's current
                // text.
                mInviteCode = s.toString()
            }
        })
    }

    /**
     *验证码
     */
    private fun bindInviteCode(view: View) {
        val pInviteCode = PInviteCode(mInviteCode, isNewUser, mUserId.toLong())
        RetrofitClient.getGClient()
            .bindInvite(pInviteCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    // A null body leaves the user on this screen with no message.
                    if (t != null) {
                        val intent = Intent(this@InviteCodeActivity, MainActivity::class.java)
                        intent.putExtra("isBind",true);
                        intent.putExtra("newUser", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        Toast.makeText(this@InviteCodeActivity, "绑定成功", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    // The tip view stays visible with the latest error until the activity closes;
                    // a later success navigates away.
                    findViewById<TextView>(R.id.textView_tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.textView_tip).text = errorMsg
                }

            }, this, true, view))

    }

}
