package com.didi.comlab.dim.common.parser.parser

import android.content.Context

/**
 * One step of DIMParser's pipeline: takes the text built so far and returns it with its own
 * spans or replacements.
 */
abstract class DIMAbsParser {
    abstract fun onParse(context: Context, input: CharSequence): CharSequence
}
