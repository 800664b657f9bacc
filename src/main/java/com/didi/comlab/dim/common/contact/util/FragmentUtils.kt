/*
 * Wraps fragment transactions that put each step on the back stack under a fresh random tag.
 * popBack pops only while more than one entry remains, so the first entry stays.
 */
package com.didi.comlab.dim.common.contact.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.UUID

object FragmentUtils {

    fun addFragment(fm: FragmentManager, f: Fragment, containerId: Int) {
        val tag = UUID.randomUUID().toString()
        fm.beginTransaction()
                .add(containerId, f, tag)
                .addToBackStack(tag)
                .commit()
    }

    /**
     * Replace removes the fragments already in the container, yet the step is still pushed on the
     * back stack.
     */
    fun addRootFragment(fm: FragmentManager, f: Fragment, containerId: Int) {
        val tag = UUID.randomUUID().toString()
        fm.beginTransaction()
                .replace(containerId, f, tag)
                .addToBackStack(tag)
                .commit()
    }

    fun getBackStackFragmentCount(fm: FragmentManager) = fm.backStackEntryCount

    fun popBack(fm: FragmentManager) : Boolean{
        // With one entry or none, nothing is popped, and false tells the caller to handle back
        // itself.
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()
            return true
        } else {
            return false
        }
    }

}
