/*
 * Shows, hides and checks the soft keyboard through InputMethodManager, printing and swallowing
 * any exception so callers never see one.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyBordUtils {
    public static void openKeybord(final EditText mEditText, Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeKeybord(View mEditText, Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Any view in the window works, since only its window token is used; flag 0 puts
                // no condition on hiding.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSoftInputShow(Activity act) {
        try {
            View v = act.getWindow().peekDecorView();
            // With no decor view the window has no content yet, so the keyboard is reported as
            // hidden.
            if (v == null) {
                return false;
            }
            InputMethodManager inputmanger = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Counts the keyboard as shown when the input method is active and the window has a
            // focused view; any exception falls through to false.
            return inputmanger != null && inputmanger.isActive() && act.getWindow().getCurrentFocus() != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
