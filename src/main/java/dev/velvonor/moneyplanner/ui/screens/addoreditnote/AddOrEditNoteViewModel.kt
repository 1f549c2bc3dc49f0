/*
 * Backs a screen that creates or edits one note with its tags. The note id is read from saved
 * state, and the matching note is loaded in the background into a single Compose state value. Each
 * edit handler swaps that value for an altered copy. Saving stores the tags first, then upserts
 * the note, then rebuilds the links between the note and its tags.
 */
package dev.velvonor.moneyplanner.ui.screens.addoreditnote

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import dev.velvonor.moneyplanner.R
import dev.velvonor.moneyplanner.data.NotesRepository
import dev.velvonor.moneyplanner.data.TagsRepository
import dev.velvonor.moneyplanner.data.source.room.Account
import dev.velvonor.moneyplanner.data.source.room.Entity
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteTagsRepository
import dev.velvonor.moneyplanner.data.source.room.NoteType
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import dev.velvonor.moneyplanner.data.source.room.Tag

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AddOrEditNoteViewModel(
    private val notesRepository: NotesRepository,
    private val tagsRepository: TagsRepository,
    private val noteTagsRepository: NoteTagsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Must be present in saved state, or construction throws. It is a var because saving a new
     * note replaces it with the id the repository returns.
     */
    private var noteId: Long = checkNotNull(savedStateHandle.get<Long>("noteId"))

    // A note id of -1 means a new note is being created
    private val isEditing: Boolean
        get() = noteId != Entity.NO_ID

    val screenTitleResId: Int
        get() = if (isEditing) R.string.edit_note_title else R.string.new_note_title

    /**
     * Placeholder shown until loading finishes. If no note is found for the id, as with a new
     * note, it stays the starting point for edits.
     */
    var noteWithTags by mutableStateOf(
        NoteWithTagsAndAccount(
            note = Note(),
            tags = emptySet(),
            account = Account(
                id = 0,
                name = ""
            )
        )
    )

    /**
     * Loading starts before the analytics event, but it runs in a coroutine, so the event can be
     * logged before the note arrives.
     */
    init {
        loadNote(noteId)

        if (isEditing) {
            Firebase.analytics.logEvent("edit_note", null)
        } else {
            Firebase.analytics.logEvent("start_new_note", null)
        }
    }

    /**
     * A null result leaves the current state untouched, so a missing note does not clear edits
     * already made.
     */
    private fun loadNote(noteId: Long) {
        viewModelScope.launch {
            val note = notesRepository.getNoteById(noteId)
            note?.let {
                Log.d(TAG, "loadNote: Loaded note")
                noteWithTags = note
            }
        }
    }

    fun onExpenseOptionClick() {
        updateNote { it.copy(type = NoteType.EXPENSE) }
    }

    fun onIncomeOptionClick() {
        updateNote { it.copy(type = NoteType.INCOME) }
    }

    fun onDateChange(dateMillis: Long) {
        updateNote { it.copy(dateTimeMillis = dateMillis) }
    }

    fun onAmountChange(amount: String) {
        updateNote { it.copy(amount = amount) }
    }

    fun onDescriptionChange(description: String) {
        updateNote { it.copy(description = description) }
    }

    /**
     * A new Tag holding only the text is added. Its id is looked up by text when the note is
     * saved.
     */
    fun onTagEntered(tagText: String) {
        updateTags {
            it.toMutableSet().apply {
                add(Tag(text = tagText))
            }
        }
    }

    /**
     * Removes every tag whose text matches, not just one instance.
     */
    fun onTagClick(tagText: String) {
        updateTags {
            it.toMutableSet().apply {
                removeAll { tag -> tag.text == tagText }
            }
        }
    }

    /**
     * Builds a new NoteWithTagsAndAccount instead of mutating it, so assigning the state property
     * notifies Compose readers.
     */
    private fun updateNote(updateNote: (Note) -> Note) {
        noteWithTags = noteWithTags.copy(note = updateNote(noteWithTags.note))
    }

    private fun updateTags(updateTags: (Set<Tag>) -> Set<Tag>) {
        noteWithTags = noteWithTags.copy(tags = updateTags(noteWithTags.tags))
    }

    fun onSaveButtonClick() {
        Log.d(TAG, "onSaveButtonClick: Saving note")
        // Save goes straight back to the list, which clears this view model: the save is not
        // cancelled with its scope, so it runs to its end.
        viewModelScope.launch(NonCancellable) {
            // Tags are stored before the links are built, so the getTag lookups below can find
            // their ids.
            saveTags()

            Log.d(TAG, "onSaveButtonClick: Upserting note")
            val upsertedNoteId = notesRepository.upsertNote(noteWithTags.note)
            // isEditing is computed from noteId. After this assignment it is also true for a
            // freshly created note, so the delete step below runs for that note as well.
            if (!isEditing) noteId = upsertedNoteId

            if (isEditing) {
                Log.d(TAG, "onSaveButtonClick: Deleting note tags")
                noteTagsRepository.deleteNoteTags(noteId)
            }

            Log.d(TAG, "onSaveButtonClick: Adding note tags")
            // Tags whose lookup returns null are dropped by mapNotNull, so they get no link.
            noteTagsRepository.addNoteTags(
                noteId,
                noteWithTags.tags.mapNotNull { tag -> tagsRepository.getTag(tag.text)?.id }.toSet()
            )
        }
    }

    /**
     * Sequential: each addTag suspends before the next tag is written.
     */
    private suspend fun saveTags() {
        Log.d(TAG, "saveTags: Saving tags")
        noteWithTags.tags.forEach { tag ->
            tagsRepository.addTag(tag)
        }
    }

    /**
     * Receives the SavedStateHandle from the framework, which is where the required noteId entry
     * comes from.
     */
    class Factory(
        private val notesRepository: NotesRepository,
        private val tagsRepository: TagsRepository,
        private val noteTagsRepository: NoteTagsRepository,
    ) : AbstractSavedStateViewModelFactory() {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return AddOrEditNoteViewModel(
                notesRepository = notesRepository,
                tagsRepository = tagsRepository,
                noteTagsRepository = noteTagsRepository,
                savedStateHandle = handle
            ) as T
        }
    }

    companion object {
        /**
         * Log tag used by the debug messages above.
         */
        const val TAG = "AddOrEditNoteViewModel"
    }
}
