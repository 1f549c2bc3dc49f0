/*
 * Runs the calculator from the add-note screen end to end. It types 12+30 on the keypad and
 * accepts it. It then checks that the note screen shows 42.00 and that the saved note keeps that
 * amount and its tag. Finally it checks that a screen_view event reached the analytics log.
 */
package dev.velvonor.moneyplanner.ui.screens.calculator

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.analytics.FirebaseAnalytics
import dev.velvonor.moneyplanner.MainActivity
import dev.velvonor.moneyplanner.MoneyPlannerApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
class CalculatorTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @Test
    fun theAcceptedAmountGoesBackIntoTheNote() {
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodesWithText("No notes yet").fetchSemanticsNodes().isNotEmpty()
        }
        // onNode needs exactly one match, so this relies on the empty list having only the add
        // button.
        composeRule.onNode(button).performClick()
        composeRule.onNodeWithText("Income").performClick()
        composeRule.onNodeWithText("Amount").performClick()

        listOf("1", "2", "+", "3", "0").forEach {
            // Requiring a click action picks the keypad key, not the expression display, which can
            // show the same characters.
            composeRule.onNode(hasText(it) and hasClickAction()).performClick()
        }
        // Every node that has text contains the empty substring, so negating that match leaves
        // only the buttons with no text at all.
        composeRule.onNodeWithText("12+30").assertExists()
        // The keypad's icon buttons are delete, then accept.
        composeRule.onAllNodes(button and !hasText("", substring = true))[1].performClick()

        // 12+30 evaluates to 42, which is written back into the amount with two decimals.
        composeRule.onNodeWithText("42.00").assertExists()
        composeRule.onNode(hasContentDescription("Add tag") and hasSetTextAction()).performTextInput("fo")
        composeRule.onNodeWithText("Food").performClick()
        composeRule.onNodeWithText("Save").performClick()
        val app = composeRule.activity.application as MoneyPlannerApp
        val notes = { runBlocking { app.notesRepository.getAllNotes().first() } }
        // The save runs on after the closing screen's view model is cleared; waitForIdle lets the
        // main looper run its steps.
        composeRule.waitUntil(5_000) {
            composeRule.waitForIdle()
            notes().singleOrNull()?.tags?.isNotEmpty() == true
        }
        // The amount is stored as the same text the field showed.
        assertEquals("42.00", notes().single().note.amount)
        assertEquals(listOf("Food"), notes().single().tags.map { it.text })
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).any { "screen_view" in it.msg })
    }
}
