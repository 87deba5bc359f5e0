/*
 * True for null or an empty string; whitespace counts as content.
 */
package com.sp.sdk.utils;

import android.text.TextUtils;

public class StringManagerUtils {

    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str);
    }
}
