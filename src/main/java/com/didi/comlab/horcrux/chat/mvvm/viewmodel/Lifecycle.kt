/*
 * Lists the host callbacks a view model receives, mirroring activity and fragment events plus
 * setUserVisibleHint; ViewModelManager forwards each one to every registered model.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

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
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    fun setUserVisibleHint(isVisibleToUser: Boolean)
}
