@file:JvmName("ReplyParser")

package cct

import android.util.JsonReader
import java.io.Reader

/**
 * Reads the upload server's JSON reply; nextRequestWaitMillis, when present, is the wait.
 */
fun parse(reader: Reader): ServerReply {
    val json = JsonReader(reader)
    // Stays 0 when the reply has no nextRequestWaitMillis.
    var waitMillis = 0L
    json.beginObject()
    while (json.hasNext()) {
        // Other fields are skipped whatever their type; nextLong also takes a quoted number such
        // as "1500".
        if (json.nextName() == "nextRequestWaitMillis") waitMillis = json.nextLong() else json.skipValue()
    }
    json.endObject()
    return ServerReply(waitMillis)
}
