/*
 * Provides a Compose text field with autocomplete: the caller supplies the text and the candidate
 * items, and the matches are recomputed from them on each recomposition. Typing goes through a
 * wrapper that reopens a dismissed menu before passing the text on. The dropdown shows while there
 * are matches and the user has not dismissed it. Picking an item only reports it, so the caller
 * decides what the text becomes.
 */
package dev.velvonor.moneyplanner.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.PopupProperties

/**
 * Text field whose typed text filters items into a menu below it. Picking an item reports it
 * through onItemSelect; the caller owns the text.
 */
@Composable
fun AutoCompleteTextField(
    value: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
    onItemSelect: (String) -> Unit = {},
) {
    var isMenuDismissed by remember { mutableStateOf(false) }
    // Empty text matches nothing, so the menu stays hidden; otherwise matching is a
    // case-insensitive substring test, so "ca" keeps both "Cash" and "Vacation".
    val matchingItems = items.filter { value.isNotEmpty() && it.contains(value, ignoreCase = true) }

    Box(modifier = modifier) {
        TextField(
            value = value,
            onValueChange = {
                isMenuDismissed = false
                onValueChange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = leadingIcon,
            trailingIcon = if (value.isNotEmpty()) {
                { ClearValueIcon(onValueChange) }
            } else {
                null
            },
            singleLine = true,
        )
        // Not focusable, so the field keeps the keyboard while the menu shows.
        DropdownMenu(
            expanded = matchingItems.isNotEmpty() && !isMenuDismissed,
            onDismissRequest = { isMenuDismissed = true },
            properties = PopupProperties(focusable = false),
        ) {
            // Matches keep the order of items, and duplicate items show twice.
            matchingItems.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item) },
                    onClick = { onItemSelect(item) },
                )
            }
        }
    }
}

@Composable
private fun ClearValueIcon(onValueChange: (String) -> Unit) {
    // Calls the caller's callback directly, so the dismissed flag is not reset; the empty value
    // hides the menu anyway.
    IconButton(
        onClick = { onValueChange("") }
    ) {
        Icon(Icons.Filled.Clear, contentDescription = "Clear value")
    }
}
