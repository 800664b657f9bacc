/*
 * Declares an Application subclass with an empty companion object and no overrides.
 */
package com.didi.comlab.horcrux.chat

import android.app.Application

class BaseApp : Application() {
    companion object
}
