/*
 * Robolectric tests of app start through MainActivity. The splash screen must show while the clock
 * is held, and then the note list appears. A remote config default decides whether the add button
 * is extended with its label. Defaults set by a test stay on a shared config object, so they are
 * cleared after each test.
 */
package dev.velvonor.moneyplanner

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * The splash is recognised by an indeterminate progress indicator in its semantics.
     */
    private val splash = SemanticsMatcher.expectValue(
        SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate
    )
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @After
    fun clearRemoteConfig() {
        Firebase.remoteConfig.setDefaultsAsync(emptyMap())
    }

    @Test
    fun showsTheSplashScreenWhileRemoteConfigLoadsThenTheNoteList() {
        // The first assertions rely on the splash being on screen while the compose clock is not
        // allowed to advance.
        composeRule.mainClock.autoAdvance = false
        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.onNode(splash).assertExists()
            composeRule.onNodeWithText("No notes yet").assertDoesNotExist()

            composeRule.mainClock.autoAdvance = true
            composeRule.onNodeWithText("No notes yet").assertExists()
            composeRule.onNode(splash).assertDoesNotExist()
            composeRule.onNode(button).assertExists()
            // With the flag unset, the add button exists but its label is absent, even in the
            // unmerged tree.
            composeRule.onNodeWithText("Add note", useUnmergedTree = true).assertDoesNotExist()
        }
    }

    @Test
    fun theRemoteFlagExtendsTheAddButton() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("extended_add_note_fab" to true))
        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.onNodeWithText("Add note", useUnmergedTree = true).assertExists()
        }
    }
}
