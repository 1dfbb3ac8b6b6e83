/*
 * Declares two callbacks that mark a notification as received or as opened; their id parameters
 * come in opposite order.
 */
package app.notification;

import T6.d_2;

import org.json.JSONException;

public interface NotificationCallbacks {
     Object updateNotificationAsReceived(String notificationId, String userId, String channel, V4.a_2.b_2 type, d_2 continuation) throws M4.a_2, JSONException;

     Object updateNotificationAsOpened(String userId, String notificationId, String channel, V4.a_2.b_2 type, d_2 continuation) throws M4.a_2;
}
