/*
 * Implements a parameterless callback with an empty body, so invoking it changes nothing.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

class ExtendedAddNoteFabPreviewAction() : () -> Unit {
    override fun invoke() { // No-op for preview.
    }
}
