/*
 * Checks the Room database through the app's notes repository in three cases: a fresh file, one
 * written by hand at schema version 3, and one at version 2. The older cases write
 * money-planner.db with raw SQL before any repository call. They therefore depend on the database
 * not being open yet when the file is written.
 */
package dev.velvonor.moneyplanner.data.source.room

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.velvonor.moneyplanner.MoneyPlannerApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    private val app = ApplicationProvider.getApplicationContext<MoneyPlannerApp>()

    @Test
    fun aNewDatabaseSeedsTheDefaultAccount() = runBlocking {
        val id = app.notesRepository.upsertNote(Note(amount = "3", description = "Bus"))

        val saved = app.notesRepository.getNoteById(id)!!
        assertEquals("Bus", saved.note.description)
        // Account 1, named Default account, is never inserted by the test, so the database itself
        // must supply it.
        assertEquals(Account(id = 1, name = "Default account"), saved.account)
    }

    @Test
    fun aVersion3DatabaseIsUpgradedKeepingItsNotes() = runBlocking {
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("money-planner.db"), null).use {
            it.execSQL(
                "CREATE TABLE Note(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, " +
                    "dateTimeMillis INTEGER NOT NULL, amount TEXT NOT NULL, description TEXT NOT NULL)"
            )
            it.execSQL("CREATE TABLE Tag(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, text TEXT NOT NULL)")
            it.execSQL(
                "CREATE TABLE NoteTagCrossRef(noteId INTEGER NOT NULL, tagId INTEGER NOT NULL, " +
                    "PRIMARY KEY(noteId, tagId))"
            )
            it.execSQL(
                "INSERT INTO Note(id, type, dateTimeMillis, amount, description) VALUES(?, ?, ?, ?, ?)",
                arrayOf(7, "INCOME", 1_000L, "10.50", "Salary")
            )
            // Setting the user version to 3 makes Room find an older schema than its own on the
            // next open and take its upgrade path.
            it.version = 3
        }

        val kept = app.notesRepository.getNoteById(7)!!
        // The upgraded row keeps every old value and gains 1 in the fifth field, matching the
        // default account's id.
        assertEquals(Note(7, NoteType.INCOME, 1_000L, "10.50", 1, "Salary"), kept.note)
        assertEquals(Account(id = 1, name = "Default account"), kept.account)
    }

    @Test
    fun anOlderDatabaseIsRecreatedWithTheDefaultAccount() = runBlocking {
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("money-planner.db"), null).use {
            it.execSQL("CREATE TABLE Note(id INTEGER PRIMARY KEY NOT NULL, amount TEXT NOT NULL)")
            it.execSQL("INSERT INTO Note(id, amount) VALUES(7, '1')")
            // From version 2 the file is rebuilt rather than upgraded. Old note 7 is gone, but the
            // default account exists again for new notes.
            it.version = 2
        }

        assertEquals(null, app.notesRepository.getNoteById(7))
        val id = app.notesRepository.upsertNote(Note(amount = "3", description = "Bus"))
        assertEquals(Account(id = 1, name = "Default account"), app.notesRepository.getNoteById(id)!!.account)
    }
}
