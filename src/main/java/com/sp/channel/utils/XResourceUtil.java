/*
 * Looks up resource ids by name in the app's own package; a name that is not found gives 0.
 */
package com.sp.channel.utils;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class XResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
