/*
 * Handler that writes each tag it receives into the shared state, replacing the previous value.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.runtime.MutableState

private class TagChangeHandler(
    private val currentTagState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(tag: String) {
        currentTagState.value = tag
    }
}
