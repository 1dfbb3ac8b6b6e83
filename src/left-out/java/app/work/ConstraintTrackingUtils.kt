/*
 * Defines a WorkManager logging tag and two public checks that each forward a future to a private
 * helper, which passes a different o_2.a_2 value to the future's o method and returns its Boolean
 * result.
 */
package app.work

import androidx.work.Logger
import androidx.work.o_2

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun isFutureSucceeded(future: androidx.work.impl.utils.futures.c_2<o_2.a_2>): Boolean {
    return hasSucceeded(future)
}

fun isFutureFailed(future: androidx.work.impl.utils.futures.c_2<o_2.a_2>): Boolean {
    return hasFailed(future)
}

private fun hasSucceeded(future: androidx.work.impl.utils.futures.c_2<o_2.a_2>): Boolean {
    return future.o(o_2.a_2.a())
}

private fun hasFailed(future: androidx.work.impl.utils.futures.c_2<o_2.a_2>): Boolean {
    return future.o(o_2.a_2.b())
}
