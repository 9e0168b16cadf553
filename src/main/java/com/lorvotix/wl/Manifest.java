/*
 * Holds the Getui service permission name as a string constant.
 */
package com.lorvotix.wl;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String wl="getui.permission.GetuiService.com.lorvotix.wl";
    }
}
