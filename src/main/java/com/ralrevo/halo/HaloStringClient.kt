/*
 * Sends and receives plain strings through a HaloClientProxy, packed by HaloStringDataPacker.
 * Sends go straight to the proxy on the caller's thread, with no call ids, replies or auth, and
 * received frames and state changes pass straight through to the register callback on the proxy's
 * thread.
 */
package com.ralrevo.halo

import com.ralrevo.ICometCallback
import com.ralrevo.ICometClient
import com.ralrevo.log.CometLogger

class HaloStringClient(private val haloClientProxy: HaloClientProxy): ICometClient<String> {

    private val mDataPacker = HaloStringDataPacker()
    private var mNamespace = ""
    private var mPath = ""

    init {
        CometLogger.i("HaloStringClient[${this.hashCode()}] creating...")
    }

    override fun register(namespace: String, path: String, callback: ICometCallback<String>?) {
        mNamespace = namespace
        mPath = path
        haloClientProxy.register(namespace, path, object: IHaloDistributor{
            override fun onReceived(meta: Map<String, String>, data: ByteArray) {
                callback?.onReceived(meta, mDataPacker.unpack(data))
            }

            override fun onStateChanged(oldState: Int, newState: Int) {
                callback?.onStateChanged(oldState, newState)
            }
        })
    }

    override fun unregister(namespace: String, path: String) {
        haloClientProxy.unregister(namespace, path)
    }

    override fun send(meta: HashMap<String, String>, data: String, callback: ((Throwable?, String?) -> Unit)?) {
        CometLogger.d("Send: $data to [$mNamespace:$mPath]")
        // The callback is never invoked and the connection is not checked here.
        haloClientProxy.send(mNamespace, mPath, meta, mDataPacker.pack(data))
    }

    override fun isAvailable(): Boolean {
        // Availability is the connection alone, since there is no auth step.
        return haloClientProxy.isConnected()
    }
}
