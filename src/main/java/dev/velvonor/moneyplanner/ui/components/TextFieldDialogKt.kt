/*
 * Holds five replaceable composable lambdas, two with a RowScope receiver; each body is empty, so
 * invoking one emits nothing.
 */
package dev.velvonor.moneyplanner.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the text field dialog.
object `ComposableSingletons$TextFieldDialogKt` {
    @JvmField
    public var lambda_1: @Composable () -> Unit = {
        
    }

    @JvmField
    public var lambda_2: @Composable RowScope.() -> Unit = {
        
    }

    @JvmField
    public var lambda_3: @Composable () -> Unit = {
        
    }

    @JvmField
    public var lambda_4: @Composable RowScope.() -> Unit = {
        
    }

    @JvmField
    public var lambda_5: @Composable () -> Unit = {
        
    }
}
