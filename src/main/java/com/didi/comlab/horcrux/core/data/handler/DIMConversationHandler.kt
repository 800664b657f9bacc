/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.didi.comlab.horcrux.core.data.handler

object DIMConversationHandler
