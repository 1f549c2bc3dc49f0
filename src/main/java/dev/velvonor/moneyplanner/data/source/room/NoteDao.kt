package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {
    /**
     * Returns the inserted row id, or -1 if an existing row was updated.
     */
    @Upsert
    suspend fun upsertNote(note: Note): Long

    /**
     * Relations load atomically.
     */
    @Transaction
    @Query("SELECT * FROM Note")
    fun getAllNotes(): Flow<List<NoteWithTagsAndAccount>>

    @Transaction
    @Query("SELECT * FROM Note WHERE id = :noteId")
    suspend fun getNoteById(noteId: Long): NoteWithTagsAndAccount

    @Delete
    suspend fun deleteNote(note: Note)
}
