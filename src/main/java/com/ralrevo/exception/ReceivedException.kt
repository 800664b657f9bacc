/*
 * Exception for failures on received data, with an optional underlying cause.
 */
package com.ralrevo.exception

class ReceivedException internal constructor(description: String, throwable: Throwable? = null) : Exception(description, throwable)
