/*
 * Callable object that clears the description by passing an empty string to its callback.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

internal class ClearDescriptionAction(
    private val onDescriptionChange: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDescriptionChange("")
    }
}
