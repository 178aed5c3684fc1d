/*
 * Screen where the user sets a match filter: gender of interest, an age range from 18 to 100, a
 * country, spoken languages and up to five "here to find" categories. onCreate calls initialize,
 * which binds views in setInit and fills the controls in firstTimeLoad. Those values come from a
 * stored SQLite filter or, when none exists, from the user object held by MyApplicationClass.
 * initialize then wires the drawer and fetches the language and country lists from the server
 * unless appState already caches them. Click handlers update shared fields such as
 * selectIntersting, FindToSend and i_speak_BeforeChange and enable the apply button. onClickAction
 * turns those fields into a gender code, a country id and a language list, inserts or updates the
 * filter row, sets the activity result and finishes.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_Search_DialogClass;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Dialog.Custom_save_changes;
import ixreto.com.balu.Objects.CountreyIdAndValue;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Objects.UserFilter;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillteringPage extends AppCompatActivity  implements NumberPicker.OnValueChangeListener {

    // Sql
    private Sqlite_DataBase Database_ref = null;
    /**
     * Set by every control that opens a picker or changes a choice. When true, leaving through
     * back shows the save-changes dialog instead of closing at once; it is cleared as that dialog
     * opens.
     */
    boolean thereWas_a_Change = false;
    private int iSpeak_UpdatePresentProgress = 0;
    private int iAmHereToFind_UpdatePresentProgress = 0;
    private int iAmFrom_UpdatePresentProgress = 0;
    private NewUserObject new_user_object = null;
    /**
     * True only when firstTimeLoad found a stored filter; onClickAction then updates that row
     * instead of inserting a new one.
     */
    private boolean NoFillter = false;
    private String my_country_full_name = "";
    private LinearLayout selectCountrey = null;
    /**
     * Country the location dialog compared against last time. The dialog's cancel handler compares
     * the new pick with it to set iAmFrom_UpdatePresentProgress, then moves it to the new pick.
     */
    private String oldCounteryX = "";
    private ArrayList<String> ListOfLang = null;
    private ArrayList<String> ListOfCountres_ID = null;
    /**
     * Country labels for the location dialog. After a server load it starts with "My area" and
     * "Prefer not to say", followed by one name per country, so entry i+2 matches entry i of
     * Countries_Short_name and ListOfCountres_ID.
     */
    private ArrayList<String> array_CountriesValues = null;
    /**
     * Country codes in server order. Only a network load fills it, so it stays null when the
     * countries come from the appState cache.
     */
    private ArrayList<String> Countries_Short_name = null;
    private ImageButton intersting_in_male = null;
    private ImageButton intersting_in_female = null;
    private ImageButton intersting_in_openminded = null;
    /**
     * Country label shown at setup or after the last change in the location dialog; the dialog's
     * cancel handler acts only when a new pick differs from it.
     */
    private String selected_countrey = null;
    private String country_BeforeChange = "";
    private TextView credit_points = null;
    private boolean i_speak_haveChanged = false;
    /**
     * X position of the last touch-down on the drawer layout, kept to measure the swipe on
     * touch-up.
     */
    private float IntX = 0;
    private TextView filtter_num_of_lang = null;
    private TextView selectMaxAgeText = null;
    private TextView selectMinAgeText = null;
    /**
     * Languages to save and send. After the language dialog closes it holds the chosen names, or
     * the one-entry placeholder {"-1"} when none are chosen, which onClickAction sends as "[]".
     */
    private String[] i_speak_BeforeChange = new String[15];
    /**
     * Gender choice as a code: 0 for MALE, 1 for FEMALE and 2 for anything else, which
     * onClickAction sends as OPEN_MIND.
     */
    private float selectIntersting = 0;
    private Context context = null;
    private RelativeLayout fab_menu = null;
    private Font font = null;
    int flag_found_non_letter = 0;
    private DrawerLayout mDrawerLayout = null;
    private onClickEffect onClick_effect = null;
    private ImageButton apply_button = null;
    private MyApplicationClass appState = null;
    private ProgressDialog progressDialog = null;
    private TextView filtter_i_live_in_place = null;
    private ImageButton filtter_intersting_new_friends_image = null;
    private ImageButton filtter_intersting_ring_image = null;
    private ImageButton filtter_intersting_fun_image = null;
    private ImageButton filtter_intersting_adve_image = null;
    private ImageButton filtter_intersting_naudey_image = null;
    /**
     * Five "here to find" flags, each "1" or "0"; slot i stands for category i+1 in
     * i_am_here_to_find and in find_Array_StringToSend.
     */
    private String[] FindToSend = null;
    private ArrayList<String> selectedHereToFind = null;
    private boolean intersting_in = false;
    /**
     * Whether any here-to-find flag was on after the last change. Im_Here_to_find compares it with
     * the new state to record a switch between none and some.
     */
    private boolean im_here_to_find = false;
    private Boolean HereToFindChange = false;
    private Boolean IntersingChange = false;
    private TextView filtter_add_lang = null;
    /**
     * Language list left by the last close of the language dialog, starting from the user object's
     * list; the next close compares its length to set iSpeak_UpdatePresentProgress.
     */
    private String[] Old_i_speak_before_change = null;


    /**
     * Keeps the window laid out left to right even under a right-to-left locale.
     * setLayoutDirection exists only from API 17, so older devices keep the default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes back only the "My area" entry this page added; a list reused from appState has none.
        if (array_CountriesValues != null)
            array_CountriesValues.remove("My area");
    }

    /**
     * Each return to the page redirects to Connection_problem when offline, then refreshes the
     * credit count from the user object in appState. The credit view and appState are looked up
     * again here if they are still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The redirect does not stop this method; the credit count below is still updated.
        if (isOnline() == false) {
            Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        if (credit_points == null) {
            credit_points = (TextView) findViewById(R.id.non_importent_text_13);
        }

        if (appState == null) {
            appState = ((MyApplicationClass) context.getApplicationContext());
        }
        // The count is read from the user object each time, so a change recorded there while the
        // page was hidden shows on return.
        credit_points.setText("" + appState.getnU().getCredit_Num());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filltering_page);
        // Any exception from initialize, including the reflection errors of Side_DrawerFunction,
        // is printed and swallowed, so the activity stays open with whatever setup ran before the
        // throw.
        try {
            if (appState == null) {
                appState = ((MyApplicationClass) getApplicationContext());
                context = this;
                // Registers this page as the current activity with the application object.
                appState.setCurrentActivity((Activity) context, false);
            }
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the controls from saved state and must run after setInit, which binds the views and
     * resets FindToSend. Without a stored filter it seeds the controls from the user object in
     * appState, and may also repair that object's find and language arrays. With a stored filter
     * it restores age, country, gender, languages and categories from it. Either branch sets
     * i_speak_BeforeChange; the second also sets country_BeforeChange and oldCounteryX.
     */
    public void firstTimeLoad() {
        // One database helper is shared through appState: the first page that needs it creates it
        // from the name and version string resources, and later pages reuse it.
        if (Database_ref == null) {
            if (appState.getSqlite_dataBase() == null) {
                // The version is kept as a string resource and parsed to int; a non-numeric value
                // would throw, and the exception ends initialize through onCreate's catch.
                Database_ref = new Sqlite_DataBase(FillteringPage.this, this.getResources().getString(R.string.name_db), null, Integer.parseInt(this.getResources().getString(R.string.name_db_ver)));
                appState.setSqlite_dataBase(Database_ref);
            } else {
                Database_ref = appState.getSqlite_dataBase();
                appState.setSqlite_dataBase(Database_ref);
            }
        }

        // A null stored filter means none has been saved yet; this choice later decides insert or
        // update in onClickAction through NoFillter.
        if (Database_ref.getUserFillter() == null) {
            NoFillter = false;

            // A user with no categories, or with just one empty string, gets all five set to "1",
            // so the loop further down marks every category as selected.
            if (appState.getnU().getFind_array().length == 0 || (appState.getnU().getFind_array().length == 1 && appState.getnU().getFind_array()[0].equals(""))) {
                String[] newfind = new String[5];
                newfind[0] = "1";
                newfind[1] = "1";
                newfind[2] = "1";
                newfind[3] = "1";
                newfind[4] = "1";
                appState.getnU().setFind_array(newfind);
            }

            // Counts non-null entries among all slots but the last. When one of those slots is
            // null, the array is rebuilt from the non-null entries among them and written back to
            // the user object.
            int i = 0;
            int counterOfItemThatNotNull = 0;
            String[] listOfLangX = appState.getnU().getLanguage_array();
            for (i = 0; i < listOfLangX.length - 1; i++) {
                if (listOfLangX[i] != null) {
                    counterOfItemThatNotNull++;
                }
            }

            if (counterOfItemThatNotNull != listOfLangX.length - 1) {
                i = 0;
                int counter = 0;
                String[] newString = new String[counterOfItemThatNotNull];
                for (i = 0; i < listOfLangX.length - 1; i++) {
                    if (listOfLangX[i] != null) {
                        newString[counter] = listOfLangX[i];
                        counter++;
                    }
                }
                listOfLangX = newString;
                appState.getnU().setLanguage_array(listOfLangX);
            }

            // From here on new_user_object and appState.getnU() refer to the same object,
            // including the repairs made above.
            new_user_object = appState.getnU();
            // Intersting in
            String Stringof_selectIntersting = new_user_object.getInterested();
            // Anything other than MALE or FEMALE selects open-minded.
            if (Stringof_selectIntersting.equals("MALE")) {
                selectIntersting = 0;
                intersting_in_male.setBackgroundResource(R.drawable.male_icon_select);
            } else if (Stringof_selectIntersting.equals("FEMALE")) {
                selectIntersting = 1;
                intersting_in_female.setBackgroundResource(R.drawable.female_icon_select);
            } else {
                selectIntersting = 2;
                intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon_select);
            }

            // I Speak
            String[] listOfLang = appState.getnU().getLanguage_array();

            appState.setFillterStringArray(listOfLang);

            int listOfLangSize = 0;
            if (listOfLang != null && listOfLang.length == 1 && listOfLang[0] != null && listOfLang[0] == null && !listOfLang[0].equals("-1") && !listOfLang[0].equals("0") && !listOfLang[0].equals("null")) {
                listOfLangSize = 0;
            } else if (listOfLang != null && listOfLang.length >= 1) {
                listOfLangSize = listOfLang.length;
            }

            // "N selected" is shown only when the first entry is present and is neither "0" nor
            // "-1", the markers for an empty list; otherwise the add prompt is shown. For
            // {"English", "French"} the label reads "2 selected".
            if (listOfLang != null && listOfLang.length >= 1 && listOfLang[0] != null && !listOfLang[0].equals("0") && !listOfLang[0].equals("-1") && listOfLangSize >= 1) {

                if (listOfLang.length >= 1) {
                    filtter_num_of_lang.setText(String.valueOf(listOfLang.length) + " " + "selected");
                }
                filtter_num_of_lang.setVisibility(View.VISIBLE);
                filtter_add_lang.setText("");
                // These entries also seed the appState language selection that the language dialog
                // reads back. The list itself is replaced when loadJSONFromOfCountries_FromServer
                // runs later in initialize.
                array_CountriesValues = new ArrayList<String>();
                for (i = 0; i < listOfLang.length - 1; i++) {
                    array_CountriesValues.add(listOfLang[i]);
                    appState.addValueToSelected_Lang_ForFillter(listOfLang[i]);
                }
                appState.setFillterStringArray(listOfLang);
            } else {
                filtter_num_of_lang.setVisibility(View.GONE);
                filtter_add_lang.setText(getResources().getString(R.string.profile_me__add));
            }


            // Here to find
            String[] here_to_find = new_user_object.getFind_array();
            // Each slot other than "0" turns on category i+1. For {"1","0","1","0","0"} categories
            // 1 and 3 are selected, and FindToSend ends up matching the input.
            for (i = 0; i < here_to_find.length; i++) {
                String needBeSelected = here_to_find[i];
                if (!needBeSelected.equals("0")) {
                    im_here_to_find = true;
                    i_am_here_to_find(String.valueOf(i + 1));
                }
            }

            // Location
            i_speak_BeforeChange = new_user_object.getLanguage_array();
            try {
                // The user object keeps the country as an id, which is looked up in the id/name
                // list to show the name. A non-numeric value throws NumberFormatException and is
                // shown as it stands; an id with no match leaves the label unchanged.
                int num = Integer.parseInt(appState.getnU().getDe_country());
                ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
                boolean run = true;
                for (i = 0; i < list.size() && run; i++) {
                    if (list.get(i).getId().equals(num + "")) {
                        run = false;
                        filtter_i_live_in_place.setText(list.get(i).getValue());
                    }
                }
            } catch (Exception e) {
                filtter_i_live_in_place.setText(appState.getnU().getDe_country());
            }

        } else {

            NoFillter = true;
            UserFilter userFillter = Database_ref.getUserFillter();

            // Age range
            selectMinAgeText.setText(userFillter.getMin_age().toString());
            selectMaxAgeText.setText(userFillter.getMax_Age().toString());

            // Country
            if (userFillter.getCountry().equals("Prefer not to say")) {
                filtter_i_live_in_place.setText("");
            } else {


                try {
                    boolean run;
                    int num = Integer.parseInt(userFillter.getCountry());
                    ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
                    run = true;
                    for (int i = 0; i < list.size() && run; i++) {
                        if (list.get(i).getId().equals(num + "")) {
                            run = false;
                            filtter_i_live_in_place.setText(list.get(i).getValue());
                        }
                    }
                } catch (Exception e) {
                    filtter_i_live_in_place.setText(userFillter.getCountry());
                }

            }


            // Intersting in
            String Stringof_selectIntersting = userFillter.getGender();
            if (Stringof_selectIntersting.equals("MALE")) {
                selectIntersting = 0;
                intersting_in_male.setBackgroundResource(R.drawable.male_icon_select);
            } else if (Stringof_selectIntersting.equals("FEMALE")) {
                selectIntersting = 1;
                intersting_in_female.setBackgroundResource(R.drawable.female_icon_select);
            } else {
                selectIntersting = 2;
                intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon_select);
            }

            // These three keep the stored choices so that later dialogs and onClickAction start
            // from them.
            i_speak_BeforeChange = userFillter.getLang();
            country_BeforeChange = userFillter.getCountry();
            oldCounteryX = userFillter.getCountry();


            // I Speak
            String[] listOfLang = userFillter.getLang();
            appState.setFillterStringArray(listOfLang);
            int listOfLangSize = listOfLang.length;
            if (listOfLang != null && listOfLang[0] != null && listOfLang.length == 1 && listOfLang[0] == null && !listOfLang[0].equals("-1") && !listOfLang[0].equals("0") && !listOfLang[0].equals("null")) {
                listOfLangSize = 0;
            }
            // Same display rule as in the first branch.
            if (listOfLang[0] != null && !listOfLang[0].equals("0") && !listOfLang[0].equals("-1") && listOfLangSize >= 1) {
                if (listOfLang.length >= 1) {
                    filtter_num_of_lang.setText(String.valueOf(listOfLang.length) + " " + "selected");
                }
                filtter_num_of_lang.setVisibility(View.VISIBLE);
                filtter_add_lang.setText("");
                array_CountriesValues = new ArrayList<String>();
                for (int i = 0; i < listOfLang.length - 1; i++) {
                    array_CountriesValues.add(listOfLang[i]);
                    appState.addValueToSelected_Lang_ForFillter(listOfLang[i]);
                }
                appState.setFillterStringArray(listOfLang);
            } else {
                filtter_num_of_lang.setVisibility(View.GONE);
                filtter_add_lang.setText(getResources().getString(R.string.profile_me__add));
            }


            // Here to find
            String[] here_to_find = userFillter.getFind();
            // Stored categories may be null or hold null slots; both are skipped.
            if (here_to_find != null) {
                for (int i = 0; i < here_to_find.length; i++) {
                    String needBeSelected = here_to_find[i];
                    if (needBeSelected != null && !needBeSelected.equals("0")) {
                        im_here_to_find = true;
                        i_am_here_to_find(String.valueOf((i + 1)));
                    }
                }
            }

        }


    }

    /**
     * Builds the page in a fixed order: views and fonts in setInit, control values in
     * firstTimeLoad, the drawer, the language and country loads, then the click handlers. The
     * location handler reads the label that firstTimeLoad filled, so that call must come first.
     * Reflection errors from Side_DrawerFunction pass up to onCreate and skip every step after it.
     */
    public void initialize() throws NoSuchFieldException, IllegalAccessException {
        context = this;
        font = new Font(context);
        forceLTRIfSupported();
        try {
            // Hiding the action bar is best effort; a missing bar is ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        appState = ((MyApplicationClass) context.getApplicationContext());
        // Taken before firstTimeLoad, which may replace the user object's language array, so this
        // keeps the array the profile held on entry.
        Old_i_speak_before_change = appState.getnU().getLanguage_array();

        setInit();
        firstTimeLoad();

        Side_DrawerFunction();

        RelativeLayout main_all_credit_click = (RelativeLayout) findViewById(R.id.main_all_credit_click);
        // Tapping the credit area opens the buy-credit dialog; onActivityResult passes any later
        // result on to appState.
        main_all_credit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom_buy_credit custom_buy_credit = new Custom_buy_credit(FillteringPage.this);
                custom_buy_credit.show();
            }
        });
        // With an empty cache both loads are asynchronous, so the language and country dialogs can
        // open before their lists are filled.
        loadJSONFromOfLang_FromServer();

        loadJSONFromOfCountries_FromServer();

        // ---------- I Live in
        selectCountrey = (LinearLayout) findViewById(R.id.filtter_countrey_select);
        // Snapshot of the shown country; the dialog's cancel handler updates it after each change.
        selected_countrey = filtter_i_live_in_place.getText().toString();
        selectCountrey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page reacts only in the cancel listener, reading the pick from appState. The
                // change flag is set as soon as the dialog opens, even if nothing is picked.
                Custom_Search_DialogClass cdd = new Custom_Search_DialogClass(FillteringPage.this, array_CountriesValues, context, filtter_i_live_in_place, "Location", true, false);
                cdd.show();
                thereWas_a_Change = true;
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        String get_Selected_Countrey = appState.getSelectedCountryForFillter();
                        if (!selected_countrey.equals(get_Selected_Countrey)) {
                            // The marker choice shows as an empty label, which onClickAction later
                            // treats as no country.
                            if (get_Selected_Countrey.equals("Prefer not to say")) {
                                filtter_i_live_in_place.setText("");
                            } else {
                                filtter_i_live_in_place.setText(get_Selected_Countrey);
                            }

                            selected_countrey = get_Selected_Countrey;
                            country_BeforeChange = get_Selected_Countrey;

                            if (flag_found_non_letter == 0) {
                                apply_button.setBackgroundResource(R.drawable.button_activ);
                                apply_button.setEnabled(true);

                                // Records the kind of country change. For example, with
                                // oldCounteryX empty and a country name picked, the second test
                                // holds and the code becomes 2; picking "Prefer not to say" after
                                // a country matches the first test and gives 1.
                                if ((country_BeforeChange.equals("Prefer not to say") && !oldCounteryX.equals("Prefer not to say")) || (country_BeforeChange.equals("Prefer not to say") && !oldCounteryX.equals("")) || (country_BeforeChange.equals("") && !oldCounteryX.equals(""))) {
                                    iAmFrom_UpdatePresentProgress = 1;
                                } else if ((!country_BeforeChange.equals("Prefer not to say") && oldCounteryX.equals("Prefer not to say")) || (!country_BeforeChange.equals("Prefer not to say") && oldCounteryX.equals(""))) {
                                    iAmFrom_UpdatePresentProgress = 2;
                                }
                                oldCounteryX = appState.getSelectedCountryForFillter();
                            }
                        }
                    }
                });
            }
        });

        // ---------- I Speak
        RelativeLayout profile_me_getLang = (RelativeLayout) findViewById(R.id.filtter_name_lay);
        profile_me_getLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isEmpty = false;
                if (i_speak_BeforeChange.length == 0) {
                    isEmpty = true;
                }

                thereWas_a_Change = true;
                // The dialog receives the same ListOfLang object the server load appends to, so
                // names that arrive after the page opened are in it. The selection is read back
                // from appState when the dialog is cancelled.
                Custom_Search_DialogClass cdd = new Custom_Search_DialogClass(FillteringPage.this, FillteringPage.this.ListOfLang, context, filtter_i_live_in_place, "Lang", true, isEmpty);
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        if (appState.getSelected_Lang_ForFillter().size() >= 1) {
                            filtter_add_lang.setText("");
                            filtter_num_of_lang.setVisibility(View.VISIBLE);

                            // Strips nulls from the appState selection in place. The first loop
                            // drops nulls at index 0, the backward loop drops any left elsewhere,
                            // and the rest is copied into a new array. If every entry was null,
                            // the array ends up empty.
                            List<String> list_of_lang = appState.getSelected_Lang_ForFillter();
                            int i = 0;
                            for (i = 0; i < list_of_lang.size(); i++) {
                                if (list_of_lang.get(0) == null) {
                                    list_of_lang.remove(0);
                                }
                            }

                            for (i = list_of_lang.size() - 1; i >= 0; i--) {
                                if (list_of_lang.get(i) == null) {
                                    list_of_lang.remove(i);
                                }
                            }

                            String[] newStringList = new String[list_of_lang.size()];

                            for (i = 0; i < list_of_lang.size(); i++) {
                                newStringList[i] = list_of_lang.get(i);
                            }
                            i_speak_BeforeChange = newStringList;
                        } else {
                            filtter_add_lang.setText(getResources().getString(R.string.profile_me__add));
                            // No selection is stored as the placeholder {"-1"}, which
                            // firstTimeLoad and onClickAction treat as empty.
                            i_speak_BeforeChange = new String[1];
                            i_speak_BeforeChange[0] = "-1";
                            filtter_num_of_lang.setVisibility(View.GONE);
                        }


                        if (flag_found_non_letter == 0) {
                            apply_button.setBackgroundResource(R.drawable.button_activ);
                            apply_button.setEnabled(true);
                            i_speak_haveChanged = true;

                            // Progress code 1 when the previous list had more than one entry, else
                            // 2 when the new one has more than one; single-entry lists such as the
                            // {"-1"} placeholder count as neither. Going from {"English","French"}
                            // to anything gives 1, and going from {"-1"} to {"English","French"}
                            // gives 2.
                            if (Old_i_speak_before_change.length > 1) {
                                iSpeak_UpdatePresentProgress = 1;
                                Old_i_speak_before_change = new String[1];
                                Old_i_speak_before_change[0] = "-1";
                            } else if (i_speak_BeforeChange.length > 1) {
                                iSpeak_UpdatePresentProgress = 2;
                            }
                        }

                        // With the placeholder the count text is still set, but the view stays
                        // hidden by the branch above. A selection that held only nulls gives
                        // length 0 and shows the add prompt.
                        if (i_speak_BeforeChange.length >= 1) {
                            filtter_num_of_lang.setText(String.valueOf(i_speak_BeforeChange.length) + " " + "selected");
                        } else {
                            filtter_num_of_lang.setVisibility(View.GONE);
                            filtter_add_lang.setText(getResources().getString(R.string.profile_me__add));
                        }

                        // The new array becomes both the appState filter array and the base for
                        // the next comparison.
                        appState.setFillterStringArray(i_speak_BeforeChange);
                        Old_i_speak_before_change = i_speak_BeforeChange;

                    }
                });
            }
        });

        apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAction();
            }
        });
    }

    /**
     * Saves the filter and closes the page. It maps selectIntersting to a gender string and, when
     * the label reads "My area", works out a country id from the network location or the SIM
     * country. It formats categories and languages as bracketed lists, then inserts or updates the
     * database row. The result intent carries "1" with RESULT_OK when no network location was at
     * hand, else "0" with RESULT_CANCELED.
     */
    public void onClickAction() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Try open dialog box for the waiting time
            if (progressDialog != null && !progressDialog.isShowing() && (progressDialog == null || (progressDialog != null && !progressDialog.isShowing()))) {
                progressDialog = ProgressDialog.show(FillteringPage.this, "", getResources().getString(R.string.app_loading), true);
            }
        } catch (Exception e) {
        }

        //Gender
        String gender;
        // selectIntersting is a float, so 1.0 and 1 compare as equal.
        if (selectIntersting == 0) {      // Male
            gender = "MALE";
        } else if (selectIntersting == 1.0) {   // Female
            gender = "FEMALE";
        } else {                              // Open Minded
            gender = "OPEN_MIND";
        }


        // My location
        String countryX = null;
        String BIG_Letter_country = null;
        String needToPopUp_LocationDialog = "0";

        Log.i("MyInfo", "gender" + gender);
        Log.i("MyInfo", "min age :" + selectMinAgeText.getText());
        Log.i("MyInfo", "max age :" + selectMaxAgeText.getText());
        Log.i("MyInfo", "Live In :" + filtter_i_live_in_place.getText());
        String countrey = "";
        // Only the "My area" label triggers a location lookup; any other label is handled as a
        // country name or as the empty choice further down.
        if (filtter_i_live_in_place.getText().equals("My area")) {
            // Without either location permission the method returns here, so nothing is saved, no
            // result is set and the page stays open.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            double longitude;
            double latitude;
            // The network provider's last fix becomes an English country name, capitalized to
            // match the country list, for example "france" to "France".
            if (lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {

                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                longitude = location.getLongitude();
                latitude = location.getLatitude();

                countryX = getLocationFromAddress(latitude, longitude);
                if (countryX != null)
                    BIG_Letter_country = countryX.substring(0, 1).toUpperCase() + countryX.substring(1, countryX.length());

            } else {
                // With no network fix, the caller is asked for the location pop-up and the SIM
                // country code is matched against the codes loaded from the server.
                needToPopUp_LocationDialog = "1";
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM code is upper-cased before comparison, so "fr" is compared as "FR".
                String countrey_from_sim = mTelephonyManager.getSimCountryIso();
                my_country_full_name = "";
                boolean run = true;
                int index = 0;
                // Stops at the first match, taking the country name from the values list rather
                // than the id list.
                for (index = 0; Countries_Short_name != null && index < Countries_Short_name.size() && run; index++) {
                    if (countrey_from_sim.toUpperCase().equals(Countries_Short_name.get(index))) {
                        run = false;
                        // The values list has "My area" and "Prefer not to say" before the countries.
                        countrey = array_CountriesValues.get(index + 2);
                    }
                }

                // Checked again in case a fix has arrived; a name found here takes precedence over
                // the SIM country in the formatting step.
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();

                    countryX = getLocationFromAddress(latitude, longitude);
                    if (countryX != null)
                        BIG_Letter_country = countryX.substring(0, 1).toUpperCase() + countryX.substring(1, countryX.length());
                }

            }
        }

        // Find array To string Array
        String findStringForSend = find_Array_StringToSend(FindToSend);

        String langStringForSend = "";
        // The {"-1"} placeholder becomes "[-1]" and is rewritten to "[]", and a null first slot
        // leaves the empty string. {"English","French"} gives "[English,French]".
        if (i_speak_BeforeChange.length > 0 && i_speak_BeforeChange[0] != null) {
            langStringForSend = makeArrayToText(i_speak_BeforeChange);
        }
        if (langStringForSend.equals("[-1]")) {
            langStringForSend = "[]";
        }
        Log.i("MyInfo", "findStringForSend : " + findStringForSend);
        Log.i("MyInfo", "i_speak_BeforeChange : " + langStringForSend);

        // Location Format
        if (countryX != null) {
            boolean run = true;
            ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
            for (int i = 0; i < list.size() && run; i++) {
                if (list.get(i).getValue().equals("" + countryX) || list.get(i).getValue().equals("" + BIG_Letter_country)) {
                    run = false;
                    countrey = "" + list.get(i).getId();
                }
            }
        } else {
            // A country found from the SIM is kept; otherwise the label is used.
            countrey = countrey.length() > 0 ? countrey : "" + filtter_i_live_in_place.getText();
            // "My area", "Prefer not to say", the text "null" and labels of one character or less
            // are all stored as no country. Other names become ids, and a name not found in the
            // list is stored as it stands.
            if (countrey == null || countrey.equals("My area") || countrey.equals("Prefer not to say") || countrey.length() <= 1 || countrey.equals("null")) {
                countrey = "";
            } else {
                boolean run = true;
                ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
                for (int i = 0; i < list.size() && run; i++) {
                    if (list.get(i).getValue().equals("" + countrey)) {
                        run = false;
                        countrey = "" + list.get(i).getId();
                    }
                }
            }
        }

        // Insert to Sqlite Database
        if (NoFillter != true) {

            Database_ref.newUserFillter(gender, "" + selectMinAgeText.getText(), "" + selectMaxAgeText.getText(), countrey, "0", "0", FindToSend, i_speak_BeforeChange);
        }

        if (NoFillter == true) {
            Database_ref.update_userFillter(gender, "" + selectMinAgeText.getText(), "" + selectMaxAgeText.getText(), countrey, "0", "0", FindToSend, i_speak_BeforeChange);
        }


        // Send the location pop-up flag back as the result
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", needToPopUp_LocationDialog);
        if (needToPopUp_LocationDialog.equals("0")) {
            setResult(Activity.RESULT_CANCELED, returnIntent);
        }
        if (needToPopUp_LocationDialog.equals("1")) {
            setResult(Activity.RESULT_OK, returnIntent);    // location pop-up is needing to be create
        }

        // The progress dialog belongs to this activity's window, so it is dismissed before finish.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        finish();
    }

    public String getLocationFromAddress(double latitude, double longitude) {
        // The English locale makes the geocoder return English country names. Only the first
        // result is used; null when the geocoder fails or finds no address.
        Geocoder coder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses = null;

        try {
            addresses = coder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
        }

        return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getCountryName();
    }

    /**
     * Turns the five "0"/"1" flags into a bracketed list of 1-based category numbers:
     * {"1","0","1","0","0"} gives "[1,3]", and no set flag gives "[]". The == tests compare
     * references; they match because every value written into FindToSend is the literal "1" or
     * "0".
     */
    public String find_Array_StringToSend(String[] FindToSend) {
        int length = 0;
        int i = 0;
        for (i = 0; i < FindToSend.length; i++) {
            if (FindToSend[i] == "1") {
                length++;
            }
        }

        String[] findArray = new String[length];
        int counter = 0;
        for (i = 0; i <= FindToSend.length - 1; i++) {
            if (FindToSend[i] == "1") {
                findArray[counter] = String.valueOf(i + 1);
                counter++;
            }
        }


        String findStringForSend = "[]";
        if (length != 0 && !FindToSend.equals("[-1]")) {
            findStringForSend = makeArrayToText(findArray);
        }

        return findStringForSend;
    }

    /**
     * Binds the views, applies fonts and attaches the click handlers for gender, categories, ages
     * and back. It resets FindToSend to five "0" flags, so it must run before firstTimeLoad turns
     * stored categories on. It also starts the apply button disabled until some control changes.
     */
    public void setInit() {
        onClick_effect = new onClickEffect();

        FindToSend = new String[]{"0", "0", "0", "0", "0"};

        filtter_i_live_in_place = (TextView) findViewById(R.id.filtter_i_live_in_place);
        filtter_add_lang = (TextView) findViewById(R.id.filtter_add);
        credit_points = (TextView) findViewById(R.id.non_importent_text_13);
        TextView textView2 = (TextView) findViewById(R.id.non_importent_text_12);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView textView4 = (TextView) findViewById(R.id.price_ring);
        TextView textView5 = (TextView) findViewById(R.id.textView5);
        TextView textView6 = (TextView) findViewById(R.id.price_rose);
        TextView textView7 = (TextView) findViewById(R.id.textView7);
        TextView textView8 = (TextView) findViewById(R.id.textView8);
        TextView textView9 = (TextView) findViewById(R.id.user_view_block_text);
        TextView textView10 = (TextView) findViewById(R.id.textView10);
        TextView textView11 = (TextView) findViewById(R.id.textView11);
        TextView textView12 = (TextView) findViewById(R.id.textView12);
        TextView textView13 = (TextView) findViewById(R.id.textView13);
        TextView textView14 = (TextView) findViewById(R.id.textView14);
        TextView textView15 = (TextView) findViewById(R.id.textView15);

        selectMinAgeText = (TextView) findViewById(R.id.selectMinAgeText);
        selectMaxAgeText = (TextView) findViewById(R.id.selectMaxAgeText);
        filtter_num_of_lang = (TextView) findViewById(R.id.filtter_num_of_lang);

        ImageView fillter_page_back = (ImageView) findViewById(R.id.fillter_page_back);

        apply_button = (ImageButton) findViewById(R.id.user_filltering_apply_button);
        // Every change handler re-enables the button; until then applying is not possible.
        apply_button.setEnabled(false);

        font.setTextViewRegular(filtter_i_live_in_place);
        font.setTextViewBold(filtter_num_of_lang);
        font.setTextViewLight(filtter_add_lang);
        font.setTextViewLight(credit_points);
        font.setTextViewLight(textView2);
        font.setTextViewLight(textView3);
        font.setTextViewLight(textView4);
        font.setTextViewLight(textView5);
        font.setTextViewLight(textView6);
        font.setTextViewLight(textView7);
        font.setTextViewLight(textView8);
        font.setTextViewLight(textView9);
        font.setTextViewLight(textView10);
        font.setTextViewLight(textView11);
        font.setTextViewLight(textView12);
        font.setTextViewLight(textView13);
        font.setTextViewLight(textView14);
        font.setTextViewLight(textView15);
        font.setTextViewLight(selectMaxAgeText);
        font.setTextViewLight(selectMinAgeText);

        onClick_effect.WidgetOnClickEffect(apply_button);

        // ---------- Intersting IN
        intersting_in_male = (ImageButton) findViewById(R.id.filtter_intersting_male);
        intersting_in_female = (ImageButton) findViewById(R.id.filtter_intersting_female);
        intersting_in_openminded = (ImageButton) findViewById(R.id.filtter_intersting_openminded);


        onClick_effect.WidgetOnClickEffect(intersting_in_male);
        onClick_effect.WidgetOnClickEffect(intersting_in_female);
        onClick_effect.WidgetOnClickEffect(intersting_in_openminded);


        // One listener instance serves all three gender buttons and tells them apart by view id.
        interstingIn intersting_In = new interstingIn();
        intersting_in_male.setOnClickListener(intersting_In);
        intersting_in_female.setOnClickListener(intersting_In);
        intersting_in_openminded.setOnClickListener(intersting_In);

        // ---------- I Am Here TO find
        Im_Here_to_find im_here_to_find_listener = new Im_Here_to_find();
        filtter_intersting_new_friends_image = (ImageButton) findViewById(R.id.filtter_intersting_new_friends_image);
        filtter_intersting_ring_image = (ImageButton) findViewById(R.id.filtter_intersting_ring_image);
        filtter_intersting_fun_image = (ImageButton) findViewById(R.id.filtter_intersting_fun_image);
        filtter_intersting_adve_image = (ImageButton) findViewById(R.id.filtter_intersting_adve_image);
        filtter_intersting_naudey_image = (ImageButton) findViewById(R.id.filtter_intersting_naudey_image);

        //-----For effect
        onClick_effect.WidgetOnClickEffect(filtter_intersting_new_friends_image);
        onClick_effect.WidgetOnClickEffect(filtter_intersting_ring_image);
        onClick_effect.WidgetOnClickEffect(filtter_intersting_fun_image);
        onClick_effect.WidgetOnClickEffect(filtter_intersting_adve_image);
        onClick_effect.WidgetOnClickEffect(filtter_intersting_naudey_image);

        filtter_intersting_naudey_image.setOnClickListener(im_here_to_find_listener);
        filtter_intersting_adve_image.setOnClickListener(im_here_to_find_listener);
        filtter_intersting_fun_image.setOnClickListener(im_here_to_find_listener);
        filtter_intersting_ring_image.setOnClickListener(im_here_to_find_listener);
        filtter_intersting_new_friends_image.setOnClickListener(im_here_to_find_listener);


        RelativeLayout selectMinAge = (RelativeLayout) findViewById(R.id.selectMinAge);
        RelativeLayout selectMaxAge = (RelativeLayout) findViewById(R.id.selectMaxAge);

        selectMinAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerNumber(selectMinAgeText);
            }
        });

        selectMaxAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerNumber(selectMaxAgeText);
            }
        });

        fillter_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as onBackPressed: with unsaved changes, the save dialog decides
                // between onClickAction and a plain finish.
                if (thereWas_a_Change) {
                    thereWas_a_Change = false;
                    final Custom_save_changes custom_save_changes = new Custom_save_changes(FillteringPage.this);
                    custom_save_changes.show();
                    custom_save_changes.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (custom_save_changes.getSetFlagForImageCaputre().equals("1")) {
                                onClickAction();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", "2");
                    finish();
                    onBackPressed();
                }
            }
        });
    }

    // Fillter IM HERE TO FIND
    public void i_am_here_to_find(String val) {
        if (val.equals("1")) {
            FindToSend[0] = "1";
            filtter_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends_select);
        }
        if (val.equals("2")) {
            FindToSend[1] = "1";
            filtter_intersting_ring_image.setBackgroundResource(R.drawable.ring_select);
        }
        if (val.equals("3")) {
            FindToSend[2] = "1";
            filtter_intersting_fun_image.setBackgroundResource(R.drawable.fun_select);
        }
        if (val.equals("4")) {
            FindToSend[3] = "1";
            filtter_intersting_adve_image.setBackgroundResource(R.drawable.advantures_select);
        }
        if (val.equals("5")) {
            FindToSend[4] = "1";
            filtter_intersting_naudey_image.setBackgroundResource(R.drawable.naughty_select);
        }
    }

    /**
     * The picker value is read only when Done is pressed in showPickerNumber, so live changes are
     * ignored.
     */
    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
    }

    /**
     * Disabling a group blocks taps on it while the flip animation runs; the matching EnableTrue
     * method undoes this.
     */
    public void EnableFalseHereToFind() {
        filtter_intersting_naudey_image.setEnabled(false);
        filtter_intersting_adve_image.setEnabled(false);
        filtter_intersting_fun_image.setEnabled(false);
        filtter_intersting_ring_image.setEnabled(false);
        filtter_intersting_new_friends_image.setEnabled(false);
    }

    public void EnableTrueHereToFind() {
        filtter_intersting_naudey_image.setEnabled(true);
        filtter_intersting_adve_image.setEnabled(true);
        filtter_intersting_fun_image.setEnabled(true);
        filtter_intersting_ring_image.setEnabled(true);
        filtter_intersting_new_friends_image.setEnabled(true);
    }

    public void EnableFalseGender() {
        intersting_in_male.setEnabled(false);
        intersting_in_female.setEnabled(false);
        intersting_in_openminded.setEnabled(false);
    }

    public void EnableTrueGender() {
        intersting_in_male.setEnabled(true);
        intersting_in_female.setEnabled(true);
        intersting_in_openminded.setEnabled(true);
    }

    /**
     * Flips the tapped button with the flipping animator over 500 ms. Its group, gender for 0 and
     * categories otherwise, stays disabled until the animation ends. The listener is added right
     * after start, before the end callback can run on the UI thread.
     */
    public void animationSelected(ImageButton selectedImage, int InterstingIn_Or_HereToFind) {
        if (InterstingIn_Or_HereToFind == 0) {
            EnableFalseGender();
        } else {
            EnableFalseHereToFind();
        }
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flipping);
        anim.setTarget(selectedImage);
        anim.setDuration(500);
        anim.start();

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (InterstingIn_Or_HereToFind == 0) {
                    EnableTrueGender();
                } else {
                    EnableTrueHereToFind();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Joins entries into "[a,b,c]" with no quoting; entries equal to the text "null" are skipped
     * in every slot but the last. {"English","French"} gives "[English," and then
     * "[English,French]". Callers pass only non-empty arrays; a zero-length one would return just
     * "[".
     */
    public String makeArrayToText(String[] ArrayToText) {
        String StringForServer = "[";
        for (int i = 0; i < ArrayToText.length; i++) {
            if (i != ArrayToText.length - 1 && !ArrayToText[i].equals("null")) {
                StringForServer = StringForServer + ArrayToText[i] + ",";
            }
            if (i == ArrayToText.length - 1) {
                if (ArrayToText[i] != null) {
                    StringForServer = StringForServer + ArrayToText[i];
                }
                StringForServer = StringForServer + "]";
            }
        }
        return StringForServer;
    }

    /**
     * Selects one gender, updates all three images and flips the picked one. Tapping the current
     * choice changes nothing, but the page is still marked changed and the apply button enabled.
     */
    class interstingIn implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            thereWas_a_Change = true;
            switch (v.getId()) {


                case R.id.filtter_intersting_female:
                    if (selectIntersting != 1.0) {
                        IntersingChange = true;
                        selectIntersting = 1;
                        intersting_in_male.setBackgroundResource(R.drawable.male_icon);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon_select);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon);
                        animationSelected(intersting_in_female, 0);
                    }
                    break;
                case R.id.filtter_intersting_male:
                    if (selectIntersting != 0) {
                        IntersingChange = true;
                        selectIntersting = 0;
                        intersting_in_male.setBackgroundResource(R.drawable.male_icon_select);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon);
                        animationSelected(intersting_in_male, 0);
                    }
                    break;

                case R.id.filtter_intersting_openminded:
                    if (selectIntersting != 2) {
                        IntersingChange = true;
                        selectIntersting = 2;
                        intersting_in_male.setBackgroundResource(R.drawable.male_icon);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon_select);
                        animationSelected(intersting_in_openminded, 0);
                    }
                    break;
            }
            if (IntersingChange) {
                if (selectIntersting != 0 && selectIntersting != 1) {
                }
            }
            apply_button.setEnabled(true);
            apply_button.setBackgroundResource(R.drawable.button_activ);
        }
    }

    /**
     * Toggles one category flag and its image, then recounts the flags. Going from none selected
     * to some sets iAmHereToFind_UpdatePresentProgress to 2, going from some to none sets 1, and
     * other changes leave it. For example, with only fun on, tapping fun clears it, the count is 0
     * and the code becomes 1.
     */
    class Im_Here_to_find implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            thereWas_a_Change = true;
            switch (v.getId()) {
                case R.id.filtter_intersting_adve_image:
                    // == compares references; it matches because only the literals "1" and "0" are
                    // ever written into FindToSend.
                    if (FindToSend[3] == "1") {
                        FindToSend[3] = "0";
                        filtter_intersting_adve_image.setBackgroundResource(R.drawable.advantures);
                        animationSelected(filtter_intersting_adve_image, 1);
                    } else {
                        FindToSend[3] = "1";
                        filtter_intersting_adve_image.setBackgroundResource(R.drawable.advantures_select);
                        animationSelected(filtter_intersting_adve_image, 1);
                    }
                    break;
                case R.id.filtter_intersting_fun_image:
                    if (FindToSend[2] == "1") {
                        FindToSend[2] = "0";
                        filtter_intersting_fun_image.setBackgroundResource(R.drawable.fun);
                        animationSelected(filtter_intersting_fun_image, 1);
                    } else {
                        filtter_intersting_fun_image.setBackgroundResource(R.drawable.fun_select);
                        animationSelected(filtter_intersting_fun_image, 1);
                        FindToSend[2] = "1";
                    }
                    break;
                case R.id.filtter_intersting_naudey_image:
                    if (FindToSend[4] == "1") {
                        FindToSend[4] = "0";
                        filtter_intersting_naudey_image.setBackgroundResource(R.drawable.naughty);
                        animationSelected(filtter_intersting_naudey_image, 1);
                    } else {
                        FindToSend[4] = "1";
                        filtter_intersting_naudey_image.setBackgroundResource(R.drawable.naughty_select);
                        animationSelected(filtter_intersting_naudey_image, 1);
                    }
                    break;
                case R.id.filtter_intersting_new_friends_image:
                    if (FindToSend[0] == "1") {
                        FindToSend[0] = "0";
                        filtter_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends);
                        animationSelected(filtter_intersting_new_friends_image, 1);
                    } else {
                        FindToSend[0] = "1";
                        filtter_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends_select);
                        animationSelected(filtter_intersting_new_friends_image, 1);
                    }
                    break;
                case R.id.filtter_intersting_ring_image:
                    if (FindToSend[1] == "1") {
                        FindToSend[1] = "0";
                        filtter_intersting_ring_image.setBackgroundResource(R.drawable.ring);
                        animationSelected(filtter_intersting_ring_image, 1);
                    } else {
                        FindToSend[1] = "1";
                        filtter_intersting_ring_image.setBackgroundResource(R.drawable.ring_select);
                        animationSelected(filtter_intersting_ring_image, 1);
                    }
                    break;
            }
            HereToFindChange = true;
            apply_button.setEnabled(true);
            apply_button.setBackgroundResource(R.drawable.button_activ);
            if (HereToFindChange == true) {

                String[] here_to_find = FindToSend;
                boolean now_here_to = false;

                int checkFor1 = 0;
                // checkFor1 counts the set flags. Calling i_am_here_to_find for each one reapplies
                // its selected image.
                for (int i = 0; i < here_to_find.length; i++) {
                    if (here_to_find[i].equals("1")) {
                        checkFor1++;
                        i_am_here_to_find(String.valueOf(i + 1));
                        now_here_to = true;
                    }
                }

                if (im_here_to_find == now_here_to) {
                    // DO NOTING
                } else if (checkFor1 != 0) {
                    im_here_to_find = true;
                    iAmHereToFind_UpdatePresentProgress = 2;
                } else if (checkFor1 == 0) {
                    im_here_to_find = false;
                    iAmHereToFind_UpdatePresentProgress = 1;
                }
            }
        }
    }

    //------------ Get List of Lang from Server --------------------------------

    public void loadJSONFromOfLang_FromServer() {
        // Fills ListOfLang with language names, from the appState cache when it holds more than
        // one entry, else from the server. The request posts the encrypt string resource and
        // expects {"results":[{"name":...}]}. Each name is appended to the same ListOfLang object,
        // which is then cached in appState, and a progress dialog covers the load.
        ListOfLang = new ArrayList<String>();


        // The cache counts only with more than one entry, so a single cached name forces a new
        // download.
        if (appState.getListOfLangData() != null && appState.getListOfLangData().size() > 1) {
            ListOfLang = appState.getListOfLangData();
        } else {
            if ((progressDialog == null || (progressDialog != null && !progressDialog.isShowing())))
                progressDialog = ProgressDialog.show(FillteringPage.this, "", getResources().getString(R.string.app_loading), true);


            // Turns off HTTP keep-alive for the whole process before the request.
            System.setProperty("http.keepAlive", "false");
            // Being offline opens Connection_problem but does not stop the request below.
            if (isOnline() == false) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            // The URL is the base URL resource followed by the language path resource.
            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.lang_list_server_URL);

            AsyncHttpClient client = new AsyncHttpClient();
            // Timeout of 120000 ms, which is two minutes.
            client.setTimeout(120000);

            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));

            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    JSONArray m_jArry;
                    try {
                        // Connectivity is checked again when the reply comes in; if it has
                        // dropped, the response is ignored.
                        if (isOnline() == false) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {


                            JSONObject json = new JSONObject(responseString);
                            m_jArry = json.getJSONArray("results");
                            for (int i = 0; i < m_jArry.length(); i++) {
                                String name = m_jArry.getJSONObject(i).getString("name");
                                ListOfLang.add(name);
                            }

                            // Cached so that the next opening of this page reads the list from
                            // appState instead of the server.
                            appState.setListOfLangData(ListOfLang);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On any failure the error is logged and the progress dialog dismissed; the
                    // list stays empty.
                    if (responseString != null)
                        Log.e("Error From Server ", "Error :" + responseString);


                    Log.i("MyInfo", "Fail1");
                    if (isOnline() == false) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    if (isOnline() == false) {
                        Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
        }
    }

    //------------ Get List of Countries  from Server --------------------------------

    public void loadJSONFromOfCountries_FromServer() {

        if (appState.getArray_CountriesValues() != null && appState.getListOfLang().size() > 1) {
            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();
        } else {
            System.setProperty("http.keepAlive", "false");
            if (isOnline() == false) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            ListOfCountres_ID = new ArrayList<String>();
            array_CountriesValues = new ArrayList<String>();
            Countries_Short_name = new ArrayList<String>();
            // Added before any request, so the location dialog offers these two even when the load
            // fails. onDestroy removes "My area" again.
            array_CountriesValues.add("My area");
            array_CountriesValues.add("Prefer not to say");
            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(120000);
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));

            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    JSONArray m_jArry;
                    try {

                        if (isOnline() == false) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {


                            JSONObject json = new JSONObject(responseString);
                            m_jArry = json.getJSONArray("results");

                            // The three lists grow together, one entry each per country. Because
                            // of the two fixed entries, each name sits two places after its id and
                            // its code.
                            for (int i = 0; i < m_jArry.length(); i++) {
                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String countrey_name = jo_inside.getString("name");
                                String countrey_id = jo_inside.getString("id");
                                String Short_name = jo_inside.getString("code");
                                array_CountriesValues.add(countrey_name);
                                ListOfCountres_ID.add(countrey_id);
                                Countries_Short_name.add(Short_name);
                            }
                            appState.setListOfCountres_ID(ListOfCountres_ID);
                            appState.setArray_CountriesValues(array_CountriesValues);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (responseString != null)
                        Log.e("Error From Server ", "Error :" + responseString);

                    try {
                        Log.i("MyInfo", "Fail1");
                        Log.i("MyInfo", "Fail1 throwable" + throwable);
                        if (isOnline() == false) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.toString();
                    }

                    if (isOnline() == false) {
                        Intent intent = new Intent(FillteringPage.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
        }
    }

    /**
     * Sets up the right-side drawer: it is locked closed, opened and closed from the toolbar icon,
     * and closed by a rightward swipe. One shared listener handles its five menu buttons. It ends
     * by reading private fields of DrawerLayout and ViewDragHelper through reflection, and the
     * declared exceptions are thrown when those fields are not found.
     */
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {

        // Drawer

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer does not open by swiping; it opens only through openDrawer
        // from the toolbar icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    // click on screen
                    case MotionEvent.ACTION_DOWN: {
                        IntX = motionEvent.getX();
                        break;
                    }
                    // finger lifted: a swipe to the right closes the drawer
                    case MotionEvent.ACTION_UP: {
                        float Finalx = motionEvent.getX();
                        boolean downSwipe = (Finalx - IntX) >= 0;
                        if (downSwipe) {
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }

                            break;
                        }
                    }
                }
                // Returning true consumes the touch, so this listener keeps receiving the gesture
                // through to the up event.
                return true;
            }
        });

        //  Toolbar

        final ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });


        // Font

        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        // This label's text is set in code rather than taken from the layout.
        non_importent_text2.setText("Help & Support");
        TextView non_importent_text3 = (TextView) findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView) findViewById(R.id.textView21111);

        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);


        ImageButton MyBalu = (ImageButton) findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect = (ImageButton) findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp = (ImageButton) findViewById(R.id.drawer_share_app);
        ImageButton Help_and_ = (ImageButton) findViewById(R.id.drawer_help_and_);
        ImageButton Settings = (ImageButton) findViewById(R.id.drawer_settings);
        onDrawerClickEffect drawerClickEffect = new onDrawerClickEffect();
        drawerClickEffect.WidgetOnClickEffect(MyBalu);
        drawerClickEffect.WidgetOnClickEffect(Discoonect);
        drawerClickEffect.WidgetOnClickEffect(ShareApp);
        drawerClickEffect.WidgetOnClickEffect(Help_and_);
        drawerClickEffect.WidgetOnClickEffect(Settings);

        // One listener instance serves all five drawer buttons.
        final drawer_on_click listener = new drawer_on_click(this, mDrawerLayout);
        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);


        // Widen the edge area from which the right drawer can be dragged open
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
        mDragger.setAccessible(true);
        // The right-side ViewDragHelper is read from the layout's private field; its edge size is
        // then read and written the same way.
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);

        // The edge width is multiplied by five, so an edge of 20 pixels becomes 100.
        mEdgeSize.setInt(draggerObj, edge * 5);


    }

    /**
     * True only when an active network exists and is connected or connecting. When one exists but
     * is down, the progress dialog is dismissed as a side effect; with no active network at all,
     * it is left showing.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Opens a dialog with a number picker limited to 18 to 100 and, when Done is pressed, writes
     * the value into the given age label. It then reorders the two labels so the smaller is the
     * minimum: picking 40 as minimum with a maximum of 30 leaves minimum 30 and maximum 40. Both
     * labels must hold integer text, or parseInt throws. The page counts as changed once the
     * dialog opens, even if it closes without Done.
     */
    public void showPickerNumber(final TextView view) {
        final Dialog num_picker = new Dialog(this);
        num_picker.setTitle("");
        num_picker.setContentView(R.layout.num_picker);
        ImageButton timePicker_DoneButton = (ImageButton) num_picker.findViewById(R.id.timePicker_DoneButton);
        final NumberPicker np = (NumberPicker) num_picker.findViewById(R.id.numberPicker1);
        np.setMaxValue(100);
        np.setMinValue(18);
        // The wheel stops at its ends instead of wrapping from 100 to 18.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(this);
        timePicker_DoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setText(String.valueOf(np.getValue()));

                // check if Min big from Max -> then Change the Min/Max Age
                int getMinNum = Integer.parseInt(selectMinAgeText.getText().toString());
                int getMaxNum = Integer.parseInt(selectMaxAgeText.getText().toString());

                // Comparing after the new value is written means either label can be set first;
                // equal values stay equal.
                if (getMinNum >= getMaxNum) {
                    selectMaxAgeText.setText("" + getMinNum);
                    selectMinAgeText.setText("" + getMaxNum);
                } else {
                    selectMaxAgeText.setText("" + getMaxNum);
                    selectMinAgeText.setText("" + getMinNum);
                }
                num_picker.dismiss();
                apply_button.setBackgroundResource(R.drawable.button_activ);
                apply_button.setEnabled(true);
            }
        });
        thereWas_a_Change = true;
        num_picker.show();
    }

    /**
     * Every activity result is passed to the application object along with the credit label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        appState.checkIfNeedToBuyCredits(this, credit_points, requestCode, resultCode, data);
    }

    /**
     * Back first closes an open drawer. Otherwise, with unsaved changes, it shows the save dialog
     * once, since the flag is cleared before the dialog opens. On dismiss, a value of "1" saves
     * through onClickAction and anything else finishes without saving. With no changes, the page
     * finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
            if (thereWas_a_Change) {
                thereWas_a_Change = false;
                final Custom_save_changes custom_save_changes = new Custom_save_changes(FillteringPage.this);
                custom_save_changes.show();
                custom_save_changes.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (custom_save_changes.getSetFlagForImageCaputre().equals("1")) {
                            onClickAction();
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.putExtra("result", "2");
                finish();
                super.onBackPressed();
            }
        }
    }
}// class
