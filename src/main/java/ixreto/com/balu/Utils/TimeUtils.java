/*
 * Turns epoch-millisecond timestamps into display text: a clock time, a month and day, a numeric
 * day key, and relative labels. The relative labels compare the timestamp's calendar day with
 * today and yesterday. All results use the device's default time zone and locale, and each call
 * builds its own formatter.
 */
package ixreto.com.balu.Utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The private constructor means no instances; every member is static.
     */
    private TimeUtils() {
    }

     public static String getTime(long milliseconds) {
        // 24-hour hours and minutes, for example 14:05.
        SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm", Locale.getDefault());
       return dateFormat.format(new Date(milliseconds));
    }

    public static String getDate(long milliseconds) {
            // Full month name and two-digit day, for example "March 07" in an English locale.
            SimpleDateFormat dateFormat=new SimpleDateFormat("MMMM dd", Locale.getDefault());
           return dateFormat.format(new Date(milliseconds));

    }

    /**
     * @return date as a long, with format: DDMMYYYY
     */
    public static long getDateAsHeaderId(long milliseconds) {
      // The digits are parsed as a number, so the day's leading zero disappears: 7 March of year Y
      // gives 703Y. Every timestamp on the same local day yields the same value.
      SimpleDateFormat dateFormat =  new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
      return Long.parseLong(dateFormat.format(new Date(milliseconds)));
    }



    /**
     * The first two branches compare the year and the day of the year, so "Yesterday" is the
     * calendar day before today, across a month or a year too.
     */
    public static String getFormattedDate(Context ctx, long milliseconds) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(milliseconds);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        // Today shows only the 12-hour time, and yesterday puts "Yesterday " before it. Other days
        // this year add the weekday and date, and earlier years add the year.
        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "" + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
        }
    }

    public static String getFormattedDateforcallslog(Context ctx, long  milliseconds) {
        Calendar smsTime = Calendar.getInstance();
        // This method takes seconds, not milliseconds; multiplying by 1000 makes the value usable
        // by Calendar.
        smsTime.setTimeInMillis(milliseconds*1000);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

            if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            // Today and yesterday show 24-hour time, and the day before yesterday falls through to
            // the branches below.
            return "at " + DateFormat.format("HH:mm", smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format("HH:mm", smsTime);


        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            if(now.get(Calendar.MONTH) == smsTime.get(Calendar.MONTH)){
                // Day-of-year difference within the same month; for example, the 3rd read on the
                // 10th gives "7 days ago".
                int ds=now.get(Calendar.DAY_OF_YEAR) - smsTime.get(Calendar.DAY_OF_YEAR);
                return  ds+" days ago";
            }else{

                // Month-number difference only, so 30 January read on 2 February gives "1 monthes
                // ago".
                int ds=now.get(Calendar.MONTH) - smsTime.get(Calendar.MONTH);
                return  ds+" monthes ago";
            }
        } else {

            // Year-number difference only, so 30 December read on 1 January of the next year gives
            // "1 years ago".
            int ds=now.get(Calendar.YEAR) - smsTime.get(Calendar.YEAR);
            return  ds+" years ago";
        }
    }

}
