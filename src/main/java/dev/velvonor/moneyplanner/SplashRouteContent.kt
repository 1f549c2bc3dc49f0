/*
 * Supplies the content for the splash destination of the navigation graph.
 */
package dev.velvonor.moneyplanner

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import dev.velvonor.moneyplanner.ui.screens.SplashScreen

/**
 * Ignores the back stack entry and animation scope and always shows SplashScreen.
 */
internal val splashRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { SplashScreen() }
