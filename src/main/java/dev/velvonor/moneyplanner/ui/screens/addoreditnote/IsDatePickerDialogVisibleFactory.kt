/*
 * Each call returns a new mutable Compose state for dialog visibility, starting at false.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object IsDatePickerDialogVisibleFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
