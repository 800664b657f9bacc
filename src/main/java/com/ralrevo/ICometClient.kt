/*
 * A client that registers typed callbacks per type and app id, and sends D payloads with headers.
 */
package com.ralrevo

interface ICometClient<D> {

    fun isAvailable(): Boolean

    fun register(type: String, appId: String, callback: ICometCallback<D>?)

    fun unregister(type: String, appId: String)

    fun send(headers: HashMap<String, String>, data: D, callback: ((Throwable?, D?) -> Unit)?)
}
