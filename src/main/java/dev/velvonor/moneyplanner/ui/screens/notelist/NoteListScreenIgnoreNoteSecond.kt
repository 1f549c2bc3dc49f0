/*
 * Implements a single-note callback with an empty body, so any note passed in has no effect.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount

class NoteListScreenIgnoreNoteSecond() : (NoteWithTagsAndAccount) -> Unit {
    override fun invoke(note: NoteWithTagsAndAccount) {
        // Default handler: ignores the note.
    }
}
