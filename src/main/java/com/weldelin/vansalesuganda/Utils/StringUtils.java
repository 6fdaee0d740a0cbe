package com.weldelin.vansalesuganda.Utils;

import android.text.TextUtils;
import android.util.Patterns;

public class StringUtils {

    /**
     * True for a non-empty text of the form of an email address.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
