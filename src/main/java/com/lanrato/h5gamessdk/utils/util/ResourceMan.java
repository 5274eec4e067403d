/*
 * Resolves resource ids by name and type at runtime through Resources.getIdentifier against the
 * context's own package name, so SDK layouts, views, strings, styles, drawables and colors are
 * found in the app package that includes them. Each public getter only fixes the type string
 * passed to getId.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

/**
 * 按名称查找资源ID（SDK不使用R类）
 */
public class ResourceMan {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
