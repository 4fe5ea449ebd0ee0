// Stand-in for Android-PickerView 2.x's single-column options picker (not available from any registry):
// an AlertDialog listing the items' toString(); tapping one reports its index and closes the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    private final Context context;
    private ArrayList<T> items = new ArrayList<>();
    private String title;
    private boolean cancelable = true;
    private int selectedOption;
    private OnOptionsSelectListener listener;
    private AlertDialog dialog;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPicker(ArrayList<T> options1Items) {
        items = options1Items != null ? options1Items : new ArrayList<T>();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Cyclic scrolling is ignored here, while the library's wheel loops from the last option back
     * to the first when this is set.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOptions(int option1) {
        selectedOption = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selectedOption = which;
                        if (listener != null) {
                            listener.onOptionsSelect(which, 0, 0);
                        }
                        dismiss();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        // This only scrolls the list to the preset option and leaves it unmarked, whereas the
        // library's wheel opens on that option.
        if (selectedOption > 0 && selectedOption < labels.length) {
            dialog.getListView().setSelection(selectedOption);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
