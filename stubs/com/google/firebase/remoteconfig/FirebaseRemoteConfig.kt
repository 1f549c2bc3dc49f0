// Stand-in for Firebase Remote Config, which this build can't fetch and whose service can't be
// reached here: a fetch completes with nothing new to activate, so each value is its default, and
// a key with no default reads false.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor() {
    private var defaults = mapOf<String, String>()

    /**
     * Completes with false: no fetched values were activated.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * Replaces the defaults; values are kept as their strings.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults = defaults.mapValues { (_, value) -> value.toString() }
        return Tasks.forResult(null)
    }

    fun getBoolean(key: String): Boolean = defaults[key].toBoolean()

    companion object {
        internal val instance by lazy { FirebaseRemoteConfig() }
    }
}
