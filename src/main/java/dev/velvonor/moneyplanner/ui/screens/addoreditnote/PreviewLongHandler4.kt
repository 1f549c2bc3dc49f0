/*
 * Handler that accepts a Long, ignores it, and returns Unit.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

private object PreviewLongHandler4 : (Long) -> Unit {
    override fun invoke(value: Long) = Unit
}
