package app.ads

/**
 * Global ads logging toggle.
 */
object AdsLoggingSettings {
    private val TAG = "Admob_${AdsLoggingSettings::class.java.simpleName}"
    private var logLevel: Int = -1

    /**
     * Kept in memory only, so it resets to false when the process restarts.
     */
    private var debugEnabled: Boolean = false


    private var onStart: () -> Unit = {}
    private var onStop: () -> Unit = {}


    /** Sets the debug flag. */
    fun setDebugEnabled(isDebug: Boolean) {
        // Each call replaces the previous value; no other state changes.
        debugEnabled = isDebug
    }
}
