/*
 * When run, hides the fragment's toast prompt and clears its text.
 */
package com.didi.comlab.voip.voip.ui

import android.view.View

internal class MemberListToastReset(private val outer: InitViewStateCallback) : Runnable {
    override fun run() {
        outer.fragment.toastPromptVisible = View.GONE
        outer.fragment.toastPromptText = ""
    }
}
