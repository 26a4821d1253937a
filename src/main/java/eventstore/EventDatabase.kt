/*
 * Stores events with their destination in the events table, and name/value rows keyed by event id
 * in event_metadata. The schema is version 1 with no upgrade steps. loadMetadata passes the
 * metadata cursor to a DispatchTask built on the map it returns. runCriticalSection runs a section
 * inside a single write transaction.
 */
package eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.presentation.DispatchTask
import sync.CriticalGuard
import targets.Destination

/**
 * The event store: events with their destination, and name/value metadata rows for each event.
 */
class EventDatabase(context: Context) : SQLiteOpenHelper(context, "events.db", null, 1), CriticalGuard {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, destination TEXT NOT NULL)")
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun activeDestinations(): List<Destination> =
        readableDatabase.rawQuery("SELECT DISTINCT destination FROM events", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) Destination(cursor.getString(0)) else null }.toList()
        }

    /** Every event's metadata, by event id. */
    fun loadMetadata(): Map<Long, Set<Metadata>> {
        val byEvent = HashMap<Long, Set<Metadata>>()
        readableDatabase.rawQuery("SELECT event_id, name, value FROM event_metadata", null).use {
            DispatchTask(byEvent).invoke(it)
        }
        return byEvent
    }

    override fun <T> runCriticalSection(section: CriticalGuard.Section<T>): T {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // The transaction is marked successful only after execute returns. If execute throws,
            // endTransaction rolls back every write made in the section.
            return section.execute().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    fun interface CursorFunction {
        fun invoke(cursor: Any?): Any?
    }

    data class Metadata(val name: String?, val value: String?, val third: Any?)
}
