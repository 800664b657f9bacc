package com.didi.comlab.voip.voip.ui

import android.view.View

internal class MemberListToastReset(private val outer: InitViewStateCallback) : Runnable {
    override fun run() {
        outer.fragment.setToastPromptVisible(View.GONE)
        outer.fragment.setToastPromptText("")
    }
}
