/*
 * Keeps one process-wide instance that holds the Application, stored by
 * KJ_JPushAppHookProxy.onCreate at start, and one listener slot for each of five JPush event
 * kinds. The setters fill the slots, and KJ_JPushReceiver reads them when an event comes, skipping
 * the event while its slot is null. Each slot keeps only the last listener set, and setting null
 * empties it.
 */
package uni.dcloud.io.uniplugin_KJ_JPush;

import android.app.Application;

/**
 * Holds the application and the JS listeners that the JPush receiver hands events to.
 */
public class CallBack {
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same slots.
     */
    private static final CallBack instance = new CallBack();

    public static CallBack getInstance() {
        return instance;
    }

    public Application application;
    onCustomizeNotifyMessage customizeNotifyMessage;
    onNotifyMessage notifyMessage;
    onNotifyMessageOpened notifyMessageOpened;
    onAliasOperatorResult aliasOperatorResult;
    onTagOperatorResult tagOperatorResult;

    public interface onCustomizeNotifyMessage {
        void onCustomizeNotifyMessage(Object object);
    }

    public interface onNotifyMessage {
        void onNotifyMessage(Object object);
    }

    public interface onNotifyMessageOpened {
        void onNotifyMessageOpened(Object object);
    }

    public interface onAliasOperatorResult {
        void onAliasOperatorResult(Object object);
    }

    public interface onTagOperatorResult {
        void onTagOperatorResult(Object object);
    }

    public void setcustomizeNotifyMessage(onCustomizeNotifyMessage listener) {
        customizeNotifyMessage = listener;
    }

    public void setNotifyMessage(onNotifyMessage listener) {
        notifyMessage = listener;
    }

    public void setNotifyMessageOpened(onNotifyMessageOpened listener) {
        notifyMessageOpened = listener;
    }

    public void setAliasOperatorResult(onAliasOperatorResult listener) {
        aliasOperatorResult = listener;
    }

    public void setTagOperatorResult(onTagOperatorResult listener) {
        tagOperatorResult = listener;
    }
}
