/*
 * Search box built from one single-line EditText that reports to a single listener. The search key
 * or Enter sends the full text through onSearch, and every edit reports either onTextEmpty or
 * onTextChange with the new text. With no listener set, edits are ignored but the search key is
 * still consumed.
 */
package com.prinolia.decoration.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索框：输入变化和点击搜索都会回调
 */
public class SearchView extends LinearLayout {

    private EditText etInput;
    private SearchViewListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        etInput = new EditText(context);
        etInput.setHint("请输入商品名称");
        etInput.setSingleLine(true);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(etInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter counts only on its key-down event, so one press does not search
                // twice on down and up.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (listener != null) {
                        listener.onSearch(etInput.getText().toString());
                    }
                    // Returning true marks the action as handled, so the keyboard's default
                    // handling for it is skipped.
                    return true;
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                // Clearing the box sends onTextEmpty rather than onTextChange with an empty
                // string.
                if (s.length() == 0) {
                    listener.onTextEmpty();
                } else {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public interface SearchViewListener {
        void onSearch(String text);

        void onTextChange(String text);

        void onTextEmpty();
    }
}
