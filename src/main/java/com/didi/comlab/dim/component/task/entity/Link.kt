package com.didi.comlab.dim.component.task.entity

import java.io.Serializable

/**
 * Link entity
 * @property host String
 * @property image String
 * @property source [Source]
 * @property text String
 * @property title String
 * @property url String
 */

data class Link(val host: String = "", val image: String = "", val source: Source, val text: String = "", val title: String = "", val url: String = "") : Serializable
