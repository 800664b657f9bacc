package com.didichuxing.foundation.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

/**
 * How the calls of a service reach its server (which certificates the connection trusts, for
 * one): named by a service's or a method's @Transportation, it sets up the client of each call.
 */
public interface Transporter {

    HttpRpcClient.Builder transport(HttpRpcClient.Builder builder);
}
