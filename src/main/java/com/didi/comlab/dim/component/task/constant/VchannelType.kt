/*
 * String values identifying each kind of vchannel.
 */
package com.didi.comlab.dim.component.task.constant

object VchannelType {
    const val P2BOT = "p2bot"
    const val CHANNEL = "channel"
    const val OFFICIAL = "official"
    const val P2P = "p2p"
}
