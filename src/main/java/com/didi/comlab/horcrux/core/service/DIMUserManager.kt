/*
 * Declares an empty singleton object with no members.
 */
package com.didi.comlab.horcrux.core.service

object DIMUserManager
