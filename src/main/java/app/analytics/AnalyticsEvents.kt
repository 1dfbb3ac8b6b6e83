/*
 * Builds Firebase Analytics event names from a game type, part, level, status and similar values,
 * then logs them. Every name starts with MTS_97_USER_AGE_, and logFirebaseEvent replaces USER_AGE
 * with the saved age just before sending. Callers build a name with one of the helpers and pass it
 * to logFirebaseEvent. Most helpers that take a type shorten it through normalizeType, but
 * adShowEvent, typeActionClickEvent, skillEvent, compEvent and exitEvent insert it as given.
 */
package app.analytics

import android.os.Bundle
import android.util.Log
import app.util.PrefsUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.telvonor.games.add.subtract.multiply.divide.MainApplication

object AnalyticsEvents {

    // Shortens a game type name for use inside event names.
    fun normalizeType(type: String): String =
        type.replace(" ", "")
            .replace("_", "")
            .replace("TWOPLAYER", "TWOP")
            .replace("RAPIDMATHRUSH", "RAPID")
            .replace("RAPIDMATHRUSH", "RAPID")
            .replace("SCORERUSH", "SCORER")
            .replace("BALANCEEQUATION", "BALANCE")
            .replace("SQUAREROOT", "SQUARE")
            .replace("ALLOPERATION", "ALL")
            .replace("BODMASRULE", "BODMAS")
            .replace("ADDITION", "ADD")
            .replace("SUBTRACTION", "SUB")
            .replace("MULTIPLICATION", "MULTI")
            .replace("DIVISION", "DIV")

    /**
     * normalizeType first strips spaces and underscores, then applies case-sensitive replacements.
     * So trickPlayEvent("RAPID_MATH_RUSH") gives MTS_97_USER_AGE_RAPID_TRICK_PLAY, while a
     * lowercase type is not shortened.
     */
    fun trickPlayEvent(type: String) =
        "MTS_97_USER_AGE_${normalizeType(type)}_TRICK_PLAY"

    fun trickShowEvent(type: String) =
        "MTS_97_USER_AGE_${normalizeType(type)}_TRICK_SHOW"

    fun trickShowResumeEvent(type: String) =
        "MTS_97_USER_AGE_${normalizeType(type)}_TRICK_SHOW_RESUME"


    fun userAgeEvent(age: String) : String {
        // Both the prefix and the inserted tag contain USER_AGE, and logFirebaseEvent replaces
        // every match. With a saved age of "5-7", this is logged as MTS_97_57_57_ followed by the
        // age argument.
        return "MTS_97_USER_AGE_USER_AGE_$age"
    }

    fun adShowEvent(type: String) : String {
        return "MTS_97_USER_AGE_AD_${type}_SHOW"
    }

    fun typeActionClickEvent(type: String,action: String): String {
        // Neither type nor action goes through normalizeType, so these names keep underscores and
        // full type words.
        return "MTS_97_USER_AGE_${type}_${action}_CLICK"
    }

    fun levelClickEvent(
        type: String,
        part: Int,
        level: Int
    ): String {
        // levelClickEvent("ADDITION", 2, 5) returns MTS_97_USER_AGE_ADD_2_LVL_5_CLICK, with the
        // part number placed before LVL.
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${level}_CLICK"
    }

    fun languageChangeEvent(
        lang: String
    ): String {
        return "MTS_97_USER_AGE_LANGUAGE_CHANGE_${lang}"
    }

    fun skillLevelEvent(
        type: String,
        status: String
    ): String {
        return "MTS_97_USER_AGE_SKILL_${normalizeType(type)}_LVL_${status}"
    }

    fun skillEvent(
        type: String
    ): String {
        // Unlike skillLevelEvent, this inserts the type without normalizeType.
        return "MTS_97_USER_AGE_SKILL_${type}"
    }

    fun ratingEvent(
        score: Int
    ): String {
        return "MTS_97_USER_AGE_RATING_${score}"
    }

    fun buyCoinClickEvent(coin: String): String {
        return "MTS_97_USER_AGE_BUY_COIN_${coin}_CLICK"
    }

