/*
 * Shows the form for creating or editing a note, with its type (expense or income), date, amount,
 * description and tags. The public entry point takes a view model built from the given factory and
 * passes its noteWithTags state down to a private overload that takes only plain state and
 * callbacks. That overload wraps a Scaffold with a top bar and the form body. User events go back
 * up as lambdas: most call a view model method first and then the matching caller callback. The
 * amount is edited elsewhere: a click hands the current amount string out, and the result comes
 * back in as calculatedAmount. The date picker and the tag input text are held as local saveable
 * state inside the form body.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.velvonor.moneyplanner.R
import dev.velvonor.moneyplanner.data.source.room.Account
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.data.source.room.Tag
import dev.velvonor.moneyplanner.ui.components.AutoCompleteTextField
import dev.velvonor.moneyplanner.ui.components.ChipRow
import dev.velvonor.moneyplanner.ui.components.ClickableTextField
import dev.velvonor.moneyplanner.ui.theme.MoneyPlannerTheme
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Connects the view model to the screen. The default viewModel argument is created through
 * viewModelFactory, so callers normally pass only the factory. onAmountClick reads the view
 * model's amount at the moment of the click, not at composition, so it always sends the latest
 * value.
 */
@Composable
fun AddOrEditNoteScreen(
    onNavigationIconClick: () -> Unit,
    onAmountClick: (amount: String) -> Unit,
    onSaveButtonClick: () -> Unit,
    onTagAdded: () -> Unit,
    onTagRemoved: () -> Unit,
    viewModelFactory: AddOrEditNoteViewModel.Factory,
    viewModel: AddOrEditNoteViewModel = viewModel(factory = viewModelFactory),
    calculatedAmount: String? = null,
    decimalFormat: DecimalFormat? = null
) {
    // This runs during composition, so every recomposition with a non-null calculatedAmount calls
    // onAmountChange again with the same string. A null value leaves the amount as it is.
    calculatedAmount?.let(viewModel::onAmountChange)

    // Each wrapped callback calls the view model before the caller's callback. The tag, removal or
    // save is therefore recorded in the view model before the caller reacts, for example by
    // navigating away.
    AddOrEditNoteScreen(
        noteWithTags = viewModel.noteWithTags,
        onNavigationIconClick = onNavigationIconClick,
        onExpenseOptionClick = viewModel::onExpenseOptionClick,
        onIncomeOptionClick = viewModel::onIncomeOptionClick,
        onDateTimeChange = viewModel::onDateChange,
        onAmountClick = { onAmountClick(viewModel.noteWithTags.note.amount) },
        onDescriptionChange = viewModel::onDescriptionChange,
        onSuggestionClick = {
            viewModel.onTagEntered(it)
            onTagAdded()
        },
        onTagChipClick = {
            viewModel.onTagClick(it)
            onTagRemoved()
        },
        onSaveButtonClick = {
            viewModel.onSaveButtonClick()
            onSaveButtonClick()
        },
        decimalFormat = decimalFormat,
        titleResId = viewModel.screenTitleResId
    )
}

/**
 * Takes only state and callbacks, which is what lets the preview render it without a view model.
 * With the defaults, the amount is shown as the raw stored string and the title is the new-note
 * title.
 */
@Composable
private fun AddOrEditNoteScreen(
    noteWithTags: NoteWithTagsAndAccount,
    onNavigationIconClick: () -> Unit,
    onExpenseOptionClick: () -> Unit,
    onIncomeOptionClick: () -> Unit,
    onDateTimeChange: (epochMillis: Long) -> Unit,
    onAmountClick: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSuggestionClick: (String) -> Unit,
    onTagChipClick: (String) -> Unit,
    onSaveButtonClick: () -> Unit,
    decimalFormat: DecimalFormat? = null,
    titleResId: Int = R.string.new_note_title
) {
    MoneyPlannerTheme {
        // The Scaffold passes its inner padding into the content, so the form starts below the top
        // bar instead of under it.
        Scaffold(
            topBar = {
                AddOrEditNoteTopBar(
                    titleResId = titleResId,
                    onNavigationIconClick = onNavigationIconClick
                )
            },
            content = { paddingValues ->
                AddOrEditNoteContent(
                    paddingValues = paddingValues,
                    amountFormatter = decimalFormat,
                    noteWithTags = noteWithTags,
                    onAmountClick = onAmountClick,
                    onDescriptionChange = onDescriptionChange,
                    onSuggestionClick = onSuggestionClick,
                    onTagChipClick = onTagChipClick,
                    onSaveButtonClick = onSaveButtonClick,
                    onExpenseOptionClick = onExpenseOptionClick,
                    onIncomeOptionClick = onIncomeOptionClick,
                    onDateTimeChange = onDateTimeChange
                )
            }
        )
    }
}

/**
 * Uses the stateless overload with no-op callbacks. No decimalFormat is given, so the amount
 * appears unformatted as "123.99".
 */
@Preview
@Composable
fun AddOrEditNoteScreenPreview() {
    AddOrEditNoteScreen(
        noteWithTags = NoteWithTagsAndAccount(
            note = Note(
                description = "Test note",
                amount = "123.99"
            ),
            tags = setOf(
                Tag(text = "tag1"),
                Tag(text = "tag2")
            ),
            account = Account(id = 1, name = "Default account")
        ),
        onNavigationIconClick = {},
        onExpenseOptionClick = {},
        onIncomeOptionClick = {},
        onDateTimeChange = {},
        onAmountClick = {},
        onDescriptionChange = {},
        onSuggestionClick = {},
        onTagChipClick = {},
        onSaveButtonClick = {}
    )
}

