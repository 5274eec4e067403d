/*
 * Formats phone-number input into 3-4-4 groups while the user types. It attaches one watcher that
 * rebuilds the text after every change and forwards each callback to an optional listener, so
 * callers can still observe edits.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextUtils {

    /**
     * 手机号输入时按 3-4-4 加空格，listener 可为空，收到格式化后的每次变化
     */
    public static void addPhoneNumberTextWatcher(final EditText editText, final TextWatcher listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped and reinserted before digit indexes 3 and 7, so 13812345678
                // becomes 138 1234 5678; a twelfth character only lengthens the last group.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                String formatted = sb.toString();
                // The text is rewritten only when it differs. The watcher detaches around setText
                // so its own change doesn't re-enter afterTextChanged, and the caret moves to the
                // end.
                if (!formatted.equals(s.toString())) {
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    editText.addTextChangedListener(this);
                }
                if (listener != null) {
                    // The listener receives the current, already formatted text rather than s. It
                    // gets no before or on callbacks for the rewrite itself.
                    listener.afterTextChanged(editText.getText());
                }
            }
        });
    }
}
