/*
 * Room table of money notes. The amount is stored as text, and display formatting falls back to
 * that raw text whenever it cannot be handled as a number.
 */
package dev.velvonor.moneyplanner.data.source.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import dev.velvonor.moneyplanner.text.getDisplayAmount
import java.text.DecimalFormat
import java.text.ParseException

@Entity
data class Note(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val type: NoteType = NoteType.EXPENSE,
    val dateTimeMillis: Long = System.currentTimeMillis(),
    val amount: String = "0",
    val accountId: Int = 1,
    val description: String = "",
) {
    val isIncome: Boolean
        get() = type == NoteType.INCOME

    /**
     * Parses the amount as a BigDecimal and passes the EXPENSE flag to the shared formatter.
     * Unparsable text such as "12,5x" is returned unchanged, and so is text that makes the
     * formatter throw ParseException.
     */
    fun getDisplayAmount(decimalFormat: DecimalFormat): String {
        return amount.toBigDecimalOrNull()?.let {
            try {
                getDisplayAmount(decimalFormat, it, type == NoteType.EXPENSE)
            } catch (e: ParseException) {
                amount
            }
        } ?: amount
    }
}
