/*
 * Room query that emits the whole Account table again whenever it changes.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {
    @Query("SELECT * FROM Account")
    fun getAllAccounts(): Flow<List<Account>>
}
