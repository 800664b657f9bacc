/*
 * Exception for failed sends, optionally wrapping a cause; only module code creates it.
 */
package com.ralrevo.exception

class SendException internal constructor(description: String, throwable: Throwable? = null) : Exception(description, throwable)
