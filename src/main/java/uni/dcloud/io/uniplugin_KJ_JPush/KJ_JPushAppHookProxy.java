package uni.dcloud.io.uniplugin_KJ_JPush;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import io.dcloud.weex.AppHookProxy;

/**
 * The start: the uni-app runtime calls onCreate when the app starts.
 */
public class KJ_JPushAppHookProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        CallBack.getInstance().application = application;
        JPushInterface.init(application);
    }
}
