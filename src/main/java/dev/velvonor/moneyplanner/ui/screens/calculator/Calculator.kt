/*
 * Describes a calculator keypad as a sealed hierarchy of button models, where each key is a text
 * or an icon button, plus a fixed grid that lays them out. Operator keys keep their operator
 * symbol apart from their label, so the multiply key can show "x" while producing "*". The grid is
 * read to draw the keys. The view model then acts on a pressed key by checking its type.
 * isOperator tests one expression character against the four operator symbols.
 */
package dev.velvonor.moneyplanner.ui.screens.calculator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.ui.graphics.vector.ImageVector
import java.text.DecimalFormatSymbols

object Calculator {

    sealed class ButtonModel {
        open class TextButton(val text: String) : ButtonModel()
        open class IconButton(val icon: ImageVector) : ButtonModel()
    }

    object ClearButton : ButtonModel.TextButton("C")
    object DeleteButton : ButtonModel.IconButton(Icons.Rounded.KeyboardArrowLeft)
    object ThousandButton : ButtonModel.TextButton("000")
    object EqualsButton : ButtonModel.TextButton("=")
    /**
     * Read from the default locale when the object is initialized, so this key shows a comma or a
     * point to match the user's region.
     */
    object DecimalSeparatorButton : ButtonModel.TextButton(
        text = DecimalFormatSymbols.getInstance().decimalSeparator.toString(),
    )
    object AcceptButton : ButtonModel.IconButton(Icons.Rounded.Check)

    open class OperatorButton(
        val operator: String,
        text: String = operator
    ) : ButtonModel.TextButton(text)
    object PlusButton : OperatorButton("+")
    object SubtractButton : OperatorButton("-")
    object MultiplyButton : OperatorButton("*", "x")
    object DivideButton : OperatorButton("/")
    class NumericButton(number: Int) : ButtonModel.TextButton(number.toString())

    /**
     * Holds the operator symbols rather than the labels, so "x" is not treated as an operator but
     * "*" is.
     */
    private val operators = setOf(
        DivideButton, MultiplyButton, SubtractButton, PlusButton,
    ).map { it.operator }

    /**
     * Five rows of four keys, drawn top to bottom, with operators and actions in the right-hand
     * column.
     */
    val buttonRows: Array<Array<ButtonModel>> = arrayOf(
        arrayOf(
            ClearButton, DivideButton, MultiplyButton, DeleteButton,
        ),
        arrayOf(
            NumericButton(7), NumericButton(8), NumericButton(9), SubtractButton,
        ),
        arrayOf(
            NumericButton(4), NumericButton(5), NumericButton(6), PlusButton,
        ),
        arrayOf(
            NumericButton(1), NumericButton(2), NumericButton(3), EqualsButton,
        ),
        arrayOf(
            DecimalSeparatorButton, NumericButton(0), ThousandButton, AcceptButton,
        ),
    )

    fun isOperator(char: Char) = operators.contains(char.toString())
}
