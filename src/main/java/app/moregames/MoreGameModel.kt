/*
 * Describes one game entry in the more-games lists: an icon resource id, a name, a category and a
 * store link. Entries are compared and hashed by all four values.
 */
package app.moregames

class MoreGameModel(
    val appIcon: Int,
    val appName: String,
    val appCategory: String,
    val storeLink: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoreGameModel) return false

        if (appIcon != other.appIcon) return false
        if (appName != other.appName) return false
        if (appCategory != other.appCategory) return false
        if (storeLink != other.storeLink) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int icon id seeds the hash directly. Each string then folds in as result = 31 *
        // result + hash. For example, icon 1 with three empty strings gives 1, 31, 961 and 29791.
        var result = appIcon
        result = 31 * result + appName.hashCode()
        result = 31 * result + appCategory.hashCode()
        result = 31 * result + storeLink.hashCode()
        return result
    }

    override fun toString(): String {
        return "MoreGameModel(" +
                "appIcon=$appIcon, " +
                "appName=$appName, " +
                "appCategory=$appCategory, " +
                "storeLink=$storeLink)"
    }
}
