/*
 * Shows a bottom sheet with a comment tab and a like tab that switch between two child fragments
 * in one container. The three ids given to newInstance are stored in the arguments bundle, read
 * back through getter properties, and passed on to each child fragment when it is created. A child
 * fragment is added on its tab's first click and after that is only shown or hidden, so both stay
 * attached to childFragmentManager. When the view is created, the comment tab is clicked in code,
 * so it opens first.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garbetix.lkapp.R

class MomentCommentBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Each getter reads the arguments on every access. requireArguments throws if no arguments
     * were set, so instances should come from newInstance. A missing key reads as 0.
     */
    private val mDynamicId: Long get() = requireArguments().getLong("dynamicId")
    private val mFriendId: Long get() = requireArguments().getLong("friendId")
    private val mUserId: Long get() = requireArguments().getLong("userId")

    companion object {
        fun newInstance(dynamicId: Long, friendId: Long, userId: Long): MomentCommentBottomSheetDialogFragment {
            val fragment = MomentCommentBottomSheetDialogFragment()
            val bundle = Bundle()
            bundle.putLong("dynamicId", dynamicId)
            bundle.putLong("friendId", friendId)
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until its tab is first clicked. A non-null value means the fragment has already
     * been added, so later clicks only show it.
     */
    private var mMomentCommentFragment: MomentCommentFragment? = null
    private var mMomentLikeFragment: MomentLikeFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with a null parent and returns the view itself, so the fragment attaches it
        // rather than the inflater.
        return inflater.inflate(R.layout.layout_bottomsheetdialog_comment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewClick(view.context)
    }

    private fun onViewClick(context: Context) {
        // The clicked tab's text turns color000000 and the other tab's turns colorA6A6A6.
        requireView().findViewById<TextView>(R.id.textView_comment).setOnClickListener {
            requireView().findViewById<TextView>(R.id.textView_comment).setTextColor(ContextCompat.getColor(context, R.color.color000000))
            requireView().findViewById<TextView>(R.id.textView_like).setTextColor(ContextCompat.getColor(context, R.color.colorA6A6A6))
            if (mMomentCommentFragment != null) {
                showFragment(mMomentCommentFragment!!)
            } else {
                addCommentFragment()
            }
            // On the first click the like fragment is still null, so nothing is hidden.
            if (mMomentLikeFragment != null) {
                hideFragment(mMomentLikeFragment!!)
            }
        }
        requireView().findViewById<TextView>(R.id.textView_like).setOnClickListener {
            requireView().findViewById<TextView>(R.id.textView_like).setTextColor(ContextCompat.getColor(context, R.color.color000000))
            requireView().findViewById<TextView>(R.id.textView_comment).setTextColor(ContextCompat.getColor(context, R.color.colorA6A6A6))
            if (mMomentLikeFragment != null) {
                showFragment(mMomentLikeFragment!!)
            } else {
                addLikeFragment()
            }
            if (mMomentCommentFragment != null) {
                hideFragment(mMomentCommentFragment!!)
            }
        }
        // Runs the listener above, which adds the comment fragment as soon as the view is created.
        requireView().findViewById<TextView>(R.id.textView_comment).callOnClick()
    }

    private fun addCommentFragment() {
        mMomentCommentFragment = MomentCommentFragment()
        val bundle = Bundle()
        bundle.putLong("dynamicId", mDynamicId)
        bundle.putLong("friendId", mFriendId)
        bundle.putLong("userId", mUserId)
        // The comment fragment always gets an empty topics list.
        bundle.putStringArrayList("topics", arrayListOf())
        addFragment(R.id.fragment_container, mMomentCommentFragment!!, bundle)
    }

    private fun addLikeFragment() {
        mMomentLikeFragment = MomentLikeFragment()
        val bundle = Bundle()
        bundle.putLong("dynamicId", mDynamicId)
        addFragment(R.id.fragment_container, mMomentLikeFragment!!, bundle)
    }

    fun addFragment(layoutViewId: Int, fragment: Fragment, bundle: Bundle?) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(layoutViewId, fragment)
        // The arguments are set before the transaction is committed, while the fragment is not yet
        // attached.
        fragment.arguments = bundle
        // This commit can run after the state is saved, but the transaction may then be lost on
        // restore. The same applies to showFragment and hideFragment.
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun showFragment(fragment: Fragment) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun hideFragment(fragment: Fragment) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.hide(fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }
}
