/*
 * Runs note-tag link writes on an injectable dispatcher, which defaults to Dispatchers.IO. To
 * replace a note's tags, call deleteNoteTags first and then addNoteTags.
 */
package dev.velvonor.moneyplanner.data.source.room

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoteTagsRepository(
    private val noteTagCrossRefDao: NoteTagCrossRefDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Upserts each pair separately, not in one transaction; an empty set writes nothing, and
     * repeating a tag id is harmless.
     */
    suspend fun addNoteTags(noteId: Long, tagIds: Set<Long>) = withContext(ioDispatcher) {
        tagIds.forEach { tagId ->
            noteTagCrossRefDao.upsertNoteTag(NoteTagCrossRef(noteId, tagId))
        }
    }

    suspend fun deleteNoteTags(noteId: Long) = withContext(ioDispatcher) {
        noteTagCrossRefDao.deleteNoteTags(noteId)
    }
}
