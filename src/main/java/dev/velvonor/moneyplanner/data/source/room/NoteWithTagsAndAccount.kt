/*
 * Note read model that Room fills in. Tags are found through NoteTagCrossRef rows by note id, and
 * the account is matched through the note's accountId.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class NoteWithTagsAndAccount(
    @Embedded val note: Note,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = NoteTagCrossRef::class,
            parentColumn = "noteId",
            entityColumn = "tagId"
        )
    )
    val tags: Set<Tag>,
    @Relation(
        parentColumn = "accountId",
        entityColumn = "id"
    )
    val account: Account
)
