package com.garravel.quitsmoking.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Time helpers; every date string here is "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class TimeUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Whole seconds as "mm:ss"; minutes are not wrapped into hours, e.g. 3725 gives "62:05".
     */
    public static String chargeSecondsToNowTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds since the epoch, or 0 for null or any text that does not parse (such as "0").
     */
    public static long dataOne(String time) {
        if (time == null) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Shows the span between the quit time and now as days ("000"), hours ("00") and minutes
     * ("00"). A quit time still ahead counts down and the title says so; otherwise it counts up.
     */
    public static void getDate(String quit, String now, TextView day, TextView hours, TextView min, TextView title) {
        long span = dataOne(now) - dataOne(quit);
        if (span < 0) {
            title.setText("距离戒烟还有");
            span = -span;
        } else {
            title.setText("已戒烟");
        }
        long minutes = span / 60000;
        day.setText(String.format(Locale.getDefault(), "%03d", minutes / 1440));
        hours.setText(String.format(Locale.getDefault(), "%02d", minutes % 1440 / 60));
        min.setText(String.format(Locale.getDefault(), "%02d", minutes % 60));
    }

    /**
     * One label "MM月dd日 周X" per day, from 730 days before 1 January of this year (1 January two
     * years back unless one of those years is a leap year) to 31 December of this year, so that
     * index (DAY_OF_YEAR - 1) + 730 is today.
     */
    public static List<String> init() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        int count = 730 + calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -730);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dates.add(sdf.format(calendar.getTime()) + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dates;
    }
}
