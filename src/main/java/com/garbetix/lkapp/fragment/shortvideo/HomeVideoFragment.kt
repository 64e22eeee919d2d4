/*
 * Runs a three-tab short-video home screen: tapping one of three title labels highlights it, shows
 * that tab's child fragment and hides the other two. The follow child is created as soon as the
 * view exists. The same-city and recommend children are created only when their tab is tapped and
 * no instance is stored. Each tap calls onResume on the shown child and onPause on each hidden
 * child that exists. All three handlers read the same three stored references, so their null state
 * decides whether a tab shows an existing child or creates one.
 */
package com.garbetix.lkapp.fragment.shortvideo

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.user.MMineInfo

import kotlinx.android.synthetic.main.fragment_home_video.*

import java.util.ArrayList

class HomeVideoFragment : BaseFragment() {

    // Selected tab: 0 = follow, 1 = same city, 2 = recommend
    private var mType = 0


    /**
     * Each child stays null until its add method runs. The handlers check for null before showing,
     * hiding, pausing or resuming, so a tab that has never been opened is skipped.
     */
    private var followVideoFragment: FollowedFragment? = null
    private var recommendVideoFragment: RecommendVideoFragment? = null
    private var sameCityVideoFragment: SameCityVideoFragment? = null
    private var fragments: ArrayList<Fragment>? = null
    private var mMineInfo: MMineInfo? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the layout to the fragment machinery. The synthetic tab
        // views used below can be found only after this view has been returned.
        return inflater.inflate(R.layout.fragment_home_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The follow child is created before the listeners are wired because the forced click at
        // the end of onViewClick needs followVideoFragment to be non-null to show and resume it.
        addHomeFollowFragment()
        onViewClick(view.context)
    }

    private fun onViewClick(context: Context) {
        this.tv_follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mType = 0

                // The selected label is drawn at 22 sp bold and the other two at 18 sp normal.
                // Each handler repeats this pattern with its own label enlarged.
                tv_follow.textSize = 22F
                tv_follow.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))

                tv_same_city.textSize = 18F
                tv_same_city.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))

                tv_recommend.textSize = 18F
                tv_recommend.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))

                if(followVideoFragment!=null){
                    showFragment(followVideoFragment!!)
                    followVideoFragment!!.onResume()
                }
                if(sameCityVideoFragment!=null){
                    hideFragment(sameCityVideoFragment!!)
                    sameCityVideoFragment!!.onPause()
                }
                if(recommendVideoFragment!=null){
                    hideFragment(recommendVideoFragment!!)
                    recommendVideoFragment!!.onPause()
                }

            }

        })

        this.tv_same_city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mType = 1

                tv_follow.textSize = 18F
                tv_follow.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))

                tv_same_city.textSize = 22F
                tv_same_city.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))

                tv_recommend.textSize = 18F
                tv_recommend.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))


                // When no same-city child exists yet, this tap only creates and stores one. The
                // next tap on this tab finds it non-null and shows and resumes it.
                if(sameCityVideoFragment!=null){
                    showFragment(sameCityVideoFragment!!)
                    sameCityVideoFragment!!.onResume()
                }else{
                    addSameCityFragment()
                }
                if(followVideoFragment!=null){
                    hideFragment(followVideoFragment!!)
                    followVideoFragment!!.onPause()
                }
                if(recommendVideoFragment!=null){
                    hideFragment(recommendVideoFragment!!)
                    recommendVideoFragment!!.onPause()
                }
            }

        })

        this.tv_recommend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mType = 2

                tv_recommend.textSize = 22F
                tv_recommend.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))

                tv_follow.textSize = 18F
                tv_follow.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))

                tv_same_city.textSize = 18F
                tv_same_city.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))

                // Same rule as the same-city tab: the first tap only creates the recommend child,
                // and later taps show and resume it.
                if(recommendVideoFragment!=null){
                    showFragment(recommendVideoFragment!!)
                    recommendVideoFragment!!.onResume()
                }else{
                    addRecommendVideoFragment()
                }
                if(sameCityVideoFragment!=null){
                    hideFragment(sameCityVideoFragment!!)
                    sameCityVideoFragment!!.onPause()
                }
                if(followVideoFragment!=null){
                    hideFragment(followVideoFragment!!)
                    followVideoFragment!!.onPause()
                }
            }

        })

        // Runs the follow handler once so the screen opens with the follow label highlighted,
        // mType set to 0 and the follow child shown. The other two children are still null at this
        // point, so nothing is hidden.
        this.tv_follow.callOnClick()
    }

    /**
     * Stores a new instance so the recommend handler's null check takes the show-and-resume branch
     * on later taps.
     */
    private fun addRecommendVideoFragment() {

        recommendVideoFragment = RecommendVideoFragment()
        recommendVideoFragment?.let {
        }
    }

    /**
     * Called from onViewCreated, so the follow reference is filled before any handler runs.
     */
    private fun addHomeFollowFragment() {

        followVideoFragment = FollowedFragment()
        followVideoFragment?.let {
        }
    }

    private fun addSameCityFragment() {

        sameCityVideoFragment = SameCityVideoFragment()
        sameCityVideoFragment?.let {
        }
    }

}
