// Stand-in for JPush's Android SDK: keeps its state on the device and answers by broadcast.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    static boolean stopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    static void send(Context context, String type, Serializable message) {
        String pkg = context.getPackageName();
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(pkg).addCategory(pkg)
                .putExtra("type", type).putExtra("message", message);
        context.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
    }

    /**
     * Here the registration ID is a random UUID made and stored on the device at once, unlike
     * JPush, where the ID comes from its server after registration.
     */
    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registrationId", UUID.randomUUID().toString()).commit();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static int isNotificationEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void clearAllNotifications(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().remove("stopped").commit();
    }

    /**
     * Here the number is only stored in preferences, unlike JPush, which sets the badge on
     * launchers that support it.
     */
    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt("badge", number).commit();
    }

    /**
     * Alias and tag results here are read from local preferences and broadcast at once, unlike
     * JPush, which answers after a round trip to its server.
     */
    private static void alias(Context context, int seq, String alias, boolean change) {
        if (change) {
            prefs(context).edit().putString("alias", alias).commit();
        }
        JPushMessage message = new JPushMessage();
        message.alias = prefs(context).getString("alias", null);
        message.sequence = seq;
        send(context, "alias", message);
    }

    public static void setAlias(Context context, int seq, String alias) {
        alias(context, seq, alias, true);
    }

    public static void deleteAlias(Context context, int seq) {
        alias(context, seq, null, true);
    }

    public static void getAlias(Context context, int seq) {
        alias(context, seq, null, false);
    }

    private static void tags(Context context, int seq, Set<String> given, char op) {
        Set<String> tags = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        if (op == '=') {
            tags.clear();
        }
        if (op == '-') {
            tags.removeAll(given);
        } else if (op != '?') {
            tags.addAll(given);
        }
        prefs(context).edit().putStringSet("tags", tags).commit();
        JPushMessage message = new JPushMessage();
        message.tags = tags;
        message.sequence = seq;
        send(context, "tags", message);
    }

    public static void setTags(Context context, int seq, Set<String> tags) {
        tags(context, seq, tags, '=');
    }

    public static void addTags(Context context, int seq, Set<String> tags) {
        tags(context, seq, tags, '+');
    }

    public static void deleteTags(Context context, int seq, Set<String> tags) {
        tags(context, seq, tags, '-');
    }

    public static void getAllTags(Context context, int seq) {
        tags(context, seq, null, '?');
    }

    public static void cleanTags(Context context, int seq) {
        tags(context, seq, new HashSet<String>(), '=');
    }
}
