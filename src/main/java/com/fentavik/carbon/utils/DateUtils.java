/*
 * Date arithmetic on Calendar in the default time zone, plus the current weekday and epoch time.
 */
package com.fentavik.carbon.utils;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils
{
    private DateUtils()
    {
        // Hidden constructor
    }

    /**
     * Turns day of week into 0 -> monday, ... 6 -> sunday
     */
    public static int getCurrentDayOfWeek()
    {
        // Calendar numbers SUNDAY as 1 and MONDAY as 2, so Monday gives (2+5)%7 = 0 and Sunday
        // gives (1+5)%7 = 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public static Date addHoursToDate(Date date, int hours)
    {
        // A null date in gives null out.
        if (date == null)
        {
            return null;
        }
        else
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, hours);
            return calendar.getTime();
        }
    }

    public static Date addDaysToDate(Date date, int days)
    {
        if (date == null)
        {
            return null;
        }
        else
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar rolls over month ends: adding 1 day to 31 January gives 1 February, and
            // negative values go back.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return calendar.getTime();
        }
    }

    public static long getEpochTime()
    {
        return System.currentTimeMillis();
    }
}
