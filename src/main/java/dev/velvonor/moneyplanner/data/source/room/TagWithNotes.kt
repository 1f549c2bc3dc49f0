/*
 * Inverse of NoteWithTagsAndAccount: a tag together with every note linked to it through
 * NoteTagCrossRef rows matching the tag id.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class TagWithNotes(
    @Embedded val tag: Tag,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = NoteTagCrossRef::class,
            parentColumn = "tagId",
            entityColumn = "noteId"
        )
    )
    val notes: List<Note>
)
