/*
 * Serves a fixed ArrayList of fragments to a ViewPager, one page per entry, in list order.
 */
package com.melrodor.aivp.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class MainPagerAdapter(fragmentManager: FragmentManager, val list: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount() = list.size

    /**
     * Left empty, so the base class's removal and state saving of off-screen fragments does not
     * run.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged and
     * re-create it.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
