package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import dev.velvonor.moneyplanner.R
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.ui.components.AutoCompleteTextField
import dev.velvonor.moneyplanner.ui.components.ChipRow
import dev.velvonor.moneyplanner.ui.components.ClickableTextField
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Stateless apart from the date-dialog flag and the tag being typed. Every edit goes out through a
 * callback, and the screen only changes when a new noteWithTags comes back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddOrEditNoteScreen(
    decimalFormat: DecimalFormat?,
    noteWithTags: NoteWithTagsAndAccount,
    onAmountClick: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSuggestionClick: (String) -> Unit,
    onTagChipClick: (String) -> Unit,
    onSaveButtonClick: () -> Unit,
    onExpenseOptionClick: () -> Unit,
    onIncomeOptionClick: () -> Unit,
    onDateTimeChange: (Long) -> Unit,
) {
    // The scaffold's padding goes on the Box so that the content stays inside the scaffold's
    // insets.
    Scaffold { paddingValues ->
        Box(
            Modifier
                .padding(paddingValues),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(all = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Expense / income selection
                SingleChoiceSegmentedButtonRow(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                ) {
                    // Both buttons read the same isIncome flag, so exactly one of them is ever
                    // selected. Clicking only reports the choice; the highlight moves once the
                    // caller updates the note.
                    SegmentedButton(
                        selected = !noteWithTags.note.isIncome,
                        onClick = onExpenseOptionClick,
                        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                    ) {
                        Text(text = stringResource(R.string.expense))
                    }
                    SegmentedButton(
                        selected = noteWithTags.note.isIncome,
                        onClick = onIncomeOptionClick,
                        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                    ) {
                        Text(text = stringResource(R.string.income))
                    }
                }

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Date
                    var isDatePickerDialogVisible by rememberSaveable { mutableStateOf(false) }
                    // Seeded with the current time, not the note's dateTimeMillis. Because the
                    // state is remembered, reopening the dialog shows the last date picked in it.
                    val datePickerState =
                        rememberDatePickerState(Calendar.getInstance().timeInMillis)
                    // The shown date comes from the note, not from datePickerState. It only
                    // changes after onDateTimeChange leads to an updated note. It uses the device
                    // locale's MEDIUM style.
                    ClickableTextField(
                        text =
                            SimpleDateFormat
                                .getDateInstance(
                                    DateFormat.MEDIUM,
                                ).format(noteWithTags.note.dateTimeMillis),
                        modifier = Modifier.weight(0.7f),
                        leadingIcon = {
                            Icon(
                                Icons.Outlined.CalendarMonth,
                                contentDescription = stringResource(R.string.date),
                            )
                        },
                        supportingText = { Text(text = stringResource(R.string.date)) },
                        onClick = { isDatePickerDialogVisible = true },
                    )

                    // The dialog is composed only while the flag is true. The flag is saveable, so
                    // an open dialog survives configuration changes.
                    if (isDatePickerDialogVisible) {
                        // The confirm and dismiss buttons get just a setter for the flag, so each
                        // closes the dialog itself. Only the confirm button is handed
                        // onDateTimeChange.
                        DatePickerDialog(
                            onDismissRequest = { isDatePickerDialogVisible = false },
                            confirmButton = {
                                AddOrEditNoteDatePickerConfirmButton(
                                    datePickerState = datePickerState,
                                    onDateTimeChange = onDateTimeChange,
                                    onDatePickerDialogControlStateChanged = { isVisible ->
                                        isDatePickerDialogVisible = isVisible
                                    },
                                )
                            },
                            dismissButton = {
                                AddOrEditNoteDatePickerDismissButton(
                                    onDatePickerDialogControlStateChanged = { isVisible ->
                                        isDatePickerDialogVisible = isVisible
                                    },
                                )
                            },
                        ) {
                            // A null headline removes the picker's headline slot.
                            DatePicker(
                                state = datePickerState,
                                headline = null,
                            )
                        }
                    }
                }

                // Amount value
                ClickableTextField(
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = { Icon(Icons.Filled.MonetizationOn, contentDescription = "") },
                    text =
                        decimalFormat?.let { noteWithTags.note.getDisplayAmount(it) }
                            ?: noteWithTags.note.amount,
                    supportingText = { Text(text = stringResource(R.string.amount)) },
                    onClick = onAmountClick,
                )

                // Note description
                TextField(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    value = noteWithTags.note.description,
                    onValueChange = onDescriptionChange,
                    label = { Text(text = stringResource(R.string.description)) },
                    leadingIcon = { Icon(Icons.Filled.Edit, contentDescription = "") },
                    trailingIcon =
                        if (noteWithTags.note.description.isNotEmpty()) {
                            {
                                // Clearing sends an empty string through the same callback as
                                // typing, so the caller treats it like deleting all the text.
                                IconButton(onClick = { onDescriptionChange("") }) {
                                    Icon(Icons.Filled.Clear, contentDescription = "")
                                }
                            }
                        } else {
                            // With no text there is no trailing icon, so the clear button only
                            // shows when there is something to clear.
                            null
                        },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
                )

                // Holds only the text being typed. A tag is added only when a suggestion is
                // selected, which calls onSuggestionClick and resets this to empty; typing alone
                // never adds a tag.
                var currentTag by rememberSaveable { mutableStateOf("") }

                // Manual tags auto complete
                AutoCompleteTextField(
                    value = currentTag,
                    items = stringArrayResource(R.array.suggested_tags).asList(),
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = {
                        Icon(
                            Icons.Filled.Sell,
                            contentDescription = stringResource(R.string.tag_add),
                        )
                    },
                    onValueChange = { newValue -> currentTag = newValue },
                    onItemSelect = { selectedText ->
                        onSuggestionClick(selectedText)
                        currentTag = ""
                    },
                )

                // Manual tag chip grid
                ChipRow(
                    modifier = Modifier.fillMaxWidth(),
                    items = noteWithTags.tags.map { it.text },
                    leadingIcon = {
                        Icon(
                            Icons.Filled.Delete,
                            contentDescription = stringResource(R.string.tag_remove),
                        )
                    },
                    onClick = onTagChipClick,
                )

                // The column fills the screen, so this weighted spacer takes the leftover height
                // and pins the save button to the bottom.
                Spacer(Modifier.weight(1f))

                Button(modifier = Modifier.fillMaxWidth(), onClick = onSaveButtonClick) {
                    Text(
                        modifier = Modifier.padding(8.dp),
                        text = stringResource(R.string.save),
                    )
                }
            }
        }
    }
}
