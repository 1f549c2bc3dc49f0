/*
 * Passes a chosen suggestion to the callback, then empties the shared tag state.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.runtime.MutableState

private class TagSuggestionHandler(
    private val onSuggestionClick: (String) -> Unit,
    private val currentTagState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(tag: String) {
        onSuggestionClick(tag)
        // Runs after the callback, so the callback still reads the old tag.
        currentTagState.value = ""
    }
}
