package com.evnorix.hjx.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/**
 * dcloud 微信分享的回调Activity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
