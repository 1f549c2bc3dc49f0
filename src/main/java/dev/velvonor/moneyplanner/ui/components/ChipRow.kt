/*
 * Lays out a list of strings as Material 3 input chips in a flow row that wraps them onto further
 * lines. A preview renders ten sample labels, each with a close icon. Each chip passes its own
 * text to one shared click callback. The single optional trailing icon is reused by every chip.
 */
package dev.velvonor.moneyplanner.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
fun ChipRowPreview() {
    // Builds label1 through label10 from the range 1..10.
    val chips = (1..10).map { "label$it" }
    ChipRow(
        chips = chips,
        trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) }
    )
}

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ChipRow(
    modifier: Modifier = Modifier,
    chips: List<String> = emptyList(),
    trailingIcon: (@Composable () -> Unit)? = null,
    onChipClick: (String) -> Unit = {},
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.Top
    ) {
        chips.forEach { chipText ->
            InputChip(
                selected = false,
                onClick = { onChipClick(chipText) },
                label = { Text(chipText) },
                trailingIcon = trailingIcon
            )
        }
    }
}
