package com.garbetix.lkapp.fragment.home.nearby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.eventbus.MNearbyMessage
import org.greenrobot.eventbus.EventBus

/**
 * The NearBy opt-in page: what NearBy does, and a button that turns it on (the host then shows the
 * NearBy list, which starts locating).
 */
class NearByStartFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_nearby_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.textView_start).setOnClickListener {
            EventBus.getDefault().post(MNearbyMessage(1, 0))
        }
    }
}
