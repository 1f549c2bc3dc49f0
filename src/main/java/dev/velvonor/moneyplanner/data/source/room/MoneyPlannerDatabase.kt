/*
 * Room database at schema version 4 with tables for notes, tags, note-tag links and accounts, with
 * the schema exported. Room generates each abstract DAO accessor, and every DAO shares this
 * database.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [Note::class, Tag::class, NoteTagCrossRef::class, Account::class],
    version = 4, exportSchema = true
)
abstract class MoneyPlannerDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
    abstract fun tagDao(): TagDao
    abstract fun noteTagCrossRefDao(): NoteTagCrossRefDao
    abstract fun accountDao(): AccountDao
}
