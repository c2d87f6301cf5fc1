// Stand-in for the Android support library's android.support.v4.app.ActivityCompat (support-v4):
// the permission check of ContextCompat that it inherits.
package android.support.v4.app;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ActivityCompat {

    /**
     * A null permission is not rejected here; the support library throws IllegalArgumentException.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.checkSelfPermission(permission);
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
