/*
 * Composable clear icon whose click sends an empty string to the description callback through a
 * remembered ClearDescriptionAction.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

private class ClearDescriptionIcon(
    private val onDescriptionChange: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on the callback, so the same action is reused across recompositions until a
        // different callback arrives.
        val onClear = remember(onDescriptionChange) {
            ClearDescriptionAction(onDescriptionChange = onDescriptionChange)
        }
        Icon(
            imageVector = Icons.Rounded.Clear,
            contentDescription = null,
            modifier = Modifier.clickable(onClick = onClear),
        )
    }
}
