/*
 * Ties a clear button to a text view: the button is shown only while the text is non-empty, and
 * tapping it empties the text and notifies an optional listener. Visibility is synced once in the
 * constructor and then on every text change through the watcher.
 */
package com.dortavia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class ClearButtonHelper {
    private final TextView textView;
    private final View clearButton;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateVisibility(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private OnClearListener listener;

    public ClearButtonHelper(View clearButton, TextView textView) {
        this.clearButton = clearButton;
        this.textView = textView;

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides the button before the listener
                // hears about the clear.
                textView.setText("");
                if (listener != null) {
                    listener.onClear(textView);
                }
            }
        });
        textView.addTextChangedListener(textWatcher);
        updateVisibility(textView.getText());
    }

    public void setOnClearListener(OnClearListener listener) {
        this.listener = listener;
    }

    private void updateVisibility(CharSequence s) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // text appears or disappears.
        clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public interface OnClearListener {
        void onClear(TextView textView);
    }
}
