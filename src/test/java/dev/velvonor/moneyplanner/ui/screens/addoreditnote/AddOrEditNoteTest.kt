/*
 * Drives the add/edit note screen through MainActivity and then reads the stored notes back
 * through the repositories. One test adds an income note with a picked date and tags. The other
 * opens an existing note, rewrites its description and swaps its tags. Both look for their
 * analytics event in the log. The repository flows are read with runBlocking inside waitUntil, so
 * each wait polls the database until the expected state appears or five seconds pass.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.analytics.FirebaseAnalytics
import dev.velvonor.moneyplanner.MainActivity
import dev.velvonor.moneyplanner.MoneyPlannerApp
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteType
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.data.source.room.Tag
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
class AddOrEditNoteTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, because the activity exists only once the rule has launched it.
     */
    private val app get() = composeRule.activity.application as MoneyPlannerApp
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    /**
     * The set-text action tells the editable field apart from any other node that shows the
     * Description label.
     */
    private val description = hasText("Description") and hasSetTextAction()
    private val tagField = hasContentDescription("Add tag") and hasSetTextAction()

    private fun editableText(text: String) =
        SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(text))

    /**
     * Takes only the first value of the notes flow, which is the table's content at that moment.
     */
    private fun notes() = runBlocking { app.notesRepository.getAllNotes().first() }

    private fun waitForNotes(condition: (List<NoteWithTagsAndAccount>) -> Boolean) =
        composeRule.waitUntil(5_000) { condition(notes()) }

    private fun waitForText(text: String) = composeRule.waitUntil(5_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Typing a prefix brings up suggestions, and clicking the suggestion's text adds that tag to
     * the note.
     */
    private fun pickTag(typed: String, suggestion: String) {
        composeRule.onNode(tagField).performTextInput(typed)
        composeRule.onNodeWithText(suggestion).performClick()
    }

    /**
     * Analytics events are visible only as log lines under the analytics tag, so tests search the
     * message text.
     */
    private fun analyticsEvents() = ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).map { it.msg }

    /**
     * Saved at construction so that the zone a test changes is put back afterwards. The default
     * zone is shared by the whole JVM.
     */
    private val timeZone = TimeZone.getDefault()

    @After
    fun restoreTimeZone() = TimeZone.setDefault(timeZone)

    @Test
    fun addsANoteWithItsDateAndTags() {
        // West of UTC, where the picker's UTC midnight falls on the day before
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // Waiting for the empty list text also waits out the splash screen.
        waitForText("No notes yet")
        composeRule.onNode(button).performClick()
        composeRule.onNodeWithText("New note").assertExists()

        composeRule.onNodeWithText("Income").performClick()
        composeRule.onNode(description).performTextInput("Lunch")

        // The 15th of the month before this one, as the date picker dialog offers it, at local
        // midnight
        val day = Calendar.getInstance().apply {
            // Going back one month matches the single previous-month click in the picker. Run on
            // the 3rd of any month, this gives the 15th of the month before.
            add(Calendar.MONTH, -1)
            set(Calendar.DAY_OF_MONTH, 15)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A substring match on this long date finds the picker's day cell.
        val dayText = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(day.time)
        composeRule.onNodeWithText("Date").performClick()
        composeRule.onNodeWithContentDescription("Change to previous month").performClick()
        composeRule.onNodeWithText(dayText, substring = true).performClick()
        composeRule.onNodeWithText("OK").performClick()

        pickTag("fo", "Food")
        pickTag("sal", "Salary")
        // The clickable node showing Salary is the picked tag. Clicking it removes the tag, and
        // the next line checks that no Salary text is left.
        composeRule.onNode(hasText("Salary") and hasClickAction()).performClick()
        composeRule.onNodeWithText("Salary").assertDoesNotExist()

        composeRule.onNodeWithText("Save").performClick()
        // The wait asks for a single note that already has tags, so the assertions below read a
        // fully saved note.
        waitForNotes { it.singleOrNull()?.tags?.isNotEmpty() == true }

        val saved = notes().single()
        assertEquals(NoteType.INCOME, saved.note.type)
        assertEquals("Lunch", saved.note.description)
        // The stored time equals local midnight of the chosen day, even in this zone where the
        // picker's UTC midnight falls on the previous evening.
        assertEquals(day.timeInMillis, saved.note.dateTimeMillis)
        assertEquals(setOf("Food"), saved.tags.map { it.text }.toSet())
        // A tag removed before saving is not created in the tag table.
        assertNull(runBlocking { app.tagsRepository.getTag("Salary") })
        waitForText("Lunch")
        assertTrue(analyticsEvents().any { "start_new_note" in it })
    }

    @Test
    fun editsTheSameNoteAndReplacesItsTags() {
        val noteId = runBlocking {
            app.tagsRepository.addTag(Tag(text = "Food"))
            val id = app.notesRepository.upsertNote(Note(amount = "12", description = "Lunch"))
            app.noteTagsRepository.addNoteTags(id, setOf(app.tagsRepository.getTag("Food")!!.id))
            id
        }
        waitForText("Lunch")
        composeRule.onNodeWithText("Lunch").performClick()
        composeRule.onNodeWithText("Edit note").assertExists()
        composeRule.onNode(description).assert(editableText("Lunch"))

        // This is the only button whose content description is the empty string. The next line
        // checks that clicking it empties the description.
        composeRule.onNode(button and hasContentDescription("")).performClick()
        composeRule.onNode(description).assert(editableText(""))
        composeRule.onNode(description).performTextInput("Dinner")
        pickTag("re", "Rent")
        // Clicking the Food tag removes it, so Rent is the only tag left.
        composeRule.onNode(hasText("Food") and hasClickAction()).performClick()

        composeRule.onNodeWithText("Save").performClick()
        waitForNotes { it.singleOrNull()?.tags?.map { tag -> tag.text } == listOf("Rent") }

        val saved = notes().single()
        // The id is the same as before, so the edit updated the existing row instead of adding a
        // new one.
        assertEquals(noteId, saved.note.id)
        assertEquals("Dinner", saved.note.description)
        assertEquals("12", saved.note.amount)
        assertTrue(analyticsEvents().any { "edit_note" in it })
    }
}
