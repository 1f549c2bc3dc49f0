/*
 * Action that takes no arguments, does nothing, and returns Unit.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

private object PreviewNoOpAction5 : () -> Unit {
    override fun invoke() = Unit
}
