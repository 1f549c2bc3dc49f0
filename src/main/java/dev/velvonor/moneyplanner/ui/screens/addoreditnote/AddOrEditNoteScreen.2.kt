package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.velvonor.moneyplanner.R
import dev.velvonor.moneyplanner.data.source.room.Account
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.data.source.room.Tag
import dev.velvonor.moneyplanner.ui.theme.MoneyPlannerTheme
import java.text.DecimalFormat

/**
 * Stateful entry point. It resolves the view model from the factory unless one is passed in, then
 * delegates to the stateless overload.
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
    // This runs during composition, so it runs again on every recomposition while calculatedAmount
    // stays non-null, passing the same string to onAmountChange each time. A null argument leaves
    // the stored amount as it is.
    calculatedAmount?.let(viewModel::onAmountChange)

    // The view model's handler runs before the caller's callback, so save and tag callbacks see
    // the change already requested. Amount clicks pass the note's amount string as currently held
    // by the view model.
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
 * Stateless overload. It takes only plain state and callbacks, so the preview can render it
 * without a view model.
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
    // The theme is applied here, not by the caller, so the preview renders with it too.
    MoneyPlannerTheme {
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
                Tag(name = "tag1"),
                Tag(name = "tag2")
            ),
            account = Account(id = 1, description = "Default account")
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
