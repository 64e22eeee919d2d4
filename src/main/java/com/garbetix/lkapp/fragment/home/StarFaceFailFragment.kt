/*
 * Shows the failed face-match screen. It draws the user's face from the "faceUrl" argument as a
 * circle and passes taps on the retry text to the host through AgainListener. The listener is
 * taken from the host context in onAttach, which runs before any view exists, so the click handler
 * set in onViewCreated can reach it.
 */
package com.garbetix.lkapp.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.utils.glide.GlideUtils

class StarFaceFailFragment : BaseFragment() {

    private var mFaceUrl = ""

    private var againListener: AgainListener? = null

    interface AgainListener {
        fun again()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement AgainListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        againListener = context as AgainListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_home_starface_fail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the "faceUrl" argument is missing, an empty string goes to the image loader.
        mFaceUrl = arguments?.getString("faceUrl") ?: ""

        GlideUtils().apply {
            loadCircleUrl(view.context, mFaceUrl, requireView().findViewById<ImageView>(R.id.imageView_avatar))
        }

        onViewClick()
    }

    private fun onViewClick() {
        // The click handler is set from onViewCreated, so requireView() already has a view and
        // does not throw here.
        requireView().findViewById<TextView>(R.id.textView_again).setOnClickListener {
            againListener?.again()
        }
    }
}
