/*
 * Action that takes no arguments, does nothing, and returns Unit.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

private object PreviewNoOpAction9 : () -> Unit {
    override fun invoke() = Unit
}
