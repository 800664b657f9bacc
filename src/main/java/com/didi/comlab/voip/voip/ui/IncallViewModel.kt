package com.didi.comlab.voip.voip.ui

/**
 * View model of the one-to-one call screen; the screen keeps its own state.
 */
class IncallViewModel : HorcruxBaseViewModel()
