package com.ralrevo.nimbus

/** A message of the nimbus protocol, as NimbusDataPacker packs and unpacks it. */
typealias NimbusData = HashMap<String, Any>

/** Reply handler of a sent message: an error, or the reply. */
typealias Fun = (Throwable?, Map<String, Any>?) -> Unit
