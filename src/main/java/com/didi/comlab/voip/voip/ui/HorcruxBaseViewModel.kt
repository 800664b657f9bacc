package com.didi.comlab.voip.voip.ui

import androidx.lifecycle.ViewModel

/**
 * The view model that the call screens bind next to themselves; the screens keep their own state,
 * so it holds none.
 */
abstract class HorcruxBaseViewModel : ViewModel()
