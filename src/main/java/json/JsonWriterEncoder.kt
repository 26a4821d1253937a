/*
 * Writes a value recursively through android.util.JsonWriter. Maps become objects keyed by each
 * key's toString, and lists become arrays. Strings, booleans, numbers and null become scalars. Any
 * other type throws EncodeFailure, possibly partway through the output.
 */
package json

import android.util.JsonWriter
import encoders.EncodeFailure
import java.io.IOException
import java.io.Writer

/**
 * Writes maps, lists, strings, numbers, booleans and null as JSON, then flushes the writer.
 */
class JsonWriterEncoder {
    @Throws(IOException::class, EncodeFailure::class)
    fun encode(value: Any?, writer: Writer) {
        val json = JsonWriter(writer)
        write(json, value)
        // The JsonWriter is flushed but not closed, so the caller's Writer stays open.
        json.flush()
    }

    private fun write(json: JsonWriter, value: Any?) {
        when (value) {
            null -> json.nullValue()
            is Map<*, *> -> {
                json.beginObject()
                for ((name, item) in value) {
                    json.name(name.toString())
                    write(json, item)
                }
                json.endObject()
            }
            is List<*> -> {
                json.beginArray()
                for (item in value) write(json, item)
                json.endArray()
            }
            is String -> json.value(value)
            is Boolean -> json.value(value)
            is Number -> json.value(value)
            else -> throw EncodeFailure("No JSON encoding for ${value.javaClass.name}")
        }
    }
}
