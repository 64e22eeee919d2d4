/*
 * Pager adapter serving a fixed list of fragments by position. fmList's size is the page count,
 * and by default only the current fragment is resumed.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class VpAdapter(fm: FragmentManager,
                var fmList: List<Fragment>,
               behavior: Int? =FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) :
        FragmentStatePagerAdapter(fm,behavior!!) {

    override fun getItem(position: Int): Fragment =fmList[position]

    override fun getCount(): Int = fmList.size

}
