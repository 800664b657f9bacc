/*
 * Captures the generic type List<Tool> so Gson can deserialize stored tool lists.
 */
package com.didi.comlab.horcrux.chat.conversation

import com.cynolio.droid.model.Tool
import com.google.gson.reflect.TypeToken

class ToolListTypeToken: TypeToken<List<Tool>>(){

}
