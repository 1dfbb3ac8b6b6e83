/*
 * Sends error, warning and info messages to Logcat only while loggingEnabled is true.
 */
package app.ads2

import android.util.Log

/**
 * Off by default, so nothing is logged until a caller sets this.
 */
var loggingEnabled = false

fun logError(tag: String, message: String) {
    if (loggingEnabled) {
        Log.e(tag, message)
    }
}

fun logWarning(tag: String, message: String) {
    if (loggingEnabled) {
        Log.w(tag, message)
    }
}

fun logInfo(tag: String, message: String) {
    if (loggingEnabled) {
        Log.i(tag, message)
    }
}
