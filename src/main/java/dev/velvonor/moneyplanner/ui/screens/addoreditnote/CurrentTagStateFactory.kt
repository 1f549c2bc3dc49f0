/*
 * Each call returns a new mutable Compose state holding an empty tag string.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CurrentTagStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
