/*
 * Exposes push-notification controls and a video thumbnail helper to the JavaScript side of a
 * Weex/uni-app page, and each @JSMethod runs on the UI thread. Most methods forward straight to
 * JPushInterface, using the application context held by the CallBack singleton. Asynchronous
 * outcomes, such as notification arrivals and alias or tag results, come back through listener
 * objects registered on that singleton. Those listeners pass each payload to JS with
 * invokeAndKeepAlive, so one JS callback can fire many times. Video frames are grabbed with
 * MediaMetadataRetriever, written as PNG files and reported to JS as a result map.
 */
package uni.dcloud.io.uniplugin_KJ_JPush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KJ_JPushWXModule extends WXSDKEngine.DestroyableModule {

    @JSMethod(uiThread = true)
    public void isNotificationEnabled(JSCallback callback) {
        // The int from JPush is passed to JS unchanged.
        int isEnabled = JPushInterface.isNotificationEnabled(CallBack.getInstance().application);
        callback.invokeAndKeepAlive(isEnabled);
    }

    @JSMethod(uiThread = true)
    public void openSettingsForNotification() {
        JPushInterface.goToAppNotificationSettings(CallBack.getInstance().application);
    }

    @JSMethod(uiThread = true)
    public void clearAllNotifications(){
        JPushInterface.clearAllNotifications(CallBack.getInstance().application);
    }


    @JSMethod(uiThread = true)
    public void android_stopPush(){
        // Stops JPush delivery until android_resumePush restarts it.
        JPushInterface.stopPush(CallBack.getInstance().application);
    }

    @JSMethod(uiThread = true)
    public void android_resumePush(){
        JPushInterface.resumePush(CallBack.getInstance().application);
    }

    @JSMethod(uiThread = true)
    public void setApplicationIconBadgeNumber(int num){
        // The badge count is handed to JPush as given, with no range check here.
        JPushInterface.setBadgeNumber(CallBack.getInstance().application, num);
    }

    @JSMethod(uiThread = true)
    public void addCustomizeNotifyMessage(final JSCallback jsCallback){
        // Registers a listener that forwards each custom message payload to JS; the callback is
        // kept alive because it may fire once per message.
        CallBack.getInstance().setcustomizeNotifyMessage(new CallBack.onCustomizeNotifyMessage() {
            @Override
            public void onCustomizeNotifyMessage(Object object) {
                jsCallback.invokeAndKeepAlive(object);
            }
        });
    }
    @JSMethod(uiThread = true)
    public void addNotifyMessage(final JSCallback jsCallback){
        // Uses the same pattern as the custom-message hook, but for notification arrivals.
        CallBack.getInstance().setNotifyMessage(new CallBack.onNotifyMessage() {
            @Override
            public void onNotifyMessage(Object object) {
                jsCallback.invokeAndKeepAlive(object);
            }
        });
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG and then as Base64; Base64.DEFAULT inserts line
     * breaks into the output. Returns null for a null bitmap or on an IOException.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    //保存图片
    private boolean saveBitmap(Bitmap bm, String filePath, String picName) {
        // Creates the directory tree if needed, then writes the bitmap as PNG to filePath/picName
        // and returns compress's result, or false on a file or I/O error. A null bitmap throws a
        // NullPointerException that is not caught here.
        boolean success = false;
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(filePath, picName);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so the quality argument is ignored; try-with-resources closes
                // the stream even if compress throws.
                success = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    @JSMethod(uiThread = true)
    public void getVideoPreViewImage(HashMap hashMap, JSCallback jsCallback){
        String filePath,imagePath,imageName;
        // A value that is not a String fails its cast and is reported as a configuration error,
        // while a missing key just yields null and is dealt with in the next try block.
        try{
            filePath = (String) hashMap.get("videoPath");
            imagePath = (String) hashMap.get("saveImagePath");
            imageName = (String) hashMap.get("saveImageName");
        }catch (Exception e){
            HashMap map = new HashMap();
            map.put("imagePath", "");
            map.put("error", "配置错误");
            map.put("code", 0);
            jsCallback.invokeAndKeepAlive(map);
            return;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // Any path starting with http, including https, goes to the overload that takes a
            // request-header map, here empty; every other value is treated as a local file path.
            if (filePath.startsWith("http")){
                media.setDataSource(filePath, new HashMap<String, String>());
            }else{
                media.setDataSource(filePath);
            }
            // Without a time argument the retriever picks a representative frame. Any exception in
            // this block, such as from a null filePath or from a null frame reaching saveBitmap,
            // is caught below and reported with code 0.
            Bitmap bitmap = media.getFrameAtTime();
            boolean saved = saveBitmap(bitmap,imagePath,imageName);
            HashMap map = new HashMap();
            if (saved){
                map.put("imagePath","file://" + new File(imagePath, imageName).getPath());
                map.put("error","");
                map.put("code",1);
            }else{
                map.put("imagePath", "");
                map.put("error", "保存图片错误");
                map.put("code",0);
            }
            jsCallback.invokeAndKeepAlive(map);
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("imagePath", "");
            map.put("error", "截取视频帧错误");
            map.put("code", 0);
            jsCallback.invokeAndKeepAlive(map);
        } finally {
            try {
                // Released in finally so the retriever is freed on both success and failure.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    @JSMethod(uiThread = true)
    public void addNotifyMessageOpened(final JSCallback jsCallback){

        // Any failure while reading or parsing the stored value is swallowed, so the listener
        // below is still registered.
        try {
            // A payload stored as JSON under "json" is delivered once. It is sent to JS only if
            // non-empty, and then the whole JPush_userInfo file is cleared with a synchronous
            // commit.
            SharedPreferences sp = CallBack.getInstance().application.getSharedPreferences("JPush_userInfo", Context.MODE_PRIVATE);
            String str = sp.getString("json", "");
            JSONObject json = JSONObject.parseObject(str);
            if (str.length()>0){
                jsCallback.invokeAndKeepAlive(json);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }catch (Throwable throwable){

        }
        // Later notification openings arrive through this listener.
        CallBack.getInstance().setNotifyMessageOpened(new CallBack.onNotifyMessageOpened() {
            @Override
            public void onNotifyMessageOpened(Object object) {
                jsCallback.invokeAndKeepAlive(object);
            }
        });
    }
    @JSMethod(uiThread = true)
    public void getRegistrationID(JSCallback jsCallback){
        String id = JPushInterface.getRegistrationID(CallBack.getInstance().application);
        jsCallback.invokeAndKeepAlive(id);
    }
    @JSMethod(uiThread = true)
    public void setAlias(String alias, int seq, final JSCallback callback) {

        Context context = CallBack.getInstance().application;
        // JPush runs the alias operation asynchronously, and seq travels with the request so the
        // reply reaching the listener below can be matched to this call.
        JPushInterface.setAlias(context, seq, alias);
        CallBack.getInstance().setAliasOperatorResult(new CallBack.onAliasOperatorResult() {
            @Override
            public void onAliasOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);

            }
        });
    }
    @JSMethod(uiThread = true)
    public void deleteAlias_seq(int seq,final JSCallback callback) {

        Context context = CallBack.getInstance().application;
        // Uses the same request-then-listen pattern as setAlias, with seq identifying this
        // deletion.
        JPushInterface.deleteAlias(context, seq);
        CallBack.getInstance().setAliasOperatorResult(new CallBack.onAliasOperatorResult() {
            @Override
            public void onAliasOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });

    }
    @JSMethod(uiThread = true)
    public void getAlias_seq(int seq, final JSCallback callback) {

        Context context = CallBack.getInstance().application;
        // The alias is not returned here; it arrives later in the alias listener's payload.
        JPushInterface.getAlias(context, seq);
        CallBack.getInstance().setAliasOperatorResult(new CallBack.onAliasOperatorResult() {
            @Override
            public void onAliasOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });

    }
    @JSMethod(uiThread = true)
    public void setTags(List tags,int seq,final JSCallback callback){
        // 设置新tag

        Set<String> set = new HashSet<>();
        // Copying into a HashSet drops duplicate tags; the raw List from JS is added without a
        // type check.
        set.addAll(tags);

        Context context = CallBack.getInstance().application;
        // Replaces the device's whole tag set, unlike addTags, and the result comes back through
        // the tag listener.
        JPushInterface.setTags(context,seq,set);
        CallBack.getInstance().setTagOperatorResult(new CallBack.onTagOperatorResult() {
            @Override
            public void onTagOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void deleteTags(List tags,int seq,final JSCallback callback){
        // 删除tag

        Set<String> set = new HashSet<>();
        set.addAll(tags);

        Context context = CallBack.getInstance().application;
        // Removes only the listed tags; the outcome is reported through the tag listener with this
        // seq.
        JPushInterface.deleteTags(context, seq, set);

        CallBack.getInstance().setTagOperatorResult(new CallBack.onTagOperatorResult() {
            @Override
            public void onTagOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });
    }

    @JSMethod(uiThread = true)
    public void getAllTags_seq(int seq, final JSCallback callback){
        // 获取已设置的tag

        Context context = CallBack.getInstance().application;
        // The tag list is not returned here; it arrives in the tag listener's payload.
        JPushInterface.getAllTags(context, seq);

        CallBack.getInstance().setTagOperatorResult(new CallBack.onTagOperatorResult() {
            @Override
            public void onTagOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);

            }
        });
    }


    @JSMethod(uiThread = true)
    public void addTags(List tags, int seq, final JSCallback callback){
        // 添加tag

        Set<String> set = new HashSet<>();
        set.addAll(tags);

        Context context = CallBack.getInstance().application;
        // Adds to the existing tags rather than overwriting them.
        JPushInterface.addTags(context, seq, set);

        CallBack.getInstance().setTagOperatorResult(new CallBack.onTagOperatorResult() {
            @Override
            public void onTagOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });
    }


    @JSMethod(uiThread = true)
    public void cleanTags_seq(int seq, final JSCallback callback){
        // 清除所有tag
        Context context = CallBack.getInstance().application;
        // Removes every tag for this device, so no tag list is passed.
        JPushInterface.cleanTags(context, seq);
        CallBack.getInstance().setTagOperatorResult(new CallBack.onTagOperatorResult() {
            @Override
            public void onTagOperatorResult(Object object) {
                callback.invokeAndKeepAlive(object);
            }
        });
    }




    /**
     * Does nothing, so listeners registered on CallBack stay in place after the module is
     * destroyed.
     */
    @Override
    public void destroy() {

    }
}
