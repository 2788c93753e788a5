/*
 * Formats the current time with the caller's SimpleDateFormat pattern, using the default locale
 * and time zone; an invalid pattern throws IllegalArgumentException.
 */
package com.alrolia.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilityDate {

  public static String getCurrentDate(String dateFormatPattern){
    Calendar calendar = Calendar.getInstance();
    Date currentDate = calendar.getTime();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern);
    return simpleDateFormat.format(currentDate);
  }

}
