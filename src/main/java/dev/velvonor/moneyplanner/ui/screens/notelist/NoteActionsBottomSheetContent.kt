package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import java.text.DecimalFormat

class NoteActionsBottomSheetContent(
    private val note: NoteWithTagsAndAccount,
    private val decimalFormat: DecimalFormat
) {
    @Composable
    fun ColumnScope.Content() {
        // Dismiss-to-delete is disabled here, so a swipe on the note inside this sheet cannot
        // remove it.
        Note(
            note = note,
            decimalFormat = decimalFormat,
            disableDismissToDelete = true
        )
    }
}
