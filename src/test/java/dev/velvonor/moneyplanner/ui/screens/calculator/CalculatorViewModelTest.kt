/*
 * Unit tests for CalculatorViewModel's keypad rules. Each case feeds button presses into a fresh
 * model whose decimal separator is a comma. The cases compare expression, which uses a dot in
 * every case here, with displayText, which uses the chosen separator and shows multiply as x.
 */
package dev.velvonor.moneyplanner.ui.screens.calculator

import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.ButtonModel
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.ClearButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.DecimalSeparatorButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.DeleteButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.DivideButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.EqualsButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.MultiplyButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.NumericButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.PlusButton
import dev.velvonor.moneyplanner.ui.screens.calculator.Calculator.ThousandButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CalculatorViewModelTest {
    /**
     * A new model on each call, so the cases share no state.
     */
    private fun press(vararg buttons: ButtonModel) =
        CalculatorViewModel(decimalSeparator = ',').apply { buttons.forEach(::onButtonClick) }

    /**
     * digitToInt throws on any character that is not a digit, so only digit strings may be passed.
     */
    private fun digits(text: String) = text.map { NumericButton(it.digitToInt()) }.toTypedArray()

    @Test
    fun operatorsAndZerosFollowTheKeypadRules() {
        // A second operator replaces the first, shown as x for multiply.
        val replaced = press(*digits("5"), PlusButton, MultiplyButton)
        assertEquals("5*", replaced.expression)
        assertEquals("5x", replaced.displayText)
        // A lone zero operand is replaced by the next digit; 000 on it stays 0.
        assertEquals("5+7", press(*digits("5"), PlusButton, *digits("07")).expression)
        assertEquals("0", press(ThousandButton).expression)
        assertEquals("5000", press(*digits("5"), ThousandButton).expression)
    }

    @Test
    fun eachOperandTakesOneDecimalSeparator() {
        // A second separator in the same operand is ignored, so 1.5 stays 1.5.
        val model = press(*digits("1"), DecimalSeparatorButton, *digits("5"), DecimalSeparatorButton)
        assertEquals("1.5", model.expression)
        assertEquals("1,5", model.displayText)
        // After an operator the rule starts over, so the second operand takes its own separator.
        assertEquals("1.5+2.", press(
            *digits("1"), DecimalSeparatorButton, *digits("5"), PlusButton, *digits("2"),
            DecimalSeparatorButton,
        ).expression)
    }

    @Test
    fun deleteAndClear() {
        assertEquals("1", press(*digits("12"), DeleteButton).expression)
        // Deleting the last digit leaves 0 rather than an empty expression, and a further delete
        // keeps 0.
        assertEquals("0", press(*digits("12"), DeleteButton, DeleteButton, DeleteButton).expression)
        assertEquals("0", press(*digits("12"), PlusButton, ClearButton).expression)
    }

    @Test
    fun equalsRoundsHalfUpDropsATrailingOperatorAndKeepsWhatDoesNotEvaluate() {
        // Results carry two decimals: 10/4 is 2.5, shown as 2.50.
        assertEquals("2.50", press(*digits("10"), DivideButton, *digits("4"), EqualsButton).expression)
        // 1/8 is 0.125. Rounding half up gives 0.13, where half-even rounding would give 0.12.
        assertEquals("0.13", press(*digits("1"), DivideButton, *digits("8"), EqualsButton).expression)
        assertEquals("5.00", press(*digits("5"), PlusButton, EqualsButton).expression)
        // The second operand is only a separator, so the expression does not evaluate and equals
        // leaves it as it was.
        assertEquals("0.+.", press(
            DecimalSeparatorButton, PlusButton, DecimalSeparatorButton, EqualsButton,
        ).expression)
        // Division by zero also leaves the expression unchanged.
        assertEquals("5/0", press(*digits("5"), DivideButton, *digits("0"), EqualsButton).expression)
    }
}
