/*
 * Deletes a note from a sheet and then closes that sheet. It passes the underlying Note to an
 * optional callback, hides the sheet in a coroutine, and dismisses once hiding ends.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class NoteDeleteAction(
    private val onDeleteNoteClick: ((Note) -> Unit)?,
    private val note: NoteWithTagsAndAccount,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // If the callback is null, nothing is deleted, but the sheet still hides and dismisses.
        onDeleteNoteClick?.invoke(note.note)
        coroutineScope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            onDismissRequest()
        }
    }
}
