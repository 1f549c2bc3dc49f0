/*
 * Renders a calculator screen with an optional title bar, a right-aligned display and rows of
 * round buttons taken from Calculator.buttonRows. The public CalculatorScreen reads state from
 * CalculatorViewModel and hands plain values and callbacks to a private stateless overload, which
 * the previews also call directly. Ordinary button presses go straight to the view model, while
 * the accept button first sends an equals press and then passes the view model's expression to the
 * caller's onAccept.
 */
package dev.velvonor.moneyplanner.ui.screens.calculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun CalculatorScreen(
    onAccept: (String) -> Unit,
    title: String? =  null,
    viewModel: CalculatorViewModel = viewModel()
) {
    val displayText = viewModel.displayText
    val buttonRows = Calculator.buttonRows

    // Keyed on the view model so the same lambda instance is reused across recompositions unless
    // the view model changes.
    val onButtonClick = remember(viewModel) {
        { it: Calculator.ButtonModel -> viewModel.onButtonClick(it) }
    }

    // Evaluates the expression before handing it back
    val onEquals = remember(viewModel, onAccept) {
        { _: String ->
            viewModel.onButtonClick(Calculator.EqualsButton)
            // The equals press is sent before this read, so the caller receives the expression as
            // it stands after that press.
            onAccept(viewModel.expression)
        }
    }

    // onEquals goes in as the inner onAccept, so the accept button's displayText argument is
    // dropped and the view model's expression is reported instead.
    CalculatorScreen(displayText, buttonRows, onButtonClick, onEquals, title)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CalculatorScreen(
    displayText: String,
    buttonRows: Array<Array<Calculator.ButtonModel>>,
    onButtonClick: (Calculator.ButtonModel) -> Unit,
    onAccept: (String) -> Unit,
    title: String? =  null,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar({ if (title != null) Text(title) })
        }
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // TODO: Scrollable calculator pad
            // TODO: Open and close animation
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = displayText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.displayLarge
            )

            for (row in buttonRows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (model in row) {
                        // displayText is a key, so the lambda is rebuilt whenever the display
                        // changes and an accept press never reports stale text.
                        val onClick = remember(model, onAccept, displayText, onButtonClick) {
                            {
                                // TODO: Different color for accept button
                                if (model is Calculator.AcceptButton) {
                                    onAccept(displayText)
                                } else {
                                    onButtonClick(model)
                                }
                            }
                        }

                        // Each button gets an equal share of its row's width, so a row of three
                        // makes wider buttons than a row of four.
                        CalculatorButton(model, onClick, Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun CalculatorButton(
    model: Calculator.ButtonModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // TODO: Longpress parsing for all advanced operations
    // TODO: Move buttons row by row from the base position with animation
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
    ) {
        // Text buttons show their label; icon buttons show their icon with no content description.
        when (model) {
            is Calculator.ButtonModel.TextButton -> {
                Text(text = model.text)
            }

            is Calculator.ButtonModel.IconButton -> {
                Icon(model.icon, contentDescription = null)
            }
        }
    }
}


/**********************************/
/*       COMPOSE PREVIEWS         */
/**********************************/


@PreviewLightDark
@Composable
private fun CalculatorPreview() {
    // Calls the stateless overload with fixed values, so no view model is needed to render the
    // preview.
    CalculatorScreen(
        onAccept = { },
        title = "Calculator",
        displayText = "0",
        buttonRows = Calculator.buttonRows,
        onButtonClick = {},
    )
}

@PreviewLightDark
@Composable
private fun NumericButtonPreview() {
    // Shown outside any row, so the button has no weight and takes its default size.
    CalculatorButton(
        model = Calculator.NumericButton(9),
        onClick = {},
    )
}

@PreviewLightDark
@Composable
private fun IconButtonPreview() {
    // Uses the accept model to preview the icon branch of CalculatorButton.
    CalculatorButton(
        model = Calculator.AcceptButton,
        onClick = {},
    )
}
