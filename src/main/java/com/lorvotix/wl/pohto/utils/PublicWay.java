/*
 * Static shared state; BitmapCache reads type, and only the value 1 selects the hz_jia
 * placeholder.
 */
package com.lorvotix.wl.pohto.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	

    public static int num = 2;
public static int type = 0;

}
