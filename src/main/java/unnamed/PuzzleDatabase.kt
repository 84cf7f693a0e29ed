/*
 * The puzzle database: folders and puzzles with their saved progress. It is created and seeded on
 * first use from the puzzles.txt asset, where a line "=Title" starts a folder and each other line
 * is a puzzle definition.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Database version 1 with an empty onUpgrade, so onCreate builds and seeds the only schema.
 */
class PuzzleDatabase(private val context: Context) : SQLiteOpenHelper(context, "puzzles.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE puzzle_groups (id INTEGER PRIMARY KEY, title TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE puzzles (id INTEGER PRIMARY KEY, group_id INTEGER NOT NULL, definition TEXT NOT NULL, " +
                "state INTEGER NOT NULL DEFAULT 0, progress TEXT, elapsed_seconds INTEGER NOT NULL DEFAULT 0)",
        )
        // Puzzle lines that come before any "=" line get group id 0.
        var groupId = 0L
        // forEachLine reads the asset to its end and closes the reader.
        context.assets.open("puzzles.txt").bufferedReader().forEachLine { line ->
            if (line.startsWith("=")) {
                // The folder's row id from insert becomes the group of the puzzle lines that
                // follow.
                groupId = db.insert("puzzle_groups", null, ContentValues().apply { put("title", line.substring(1)) })
            } else if (line.isNotBlank()) {
                // Blank lines are skipped, and definitions are stored trimmed.
                db.insert("puzzles", null, ContentValues().apply { put("group_id", groupId); put("definition", line.trim()) })
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun groups() = query("SELECT id, title FROM puzzle_groups ORDER BY id") { PuzzleGroup(it.getLong(0), it.getString(1)) }

    fun group(id: Long) = query("SELECT id, title FROM puzzle_groups WHERE id = ?", id) { PuzzleGroup(it.getLong(0), it.getString(1)) }.firstOrNull()

    fun puzzles(groupId: Long) = query("$PUZZLES WHERE group_id = ? ORDER BY id", groupId, row = ::entity)

    fun puzzle(id: Long) = query("$PUZZLES WHERE id = ?", id, row = ::entity).firstOrNull()

    /** The id of the first puzzle not solved, or null. */
    fun firstUnsolved() = query("SELECT id FROM puzzles WHERE state != 2 ORDER BY id LIMIT 1") { it.getLong(0) }.firstOrNull()

    /**
     * Overwrites progress, state and elapsed time. An id with no row updates nothing.
     */
    fun save(id: Long, progress: String?, state: Int, elapsedSeconds: Long) {
        val values = ContentValues().apply {
            put("progress", progress)
            put("state", state)
            put("elapsed_seconds", elapsedSeconds)
        }
        writableDatabase.update("puzzles", values, "id = ?", arrayOf(id.toString()))
    }

    /**
     * Column indexes follow the order of the PUZZLES select.
     */
    private fun entity(c: Cursor) =
        PuzzleEntity(c.getLong(0), c.getLong(1), c.getString(2), c.getInt(3), c.getString(4), c.getLong(5))

    private fun <T> query(sql: String, vararg args: Long, row: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, Array(args.size) { args[it].toString() }).use { c -> List(c.count) { c.moveToPosition(it); row(c) } }

    private companion object {
        const val PUZZLES = "SELECT id, group_id, definition, state, progress, elapsed_seconds FROM puzzles"
    }
}
