package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

/**
 * Message Detail Content
 * @property author Author
 * @property file [File]
 * @property card [Card]
 * @property link [Link]
 * @property image [Image]
 * @property language [Language]
 * @property config Int
 * @property metadata [Metadata]
 * @property notification [Notification]
 * @property news [Notification]
 * @property combined [Combined]
 * @property mentions [Mention]
 */

data class Content(val author: Author?, val file: File?, val card: Card?,
                   val link: Link?, val image: Image?, val language: Language?,
                   val config: Int? = 0, val metadata: Metadata?,
                   val notification: Notification?, val news: Notification?,
                   val combined: Combined?, val mentions: List<Mention>? ) : Serializable
