/*
 * Looks up a tag by exact text and inserts new tags.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TagDao {
    @Query("SELECT * FROM Tag WHERE text = :text")
    suspend fun getTag(text: String): Tag

    @Insert
    suspend fun insertTag(tag: Tag)
}
