package dev.velvonor.moneyplanner

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.firebase.analytics.FirebaseAnalytics
import dev.velvonor.moneyplanner.ui.screens.calculator.CalculatorScreen

// Content of the calculator destination in the navigation graph.
internal fun calculatorRouteContent(
    navController: NavHostController,
    firebaseAnalytics: FirebaseAnalytics
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CalculatorScreen({ amount: String ->
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, amount) }
        )
        // The accepted amount doubles as the analytics screen name. It goes back to the add/edit
        // entry that opened the calculator, as its calculated amount, and the calculator closes.
        navController.previousBackStackEntry?.savedStateHandle?.set("calculatedAmount", amount)
        navController.popBackStack()
    })
}
