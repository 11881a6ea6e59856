// Stand-in for the Weex engine's module base class.
package com.taobao.weex;

public class WXSDKEngine {
    public abstract static class DestroyableModule {
        public abstract void destroy();
    }
}
