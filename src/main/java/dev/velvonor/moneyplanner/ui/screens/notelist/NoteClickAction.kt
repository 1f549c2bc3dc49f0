/*
 * Binds one note to a click callback, so invoking it with no arguments forwards that note.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount

class NoteClickAction(
    private val onNoteClick: (NoteWithTagsAndAccount) -> Unit,
    private val note: NoteWithTagsAndAccount,
) : () -> Unit {
    override fun invoke() {
        onNoteClick(note)
    }
}
