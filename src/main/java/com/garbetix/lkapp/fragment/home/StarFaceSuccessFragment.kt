/*
 * Shows the successful star-face match result. Two arguments feed it: a Gson-encoded "starFace"
 * JSON string, read into MStarFace, and a "faceUrl" string. All the work happens once in
 * onViewCreated. It draws the user's face and the matched star's image as circles, then fills the
 * similarity, name, age and "surpassed" texts from the parsed model.
 */
package com.garbetix.lkapp.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.utils.glide.GlideUtils

class StarFaceSuccessFragment : BaseFragment() {

    private var mStarFace: MStarFace? = null
    private var mFaceUrl = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_home_starface_success, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val json = arguments?.getString("starFace")
        // Gson returns null for a null JSON string, so a missing "starFace" argument leaves
        // mStarFace null. The safe calls below then render the text "null", for example "null%".
        mStarFace = Gson().fromJson<MStarFace>(json, MStarFace::class.java)

        mFaceUrl = arguments?.getString("faceUrl") ?: ""

        GlideUtils().apply {
            loadCircleUrl(view.context, mFaceUrl, requireView().findViewById<ImageView>(R.id.imageView_avatar))
        }

        // The score is shown with a percent sign, so a similarityScore of 87 displays "87%".
        requireView().findViewById<TextView>(R.id.textView_number).text = "${mStarFace?.similarityScore}%"
        GlideUtils().apply {
            loadCircleUrl(
                view.context,
                mStarFace?.starImg,
                requireView().findViewById<ImageView>(R.id.imageView_starAvatar)
            )
        }
        // starImg may be null through the safe call, and the loader receives that null unchanged.
        requireView().findViewById<TextView>(R.id.textView_starName).text = mStarFace?.starName
        requireView().findViewById<TextView>(R.id.textView_age).text = "颜值年龄: ${mStarFace?.age}"
        // The score is placed between two fixed Chinese phrases, so a score of 90 yields the
        // phrase followed by "90%".
        requireView().findViewById<TextView>(R.id.textView_moreThan).text = "颜值超越了${mStarFace?.score}%的小伙伴！"
    }
}
