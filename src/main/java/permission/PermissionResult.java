package permission;

/**
 * The outcome of one PermissionManager request: whether the permission is granted once the
 * request has finished.
 */
public final class PermissionResult {
    private final String permission;
    private final boolean granted;

    PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }

    @Override
    public String toString() {
        return "PermissionResult{" + permission + (granted ? " granted}" : " denied}");
    }
}
