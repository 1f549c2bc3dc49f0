/*
 * Handler that accepts a String, ignores it, and returns Unit.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

private object PreviewStringHandler7 : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
