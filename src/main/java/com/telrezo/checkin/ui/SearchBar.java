/*
 * This builds a single-line EditText in code and forwards three things to one optional listener:
 * text edits, presses of the keyboard's search action and focus changes. Nothing is reported until
 * setOnSearchTextEventListener is called, and each callback first checks that the listener is not
 * null. closeSearchBox empties a non-empty box, which runs the text watcher below. The listener
 * then receives the empty term as a change and then a clear, and a focus loss if the box had
 * focus.
 */
package com.telrezo.checkin.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box that reports every change of the typed term to its listener.
 */
public class SearchBar extends LinearLayout {

    private final EditText searchBox;
    /**
     * Only one listener is kept. Setting a new one replaces the old one, and setting null stops
     * every callback.
     */
    private OnSearchTextEventListener listener;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBox = new EditText(context);
        searchBox.setHint("Search");
        searchBox.setSingleLine(true);
        // This shows a search key on the keyboard. The editor action listener below handles that
        // key.
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.addTextChangedListener(new TextWatcher() {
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
                // The change is reported before the clear, so the listener already has the empty
                // term when onSearchTextClear arrives.
                listener.onSearchTextChange(s.toString());
                // The clear is reported every time the text becomes empty, whether the user
                // deleted it or closeSearchBox emptied it.
                if (s.length() == 0) {
                    listener.onSearchTextClear(true);
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returning false leaves any other action to the default handling. The search
                // action also goes there while no listener is set.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || listener == null) {
                    return false;
                }
                // This passes the whole current text, which may be empty.
                listener.onSearchClick(getSearchTerm());
                return true;
            }
        });
        searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listener != null) {
                    listener.onSearchBoxFocusChange(hasFocus);
                }
            }
        });
        addView(searchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchTextEventListener(OnSearchTextEventListener listener) {
        this.listener = listener;
    }

    public String getSearchTerm() {
        return searchBox.getText().toString();
    }

    /**
     * Empties the term, drops the focus and hides the keyboard.
     */
    public void closeSearchBox() {
        // The length check skips setText when the box is already empty, so the listener gets no
        // extra change or clear.
        if (searchBox.length() > 0) {
            searchBox.setText("");
        }
        searchBox.clearFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that this bar is attached to, found through its
        // window token.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnSearchTextEventListener {
        void onSearchTextChange(String searchTerm);

        void onSearchClick(String searchTerm);

        void onSearchBoxFocusChange(boolean hasFocus);

        void onSearchTextClear(boolean searchQueryRemoved);
    }
}
