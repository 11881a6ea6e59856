// Stand-in for JPush's alias and tag operation result.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage implements java.io.Serializable {
    public String alias;
    public Set<String> tags;
    public int sequence, errorCode;
}
