/*
 * Link row; the composite key allows each note-tag pair only once.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Entity

@Entity(primaryKeys = ["noteId", "tagId"])
class NoteTagCrossRef(
    val noteId: Long,
    val tagId: Long
)
