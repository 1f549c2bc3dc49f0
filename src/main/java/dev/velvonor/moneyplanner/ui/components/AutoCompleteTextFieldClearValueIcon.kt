package dev.velvonor.moneyplanner.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
private fun ClearValueIcon(onValueChange: (String) -> Unit) {
    // Clearing only reports an empty string; the caller owns and resets the text.
    IconButton(
        onClick = { onValueChange("") }
    ) {
        Icon(Icons.Filled.Clear, contentDescription = "Clear value")
    }
}
