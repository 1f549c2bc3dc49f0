/*
 * Builds the app's navigation graph. It starts on a splash route and, once the passed state's
 * loading flag turns false, moves to the note list and drops the splash from the back stack. The
 * list opens the add/edit route with a note id, and the add/edit route opens the calculator. The
 * calculator's result comes back through the add/edit entry's saved state under the key
 * calculatedAmount. Repositories and the decimal format are read from the application object, so
 * that object must be a MoneyPlannerApp.
 */
package dev.velvonor.moneyplanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.firebase.analytics.FirebaseAnalytics
import dev.velvonor.moneyplanner.data.source.room.Entity
import dev.velvonor.moneyplanner.ui.screens.addoreditnote.AddOrEditNoteScreen
import dev.velvonor.moneyplanner.ui.screens.addoreditnote.AddOrEditNoteViewModel
import dev.velvonor.moneyplanner.ui.screens.notelist.NoteListScreen

/**
 * Navigation graph of the app: the splash screen while the remote config loads, then the note
 * list, the add/edit screen (noteId -1 for a new note) and the calculator that fills its amount.
 */
@Composable
fun NoteListNavHost(state: NoteListState, firebaseAnalytics: FirebaseAnalytics) {
    val navController = rememberNavController()
    // The cast fails with ClassCastException under any other Application class.
    val app = LocalContext.current.applicationContext as MoneyPlannerApp

    // The effect is keyed on isLoading, so it runs again each time the flag changes. Removing
    // splash with popUpTo inclusive means Back from the list does not return to it.
    LaunchedEffect(state.isLoading) {
        if (!state.isLoading) {
            navController.navigate("noteList") { popUpTo("splash") { inclusive = true } }
        }
    }

    NavHost(navController = navController, startDestination = "splash") {
        composable("splash", content = splashRouteContent)
        composable("noteList") {
            NoteListScreen(
                isAddNoteButtonExtended = state.isAddNoteButtonExtended,
                onAddButtonClick = { navController.navigate("addOrEditNote/${Entity.NO_ID}") },
                decimalFormat = app.decimalFormat,
                onNoteClick = { navController.navigate("addOrEditNote/${it.note.id}") }
            )
        }
        composable(
            "addOrEditNote/{noteId}",
            arguments = listOf(navArgument("noteId") { type = NavType.LongType })
        ) { backStackEntry ->
            val calculatedAmount by backStackEntry.savedStateHandle
                .getStateFlow<String?>("calculatedAmount", null)
                .collectAsState()
            // calculatedAmount stays null until something sets that key on this entry's saved
            // state. Each new value recomposes the screen with it.
            AddOrEditNoteScreen(
                onNavigationIconClick = { navController.popBackStack() },
                onAmountClick = { navController.navigate("calculator") },
                onSaveButtonClick = { navController.popBackStack() },
                onTagAdded = {},
                onTagRemoved = {},
                viewModelFactory = AddOrEditNoteViewModel.Factory(
                    app.notesRepository,
                    app.tagsRepository,
                    app.noteTagsRepository
                ),
                calculatedAmount = calculatedAmount,
                decimalFormat = app.decimalFormat
            )
        }
        composable("calculator", content = calculatorRouteContent(navController, firebaseAnalytics))
    }
}
