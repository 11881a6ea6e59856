// Stand-in for the uni-app runtime's WeChat share callback activity.
package io.dcloud.share.mm;

public class AbsWXCallbackActivity extends android.app.Activity {
}
