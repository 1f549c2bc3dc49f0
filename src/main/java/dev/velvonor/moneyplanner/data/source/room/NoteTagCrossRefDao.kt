/*
 * Writes links one pair at a time and removes every tag link of one note.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface NoteTagCrossRefDao {
    @Upsert
    suspend fun upsertNoteTag(noteTag: NoteTagCrossRef)

    @Query("DELETE FROM NoteTagCrossRef WHERE noteId = :noteId")
    suspend fun deleteNoteTags(noteId: Long)
}
