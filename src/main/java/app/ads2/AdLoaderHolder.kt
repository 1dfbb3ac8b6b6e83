/*
 * Lazily creates one AdLoader from the first caller's context and returns that same instance on
 * every later call.
 */
package app.ads2

import android.content.Context

object AdLoaderHolder {
    private var cachedLoader: AdLoader? = null

    fun getLoader(fContext: Context): AdLoader {
        return cachedLoader ?: run {
            cachedLoader = AdLoader(fContext)
            cachedLoader!!
        }
    }
}
