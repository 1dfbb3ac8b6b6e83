package app.ads

/**
 * Global ads settings holding the debug flag.
 */
object AdsSettings {
    private val TAG = "Admob_${AdsSettings::class.java.simpleName}"
    private var logLevel: Int = -1

    /**
     * Kept for the process lifetime only; each call to setDebugEnabled overwrites it.
     */
    private var debugEnabled: Boolean = false


    private var onStart: () -> Unit = {}
    private var onStop: () -> Unit = {}


    /**
     * Sets the debug flag.
     */
    fun setDebugEnabled(isDebug: Boolean) {
        // Last call wins; the value is not stored outside this object.
        debugEnabled = isDebug

    }
}
