/*
 * Keeps at most one progress dialog at a time in a static field; show dismisses any previous
 * dialog before creating and showing a new one.
 */
package com.prinolia.decoration.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        // 所在Activity已销毁时窗口已被移除，此时不能再dismiss
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null) {
            dialog.dismiss();
        }
        // Cleared even when the dialog could not be dismissed, so the next show starts fresh.
        dialog = null;
    }
}
