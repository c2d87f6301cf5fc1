package com.lantarel.global;

import com.lantarel.objects.Live;
import com.lantarel.objects.RadioOrApp;

/**
 * State handed from one screen to the next.
 */
public class SharedObject {
    // MainFragment is showing (Back finishes the activity)
    public static boolean Mainflag = false;
    // A service detail is showing (Back returns to ServicesFragment)
    public static boolean Serviceflag = false;
    // First tab of MainFragment: 2 the schedule, 3 the services, other values the home tab
    public static int flags = 0;
    // Kind of request of the form: 1 to 4
    public static int RequestServices = 0;
    /**
     * Null until a screen sets it. Being static, it outlives the screen that set it.
     */
    public static Live selectedLive;
    public static RadioOrApp selectedRadioOrApp;
}
