/*
 * Routes incoming messages from a HaloClient to distributors registered per namespace and path,
 * and passes connection, config and send calls straight to that client. Distributors sit in a
 * concurrent map keyed by namespace and path, and the callback given to the client on connect
 * reads that map each time a message or state change arrives.
 */
package com.ralrevo.halo

import android.content.Context
import com.ralrevo.log.CometLogger
import java.util.concurrent.ConcurrentHashMap

class HaloClientProxy(context: Context, debug: Boolean) {
	private val mDistributorMap = ConcurrentHashMap<String, IHaloDistributor>()
	private val mLogger = object : HaloClient.Logger {
		override fun onLog(level: Int, log: String) {
			CometLogger.d("Halo Log $level: $log")
		}
	}
	/**
	 * The logger is passed only when debug is true; otherwise the client gets null.
	 */
	private val mHaloClient = HaloClient(context, if (debug) mLogger else null)

	/**
	 * Joining with a hyphen means namespace "a-b" with path "c" and namespace "a" with path "b-c"
	 * both give "a-b-c" and share one entry.
	 */
	private fun genKey(namespace: String, path: String) = "$namespace-$path"

	fun register(namespace: String, path: String, distributor: IHaloDistributor) {
		genKey(namespace, path).let {
			CometLogger.i("HaloClientProxy register [$it] in ${mDistributorMap.keys}")
			// Registering the same pair again replaces the earlier distributor.
			mDistributorMap[it] = distributor
		}
	}

	/**
	 * Returns null when no distributor is registered for the pair.
	 */
	operator fun get(namespace: String, path: String) = mDistributorMap[genKey(namespace, path)]

	fun unregister(namespace: String, path: String) {
		genKey(namespace, path).let {
			CometLogger.i("HaloClientProxy unregister [$it] from ${mDistributorMap.keys}")
			mDistributorMap.remove(it)
		}
	}

	fun setConfigInfo(info: Map<String, String>) {
		mHaloClient.setConfigInfo(info)
	}

	fun appendConfigInfo(info: Map<String, String>) {
		mHaloClient.appendConfigInfo(info)
	}

	fun connect(host: String, port: Int, ssl: Boolean) {
		CometLogger.i("HaloClientProxy connect to $host:$port, ssl[$ssl] with ${mDistributorMap.keys} distributors")
		// The callback reads the shared map at delivery time, so distributors registered after
		// connect still receive messages.
		mHaloClient.connect(host, port, ssl, InnerCallback())
	}

	fun isConnected(): Boolean {
		return mHaloClient.isConnected()
	}

	fun getState(): Int {
		return mHaloClient.getState()
	}

	fun send(namespace: String, path: String, meta: HashMap<String, String>, data: ByteArray) {
		mHaloClient.send(namespace, path, meta, data)
	}

	fun connectImmediately() {
		mHaloClient.connectImmediately()
	}

	fun disconnect() {
		CometLogger.i("HaloClientProxy disconnect")
		mHaloClient.disconnect()
	}

	fun destroy() {
		CometLogger.i("HaloClientProxy destroy with clear ${mDistributorMap.keys} distributors")
		mHaloClient.destroy()
		mDistributorMap.clear()
	}

	inner class InnerCallback : HaloClient.Callback {
		override fun onReceive(message: HaloMessage) {
			val key = genKey(message.namespace, message.path)
			// Lookup needs an exact namespace and path match; unmatched messages are only logged.
			val distributor = mDistributorMap[key]
			if (distributor == null) {
				CometLogger.w("Received message on namespace:${message.namespace}, but no distributor handle it in:${mDistributorMap.keys}")
			} else {
				distributor.onReceived(message.meta, message.payload)
			}
		}

		override fun onStateChanged(oldState: Int, newState: Int) {
			for (distributor in mDistributorMap.values) {
				// Each distributor gets its own try, so one that throws does not stop the others
				// from seeing the state change.
				try {
					distributor.onStateChanged(oldState, newState)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}

		override fun onNetSpeed(lookupTime: Long, tcpConnectTime: Long, tlsConnectTime: Long) {
			CometLogger.d("OnNetSpeed, lookupTime:$lookupTime, tcpConnectTime:$tcpConnectTime, tlsConnectTime:$tlsConnectTime")
		}
	}
}
