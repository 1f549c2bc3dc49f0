/*
 * Holds a calculator expression as Compose state and rewrites it on each key press from the keypad
 * models. Internally the expression always uses '.' and '*', the forms the exp4j parser reads,
 * while displayText swaps in the locale separator and 'x' for the screen. Equals and accept both
 * evaluate the expression with exp4j and replace it with the result rounded to two decimal places.
 */
package dev.velvonor.moneyplanner.ui.screens.calculator

import android.util.Log
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import net.objecthunter.exp4j.ExpressionBuilder

class CalculatorViewModel(
    private val decimalSeparator: Char = DecimalFormatSymbols.getInstance().decimalSeparator,
) : ViewModel() {

    companion object {
        const val TAG = "CalculatorViewModel"
    }

    var expression by mutableStateOf("0")

    val displayText by derivedStateOf {
        expression.replace('.', decimalSeparator).replace('*', 'x')
    }

    // Numbers between the operators of the current expression
    private val operands get() = expression.split(Regex("[+*/-]"))

    fun onButtonClick(button: Calculator.ButtonModel) {
        when {
            button is Calculator.ClearButton -> expression = "0"
            button is Calculator.OperatorButton -> {
                if (expressionEndsWithOperator()) {
                    replaceLastChar(replaceWith = button.operator)
                } else {
                    expression += button.operator
                }
            }
            button is Calculator.DeleteButton -> deleteLastChar()
            button is Calculator.NumericButton -> {
                // Stops a lone zero from becoming a leading digit: "0" then 7 gives "7", and "5+0"
                // then 7 gives "5+7", while "10" ends in the operand "10", so 7 is appended.
                if (operands.last() == "0") {
                    replaceLastChar(button.text)
                } else {
                    expression += button.text
                }
            }
            button is Calculator.ThousandButton -> {
                // Each zero passes through the numeric rule, so "0" stays "0" while "12" becomes
                // "12000".
                repeat(3) { onButtonClick(Calculator.NumericButton(0)) }
            }
            button is Calculator.DecimalSeparatorButton -> {
                // Allows one decimal point per operand: "1.5+2" accepts another point, but "1.5"
                // does not.
                if ("." !in operands.last()) {
                    expression += "."
                }
            }
            button is Calculator.EqualsButton || button is Calculator.AcceptButton -> {
                try {
                    // Drops a trailing operator first, so "2+3+" is evaluated as "2+3" and becomes
                    // "5.00".
                    if (expressionEndsWithOperator()) deleteLastChar()

                    // exp4j returns a double, and HALF_UP rounding to scale 2 turns "1/3" into
                    // "0.33". toPlainString keeps the result out of exponent notation.
                    expression = ExpressionBuilder(expression).build().evaluate()
                        .toBigDecimal().setScale(2, RoundingMode.HALF_UP)
                        .toPlainString()
                } catch (e: RuntimeException) {
                    // An invalid expression or a division by zero is left as it was, minus any
                    // dropped trailing operator.
                    Log.e(TAG, "onButtonClick: Could not evaluate the expression: ", e)
                }
            }
        }
    }

    private fun expressionEndsWithOperator() =
        Calculator.isOperator(expression.last())

    private fun replaceLastChar(replaceWith: String) {
        if (expression.isNotEmpty()) expression = expression.dropLast(1)
        expression += replaceWith
    }

    private fun deleteLastChar() {
        // A single remaining character is replaced by "0" rather than removed, which keeps the
        // expression non-empty for the last() call in expressionEndsWithOperator.
        expression = if (expression.length > 1) expression.dropLast(1) else "0"
    }
}
