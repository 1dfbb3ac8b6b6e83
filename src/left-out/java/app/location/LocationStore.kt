package app.location

import app.locationprefs.LocationTimeStore
import app.preferences.PreferenceStore

/**
 * Reads fall back to -10 * 60 * 1000 = -600000 until a time is saved; a null read throws.
 */
class LocationStore(
    private val _prefs: PreferenceStore
) : LocationTimeStore {
    /**
     * Time of the last stored location, kept in the preferences.
     */
    override var lastLocationTime: Long
        get() = _prefs.getLong("OneSignal", "OS_LAST_LOCATION_TIME", -10 * 60 * 1000L)!!
        set(value) = _prefs.saveLong("OneSignal", "OS_LAST_LOCATION_TIME", value)
}
