/*
 * Room table of tags whose ids are generated on insert.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Tag(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val text: String = ""
)
