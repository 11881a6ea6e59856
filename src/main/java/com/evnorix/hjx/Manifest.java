/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.evnorix.hjx;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evnorix.hjx.permission.JPUSH_MESSAGE";
    }
}
