/*
 * Turns resource names into numeric ids by asking the app's Resources for that name and type in
 * the running package, so the SDK's dialogs and widgets find layouts, views, styles and drawables
 * by name. Android's getIdentifier gives 0 for a name it cannot find.
 */
package com.hw.libcommon.tools;

import android.content.Context;

/** Resource ids by name, in the host app's package. */
public class ResourcesUtil {

    public static int getStyleId (Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId (Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId (Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId (Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId (Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
