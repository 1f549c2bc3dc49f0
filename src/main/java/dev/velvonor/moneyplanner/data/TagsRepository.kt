/*
 * Runs tag lookups and inserts on an injectable dispatcher, which defaults to the IO pool. A
 * constraint failure on insert becomes a logged info message rather than a thrown exception.
 */
package dev.velvonor.moneyplanner.data

import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import dev.velvonor.moneyplanner.data.source.room.Tag
import dev.velvonor.moneyplanner.data.source.room.TagDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagsRepository(private val tagDao: TagDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun getTag(text: String): Tag? {
        return withContext(ioDispatcher) { tagDao.getTag(text) }
    }

    // Yields Unit on success, or the Log.i result when the tag already exists
    suspend fun addTag(tag: Tag): Any {
        return withContext(ioDispatcher) {
            // Only SQLiteConstraintException is caught, so any other exception from insertTag
            // still reaches the caller.
            try {
                tagDao.insertTag(tag)
            } catch (e: SQLiteConstraintException) {
                Log.i(TAG, "addTag: ${e.message}", e)
            }
        }
    }

    companion object {
        const val TAG = "TagsRepository"
    }
}
