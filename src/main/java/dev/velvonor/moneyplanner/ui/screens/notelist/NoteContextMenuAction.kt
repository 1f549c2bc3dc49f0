/*
 * Selects a note for the context menu by writing it into shared Compose state. Composables that
 * read this state recompose when it changes.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.runtime.MutableState
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount

class NoteContextMenuAction(
    private val note: NoteWithTagsAndAccount,
    private val contextMenuItem: MutableState<NoteWithTagsAndAccount?>,
) : () -> Unit {
    override fun invoke() {
        contextMenuItem.value = note
    }
}
