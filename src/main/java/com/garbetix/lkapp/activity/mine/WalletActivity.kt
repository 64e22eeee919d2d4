/*
 * Shows a wallet screen where two tab labels switch which of two fragments is visible inside
 * layout_container. Each fragment is created only on the first tap of its tab and added through
 * BaseActivity's addFragment. Later taps call showFragment on the chosen fragment and hideFragment
 * on the other. The two nullable fields hold the state, and null means that fragment has not been
 * created yet. Setup ends by clicking the KaCoin tab in code, so that fragment is created and
 * shown first.
 */
package com.garbetix.lkapp.activity.mine

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.mine.WalletGiftFragment
import com.garbetix.lkapp.fragment.mine.WalletKaCoinFragment
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {

    // Stays null until the KaCoin tab is first selected. After that the same instance is shown or
    // hidden again rather than added once more.
    private var mWalletKaCoinFragment: WalletKaCoinFragment? = null
    private var mWalletGiftFragment: WalletGiftFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)

        initToolBar(toolbar)

        // Wiring the listeners also selects the initial tab, so it must run after setContentView
        // has inflated the tab views and layout_container.
        onViewClick()
    }

    private fun onViewClick(){
        // The left tab gets the solid drawable with white text and the right tab gets the stroke
        // drawable with black text. The gift listener applies the mirror image of this.
        textView_kaCoin.setOnClickListener {
            textView_kaCoin.background = ContextCompat.getDrawable(this,R.drawable.shape_32l_solid_000000)
            textView_kaCoin.setTextColor(ContextCompat.getColor(this,R.color.colorFFFFFF))
            textView_gift.background = ContextCompat.getDrawable(this,R.drawable.shape_32r_stroke_000000)
            textView_gift.setTextColor(ContextCompat.getColor(this,R.color.color000000))
            if (mWalletKaCoinFragment != null) {
                showFragment(mWalletKaCoinFragment!!)
            } else {
                addKaCoinFragment()
            }
            // On the first KaCoin selection during setup the gift fragment does not exist yet, so
            // this check skips hiding it.
            if (mWalletGiftFragment != null) {
                hideFragment(mWalletGiftFragment!!)
            }
        }

        textView_gift.setOnClickListener {
            textView_gift.background = ContextCompat.getDrawable(this,R.drawable.shape_32r_solid_000000)
            textView_gift.setTextColor(ContextCompat.getColor(this,R.color.colorFFFFFF))
            textView_kaCoin.background = ContextCompat.getDrawable(this,R.drawable.shape_32l_stroke_000000)
            textView_kaCoin.setTextColor(ContextCompat.getColor(this,R.color.color000000))
            if (mWalletGiftFragment != null) {
                showFragment(mWalletGiftFragment!!)
            } else {
                addGiftFragment()
            }
            if (mWalletKaCoinFragment != null) {
                hideFragment(mWalletKaCoinFragment!!)
            }

        }

        // Select the KaCoin tab initially
        textView_kaCoin.callOnClick()

    }

    // Runs only when the field is null. It stores the new fragment so that later taps switch
    // visibility instead of adding another copy.
    private fun addKaCoinFragment() {
        mWalletKaCoinFragment = WalletKaCoinFragment()
        if (mWalletKaCoinFragment != null) {
            addFragment(R.id.layout_container, mWalletKaCoinFragment!!, null)
        }
    }

    private fun addGiftFragment() {
        mWalletGiftFragment = WalletGiftFragment()
        if (mWalletGiftFragment != null) {
            addFragment(R.id.layout_container, mWalletGiftFragment!!, null)
        }
    }
}
