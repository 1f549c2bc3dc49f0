package dev.velvonor.moneyplanner

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.core.view.drawToBitmap
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host, as the README says: `mvn -B test -Dtest=StartApp`. Robolectric
 * creates MoneyPlannerApp and MainActivity from the manifest; once the splash screen has given way
 * to the note list, the texts on the screen are printed and a picture of it is saved to
 * target/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val appName = composeRule.activity.getString(R.string.app_name)
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText(appName).fetchSemanticsNodes().isNotEmpty()
        }

        println("Texts on the screen:")
        printTexts(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode())

        val screen = File("target/screen.png")
        screen.outputStream().use {
            composeRule.activity.window.decorView.drawToBitmap()
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screen saved to ${screen.absolutePath}")
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  $it") }
        node.children.forEach(::printTexts)
    }
}
