/*
 * Launches a block in GlobalScope on the main or IO dispatcher and returns its Job, tied to no
 * lifecycle.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DIMCoroutinesUtil {

    fun runOnMainAsync(block: () -> Unit) = GlobalScope.launch(Dispatchers.Main) { block() }
    fun runOnIOAsync(block: () -> Unit) = GlobalScope.launch(Dispatchers.IO) { block() }
}
