package dev.velvonor.moneyplanner.data.source.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4(private val accountName: String) : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Must match the Account entity, or Room's post-migration schema check fails.
        db.execSQL("""CREATE TABLE Account(
    id INTEGER PRIMARY KEY NOT NULL,
    name TEXT NOT NULL
)""")
        // The account name is bound as an argument rather than spliced into the SQL text.
        db.execSQL("""
                INSERT INTO Account(id, name)
                VALUES(1, ?)
            """.trimIndent(), arrayOf<Any?>(accountName))
        // Existing notes get account 1, seeded above.
        db.execSQL("""ALTER TABLE Note
ADD COLUMN accountId INTEGER NOT NULL DEFAULT 1""")
    }
}
