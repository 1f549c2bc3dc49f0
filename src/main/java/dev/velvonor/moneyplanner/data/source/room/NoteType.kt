/*
 * Note kind; EXPENSE drives the amount formatting and INCOME drives isIncome.
 */
package dev.velvonor.moneyplanner.data.source.room

enum class NoteType {
    EXPENSE, INCOME,
}
