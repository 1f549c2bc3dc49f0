package dev.velvonor.moneyplanner

/**
 * State class that stores the loading state, as well as the `isAddNoteButtonExtended`
 * property, which indicates if the extended or regular FAB should be used to add notes.
 */
data class NoteListState(
    val isLoading: Boolean = true,
    val isAddNoteButtonExtended: Boolean = false,
)
