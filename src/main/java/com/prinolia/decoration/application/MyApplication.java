/*
 * Runs TraceApplication's setup, then initialises xUtils with this application, and keeps the
 * logged-in user in a static field.
 */
package com.prinolia.decoration.application;

import com.prinolia.decoration.TraceApplication;
import com.prinolia.decoration.entity.UserInfo;

import org.xutils.x;

public class MyApplication extends TraceApplication {
    /**
     * 当前登录用户，未登录为null
     */
    public static UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
