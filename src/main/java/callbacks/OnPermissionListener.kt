package callbacks

/**
 * Carries the outcome of PermissionActivity to the one request waiting for it. PermissionActivity
 * calls onPermissionResult() once it knows the outcome; the waiting side (PermissionManager) then
 * reads the permission's state itself. Each waiting callback runs once.
 */
object OnPermissionListener {
    private var waiting: Runnable? = null

    /** Sets the callback for the next outcome, replacing one that is still waiting. */
    fun await(callback: Runnable) {
        waiting = callback
    }

    fun onPermissionResult() {
        val callback = waiting ?: return
        waiting = null
        callback.run()
    }
}
