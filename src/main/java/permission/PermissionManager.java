package permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.briririx.harsoda.permission.helper.activity.PermissionActivity;
import com.telvonor.games.add.subtract.multiply.divide.R;

import java.lang.ref.WeakReference;

import callbacks.OnPermissionListener;
import utils.PermissionUtilsKt;

/**
 * Asks for the notification permission. init() is called once from the Application; it follows the
 * activities, so a request can start PermissionActivity over the current screen. Each request ends
 * by handing a PermissionResult to its consumer.
 */
public final class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final PermissionManager instance = new PermissionManager();

    private Context appContext;
    private int logLevel = Log.WARN;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    public static void init(Context context, String appId) {
        instance.appContext = context.getApplicationContext();
        ((Application) instance.appContext).registerActivityLifecycleCallbacks(instance.activityTracker);
        instance.log(Log.INFO, "init for app id " + appId);
    }

    /** Only messages of this android.util.Log priority or higher are logged. */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Asks for POST_NOTIFICATIONS when it is not granted yet and hands the outcome to the
     * request's consumer. With fallbackToSettings, a denial the system will not ask about again
     * offers the app's notification settings instead.
     */
    public void requestPermission(boolean fallbackToSettings, PermissionRequest request) {
        String permission = Manifest.permission.POST_NOTIFICATIONS;
        Activity requester = currentActivity.get();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Before Android 13 notifications need no runtime permission, only the app's setting.
            boolean enabled = NotificationManagerCompat.from(appContext).areNotificationsEnabled();
            log(Log.DEBUG, "notifications enabled: " + enabled);
            if (!enabled && fallbackToSettings) {
                offerSettings(requester);
            }
            request.complete(new PermissionResult(enabled));
            return;
        }
        if (PermissionUtilsKt.isPermissionGranted(appContext, permission)) {
            log(Log.DEBUG, permission + " already granted");
            request.complete(new PermissionResult(true));
            return;
        }
        OnPermissionListener.INSTANCE.await(() -> {
            boolean granted = PermissionUtilsKt.isPermissionGranted(appContext, permission);
            log(Log.DEBUG, permission + (granted ? " granted" : " denied"));
            if (!granted && fallbackToSettings && isDeniedForGood(permission)) {
                offerSettings(requester);
            }
            request.complete(new PermissionResult(granted));
        });
        requester.startActivity(new Intent(requester, PermissionActivity.class)
                .putExtra("requested_permissions", new String[]{permission})
                // One round of asking: the outcome is reported after the first answer.
                .putExtra("is_skip_auto_ask_permission", true));
    }

    /**
     * Read while PermissionActivity reports: after a denial the system offers no rationale only
     * when it will not ask again.
     */
    private boolean isDeniedForGood(String permission) {
        Activity activity = currentActivity.get();
        return activity instanceof PermissionActivity
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private void offerSettings(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notification_permission_title)
                .setMessage(R.string.notification_permission_message)
                .setPositiveButton(R.string.notification_permission_settings, (dialog, which) -> openNotificationSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    private void log(int priority, String message) {
        if (priority >= logLevel) {
            Log.println(priority, TAG, message);
        }
    }

    private final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
