/*
 * Holds one note and an optional number format, and draws them by passing both unchanged to the
 * Note composable.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import java.text.DecimalFormat

class NoteActionsBottomSheetContent(
    private val note: NoteWithTagsAndAccount,
    private val decimalFormat: DecimalFormat?
) {
    /**
     * Being a ColumnScope extension, this can only be called inside a column's content.
     */
    @Composable
    fun ColumnScope.Content() {
        Note(
            note = note,
            decimalFormat = decimalFormat,
        )
    }
}
