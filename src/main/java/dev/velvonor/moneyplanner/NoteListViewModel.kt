package dev.velvonor.moneyplanner

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.launch

/**
 * ViewModel for the [MainActivity] Activity.
 *
 * It manages the application state, notably the `isLoading` and `isAddNoteButtonExtended`
 * properties, which are updated once the remote config has been fetched.
 */
class NoteListViewModel : ViewModel() {
    var state by mutableStateOf(NoteListState())
        private set

    init {
        viewModelScope.launch { fetchRemoteConfig() }
    }

    private fun fetchRemoteConfig() {
        Firebase.remoteConfig
            .fetchAndActivate()
            .addOnCompleteListener {
                // The listener fires on success and on failure, so isLoading always clears. After
                // a failed fetch, getBoolean yields the last activated value, or false if there is
                // none.
                state = state.copy(
                    isLoading = false,
                    isAddNoteButtonExtended =
                    Firebase.remoteConfig.getBoolean("extended_add_note_fab")
                )
            }
    }
}
