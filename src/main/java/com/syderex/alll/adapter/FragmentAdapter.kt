/*
 * Pager adapter that serves pages directly from the given fragment list: position n is element n,
 * and the count is the list's size.
 */
package com.syderex.alll.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the page that is shown is resumed.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
