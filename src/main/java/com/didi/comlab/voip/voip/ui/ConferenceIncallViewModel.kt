package com.didi.comlab.voip.voip.ui

/**
 * View model of the conference screen; the screen keeps its own state.
 */
class ConferenceIncallViewModel : HorcruxBaseViewModel()
