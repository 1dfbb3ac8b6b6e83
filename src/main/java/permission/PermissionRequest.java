/*
 * Holds the callback for one permission request; complete passes the outcome to it, and because
 * complete is package-private, only code in the permission package can call it.
 */
package permission;

import java.util.function.Consumer;

/** One permission request: what to do with its outcome. */
public final class PermissionRequest {
    private final Consumer<PermissionResult> consumer;

    private PermissionRequest(Consumer<PermissionResult> consumer) {
        this.consumer = consumer;
    }

    public static PermissionRequest of(Consumer<PermissionResult> consumer) {
        return new PermissionRequest(consumer);
    }

    void complete(PermissionResult result) {
        consumer.accept(result);
    }
}
