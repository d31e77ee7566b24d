// Stand-in for the outside utility library com.startobj.util (no registry serves it).
package com.startobj.util.device;

import android.content.Context;

public class SODensityUtil {

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
