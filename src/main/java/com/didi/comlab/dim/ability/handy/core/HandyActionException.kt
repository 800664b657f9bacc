/*
 * Error the dispatchers raise when incoming scheme or command data is invalid.
 */
package com.didi.comlab.dim.ability.handy.core

class HandyActionException(message: String, cause: Throwable? = null) : Throwable(message)
