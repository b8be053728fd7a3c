/*
 * Orders list items by timeLong, newest first. For example, with times 5 and 9, compare returns a
 * positive value, so 9 comes first; equal times compare as 0.
 */
package com.syderex.alll.fragment

import com.syderex.alll.entity.Tab2Model

/**
 * Newest first.
 */
object ModifiedTimeComparator : Comparator<Tab2Model> {
    override fun compare(o1: Tab2Model, o2: Tab2Model) = o2.timeLong.compareTo(o1.timeLong)
}
