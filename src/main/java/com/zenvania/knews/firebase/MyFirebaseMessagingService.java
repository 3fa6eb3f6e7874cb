/*
 * Turns incoming FCM data messages into a system notification that opens DetailActivity at the
 * message's url. onMessageReceived copies the title, body and url entries of the data payload into
 * instance fields. It then calls makepush only when the "check" entry of the "firebase" shared
 * preferences equals "true", ignoring case. makepush builds the launch intent, a pending intent
 * and a NotificationCompat notification with the app logo, sound and vibration, and posts it under
 * a fixed id.
 */
package com.zenvania.knews.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvania.knews.R;
import com.zenvania.knews.activity.DetailActivity;

import java.util.Map;

/**
 * Receives FCM messages and shows them as notifications.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "FCM Service";

    /**
     * Instance counter handed to setNumber; it starts at 0 and grows by one for each notification
     * this service object posts, so a new service instance starts again from 0.
     */
    int count = 0;

    /**
     * Last values read from a data payload; makepush receives them as arguments rather than
     * reading these fields.
     */
    String title, body, url, iconn, sound;

    Map<String, String> data;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A key missing from the payload yields null here, and that null is passed on as the
        // notification title, text or url extra.
        try {
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
            url = remoteMessage.getData().get("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("FCM Service", "dataaaaa " + url + "-------"+title+"------"+body  );

        // Notifications are opt-in: the default "0" suppresses them, so a message only shows once
        // "true" has been saved under this key.
        String check = getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("check", "0");
        if (check.equalsIgnoreCase("true")) {
            makepush(url, title, body);
        }
    }


    /**
     * Posts one notification whose tap opens DetailActivity with url in the "newsUrl" extra; title
     * is the heading and text the body line.
     */
    public void makepush(String url, String title, String text) {

        Intent notificationIntent = new Intent(this, DetailActivity.class);
        //packing data
        notificationIntent.putExtra("newsUrl", url);


        // With CLEAR_TOP, if DetailActivity is already in the task, the activities above it are
        // closed instead of another copy being pushed on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Create the TaskStackBuilder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Add parent activity to the task stack
        stackBuilder.addParentStack(DetailActivity.class);
        // Add the notification intent
        stackBuilder.addNextIntent(notificationIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap opens the url of the latest message.
        PendingIntent pending = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //initialising resource drawable to Bitmap datatype
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.knews_logo);

        //sound url
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //initialising a notification using notification builder from Notification Compact Library
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker("New Message Alert...");
        builder.setSmallIcon(R.mipmap.pushicon);
        builder.setLargeIcon(icon);
        builder.setAutoCancel(true);
        // Because every notification is posted under the same id, a second message arriving while
        // the first is still shown updates it without sounding again.
        builder.setOnlyAlertOnce(true);
        builder.setColor(Color.parseColor("#b12725"));
        // Post-increment: the first notification carries number 0, the second 1, and so on.
        builder.setNumber(count++);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSound(sound);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        builder.setContentIntent(pending);

        //setting style to build notification
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // The expanded inbox view repeats the title as its heading and shows text as the summary
        // line; no inbox lines are added.
        style.setBigContentTitle(title);
        style.setSummaryText(text);

        //instance to set style
        builder.setStyle(style);

        //initialising and building notification
        Notification n = style.build();

        //initialising a notification manager
        NotificationManager nM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //displaying notification by passing it as notifcation id and notification instance
        nM.notify(13, n);
    }

}
