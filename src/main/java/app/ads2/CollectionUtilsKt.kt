/*
 * Defines clearAll, an extension that empties an ArrayList<Any> in place.
 */
package app.ads2

private var tagName: String = AdLoaderHolder.javaClass.simpleName

fun ArrayList<Any>.clearAll() {
    clear()
    removeAll(toList())
}
