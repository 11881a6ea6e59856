/*
 * Tests the plugin module under Robolectric against the JPush classes under stubs. Each test
 * starts the plugin as the host would, calls module methods with a callback that appends every
 * answer to got, and checks the answers or the device state. Answers that travel by broadcast
 * appear only after the main looper is idled, which last() does before reading the newest answer;
 * answers checked without idling must come back during the call itself.
 */
package uni.dcloud.io.uniplugin_KJ_JPush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.api.JPushServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnorix.hjx.wxapi.WXEntryActivity;
import com.evnorix.hjx.wxapi.WXPayEntryActivity;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.weex.AppHookProxy;

import java.io.File;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class KJ_JPushWXModuleTest {
    Application app;
    KJ_JPushWXModule module;
    List<Object> got = new ArrayList<>();
    /**
     * Method reference, so every answer, whether given during the call or later from a broadcast,
     * is appended to got in arrival order.
     */
    JSCallback cb = got::add;

    /** The host's start, as dcloud_uniplugins.json names it. */
    public static KJ_JPushWXModule start(Application app) throws Exception {
        // Reads the first nativePlugins entry from the app's assets, so the test needs that asset
        // packaged, and a missing key throws. The hooksClass is built by its no-argument
        // constructor and its onCreate runs first, as the host does, so JPush is initialised and
        // CallBack holds the application before the module exists.
        JSONObject plugin = JSON.parseObject(new String(app.getAssets().open("dcloud_uniplugins.json").readAllBytes()))
                .getJSONArray("nativePlugins").getJSONObject(0);
        ((AppHookProxy) Class.forName(plugin.getString("hooksClass")).getConstructor().newInstance()).onCreate(app);
        // The module class is the first entry under plugins; the cast fails if the config names
        // another class.
        return (KJ_JPushWXModule) Class.forName(plugin.getJSONArray("plugins").getJSONObject(0).getString("class"))
                .getConstructor().newInstance();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        module = start(app);
    }

    /**
     * Idles the main looper so pending broadcasts reach the receiver, then returns the newest
     * answer; it throws if nothing has arrived yet.
     */
    Object last() {
        shadowOf(Looper.getMainLooper()).idle();
        return got.get(got.size() - 1);
    }

    @Test
    public void startGivesStableRegistrationId() throws Exception {
        module.getRegistrationID(cb);
        // Starting again runs init a second time; JPushInterface makes an ID only when none is
        // stored in its preferences, so both answers must be the same non-empty string, and both
        // are read without idling.
        start(app).getRegistrationID(cb);
        assertFalse(((String) got.get(0)).isEmpty());
        assertEquals(got.get(0), got.get(1));
    }

    @Test
    public void notificationSettings() {
        module.isNotificationEnabled(cb);
        // The first answer is 1; after notifications are turned off in the shadow
        // NotificationManager, the second is 0, giving [1, 0].
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        module.isNotificationEnabled(cb);
        assertEquals(Arrays.asList(1, 0), got);
        module.openSettingsForNotification();
        // The settings intent must name the test application's own package in EXTRA_APP_PACKAGE.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.evnorix.hjx", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void badgeNumberIsKept() {
        module.setApplicationIconBadgeNumber(5);
        // Read back from the jpush preferences under the key badge, where setBadgeNumber writes
        // it.
        assertEquals(5, app.getSharedPreferences("jpush", 0).getInt("badge", 0));
    }

    @Test
    public void notificationsArriveAndClear() {
        module.addNotifyMessage(cb);
        JPushServer.pushNotification(app, "t1", "c", null);
        JPushServer.pushNotification(app, "t2", "c", null);
        // One idle delivers both broadcasts in order, so got[0] is t1 and got[1] is t2.
        last();
        assertEquals("t1", ((JSONObject) got.get(0)).getString("notificationTitle"));
        assertEquals("t2", ((JSONObject) got.get(1)).getString("notificationTitle"));
        // Cancels all, so neither of the two posted notifications stays active.
        module.clearAllNotifications();
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    @Test
    public void customMessagesAndStopPush() {
        module.addCustomizeNotifyMessage(cb);
        JPushServer.pushMessage(app, "a", "m1", null);
        JPushServer.pushMessage(app, "a", "m2", null);
        // Both messages arrive on the one idle inside last(), and the newest, m2, is at the end.
        assertEquals("m2", ((JSONObject) last()).getString("message"));
        module.android_stopPush();
        JPushServer.pushMessage(app, "a", "m3", null);
        // While stopped, JPushServer drops custom messages and pushNotification returns null
        // without posting, so after idling got still holds only m1 and m2.
        assertNull(JPushServer.pushNotification(app, "t", "c", null));
        last();
        assertEquals(2, got.size());
        // resumePush removes the stopped flag, so m4 gets through again.
        module.android_resumePush();
        JPushServer.pushMessage(app, "a", "m4", null);
        assertEquals("m4", ((JSONObject) last()).getString("message"));
    }

    @Test
    public void openedBeforeListenerIsSentOnce() {
        // Empties the slot so the opened event finds no listener and is saved to preferences
        // instead.
        CallBack.getInstance().setNotifyMessageOpened(null);
        JPushServer.openNotification(app, JPushServer.pushNotification(app, "early", "c", null));
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls must give the saved notification once, so the first call has to use it up; the
        // count is checked without idling, so it must be delivered during the call.
        module.addNotifyMessageOpened(cb);
        module.addNotifyMessageOpened(cb);
        assertEquals(1, got.size());
        assertEquals("early", ((JSONObject) got.get(0)).getString("notificationTitle"));
        // With a listener set, a live open goes straight to it rather than being saved.
        JPushServer.openNotification(app, JPushServer.pushNotification(app, "live", "c", null));
        assertEquals("live", ((JSONObject) last()).getString("notificationTitle"));
    }

    /**
     * Returns the newest answer after idling and checks that its sequence equals the seq passed
     * in, which is how an answer is matched to its request.
     */
    JSONObject answer(int seq) {
        JSONObject answer = (JSONObject) last();
        assertEquals(seq, answer.getIntValue("sequence"));
        return answer;
    }

    @Test
    public void aliasAnswersCarrySeq() {
        module.setAlias("a", 1, cb);
        assertEquals("a", answer(1).getString("alias"));
        // getAlias leaves the stored alias as it is, so seq 2 still answers a.
        module.getAlias_seq(2, cb);
        assertEquals("a", answer(2).getString("alias"));
        // deleteAlias stores null, so the seq 3 answer has no alias.
        module.deleteAlias_seq(3, cb);
        assertNull(answer(3).getString("alias"));
    }

    /**
     * Tags come back as a JSON array; a set makes the check independent of order, as
     * JPushInterface keeps them in a HashSet.
     */
    Set<Object> tags(int seq) {
        return new HashSet<>(answer(seq).getJSONArray("tags"));
    }

    @Test
    public void tagsAnswersCarrySeq() {
        // Traced: setTags replaces with {x, y}, the duplicate x collapsing; addTags z gives {x, y,
        // z}; deleteTags x gives {y, z}; getAllTags leaves {y, z}; cleanTags empties it. Each
        // answer carries its own seq, 4 to 8.
        module.setTags(Arrays.asList("x", "y", "x"), 4, cb);
        assertEquals(Set.of("x", "y"), tags(4));
        module.addTags(Arrays.asList("z"), 5, cb);
        assertEquals(Set.of("x", "y", "z"), tags(5));
        module.deleteTags(Arrays.asList("x"), 6, cb);
        assertEquals(Set.of("y", "z"), tags(6));
        module.getAllTags_seq(7, cb);
        assertEquals(Set.of("y", "z"), tags(7));
        module.cleanTags_seq(8, cb);
        assertEquals(Set.of(), tags(8));
    }

    /**
     * videoPath is put separately because Map.of rejects null values and one case passes null; the
     * newest answer is read without idling, so getVideoPreViewImage must answer during the call.
     */
    Map<?, ?> grab(String video, String dir) {
        HashMap<String, String> args = new HashMap<>(Map.of("saveImagePath", dir, "saveImageName", "a.png"));
        args.put("videoPath", video);
        module.getVideoPreViewImage(args, cb);
        return (Map<?, ?>) got.get(got.size() - 1);
    }

    @Test
    public void videoFrameIsSavedAsPng() throws Exception {
        // Gives Robolectric's retriever shadow a 4×4 frame for /v.mp4 at time 1, so frame capture
        // has a picture to return.
        ShadowMediaMetadataRetriever.addFrame("/v.mp4", 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        String dir = app.getCacheDir() + "/pic";
        Map<?, ?> answer = grab("/v.mp4", dir);
        assertEquals(1, answer.get("code"));
        assertEquals("file://" + dir + "/a.png", answer.get("imagePath"));
        assertTrue(new File(dir, "a.png").length() > 0);
        assertEquals(0, grab(null, dir).get("code"));
        File file = new File(app.getCacheDir(), "file");
        file.createNewFile();
        assertEquals(0, grab("/v.mp4", file.getPath()).get("code"));
    }

    @Test
    public void wxActivitiesStart() {
        // Each of WXEntryActivity and WXPayEntryActivity must get through create, start and resume
        // under Robolectric.
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get());
    }
}
