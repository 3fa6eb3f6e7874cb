/*
 * Robolectric tests for the two messaging services. MyFirebaseMessagingService is expected to post
 * a notification only when the "check" preference holds "true", with a tap intent that opens the
 * story. FirebaseIDService is expected to save a refreshed token and register it with the test
 * news server. deliver writes the preference before starting the service, so the service sees the
 * intended setting. The token test treats a logged success reply as proof that registration
 * reached the server.
 */
package com.zenvania.knews.firebase;

import static com.zenvania.knews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenvania.knews.activity.DetailActivity;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This is the application context the services run in, so preferences and the notification
     * manager are shared with them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Android starts the messaging service with a message, as the push client hands it over. */
    private void deliver(String check) {
        // commit rather than apply, so the value is stored before the service starts.
        context.getSharedPreferences("firebase", Context.MODE_PRIVATE).edit().putString("check", check).commit();
        // The extras stand for a push payload carrying a title, a body and a story url.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "बड़ी खबर")
                .putExtra("body", "Budget today")
                .putExtra("url", "http://www.portal.example/detail/desh-story-105");
        // create runs the service's onCreate, and startCommand then hands it the intent as Android
        // would.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageShowsNotificationOnlyWhenNotificationsAreOn() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver("false");
        // Notifications are off, so nothing is posted.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        deliver("true");
        // Exactly one notification, since the earlier delivery with "false" posted none.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("बड़ी खबर", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Budget today", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens DetailActivity, with the message url passed as "newsUrl".
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("http://www.portal.example/detail/desh-story-105", opens.getStringExtra("newsUrl"));
    }

    @Test
    public void tokenRefreshSavesTokenAndRegistersIt() throws Exception {
        // The token registration calls the news server, so the server must be running first.
        NewsServer.startForTests();
        Robolectric.buildService(FirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        // The saved token must be the same one FirebaseInstanceId hands out, stored under
        // "device_token" in the default preferences.
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(context).getString("device_token", null));
        assertTrue(token.length() > 10);
        waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseIDService")) {
                    // Success is recognized by the server's reply text, logged under the service's
                    // tag.
                    if (item.msg.contains("response{\"isSuccess\":\"true\"}")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
