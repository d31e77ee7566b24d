// Stand-in for the outside utility library com.startobj.util (no registry serves it):
// looks resources up by name in the app's package.
package com.startobj.util.common;

import android.content.Context;

public class SOCommonUtil {

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Str(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static String S(Context context, String name) {
        return context.getString(getRes4Str(context, name));
    }

    private static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
