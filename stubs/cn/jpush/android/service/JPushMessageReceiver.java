// Stand-in for JPush's receiver base: turns the stand-in's broadcasts into calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        // Only these five events are handled here, unlike JPush's receiver base, which also has
        // callbacks such as onRegister and onConnected.
        switch (intent.getStringExtra("type")) {
            case "message": onMessage(context, (CustomMessage) message); break;
            case "arrived": onNotifyMessageArrived(context, (NotificationMessage) message); break;
            case "opened": onNotifyMessageOpened(context, (NotificationMessage) message); break;
            case "alias": onAliasOperatorResult(context, (JPushMessage) message); break;
            case "tags": onTagOperatorResult(context, (JPushMessage) message); break;
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
