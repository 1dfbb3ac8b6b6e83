package permission;

/**
 * The outcome of one PermissionManager request: whether the permission is granted once the
 * request has finished.
 */
public final class PermissionResult {
    private final boolean granted;

    PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
