/*
 * Shows the list of notes grouped by date, with a running total at the top. The public entry point
 * collects the notes list and the date-grouped map from NoteListViewModel as Compose state, asks
 * the view model for the total, and passes plain values and callbacks to a private stateless
 * overload. That overload builds a Scaffold with a top bar and an add button, then shows a date
 * header followed by Note rows for each group. A long press puts the note into remembered state,
 * which opens an actions bottom sheet; dismissing the sheet clears that state. When decimalFormat
 * is null, every amount falls back to its raw text.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.velvonor.moneyplanner.R
import dev.velvonor.moneyplanner.data.source.room.Account
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.data.source.room.Tag
import dev.velvonor.moneyplanner.text.getDisplayAmount
import dev.velvonor.moneyplanner.ui.components.ChipRow
import java.math.BigDecimal
import java.text.DateFormat
import java.text.DecimalFormat

@Composable
fun NoteListScreen(
    isAddNoteButtonExtended: Boolean = false,
    viewModel: NoteListViewModel = viewModel(factory = NoteListViewModel.factory),
    onAddButtonClick: () -> Unit = {},
    decimalFormat: DecimalFormat? = null,
    onNoteClick: (NoteWithTagsAndAccount) -> Unit = {}
) {
    // Both flows start empty, so before the view model emits, the screen renders with an empty
    // list and an empty map, and the placeholder shows.
    val notes by viewModel.notes.collectAsState(initial = listOf())
    val notesByDate by viewModel.notesByDate.collectAsState(initial = mapOf())

    // The total is recomputed from the current notes list on every recomposition. The private
    // overload receives only values and callbacks, never the view model.
    NoteListScreen(
        totalAmount = viewModel.totalAmount(notes),
        isAddNoteButtonExtended = isAddNoteButtonExtended,
        notesByDate = notesByDate,
        onAddButtonClick = onAddButtonClick,
        decimalFormat = decimalFormat,
        onDeleteNoteClick = viewModel::onDeleteNoteClick,
        onNoteClick = onNoteClick
    )
}

@Composable
private fun NoteListScreen(
    totalAmount: BigDecimal,
    isAddNoteButtonExtended: Boolean,
    notesByDate: Map<String, List<NoteWithTagsAndAccount>>,
    onAddButtonClick: () -> Unit = {},
    decimalFormat: DecimalFormat? = null,
    onDeleteNoteClick: ((Note) -> Unit)? = null,
    onNoteClick: (NoteWithTagsAndAccount) -> Unit = {}
) {
    Scaffold(
        topBar = { TopBar() },
        floatingActionButton = {
            if (isAddNoteButtonExtended) {
                ExtendedAddNoteFAB(onAddButtonClick)
            } else {
                AddNoteFAB(onAddButtonClick)
            }
        }
    ) { padding ->
        Surface(modifier = Modifier.padding(padding)) {
            NoteListScreenContent(
                notesByDate = notesByDate,
                totalAmount = totalAmount,
                onDeleteNoteClick = onDeleteNoteClick,
                decimalFormat = decimalFormat,
                onNoteClick = onNoteClick
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar() {
    TopAppBar(title = { Text(stringResource(R.string.app_name)) })
}

/**
 * The total, then each day's notes under its date, or the placeholder when there are none. A long
 * press on a note opens its actions sheet until the sheet is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NoteListScreenContent(
    notesByDate: Map<String, List<NoteWithTagsAndAccount>>,
    totalAmount: BigDecimal,
    onDeleteNoteClick: ((Note) -> Unit)?,
    decimalFormat: DecimalFormat?,
    onNoteClick: (NoteWithTagsAndAccount) -> Unit
) {
    // Holds the note whose actions sheet is open, and null means no sheet is shown. Because it
    // uses remember rather than rememberSaveable, an open sheet does not survive a configuration
    // change.
    val contextMenuItem = remember { mutableStateOf<NoteWithTagsAndAccount?>(null) }

    Column {
        Text(
            text = decimalFormat?.let { getDisplayAmount(it, totalAmount) } ?: totalAmount.toPlainString(),
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.headlineMedium
        )
        if (notesByDate.isEmpty()) {
            ListPlaceholder()
        } else {
            LazyColumn {
                // Sections appear in the map's iteration order. Each date adds one header item and
                // then one item per note, all inside a single LazyColumn.
                notesByDate.forEach { (date, notes) ->
                    item {
                        Text(
                            text = date,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    items(notes) { note ->
                        Note(
                            note = note,
                            decimalFormat = decimalFormat,
                            onClick = NoteClickAction(onNoteClick, note),
                            onLongClick = NoteContextMenuAction(note, contextMenuItem)
                        )
                    }
                }
            }
        }
    }

    // The sheet is emitted outside the Column and only while a note is held. If onDeleteNoteClick
    // is null, the delete callback does nothing.
    contextMenuItem.value?.let { note ->
        NoteActionsBottomSheet(
            note = note,
            decimalFormat = decimalFormat,
            onDismissRequest = { contextMenuItem.value = null },
            onDeleteNoteClick = { onDeleteNoteClick?.invoke(it) }
        )
    }
}

@Composable
@ExperimentalMaterial3Api
internal fun NoteActionsBottomSheet(
    note: NoteWithTagsAndAccount,
    decimalFormat: DecimalFormat? = null,
    onDismissRequest: () -> Unit,
    onDeleteNoteClick: (Note) -> Unit
) {
    // The sheet state and a coroutine scope tied to this composition are handed, with the dismiss
    // callback, to NoteDeleteAction, which is built and invoked only when the delete item is
    // clicked. Sheet operations such as hide are suspending, so they need a scope to run from a
    // click handler.
    val modalBottomSheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = modalBottomSheetState
    ) {
        Card(modifier = Modifier.padding(16.dp)) {
            // NoteActionsBottomSheetContent wraps the note and the format, and its Content is
            // called with that wrapper as the receiver.
            with(NoteActionsBottomSheetContent(note, decimalFormat)) { Content() }
        }

        DropdownMenuItem(
            text = { Text("Delete transaction") },
            onClick = {
                NoteDeleteAction(
                    onDeleteNoteClick, note, scope, modalBottomSheetState, onDismissRequest
                )()
            },
            leadingIcon = { Icon(Icons.Rounded.Delete, null) }
        )

        // Leaves empty room below the delete item at the bottom of the sheet.
        Spacer(Modifier.height(64.dp))
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Note(
    note: NoteWithTagsAndAccount,
    decimalFormat: DecimalFormat? = null,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    showDate: Boolean = false
) {
    // combinedClickable handles both tap and long press, and a null onLongClick leaves long press
    // unhandled. Padding comes after the clickable, so the padded area is part of the touch
    // target.
    Row(
        modifier = Modifier
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text column take whatever width remains, so the amount Text keeps
        // its natural width at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = note.note.description,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = note.account.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
            // The date line only appears when the caller asks for it; the list screen never sets
            // showDate, so list rows omit it.
            if(showDate) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Rounded.DateRange, contentDescription = null, modifier = Modifier.size(12.dp))
                    // Formats the millis value with the device locale's medium date style,
                    // creating a new formatter on each composition.
                    Text(DateFormat.getDateInstance(DateFormat.MEDIUM).format(note.note.dateTimeMillis), style = MaterialTheme.typography.bodySmall)
                }
            }
            // Only the tag texts are shown, in the iteration order of the note's tag collection.
            ChipRow(
                modifier = Modifier.fillMaxWidth(),
                chips = note.tags.map { it.text }
            )
        }
        // Without a format, the stored amount string is shown unchanged, for example "23.99".
        Text(
            if (decimalFormat != null) {
                note.note.getDisplayAmount(decimalFormat)
            } else {
                note.note.amount
            }
        )
    }
}

@Composable
internal fun ListPlaceholder() {
    // Fills the space under the total and centers the empty-list message both ways.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.note_list_empty))
    }
}

@Composable
private fun ExtendedAddNoteFAB(onClick: () -> Unit) {
    ExtendedFloatingActionButton(
        onClick = onClick,
        text = { Text("Add note") },
        icon = { Icon(Icons.Rounded.Add, null) })
}

@Composable
private fun AddNoteFAB(onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick) {
        Icon(Icons.Rounded.Add, null)
    }
}

@Preview
@Composable
fun NotePreview() {
    // Passes no decimalFormat and no showDate, so the preview shows the raw "23.99" and no date
    // line.
    Note(
        note = NoteWithTagsAndAccount(
            note = Note(
                description = "Note 1",
                amount = "23.99"
            ),
            tags = setOf(
                Tag(text = "tag1"),
                Tag(text = "tag2")
            ),
            account = Account(1, name = "Default account")
        )
    )
}

@Preview
@Composable
private fun ExtendedAddNoteFABPreview() {
    ExtendedAddNoteFAB {}
}

@Preview
@Composable
private fun AddNoteFABPreview() {
    AddNoteFAB {}
}
