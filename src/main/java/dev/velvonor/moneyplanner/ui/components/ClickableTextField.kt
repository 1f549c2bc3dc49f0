/*
 * Wraps a read-only Material 3 TextField so that a tap runs a callback. The field's own
 * interaction source is watched for press releases, and any typed value is dropped because
 * onValueChange does nothing.
 */
package dev.velvonor.moneyplanner.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * Read-only text field that reports a click instead of taking input.
 */
@Composable
fun ClickableTextField(
    text: String,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    // rememberUpdatedState lets the long-running collector call the newest onClick without
    // restarting when the caller passes a new lambda.
    val currentOnClick by rememberUpdatedState(onClick)

    // A press that ends inside the field counts as a click.
    LaunchedEffect(interactionSource) {
        // A press that is cancelled emits Cancel, not Release, so dragging off the field does not
        // fire onClick.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) currentOnClick()
        }
    }

    TextField(
        value = text,
        onValueChange = {},
        modifier = modifier,
        readOnly = true,
        leadingIcon = leadingIcon,
        supportingText = supportingText,
        interactionSource = interactionSource,
    )
}
