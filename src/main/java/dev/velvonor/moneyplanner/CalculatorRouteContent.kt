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
    CalculatorScreen({ destination: String ->
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, destination) }
        )
        // The route string doubles as the analytics screen name, and the event is logged first, so
        // it is recorded even if navigate rejects an unknown route.
        navController.navigate(destination)
    })
}
