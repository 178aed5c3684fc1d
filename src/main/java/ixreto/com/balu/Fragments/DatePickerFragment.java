/*
 * Shows a date dialog limited to dates from 100 to 18 years before today, opening 25 years back on
 * today's month and day. The three-argument constructor supplies the text view, context and image
 * it works on. A system-made instance has none of these and closes itself in onCreate. A chosen
 * date is written to the text view as a short month name, day and year, and kept as a
 * day/month/year stamp for getMyDataForStamp; it also enables the image, and cancelling disables
 * it.
 */
package ixreto.com.balu.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private String myDataForStamp="";
    int minYear=0;
    private String MyData ="";
    private TextView textViewDate = null;
    private Context context = null;
    private ImageView datePickerImage = null;
    private Activity activity = null;

    /** The system makes the picker again after a turn of the screen or a restore, without the screen's views. */
    public DatePickerFragment() {
    }

    /**
     * The lint suppression permits a fragment constructor with arguments. onCreateDialog builds
     * the dialog from these three references, and onDateSet and onCancel write to them, so both
     * callbacks depend on this constructor having been used.
     */
    @SuppressLint("ValidFragment")
    public DatePickerFragment(TextView textViewDate, Context context, ImageView datePickerImage){
        this.textViewDate = textViewDate;
        this.context=context;
        this.datePickerImage=datePickerImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // made again by the system: the screen, made again too, has a picker of its own
        if (textViewDate == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Picker range and default date are based on the current date
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        minYear = year-100;

        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // Each bound copies today's month, day and time of day onto a shifted year. Calendar is
        // lenient, so on the 29th of February a shifted year lacking that day rolls over to the
        // 1st of March.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, year-100);
        minCalendar.set(Calendar.MONTH, month);
        minCalendar.set(Calendar.DATE, day);
        Date minDate = minCalendar.getTime();

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, year-18);
        maxCalendar.set(Calendar.MONTH, month);
        maxCalendar.set(Calendar.DATE, day);
        Date maxDate = maxCalendar.getTime();



        DatePickerDialog picker ;

// The app's themed dialog is used unless the manufacturer check matches on API 21 or 22
// (isBetweenAndroidVersions includes both ends); in that case the Holo light dialog theme is used
// instead.
if (!isBrokenSamsungDevice()) {
    picker = new DatePickerDialog(this.context,R.style.DialogTheme22, this, year-25, month, day);
}
else {
    picker = new DatePickerDialog(this.context, android.R.style.Theme_Holo_Light_Dialog, this,  year-25, month, day);
}

        picker.getDatePicker().setMaxDate(maxDate.getTime());
        picker.getDatePicker().setMinDate(minDate.getTime());

        return picker;
    }

    private boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")  && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    private boolean isBetweenAndroidVersions(int min, int max) {
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        String date = null;
        int monthNumber=0;

        // The picker's month is 0-based, as is the array from getMonths, so the index maps
        // directly; names come from the default locale.
        String monthName = new DateFormatSymbols().getMonths()[month];

        String mounth_3_letters="";
// Names of three or more characters are cut to their first three, and shorter ones are used whole.
// With English names, index 8 gives "Sep", so the text reads "Sep. <day> <year>".
if(monthName.length()>=3) {
    for (int i=0;i<3;i++){
        char c =monthName.charAt(i);
        mounth_3_letters+=c;
        Log.e("picker","");
    }
     date = mounth_3_letters + ". " + day + " " + year;
     Log.e("picker",mounth_3_letters + ". " + day + " " + year);
}
else {
     date = monthName + ". " + day + " " + year;
     Log.e("picker",monthName + ". " + day + " " + year);
}
        // The stamp uses a 1-based month, so index 8 is stored as "<day>/9/<year>".
        monthNumber=month;
        monthNumber++;
        myDataForStamp=day + "/" + monthNumber + "/" + year;
   textViewDate.setText(date);
        datePickerImage.setEnabled(true);

    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Undoes the enable done in onDateSet.
        datePickerImage.setEnabled(false);
        dismiss();
        JSONObject Data = new JSONObject();

    }

    public String getMyData() {
        return MyData;
    }
    /**
     * Empty until a date is set or setMyDataForStamp is called; each onDateSet replaces it.
     */
    public String getMyDataForStamp() {
        return myDataForStamp;
    }
    public void setMyDataForStamp(String MyDataForStamp) {
        this.myDataForStamp = MyDataForStamp;
    }
    public void setMyData(String myData) {
        MyData = myData;
    }

}
