/*
 * Room table of accounts, keyed by a caller-supplied integer id.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Account(
    @PrimaryKey
    val id: Int = 0,
    val name: String
)
