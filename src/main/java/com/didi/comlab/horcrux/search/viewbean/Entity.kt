/*
 * Shared base that makes every subclass java.io.Serializable.
 */
package com.didi.comlab.horcrux.search.viewbean

import java.io.Serializable

abstract class Entity : Serializable
