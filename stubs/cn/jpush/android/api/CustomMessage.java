// Stand-in for JPush's custom message.
package cn.jpush.android.api;

public class CustomMessage implements java.io.Serializable {
    public String messageId, title, message, extra;
}
