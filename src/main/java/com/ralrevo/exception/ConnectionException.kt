/*
 * Exception for connection failures; only code in this module can construct it.
 */
package com.ralrevo.exception

class ConnectionException internal constructor(description: String) : java.lang.Exception(description)
