package com.didi.comlab.horcrux.core.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Keeps a JSON value of any shape in a String field as its JSON text (an object stays
 * "{...}"), and writes that text back as JSON. A JSON string is kept as its value.
 */
class RawJsonAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.STRING -> reader.nextString()
        else -> JsonParser.parseReader(reader).toString()
    }

    override fun write(out: JsonWriter, value: String?) {
        if (value == null) {
            out.nullValue()
            return
        }
        val element = tryOptional { JsonParser.parseString(value) }
        if (element != null && (element.isJsonObject || element.isJsonArray)) {
            out.jsonValue(element.toString())
        } else {
            out.value(value)
        }
    }
}
