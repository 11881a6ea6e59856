/*
 * Runs the module under Robolectric the way the uni-app host would: it starts the plugin from its
 * config, then calls JS methods with a callback that prints each answer. Alias and tag answers and
 * the pushed notification come by broadcast, which Robolectric delivers only once the main looper
 * is idled, so their answers print at the idle call, not when the methods return.
 */
package uni.dcloud.io.uniplugin_KJ_JPush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.jpush.android.api.JPushServer;

import com.taobao.weex.bridge.JSCallback;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example: plays the uni-app host and prints what the module answers. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KJ_JPushWXModule module = KJ_JPushWXModuleTest.start(app);
        JSCallback print = data -> System.out.println("answer: " + data);
        module.getRegistrationID(print);
        module.setAlias("alice", 1, print);
        module.setTags(Arrays.asList("news", "sport"), 2, print);
        module.addNotifyMessage(print);
        JPushServer.pushNotification(app, "Hello", "First push", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        module.isNotificationEnabled(print);
    }
}
