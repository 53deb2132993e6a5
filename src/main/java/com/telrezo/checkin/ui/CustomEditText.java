/*
 * This LinearLayout wraps one EditText, built in code and stretched to the full width. The
 * constructor copies hint and inputType from the XML attributes onto that EditText. After that,
 * callers reach the text only through getText, setText and the TextChangedListener, because the
 * inner field is private and has no getter.
 */
package com.telrezo.checkin.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text field that hands its text on as a String. The layout's android:hint and
 * android:inputType (textPassword masks it) go to the field inside.
 */
public class CustomEditText extends LinearLayout {

    private final EditText editText;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The order of this array fixes the indexes read below: 0 is the hint and 1 is the
        // inputType. getText(0) returns null when the layout sets no hint.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText.setHint(attributes.getText(0));
        // If android:inputType is missing from the layout, the field falls back to plain text.
        editText.setInputType(attributes.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray must be recycled once the reads are done, and it must not be used after
        // that.
        attributes.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Each call adds another watcher and keeps the earlier ones, so two calls report every change
     * twice.
     */
    public void addTextChangedListener(final TextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires after every edit, including edits made through setText, and passes
                // the whole current text, not only the part that changed.
                listener.textChanged(s.toString());
            }
        });
    }

    public interface TextChangedListener {
        void textChanged(String text);
    }
}
