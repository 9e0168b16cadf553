/*
 * Records today's date as the last update date and later decides whether enough days have passed
 * to update again. getCalendarData stores year, month and day through SPHelp. canUpdate reads them
 * back and returns true when no day was stored or today is more than two days past it. It hands
 * cross-month and cross-year cases to moreThanTwoDaysApart. getCalendarData must be called after
 * each update to restart the interval.
 */
package com.lorvotix.wl.util;

import android.util.Log;

import java.util.Calendar;

/*
 * 获取年月日
 * 
 */
public class DataUtils {
	/*
	 * 获取年月日，保存为上次更新的日期
	 */
	public static void getCalendarData()
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), and it is stored and compared in that form.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		SPHelp.setUserParam("lastUpdateYear",year);
		SPHelp.setUserParam("lastUpdateMonth",month);
		SPHelp.setUserParam("lastUpdateDate",day);
		Log.d("DataData", "年：" + year + "月：" + month + "日：" + day + "小时：" + hour + "分钟：" + minute);
	}
	/*
	 * 获取年月日 判断是否更新UI，x天之后可更新一次
	 * 
	 * @return
	 */
	public static boolean canUpdate()
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Missing year and month default to today's, so with no record the same-month branch runs
		// and the day default of 0 returns true.
		int lastUpdateYear = (int) SPHelp.getUserParam("lastUpdateYear", year);
		int lastUpdateMonth = (int) SPHelp.getUserParam("lastUpdateMonth", month);
		int lastUpdateDay = (int) SPHelp.getUserParam("lastUpdateDate", 0);
		Log.d("DataData", "年：" + year + "---------"+ "月：" + month + "---------" + "日："+ day);
		Log.d("DataData",  "lastUpdateYear"+"年：" + lastUpdateYear + "lastUpdateMonth" + "月：" + lastUpdateMonth + "lastUpdateDay" + "日："+ lastUpdateDay);
		if(year == lastUpdateYear)
		{
			if (month == lastUpdateMonth)
			{
				if (lastUpdateDay == 0)	//刚开始时没有记录值则更新
				{
					return true;
				}
				else if (day - lastUpdateDay > 2)	//相差超过两天才更新
				{
					// Example: stored day 10, today 13 gives 3 and updates; today 12 gives 2 and
					// does not.
					return true;
				}
			}
			else if (month > lastUpdateMonth)
				return moreThanTwoDaysApart(lastUpdateYear, lastUpdateMonth, lastUpdateDay, year, month, day);	//跨月时同样相差超过两天才更新
		}
		else if (year > lastUpdateYear)
			return moreThanTwoDaysApart(lastUpdateYear, lastUpdateMonth, lastUpdateDay, year, month, day);	//跨年时同样相差超过两天才更新
		// Reached when the update was within two days in the same month, or when the stored date
		// is later than today.
		return false;
	}

	private static boolean moreThanTwoDaysApart(int lastYear, int lastMonth, int lastDay, int year, int month, int day)
	{
		Calendar last = Calendar.getInstance();
		last.clear();
		// Calendar is lenient here, so day overflow rolls over: 30 January plus 2 becomes 1
		// February, and today must be 2 February or later.
		last.set(lastYear, lastMonth, lastDay + 2);
		Calendar today = Calendar.getInstance();
		today.clear();
		today.set(year, month, day);
		return today.after(last);
	}
}
