// Stand-in for the outside utility library com.startobj.util (no registry serves it):
// keeps one short Toast on the running application's context.
package com.startobj.util.toast;

import android.app.ActivityThread;
import android.widget.Toast;

public class SOToastUtil {
    private static Toast sToast;

    public static void showShort(String text) {
        releaseToast();
        sToast = Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void releaseToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
