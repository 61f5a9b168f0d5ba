/*
 * Supplies a three-page pager of size editors: page 0 is the pixel editor, page 1 the percent
 * editor and page 2 the ratio editor.
 */
package com.pellevan.xnconvert.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.pellevan.xnconvert.fragments.SizePercentFragment
import com.pellevan.xnconvert.fragments.SizePixelsFragment
import com.pellevan.xnconvert.fragments.SizeRatioFragment

class EditSizeAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment instance, and any position outside 0 to 2 falls back to
        // the pixel editor.
        when (position) {
            0 -> {
                return SizePixelsFragment.newInstance()
            }
            1 -> {
                return SizePercentFragment.newInstance()
            }
            2 -> {
                return SizeRatioFragment.newInstance()
            }
            else -> return SizePixelsFragment.newInstance()
        }
    }

    /**
     * This must match the number of branches above, since a larger count would only repeat the
     * pixel page.
     */
    override fun getCount(): Int {
        return 3
    }
}
