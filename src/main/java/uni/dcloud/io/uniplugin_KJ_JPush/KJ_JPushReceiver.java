/*
 * Receives JPush events and passes each one to the matching CallBack slot as the fastjson form of
 * the message, so the listener gets a JSON object of its public fields, such as notificationTitle
 * or message. Each handler reads its slot once into a local before the null check, so the slot
 * being cleared between check and call cannot cause a null call. With an empty slot the event is
 * dropped, except an opened notification, which is saved for later.
 */
package uni.dcloud.io.uniplugin_KJ_JPush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;

/**
 * Hands JPush events to the CallBack listeners as JSON objects.
 */
public class KJ_JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage message) {
        CallBack.onCustomizeNotifyMessage listener = CallBack.getInstance().customizeNotifyMessage;
        if (listener != null) {
            listener.onCustomizeNotifyMessage(JSON.toJSON(message));
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        CallBack.onNotifyMessage listener = CallBack.getInstance().notifyMessage;
        if (listener != null) {
            listener.onNotifyMessage(JSON.toJSON(message));
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        CallBack.onNotifyMessageOpened listener = CallBack.getInstance().notifyMessageOpened;
        // With no listener, only the newest opened notification survives: each save replaces the
        // one JSON string under the same key, and commit finishes the write before the method
        // returns.
        if (listener != null) {
            listener.onNotifyMessageOpened(JSON.toJSON(message));
        } else {
            // Kept until addNotifyMessageOpened reads it.
            context.getSharedPreferences("JPush_userInfo", Context.MODE_PRIVATE).edit()
                    .putString("json", JSON.toJSONString(message)).commit();
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        CallBack.onAliasOperatorResult listener = CallBack.getInstance().aliasOperatorResult;
        if (listener != null) {
            listener.onAliasOperatorResult(JSON.toJSON(message));
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        CallBack.onTagOperatorResult listener = CallBack.getInstance().tagOperatorResult;
        if (listener != null) {
            listener.onTagOperatorResult(JSON.toJSON(message));
        }
    }
}
