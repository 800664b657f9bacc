/*
 * Callbacks that follow Android host lifecycle events; ViewModelManager passes each one to all
 * registered view models.
 */
package com.didi.comlab.horcrux.framework.viewmodel

import android.content.Intent
import android.os.Bundle

interface Lifecycle {
    fun onCreate(bundle: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(bundle: Bundle?)
    fun onRestoreInstanceState(bundle: Bundle?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun setUserVisibleHint(isVisibleToUser: Boolean)
}
