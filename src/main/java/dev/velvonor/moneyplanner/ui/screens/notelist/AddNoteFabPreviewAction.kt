package dev.velvonor.moneyplanner.ui.screens.notelist

/**
 * Implements () -> Unit, so it can be passed wherever a click callback is expected.
 */
class AddNoteFabPreviewAction() : () -> Unit {
    override fun invoke() { // No-op for preview.
    }
}
