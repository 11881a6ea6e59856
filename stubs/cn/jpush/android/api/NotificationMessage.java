// Stand-in for JPush's notification message.
package cn.jpush.android.api;

public class NotificationMessage implements java.io.Serializable {
    public String msgId, notificationTitle, notificationContent, notificationExtras;
    public int notificationId;
}
