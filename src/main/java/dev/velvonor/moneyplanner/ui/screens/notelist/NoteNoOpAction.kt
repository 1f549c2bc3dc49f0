/*
 * A parameterless callback whose empty body does nothing when invoked.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

class NoteNoOpAction() : () -> Unit {
    override fun invoke() {}
}
