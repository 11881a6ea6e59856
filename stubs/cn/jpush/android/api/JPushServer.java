// Stand-in for JPush's server: pushes to this device. Only the example and tests call it.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class JPushServer {
    /**
     * One counter in this stub for notifications and custom messages, reset with the process,
     * unlike JPush, whose message IDs come from its server.
     */
    private static int lastId;

    public static NotificationMessage pushNotification(Context context, String title, String content, String extras) {
        if (JPushInterface.stopped(context)) {
            return null;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationId = ++lastId;
        message.msgId = String.valueOf(lastId);
        message.notificationTitle = title;
        message.notificationContent = content;
        message.notificationExtras = extras;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jpush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(lastId, new Notification.Builder(context, "jpush").setContentTitle(title).setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_chat).build());
        JPushInterface.send(context, "arrived", message);
        return message;
    }

    public static void openNotification(Context context, NotificationMessage message) {
        context.getSystemService(NotificationManager.class).cancel(message.notificationId);
        JPushInterface.send(context, "opened", message);
    }

    public static void pushMessage(Context context, String title, String text, String extra) {
        if (JPushInterface.stopped(context)) {
            return;
        }
        CustomMessage message = new CustomMessage();
        message.messageId = String.valueOf(++lastId);
        message.title = title;
        message.message = text;
        message.extra = extra;
        JPushInterface.send(context, "message", message);
    }
}
