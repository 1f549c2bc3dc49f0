/*
 * Seeds notes through the repository, opens the note list in MainActivity and checks what it
 * shows. Notes are grouped under day headers with the newest day first, along with a total, signed
 * amounts and each note's account. A second test deletes a note by long press and confirmation.
 * Layout order is checked by comparing the top edge of each text's bounds in the root.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.analytics.FirebaseAnalytics
import dev.velvonor.moneyplanner.MainActivity
import dev.velvonor.moneyplanner.MoneyPlannerApp
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteType
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
class NoteListTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val app get() = composeRule.activity.application as MoneyPlannerApp

    /**
     * Builds a local timestamp for a given day and hour of one fixed month, in the default time
     * zone.
     */
    private fun millis(day: Int, hour: Int) =
        Calendar.getInstance().apply { set(2026, Calendar.JANUARY, day, hour, 0, 0) }.timeInMillis

    private fun store(vararg notes: Note) = runBlocking {
        notes.forEach { app.notesRepository.upsertNote(it) }
    }

    private fun waitForText(text: String) = composeRule.waitUntil(5_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * onNodeWithText needs exactly one match, so each text measured here must appear only once on
     * screen.
     */
    private fun top(text: String) =
        composeRule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun showsTheNotesByDayNewestFirstWithTheirTotal() {
        store(
            Note(type = NoteType.INCOME, dateTimeMillis = millis(2, 9), amount = "10.50", description = "Salary"),
            Note(type = NoteType.EXPENSE, dateTimeMillis = millis(5, 18), amount = "3", description = "Coffee"),
            Note(type = NoteType.EXPENSE, dateTimeMillis = millis(2, 20), amount = "abc", description = "Typo"),
        )
        waitForText("Coffee")

        // 7.50 is 10.50 income minus 3.00 expense. The unparsable abc adds nothing and is still
        // shown as typed.
        composeRule.onNodeWithText("7.50").assertExists()
        composeRule.onNodeWithText("10.50").assertExists()
        // An expense is shown negative with two decimals, so the stored 3 becomes -3.00.
        composeRule.onNodeWithText("-3.00").assertExists()
        composeRule.onNodeWithText("abc").assertExists()
        // Each of the three notes shows the name of the seeded default account.
        assertEquals(3, composeRule.onAllNodesWithText("Default account").fetchSemanticsNodes().size)
        // The newer day comes first, and each note sits under its own day.
        assertTrue(top("Jan 5, 2026") < top("Coffee"))
        // Coffee, on the later day, sits above the header of the earlier day.
        assertTrue(top("Coffee") < top("Jan 2, 2026"))
        assertTrue(top("Jan 2, 2026") < top("Salary"))
        assertTrue(top("Jan 2, 2026") < top("Typo"))
    }

    @Test
    fun aLongPressDeletesTheNote() {
        store(Note(amount = "5", description = "Bus"))
        waitForText("Bus")

        // A long press opens a confirmation with a delete action instead of deleting at once.
        composeRule.onNodeWithText("Bus").performTouchInput { longClick() }
        composeRule.onNodeWithText("Delete transaction").performClick()

        // The database is waited on first, then the UI is checked for the closed dialog and the
        // returned empty-list text.
        composeRule.waitUntil(5_000) { runBlocking { app.notesRepository.getAllNotes().first() }.isEmpty() }
        composeRule.onNodeWithText("Delete transaction").assertDoesNotExist()
        composeRule.onNodeWithText("Bus").assertDoesNotExist()
        composeRule.onNodeWithText("No notes yet").assertExists()
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).any { "delete_note" in it.msg })
    }
}
