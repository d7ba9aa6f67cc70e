package net.fenrelix.luckycalendar.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.fenrelix.core.R;

/**
 * 场景前台服务使用的常驻通知，点击打开应用
 */
public class NotificationAgent {
    static final String CHANNEL_ID = "tg_scene";
    static final int IMAGE_NOTIFICATION_ID = 10001;

    public static Notification getImageNotification() {
        Context context = AppContext.get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (O); creating the same id again keeps the user's
        // settings. LOW importance means no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launch intent gives a notification that opens nothing on tap. FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        PendingIntent contentIntent = launch == null ? null
                : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away. A new one is built per call; post it under
        // getImageNotificationId.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("点击打开" + context.getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }

    public static int getImageNotificationId() {
        return IMAGE_NOTIFICATION_ID;
    }
}
