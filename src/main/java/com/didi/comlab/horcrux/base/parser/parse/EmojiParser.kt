/*
 * Returns a SpannableStringBuilder copy of the input, with emoji processed by EmojiCompat once it
 * has finished loading; before then, or after a failed load, the copy comes back unchanged.
 */
package com.didi.comlab.horcrux.base.parser.parse

import androidx.emoji.text.EmojiCompat
import android.text.SpannableStringBuilder

class EmojiParser private constructor() {

  companion object {
    val instance: EmojiParser by lazy(LazyThreadSafetyMode.NONE) { EmojiParser() }
  }

  fun parse(input: CharSequence): CharSequence {
    var spannableString: CharSequence = SpannableStringBuilder(input)
    val emojiCompat = EmojiCompat.get()
    if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
      spannableString = EmojiCompat.get().process(spannableString)
    }
    return spannableString
  }
}
