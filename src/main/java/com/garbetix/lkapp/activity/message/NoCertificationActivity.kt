/*
 * Shows a screen whose certification view starts DetectUtil's OCR flow with arguments 0 and 4,
 * then finishes itself, so pressing back from that flow does not return here.
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.tools.DetectUtil
import kotlinx.android.synthetic.main.activity_nocertification.*

class NoCertificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nocertification)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
    }

    private fun onViewClick() {
        textView_certification.setOnClickListener {
            DetectUtil().toOcr(this, null, 0, 4)
            finish()
        }
    }

}
