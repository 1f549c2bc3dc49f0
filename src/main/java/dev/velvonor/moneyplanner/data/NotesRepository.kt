/*
 * Wraps a Room note DAO so that one-shot reads and writes run on an injectable dispatcher, which
 * defaults to the IO pool, while the full note list is passed through as a Flow.
 */
package dev.velvonor.moneyplanner.data

import dev.velvonor.moneyplanner.data.source.room.Note
import dev.velvonor.moneyplanner.data.source.room.NoteDao
import dev.velvonor.moneyplanner.data.source.room.NoteWithTagsAndAccount
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class NotesRepository(private val noteDao: NoteDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun getNoteById(noteId: Long): NoteWithTagsAndAccount? {
        return withContext(ioDispatcher) { noteDao.getNoteById(noteId) }
    }

    /**
     * There is no withContext here, because this is not a suspend function; the DAO's Flow is
     * handed back as is.
     */
    fun getAllNotes(): Flow<List<NoteWithTagsAndAccount>> {
        return noteDao.getAllNotes()
    }

    suspend fun upsertNote(note: Note): Long {
        return withContext(ioDispatcher) { noteDao.upsertNote(note) }
    }

    suspend fun deleteNote(note: Note) {
        return withContext(ioDispatcher) { noteDao.deleteNote(note) }
    }
}
