/*
 * Formats a BigDecimal amount with the given DecimalFormat, negating it first when negate is true.
 */
package dev.velvonor.moneyplanner.text

import java.math.BigDecimal
import java.text.DecimalFormat

fun getDisplayAmount(
    decimalFormat: DecimalFormat,
    amount: BigDecimal,
    negate: Boolean = false
): String {
    return decimalFormat.format(if (negate) amount.negate() else amount)
}
