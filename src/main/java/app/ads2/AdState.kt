/*
 * Holds package-wide mutable ad state: status flags, the ad unit id, privacy consent, lists of ads
 * grouped by stage, and a replaceable callback, plus a string-resource helper.
 */
package app.ads2

import android.content.Context
import androidx.annotation.StringRes

val enabled: Boolean = true


var adShowing = false
var adLoading = false
var adClicked = false
var adFailed = false
var adReady = false
var adUnitId: String? = null
var privacyAccepted = false


val pendingAds: ArrayList<Any> = arrayListOf()
val loadedAds: ArrayList<Any> = arrayListOf()
val failedAds: ArrayList<Any> = arrayListOf()
val clickedAds: ArrayList<Any> = arrayListOf()
val readyAds: ArrayList<Any> = arrayListOf()
val closedAds: ArrayList<Any> = arrayListOf()
val impressionAds: ArrayList<Any> = arrayListOf()

var autoLoad: Boolean = true

// Does nothing until a caller replaces it
var callback: () -> Unit = {}

/**
 * Suppresses the warning that inlining so small a function gains little.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Context.getResourceString(@StringRes id: Int): String {
    return resources.getString(id)
}