    fun buyCoinSuccessEvent(coin: String): String {
        return "MTS_97_USER_AGE_BUY_COIN_${coin}_SUCCESS"
    }

    fun childDailyChallengeEvent(day: String): String {
        return "MTS_97_USER_AGE_CHILD_DAILYCHALLENGE_${day}"
    }

    fun dailyChallengeEvent(day: String): String {
        return "MTS_97_USER_AGE_DAILYCHALLENGE_${day}"
    }

    fun compEvent(type: String): String {
        // compByTypeEvent uses the same pattern but normalizes the type, so the two can give
        // different names for the same type.
        return "MTS_97_USER_AGE_${type}_COMP"

    }

    fun exitEvent(type: String): String {
        return "MTS_97_USER_AGE_EXIT_${type}"

    }



    fun compByTypeEvent(type: String): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_COMP"
    }


    fun levelCompEvent(
        type: String,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_COMP"
    }

    fun levelCompByPartEvent(
        type: String,
        part: Int,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${lvl}_COMP"
    }

    fun notCompByPartEvent(
        type: String,
        part: Int,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${lvl}_NOTCOMP"
    }

    fun notCompEvent(
        type: String,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_NOTCOMP"
    }

    fun notCompBuyClickEvent(
        type: String,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_NOTCOMP_BUY_CLICK"
    }

    fun nextClickByPartEvent(
        type: String,
        part: Int,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${lvl}_NEXT_CLICK"
    }

    fun nextClickEvent(
        type: String,
        lvl: Int
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_NEXT_CLICK"
    }

    // Takes the level before the part.
    fun retryClickByPartEvent(
        type: String,
        lvl: Int,
        part: Int,
        status: String
    ): String {
        // The string puts the part before LVL: retryClickByPartEvent("DIVISION", 3, 1, "WIN")
        // gives MTS_97_USER_AGE_DIV_1_LVL_3_WIN_RETRY_CLICK.
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${lvl}_${status}_RETRY_CLICK"
    }

    fun retryClickEvent(
        type: String,
        lvl: Int,
        status: String
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_${status}_RETRY_CLICK"
    }

    // Takes the level before the part.
    fun homeClickByPartEvent(
        type: String,
        lvl: Int,
        part: Int,
        status: String
    ): String {
        // Arguments map to the same positions as in retryClickByPartEvent, with HOME_CLICK as the
        // suffix.
        return "MTS_97_USER_AGE_${normalizeType(type)}_${part}_LVL_${lvl}_${status}_HOME_CLICK"
    }

    fun homeClickEvent(
        type: String,
        lvl: Int,
        status: String
    ): String {
        return "MTS_97_USER_AGE_${normalizeType(type)}_LVL_${lvl}_${status}_HOME_CLICK"
    }




    // Replaces the USER_AGE placeholder with the selected age before logging.
    fun logFirebaseEvent(eventName: String) {
        val appInstance = MainApplication
        // The age is read from preferences on every call, so a changed age applies to the next
        // logged event.
        val selectedAge: String = PrefsUtil.getString2(appInstance.current(), PrefsUtil.selectedAgeKey)
        // Hyphens are removed from the age, and ignoreCase is true, so every USER_AGE in the name
        // is replaced whatever its case. An age of "8-10" turns the prefix into MTS_97_810_.
        val eventAgeName = eventName.replace("USER_AGE",
            selectedAge.replace("-",""),true)
        // If current() returns null, the !! throws a NullPointerException here and nothing is
        // logged.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(appInstance.current()!!.getApplicationContext())
        val bundle = Bundle()
        // The final name is used both as the event name and as the string value under the "MTS"
        // key.
        bundle.putString("MTS", eventAgeName)
        firebaseAnalytics.logEvent(eventAgeName,bundle)
        // The debug line reads the age from preferences a second time and prints the name's length
        // next to it.
        Log.e("FIREBASE_EVENTS",
            "AddFirebaseEvents : ${eventAgeName} ${eventAgeName.length} ${PrefsUtil.getString2(
                appInstance.current(),
                PrefsUtil.selectedAgeKey
            )}")
    }
}
