/*
 * Supplies the note list screen with the repository's notes, grouped by calendar day, plus a
 * signed total and deletion. The factory takes the repository from the application object. notes
 * is read once at construction, and notesByDate transforms each list that flow emits. totalAmount
 * works on whatever list it is given, and onDeleteNoteClick deletes on viewModelScope.
 */
package dev.velvonor.moneyplanner.ui.screens.notelist

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import dev.velvonor.moneyplanner.MoneyPlannerApp
import dev.velvonor.moneyplanner.data.NotesRepository
import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteType
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount

import java.math.BigDecimal
import java.text.DateFormat
import java.util.Calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class NoteListViewModel(private val notesRepository: NotesRepository) : ViewModel() {

    companion object {

        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The cast assumes the running Application is MoneyPlannerApp; any other type
                // throws ClassCastException here.
                NoteListViewModel(
                    (this[APPLICATION_KEY] as MoneyPlannerApp).notesRepository
                )
            }
        }
    }

    val notes: Flow<List<NoteWithTagsAndAccount>> by mutableStateOf(notesRepository.getAllNotes())

    // Notes grouped by day, newest day first, keyed by the formatted date
    val notesByDate by derivedStateOf {
        // Runs again for every list the repository flow emits, so the groups follow database
        // changes.
        notes.map {
            it.groupBy {
                // The key is the note's local midnight, so notes at 09:10 and 14:30 on the same
                // day share one bucket.
                Calendar.getInstance().apply {
                    timeInMillis = it.note.dateTimeMillis
                    set(Calendar.HOUR_OF_DAY, 0)
                    clear(Calendar.MINUTE)
                    clear(Calendar.SECOND)
                    clear(Calendar.MILLISECOND)
                }
            }
                .toSortedMap(compareByDescending { calendar -> calendar })
                .mapKeys { (key, _) ->
                    DateFormat.getDateInstance().format(key.timeInMillis)
                }
        }
    }


    fun totalAmount(notes: List<NoteWithTagsAndAccount>) : BigDecimal {
        var total = BigDecimal.ZERO

        for (noteWithTags in notes) {
            // An amount text that does not parse counts as zero. Income "10.50" plus expense "3"
            // gives 7.50.
            var amount = noteWithTags.note.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (noteWithTags.note.type == NoteType.EXPENSE) {
                amount = amount.negate()
            }
            total += amount
        }

        return total
    }

    fun onDeleteNoteClick(note: Note) {
        // The event is logged before the delete runs, whether or not the delete succeeds.
        Firebase.analytics.logEvent("delete_note", null)
        viewModelScope.launch {
            notesRepository.deleteNote(note)
        }
    }
}
