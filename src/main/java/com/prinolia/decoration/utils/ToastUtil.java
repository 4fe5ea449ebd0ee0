/*
 * Shows a short toast using the xUtils application context, so callers pass no Context.
 */
package com.prinolia.decoration.utils;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtil {
    public static void toast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
}