/**
 * Lays out, from top to bottom, the expense/income switch, the date field, the amount, the
 * description, tag entry, the tag chips and the save button. Apart from the date-dialog flag and
 * the tag being typed, every value is read from noteWithTags and every change is reported through
 * a callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddOrEditNoteContent(
    paddingValues: PaddingValues,
    amountFormatter: DecimalFormat?,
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
        // The Box applies the Scaffold padding, and the Column inside it adds its own 16dp margin
        // and 16dp gaps between fields.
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
                    // Both segments are driven by the single isIncome flag, so exactly one is
                    // selected at a time: expense when it is false, income when it is true.
                    // Calling itemShape with index 0 or 1 out of 2 rounds only the outer corners
                    // of the pair.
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
                    // Seeded with today's local date, not the note's dateTimeMillis. The picker
                    // reads millis in UTC, so the local offset is added first. Because the state
                    // is remembered, reopening the dialog shows the last date picked in it.
                    val datePickerState =
                        rememberDatePickerState(
                            Calendar.getInstance().let {
                                // Example: at local 00:30 on day D in a zone at UTC+1 with one
                                // hour of DST, the UTC time is 22:30 on the day before. Adding
                                // 7,200,000 ms moves it to 00:30 on day D in UTC, so the picker
                                // opens on day D.
                                it.timeInMillis + it.get(Calendar.ZONE_OFFSET) +
                                    it.get(Calendar.DST_OFFSET)
                            }
                        )
                    // The field shows the note's stored dateTimeMillis, formatted as a medium date
                    // in the default locale and time zone. It is independent of the picker's
                    // initial day.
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

                    // The dialog exists only while the flag is true. Because the flag is saveable,
                    // an open dialog stays open across configuration changes.
                    if (isDatePickerDialogVisible) {
                        // A dismiss request, such as a back press or a tap outside, only hides the
                        // dialog and hands no date on.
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
                            // Passing headline = null removes the picker's headline row.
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
                        amountFormatter?.let { noteWithTags.note.getDisplayAmount(it) }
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
                                // Clearing goes through the same onDescriptionChange path as
                                // typing, with an empty string. Once the description is empty,
                                // trailingIcon becomes null and the button disappears.
                                IconButton(onClick = { onDescriptionChange("") }) {
                                    Icon(Icons.Filled.Clear, contentDescription = "")
                                }
                            }
                        } else {
                            null
                        },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
                )

                // The text being typed lives only here and is never stored in the view model. Only
                // onItemSelect forwards it, through onSuggestionClick, and then resets the field
                // to "".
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
                    chips = noteWithTags.tags.map { it.text },
                    trailingIcon = {
                        Icon(
                            Icons.Filled.Delete,
                            contentDescription = stringResource(R.string.tag_remove),
                        )
                    },
                    onChipClick = onTagChipClick,
                )

                // Because the Column fills its height, this weighted Spacer takes up the leftover
                // space and pushes the save button to the bottom.
                Spacer(Modifier.weight(1f))

                // Only reports the click. Whatever saving means is decided by the callback the
                // caller passed in.
                Button(modifier = Modifier.fillMaxWidth(), onClick = onSaveButtonClick) {
                    Text(
                        modifier = Modifier.padding(8.dp),
                        text = stringResource(R.string.save),
                    )
                }
            }
        }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddOrEditNoteTopBar(
    titleResId: Int,
    onNavigationIconClick: () -> Unit,
) {
    // The title comes from a string resource id, so the view model can switch it between the
    // new-note and edit-note titles.
    TopAppBar(
        title = { Text(text = stringResource(titleResId)) },
        navigationIcon = {
            IconButton(onClick = onNavigationIconClick) {
                // The auto-mirrored arrow flips direction in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        },
    )
}

/**
 * Hands the picked date on, if there is one, as local midnight of that day, and closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddOrEditNoteDatePickerConfirmButton(
    datePickerState: DatePickerState,
    onDateTimeChange: (Long) -> Unit,
    onDatePickerDialogControlStateChanged: (Boolean) -> Unit,
) {
    // If selectedDateMillis is null, nothing is handed on and the dialog still closes. Example:
    // the picker's value is 00:00 UTC of day D; reading year, month and day in UTC gives D, and
    // rebuilding in a zone at UTC−5 gives epoch millis 18,000,000 higher, still 00:00 on day D
    // locally.
    TextButton(
        onClick = {
            // The picker gives the day's midnight in UTC.
            datePickerState.selectedDateMillis?.let { utcMillis ->
                val day = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // The day must be read in a UTC calendar: reading it in a zone west of UTC would
                // land on the evening before and give the wrong day.
                day.timeInMillis = utcMillis
                onDateTimeChange(
                    Calendar.getInstance().apply {
                        // clear() resets hour, minute, second and millisecond as well, so the set
                        // call below leaves the time at local midnight. Without it, the current
                        // time of day would be kept.
                        clear()
                        set(
                            day.get(Calendar.YEAR),
                            day.get(Calendar.MONTH),
                            day.get(Calendar.DAY_OF_MONTH),
                        )
                    }.timeInMillis
                )
            }
            onDatePickerDialogControlStateChanged(false)
        },
    ) {
        // The label uses the platform's built-in OK string, so no app resource is needed.
        Text(text = stringResource(android.R.string.ok))
    }
}

/**
 * Cancelling only hides the dialog and leaves the note's date unchanged. The picker state is still
 * remembered, so the day last chosen in it shows up again when the dialog reopens.
 */
@Composable
private fun AddOrEditNoteDatePickerDismissButton(
    onDatePickerDialogControlStateChanged: (Boolean) -> Unit,
) {
    TextButton(onClick = { onDatePickerDialogControlStateChanged(false) }) {
        Text(text = stringResource(android.R.string.cancel))
    }
}
