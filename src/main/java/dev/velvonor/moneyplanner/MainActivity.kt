/*
 * Hosts the app's Compose UI. On creation it first configures Firebase Analytics from a boolean
 * resource, then sets the themed content to a navigation host. That host receives the view model's
 * observable state and the analytics instance.
 */
package dev.velvonor.moneyplanner

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dev.velvonor.moneyplanner.ui.theme.MoneyPlannerTheme

class MainActivity : ComponentActivity() {
    companion object {
        const val TAG = "MainActivity"
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * viewModels() creates this lazily on first access and keeps it across configuration changes,
     * so a remote config fetch already started is not repeated on rotation.
     */
    private val noteListViewModel: NoteListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContent because the composition reads the lateinit firebaseAnalytics,
        // which would otherwise throw on access.
        setupAnalytics()

        setContent {
            MoneyPlannerTheme {
                NoteListNavHost(noteListViewModel.state, firebaseAnalytics)
            }
        }
    }

    /**
     * Sets up Firebase Analytics and enables collection according to the `collect_analytics` flag.
     */
    private fun setupAnalytics() {
        firebaseAnalytics = Firebase.analytics
        val enabled = resources.getBoolean(R.bool.collect_analytics)
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
        Log.i(TAG, "onCreate: firebaseAnalytics enabled: $enabled")
    }
}
