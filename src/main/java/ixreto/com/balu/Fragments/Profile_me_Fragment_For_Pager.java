/*
 * Shows and edits the signed-in user's profile: nickname, gender, birthday, a "see me" flag,
 * country, spoken languages and the profile picture. onCreateView asks for storage permission and
 * calls initialize. initialize binds the views, cleans the stored language array, wires the
 * listeners, fills the page through setFirstLoadDetails, loads the language and country lists
 * (from appState's cache or by POST) and starts the progress ring task. Each edit writes its value
 * back into the NewUserObject held by MyApplicationClass and enables the activity's shared OK
 * button, but only while flag_found_non_letter reports a valid nickname. Country and language
 * edits also move appState's page progress by 10 and replay the ring.
 */
package ixreto.com.balu.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_Search_DialogClass;
import ixreto.com.balu.Dialog.Custom_image_upload_Dialog;
import ixreto.com.balu.Objects.CountreyIdAndValue;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page state lives in fields shared by the click listeners, the dialog cancel listeners, the
 * network callbacks and the ring task. The "_BeforeChange" fields hold the current edited values,
 * and the "_haveChanged" flags are set when a field is edited.
 */
public class Profile_me_Fragment_For_Pager extends Fragment
{
    /**
     * Permission helper that onRequestPermissionsResult forwards to and onDenyAction uses to show
     * its rationale.
     */
    private PermissionHelper.PermissionBuilder permissionRequest;
    private boolean presentChange_ForAnimation = false;
    private onClickEffect on_clickEffect = null;
    private RelativeLayout profile_me_getLang = null;
    private AnimationDrawable rocketAnimation = null;
    private ArrayList<String> ListOfLang = null;
    private ArrayList<String> ListOfCountres_ID = null;
    private boolean LastActionOnChangeLang_Dicrese = false;
    private boolean LastActionOnChangeLang_Incrise = false;
    private int REQUEST_STORAGE_CONTACTS = 2;
    private Custom_image_upload_Dialog custom_image_dialog = null;
    private File file = null;
    private String nickName_BeforeChange = "";
    private String gender_BeforeChange = "";
    private String birth_day_BeforeChange = "";
    private String country_BeforeChange = "";
    private String pepole_where_i_live_BeforeChange = "";
    /**
     * Replaced by whole arrays in initialize and then in setFirstLoadDetails, so the 15-slot size
     * only holds until the view is set up.
     */
    private String[] i_speak_BeforeChange = new String[15];
    private String[] i_speak_BeforeDaChange = new String[15];
    /**
     * The 20 ring frames. AnimationUserProgressBar indexes this list with its frame counter, so it
     * must be filled before the task publishes progress.
     */
    private List<Integer> progress_res = null;
    private Boolean nickName_haveChanged = false;
    private Boolean gender_haveChanged = false;
    private Boolean birth_day_haveChanged = false;
    private Boolean country_haveChanged = false;
    private Boolean pepole_where_i_live_haveChanged = false;
    private Boolean i_speak_haveChanged = false;
    private Boolean image_haveChanged = false;
    private Bitmap photo = null;
    private DatePickerFragment date_Fragment = null;
    private String ToastMSG = "";
    /**
     * Set to 1 while the nickname editor is open. A tap on the screen background commits the name
     * only when this is 1.
     */
    private int isEditTextOpen = 0;
    private Context context = null;
    private Font font = null;
    /**
     * Loading dialog shown by the country loader. Either country callback, the language failure
     * path or isOnline (when a connection exists) dismisses it.
     */
    private ProgressDialog progressDialog = null;
    private ImageView dataPicker = null;
    /**
     * Country names handed to the country dialog. A list built here starts with "Prefer not to
     * say", followed by the server's names in order.
     */
    private ArrayList<String> array_CountriesValues = null;
    private LinearLayout selectCountrey = null;
    /**
     * Country value before the latest dialog change. The country dialog compares it with the new
     * value to decide whether profile progress goes up or down by 10.
     */
    private String oldCounteryX = "";
    private int selectGender = 0;//1 for woman , 0 for men
    private TextView profile_me_select_gender_left_text = null;
    private TextView profile_me_select_gender_right_text = null;
    private TextView profile_me_non_date_num = null;
    private TextView profile_me_i_live_in_place = null;
    private TextView profile_me_add_lang = null;
    private MyApplicationClass appState = null;
    private Sqlite_DataBase Database_ref = null;
    /**
     * True for 700 ms after a calendar tap; releaseMyAction sets it and resets it.
     */
    private boolean blockClickAction = false;
    private String selected_countrey = null;
    private ImageView profile_me_nickname_error = null;
    private RelativeLayout profile_me_select_gender_left = null;
    private RelativeLayout profile_me_select_gender_right = null;
    private RelativeLayout profile_me_select_gender_background = null;
    /**
     * Screen width in pixels, read in initialize. The gender pill slides by a third of it.
     */
    private int width = 0;
    private RelativeLayout profile_me_the_activity_screen = null;
    private LinearLayout name_linear1 = null;
    private RelativeLayout name_linear2 = null;
    private EditText profile_me_edit_name = null;
    private TextView profile_me_user_name = null;
    private TextView profile_me_error_on_nick = null;
    private TextView profile_me_name_length = null;
    /**
     * 0 while the nickname passes checkNickName and 1 after any rule fails or the field is empty.
     * Every edit handler checks it before enabling the OK button or pushing a value to appState.
     */
    int flag_found_non_letter = 0;
    private ImageView profile_me_check_box = null;
    /**
     * Holds the string "TRUE" or "FALSE" for the see-me checkbox; each click flips it.
     */
    private String SeeMeValue = "";
    private ImageView profile_me_user_img_holder = null;
    private ImageButton profile_me_ok = null;
    private TextView profile_me_num_of_lang = null;
    private NewUserObject newUserObject = null;
    /**
     * Baseline language array for the progress rule in the language dialog. Only the two decrease
     * branches move it on to the new selection.
     */
    private String[] Old_i_speak_before_change = null;
    private boolean first_time_have_image_profile = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View my_view = inflater.inflate(R.layout.profile_me_fragment_layout, container, false);
        //  ask for Permission
        int REQUEST_EXTERNAL_STORAGE = 1;
        // The request goes through the activity with code 1, so the answer is delivered to the
        // activity's callback. The view is inflated and set up whatever the answer is.
        String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        // find all tags:
        initialize(my_view);
        return my_view;
    }

    //-----fill all the data
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setFirstLoadDetails()
    {
        // Reuses the database helper held in appState. Otherwise it creates one with the name and
        // version read from string resources (the version resource must parse as an int) and
        // stores it in appState.
        if (Database_ref == null)
        {
            if (appState.getSqlite_dataBase() == null)
            {
                Database_ref = new Sqlite_DataBase(getActivity(), getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
                appState.setSqlite_dataBase(Database_ref);
            } else
            {
                Database_ref = appState.getSqlite_dataBase();
                appState.setSqlite_dataBase(Database_ref);
            }

        }

        if (appState.getnU() == null)
        {
        }
        newUserObject = appState.getnU();
        // Any gender other than exactly "MALE" selects female (1). The gender-switch UI below uses
        // the same test.
        if (newUserObject.getGender().equals("MALE"))
        {
            selectGender = 0;
        } else
        {
            selectGender = 1;
        }
        // Baselines are copied from appState's user object. The edit handlers later overwrite them
        // with the edited values.
        nickName_BeforeChange = newUserObject.getNickname();
        gender_BeforeChange = newUserObject.getGender();
        birth_day_BeforeChange = newUserObject.getBirthday();
        pepole_where_i_live_BeforeChange = newUserObject.getSeeMe();
        i_speak_BeforeChange = newUserObject.getLanguage_array();
        // A stored country equal to the literal string "null" is treated as the "Prefer not to
        // say" choice. oldCounteryX starts from the same value.
        if ((newUserObject.getDe_country().equals("null") || newUserObject.getDe_country() == null))
            country_BeforeChange = "Prefer not to say";
        else
            country_BeforeChange = newUserObject.getDe_country();

        oldCounteryX = country_BeforeChange;


        if (newUserObject == null)
        {
            if (Database_ref == null)
                Database_ref = appState.getSqlite_dataBase();
            newUserObject = Database_ref.getUserDetails();


            if (appState.getnU() == null)
            {

                appState.setnU(newUserObject);
            }

        }
        // update the UI
        profile_me_user_name.setText(newUserObject.getNickname());
        // update gender:
        if (newUserObject.getGender().equals("MALE"))
        {
            profile_me_select_gender_left.setBackgroundResource(R.drawable.select_gender_but);
            profile_me_select_gender_left_text.setTextColor(Color.WHITE);
            profile_me_select_gender_right_text.setTextColor(getResources().getColor(R.color.text_red));

        } else
        {
            profile_me_select_gender_left.setBackgroundResource(0);
            profile_me_select_gender_right.setBackgroundResource(R.drawable.select_gender_but);
            profile_me_select_gender_right_text.setTextColor(Color.WHITE);
            profile_me_select_gender_left_text.setTextColor(getResources().getColor(R.color.text_red));

        }

        // The birthday is stored as seconds since the epoch, in a string. When it doesn't parse,
        // -1 stays here, which sends the label to the empty branch.
        long my_time_in_long = -1; // this is the seconds and for set time i need the ms
        try
        {
            my_time_in_long = Long.parseLong(newUserObject.getBirthday());
        } catch (Exception E)
        {

        }

        if (newUserObject.getBirthday() != null && newUserObject.getBirthday().length() > 0 && my_time_in_long != -1)
        {
            // Seconds times 1000 gives the milliseconds Date needs. For example, "946684800"
            // formats as "01/01/2000" when the default zone is UTC.
            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date netDate = (new Date(my_time_in_long * 1000));
            String date = sdf.format(netDate);

            String complateDate = "";
            String myDateX = "";
            String dey = "";
            String mounth = "";
            String year = "";

            // Splits the "dd/MM/yyyy" text on '/'. The first piece becomes the day, the second the
            // month, and the piece that runs to the last character the year: "01/01/2000" gives
            // "01", "01" and "2000".
            for (int i = 0; i < date.length(); i++)
            {
                char next = date.charAt(i);
                if (next == '/')
                {
                    if (dey.length() == 0)
                    {
                        dey = myDateX;

                    } else if (mounth.length() == 0)
                    {
                        mounth = myDateX;

                    }
                    myDateX = "";
                    continue;
                }
                myDateX = myDateX + next;

                if (i == date.length() - 1)
                {
                    year = myDateX;
                }
            }

            try
            {
                // Month numbers are 1-based and the symbols array is 0-based. So "01" gives index
                // 0, "January" in the default locale, then the first three letters "Jan", and the
                // label reads "Jan. 01 2000".
                int monthNumber = (Integer.parseInt(mounth) - 1);
                String[] strMonths = new DateFormatSymbols().getMonths();
                String strMonthName = strMonths[Integer.parseInt(monthNumber + "")];

                String mounth_3_letters = "";

                for (int i = 0; i < 3; i++)
                {
                    mounth_3_letters = mounth_3_letters + strMonthName.charAt(i);
                }


                strMonthName = mounth_3_letters + ". " + dey + " " + year;

                profile_me_non_date_num.setText(strMonthName);


            } catch (Exception ex)
            {
                // Any failure above, such as a month name shorter than three characters, shows a
                // toast. The label then falls back to day/month/year joined with '/'.
                Toast.makeText(context, "error on date", Toast.LENGTH_SHORT).show();

                if (mounth.equals("12")) mounth = "12";
                complateDate = dey + "/" + mounth + "/" + year;
                profile_me_non_date_num.setText(complateDate);
            }


        } else
            profile_me_non_date_num.setText("");

        // update for SeeMe
        SeeMeValue = newUserObject.getSeeMe();

        // Any value other than "TRUE" shows the unchecked box.
        if (SeeMeValue.equals("TRUE"))
        {

            profile_me_check_box.setImageResource(R.drawable.check_box_check);
        } else
        {
            profile_me_check_box.setImageResource(R.drawable.check_box);
        }

        //----- for Click on can see me:
        profile_me_check_box.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap flips the box, SeeMeValue and the local baseline. The new value reaches
                // appState and enables the OK button only when the nickname is valid.
                if (SeeMeValue.equals("TRUE"))
                {
                    profile_me_check_box.setImageResource(R.drawable.check_box);
                    pepole_where_i_live_BeforeChange = "FALSE";
                    SeeMeValue = "FALSE";
                } else
                {
                    profile_me_check_box.setImageResource(R.drawable.check_box_check);
                    pepole_where_i_live_BeforeChange = "TRUE";
                    SeeMeValue = "TRUE";
                }


                if (flag_found_non_letter == 0)
                {
                    profile_me_ok.setEnabled(true);
                    profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                    pepole_where_i_live_haveChanged = true;
                    appState.update_can_see_me(pepole_where_i_live_BeforeChange);
                }
            }
        });

        // update to i speak lang:
        String[] listOfLang = newUserObject.getLanguage_array();
        for (int i = 0; i < listOfLang.length; i++)
        {
        }

        //  update parse the array:
        // listOfLang.length-1 because i want to remove the last item
        int counterOfItemThatNotNull = 0;
        // Counts usable entries (not null, "null" or "-1") and never looks at the final slot. If
        // every checked slot is usable, the array is kept as it is, final slot included:
        // ["English","French"] checks only "English", counts 1, equals length minus one and stays
        // two long.
        for (int i = 0; i < listOfLang.length - 1; i++)
        {
            if (listOfLang[i] != null && !listOfLang[i].equals("null") && !listOfLang[i].equals("-1"))
            {
                counterOfItemThatNotNull++;
            }
        }

        // Otherwise the array is compacted and the final slot dropped:
        // ["English","-1","French","x"] checks three slots, counts 2 and becomes
        // ["English","French"].
        if (counterOfItemThatNotNull != listOfLang.length - 1)
        {
            int counter = 0;

            String[] newString = new String[counterOfItemThatNotNull];
            // The copy skips the slots the count skipped: nulls, "null" and "-1".
            for (int i = 0; i < listOfLang.length - 1; i++)
            {
                if (listOfLang[i] != null && !listOfLang[i].equals("null") && !listOfLang[i].equals("-1"))
                {
                    try
                    {
                        newString[counter] = listOfLang[i];
                        counter++;
                    } catch (Exception ex)
                    {
                        Log.e("exception", "exception happened here! A7");
                    }
                }

            }

            listOfLang = newString;
            // Both references get the compacted array, so the dialog handlers and appState read
            // the same list.
            appState.getnU().setLanguage_array(newString);// update that empty array:
            newUserObject.setLanguage_array(newString);// update that empty array:
        }


        // A null or empty list leaves the language labels as they are.
        if (listOfLang == null || listOfLang.length < 1) ;
        else
        {
            // A usable first entry shows "N selected" and clears the "add" prompt; all three
            // branches write the same text. Otherwise the count label is hidden.
            if (listOfLang[0] != null && !listOfLang[0].equals("null") && !listOfLang[0].equals("-1") && listOfLang.length >= 1)
            {
                if (listOfLang.length >= 1)
                {
                    if (listOfLang.length == 1)
                        profile_me_num_of_lang.setText(String.valueOf(listOfLang.length) + " " + "selected".toString());
                    else
                        profile_me_num_of_lang.setText(String.valueOf(listOfLang.length) + " " + "selected".toString());
                } else
                {
                    profile_me_num_of_lang.setText(String.valueOf(listOfLang.length) + " " + "selected".toString());
                }

                profile_me_num_of_lang.setVisibility(View.VISIBLE);
                profile_me_add_lang.setText("");


            } else
                profile_me_num_of_lang.setVisibility(View.GONE);
        }


        // A remote URL of at least 10 characters is loaded only when no locally picked image is
        // waiting. Glide centre-crops it, and the target wraps the bitmap in a circular drawable
        // before setting it.
        if (newUserObject.getImg_url() != null && newUserObject.getImg_url().length() >= 10 && appState.getImageForProfileBeforeUpload() == null)
        {
            Glide.with(context).load(newUserObject.getImg_url()).asBitmap().fitCenter().centerCrop().placeholder(R.drawable.user_img_holder).into(new BitmapImageViewTarget(profile_me_user_img_holder)
            {
                @Override
                protected void setResource(Bitmap resource)
                {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    profile_me_user_img_holder.setImageDrawable(circularBitmapDrawable);
                }
            });


        } else if (appState.getImageForProfileBeforeUpload() != null)
        {
            // A picked image that has not been uploaded yet is shown directly, and the OK button
            // is enabled.
            profile_me_user_img_holder.setImageBitmap(appState.getImageForProfileBeforeUpload());
            profile_me_ok.setEnabled(true);
            profile_me_ok.setBackgroundResource(R.drawable.button_activ);
        }

    }


    public void initialize(View my_view)
    {
        // Runs first, so the window is left-to-right before any view is bound.
        forceLTRIfSupported();
        font = new Font(getContext());
        context = getContext();

        profile_me_user_img_holder = (ImageView) my_view.findViewById(R.id.profile_me_user_img_holder);
        // One picker dialog per view setup, shared by every permission path that opens it.
        custom_image_dialog = new Custom_image_upload_Dialog(getActivity(), profile_me_user_img_holder, false);

        // Picture taps go through checksCameraPermission; its InterruptedException is only logged.
        profile_me_user_img_holder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    checksCameraPermission();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                    Log.e("exception", "exception happened here! A6");
                }

            }
        });

        selectCountrey = (LinearLayout) my_view.findViewById(R.id.profile_me_countrey_select);
        selectCountrey.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.e("clicked", "A1");
            }
        });
        profile_me_user_img_holder = (ImageView) my_view.findViewById(R.id.profile_me_user_img_holder);

        // for appState use
        appState = ((MyApplicationClass) (context.getApplicationContext()));
        // appState keeps a reference to this ImageView.
        appState.setProfileImage(profile_me_user_img_holder);
        // Starts empty, so the copy loop runs zero times if the user object or its array lookup
        // throws.
        String[] list_of_langR = new String[0];

        try
        {
            list_of_langR = appState.getnU().getLanguage_array();
        } catch (Exception ex)
        {
            Log.e("exception", "exception happened here! A5");
        }


        // The languages are copied into a list and back into an array. The result becomes
        // i_speak_BeforeChange, is written to appState's user and is read back as
        // Old_i_speak_before_change.
        ArrayList<String> list_of_langX = new ArrayList<>();
        for (int i = 0; i < list_of_langR.length; i++)
            list_of_langX.add(list_of_langR[i]);

        for (int i = 0; i < list_of_langX.size(); i++);
        for (int i = list_of_langX.size() - 1; i == 0; i--)
        {

            if (list_of_langX.get(i) == null || list_of_langX.get(i).equals("-1"))
            {
                list_of_langX.remove(i);
            }
        }


        String[] newStringList = new String[list_of_langX.size()];
        for (int i = 0; i < list_of_langX.size(); i++)
        {

            newStringList[i] = list_of_langX.get(i);
        }

        try
        {
            i_speak_BeforeChange = newStringList;
            appState.getnU().setLanguage_array(newStringList);
            Old_i_speak_before_change = appState.getnU().getLanguage_array();
        } catch (Exception ex)
        {
            Log.e("exception", "exception happened here! A4");
        }
        // An empty language array becomes a one-slot array holding null, which gives the progress
        // comparisons a baseline length of 1.
        if (Old_i_speak_before_change.length <= 0)
        {
            Old_i_speak_before_change = new String[1];
        }
        appState.setSelectImageCaptureActivity_From_Me_Or_FromAbout(0);
        profile_me_nickname_error = (ImageView) my_view.findViewById(R.id.profile_me_nickname_error);

        profile_me_check_box = (ImageView) my_view.findViewById(R.id.profile_me_check_box);

        // The OK button is looked up in the hosting activity's layout, not in this fragment's
        // view, so the activity must already have inflated it.
        profile_me_ok = (ImageButton) getActivity().findViewById(R.id.profile_me_countineImg_image);

        on_clickEffect = new onClickEffect();
        on_clickEffect.WidgetOnClickEffect(profile_me_ok);

        profile_me_user_name = (TextView) my_view.findViewById(R.id.profile_me_user_name);
        profile_me_select_gender_left_text = (TextView) my_view.findViewById(R.id.profile_me_select_gender_left_text);
        profile_me_select_gender_right_text = (TextView) my_view.findViewById(R.id.profile_me_select_gender_right_text);
        profile_me_non_date_num = (TextView) my_view.findViewById(R.id.profile_me_non_date_num);
        profile_me_i_live_in_place = (TextView) my_view.findViewById(R.id.profile_me_i_live_in_place);
        profile_me_add_lang = (TextView) my_view.findViewById(R.id.profile_me_add);
        profile_me_error_on_nick = (TextView) my_view.findViewById(R.id.profile_me_error_on_nick);
        profile_me_name_length = (TextView) my_view.findViewById(R.id.profile_me_name_length);


        profile_me_edit_name = (EditText) my_view.findViewById(R.id.profile_me_edit_name);
        font.setEditTextRegular(profile_me_edit_name);
        TextView profile_me_non_importent_text7 = (TextView) my_view.findViewById(R.id.profile_me_non_importent_text7);
        TextView pepole_from_where_ii = (TextView) my_view.findViewById(R.id.error_on_nick);
        TextView profile_me_i_live_in = (TextView) my_view.findViewById(R.id.profile_me_i_live_in);
        TextView profile_me_i_speak = (TextView) my_view.findViewById(R.id.profile_me_i_speak);

        profile_me_num_of_lang = (TextView) my_view.findViewById(R.id.profile_me_num_of_lang);

        // set font type:
        font.setTextViewRegular(profile_me_add_lang);
        font.setTextViewRegular(profile_me_select_gender_left_text);
        font.setTextViewRegular(profile_me_select_gender_right_text);
        font.setTextViewRegular(profile_me_i_live_in_place);
        font.setTextViewLight(profile_me_user_name);
        font.setTextViewLight(profile_me_non_importent_text7);
        font.setTextViewLight(pepole_from_where_ii);
        font.setTextViewLight(profile_me_i_live_in);
        font.setTextViewLight(profile_me_i_speak);
        font.setTextViewLight(profile_me_error_on_nick);
        font.setTextViewLight(profile_me_name_length);
        font.setTextViewBold(profile_me_non_date_num);
        font.setTextViewBold(profile_me_num_of_lang);
        ///  for the animation of sex select:
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        profile_me_select_gender_left = (RelativeLayout) my_view.findViewById(R.id.profile_me_select_gender_left);
        profile_me_select_gender_right = (RelativeLayout) my_view.findViewById(R.id.profile_me_select_gender_right);
        profile_me_select_gender_background = (RelativeLayout) my_view.findViewById(R.id.profile_me_switch_background);

        // One listener on the whole switch background; it toggles on every tap, wherever the tap
        // lands.
        GenderSelect gs_listener = new GenderSelect();
        profile_me_select_gender_background.setOnClickListener(gs_listener);
        name_linear1 = (LinearLayout) my_view.findViewById(R.id.android_profile_me__name_linear1);
        name_linear2 = (RelativeLayout) my_view.findViewById(R.id.android_profile_me__name_linear2);
        // The name row and the screen background share one onNameEdit class, which branches on the
        // clicked view's id.
        name_linear1.setOnClickListener(new onNameEdit());
        profile_me_the_activity_screen = (RelativeLayout) my_view.findViewById(R.id.profile_me_the_activity_screen);
        profile_me_the_activity_screen.setOnClickListener(new onNameEdit());
        check_if_done_clicked_on_edit_text();

        // A numeric selection is a country id, looked up in appState's id/value list, so "44"
        // shows the value whose id is "44". A non-numeric one makes parseInt throw and is shown as
        // it is. Placeholder values clear the label and store "Prefer not to say".
        if ((!appState.getSelectedCountry().equals("Prefer not to say")) && (!appState.getSelectedCountry().equals("")) && (!appState.getSelectedCountry().equals("null")) && appState.getSelectedCountry() != null)
        {
            try
            {
                int num = Integer.parseInt(appState.getSelectedCountry());
                //// get the name and not id:
                ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
                boolean run = true;
                for (int i = 0; i < list.size() && run; i++)
                {
                    if (list.get(i).getId().equals(num + ""))
                    {
                        run = false;
                        profile_me_i_live_in_place.setText(list.get(i).getValue());

                    }

                }


            } catch (Exception ex)
            {
                profile_me_i_live_in_place.setText(appState.getSelectedCountry());
                Log.e("exception", "exception happened here! A3");
            }
        } else
        {
            profile_me_i_live_in_place.setText("");
            appState.update_current_live_in("Prefer not to say");
        }

        // fill in the details
        setFirstLoadDetails();

        dataPicker = (ImageView) my_view.findViewById(R.id.profile_me_date_picker);

        RelativeLayout profile_me_calender = (RelativeLayout) my_view.findViewById(R.id.profile_me_calender);
        // Kept across calls as long as this fragment instance survives.
        if (date_Fragment == null)
            date_Fragment = new DatePickerFragment(profile_me_non_date_num, context, dataPicker);

        // Attached after setFirstLoadDetails wrote the date label, so the initial fill does not
        // count as a birthday edit.
        ListenerForDate(profile_me_non_date_num);

        //---to show the date box:
        profile_me_calender.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the picker only while the fragment is attached, the picker is not already
                // showing and appState's monkey-test flag is false. releaseMyAction then sets
                // blockClickAction for 700 ms.
                if (isAdded() && date_Fragment != null && (!date_Fragment.isVisible()) && (!appState.getMonkeyTest()))
                {
                    appState.releaseMonkeyTest();
                    releaseMyAction();
                    Log.e("clicked", "A3");
                    date_Fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
                dataPicker.setEnabled(false); // to make sure it wont get on Click again !

            }
        });

        // at first time i want it to be un-aviable:
        selectCountrey = (LinearLayout) my_view.findViewById(R.id.profile_me_countrey_select);
        // The selector starts dimmed and disabled until the countries are loaded. The listener set
        // below replaces the log-only one attached earlier.
        selectCountrey.setAlpha(0.7f);
        selectCountrey.setEnabled(false);

        // Baseline for the country dialog: the label text, which is empty when the stored choice
        // is "Prefer not to say".
        selected_countrey = profile_me_i_live_in_place.getText().toString();
        profile_me_getLang = (RelativeLayout) my_view.findViewById(R.id.profile_me_name_lay);
        selectCountrey.setOnClickListener(new View.OnClickListener() //--- open the dialog !!!
        {
            @Override
            public void onClick(View v)
            {
                Log.e("clicked", "A1");
                // A tap disables both selectors for 1000 ms.
                selectCountrey.setEnabled(false);
                profile_me_getLang.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        profile_me_getLang.setEnabled(true);
                        selectCountrey.setEnabled(true);
                    }
                }, 1000);

                // The dialog records its choice as appState's selected country, and the cancel
                // listener reads it back when the dialog closes.
                final Custom_Search_DialogClass cdd = new Custom_Search_DialogClass(getActivity(), array_CountriesValues, context, profile_me_i_live_in_place, "Location", false, false);

                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {

                        String get_Selected_Countrey = appState.getSelectedCountry();
                        presentChange_ForAnimation = false;
                        // Nothing changes when the choice equals the baseline. A new "Prefer not
                        // to say" is shown as an empty label.
                        if (!selected_countrey.equals(get_Selected_Countrey))
                        {
                            if (get_Selected_Countrey.equals("Prefer not to say"))
                            {

                                profile_me_i_live_in_place.setText("");
                            } else
                                profile_me_i_live_in_place.setText(get_Selected_Countrey);
                            selected_countrey = get_Selected_Countrey;
                            country_BeforeChange = get_Selected_Countrey;

                            if (flag_found_non_letter == 0)
                            {
                                profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                                profile_me_ok.setEnabled(true);
                                country_haveChanged = true;

                                // update the progress Bar!
                                if ((country_BeforeChange.equals("Prefer not to say") && !oldCounteryX.equals("Prefer not to say")) || country_BeforeChange.equals("Prefer not to say") && !oldCounteryX.equals("") || (country_BeforeChange.equals("") && !oldCounteryX.equals("")))
                                {
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() - 10);
                                    presentChange_ForAnimation = true;

                                } else if ((!country_BeforeChange.equals("Prefer not to say")) && oldCounteryX.equals("Prefer not to say") || ((!country_BeforeChange.equals("Prefer not to say")) && oldCounteryX.equals("")))
                                {
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                                    int x = appState.getProgressPresent_Page();
                                    presentChange_ForAnimation = true;
                                }

                                if (presentChange_ForAnimation)
                                {
                                    // The ring replays from its first frame whenever progress
                                    // moved.
                                    AnimationUserProgressBar animationCircle = new AnimationUserProgressBar();
                                    animationCircle.execute(0);
                                }
                                // The baseline for the next comparison is read from
                                // newUserObject's country.
                                oldCounteryX = newUserObject.getDe_country();
                                appState.update_current_live_in(country_BeforeChange);

                            }
                        } // if same value it means the user did not change anything

                    }
                });


            }
        });

        // init the lang
        loadJSONFromOfLang_FromServer();
        loadJSONFromOfCountries_FromServer();

        // An existing first language marks the last language change as an increase. The first
        // addition in the dialog then earns no extra +10.
        if (appState.getnU().getLanguage_array() == null || appState.getnU().getLanguage_array().length < 1 || appState.getnU().getLanguage_array()[0].equals("-1"))
        {
            LastActionOnChangeLang_Incrise = false;
        } else
        {
            LastActionOnChangeLang_Incrise = true;
            LastActionOnChangeLang_Dicrese = false;
        }


        profile_me_getLang.setOnClickListener(new View.OnClickListener() //--- open the dialog !!!
        {
            @Override
            public void onClick(View v)
            {
                Log.e("clicked", "A2");
                selectCountrey.setEnabled(false);
                profile_me_getLang.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        profile_me_getLang.setEnabled(true);
                        selectCountrey.setEnabled(true);
                    }
                }, 1000);
                boolean isEmpty = false;
                // The dialog is told the list is empty when the baseline has no entries or holds
                // only the "-1" sentinel.
                if (i_speak_BeforeChange != null && i_speak_BeforeChange.length == 0 || (i_speak_BeforeChange != null && i_speak_BeforeChange.length == 1 && i_speak_BeforeChange[0].equals("-1")))
                {
                    isEmpty = true;
                }
                final Custom_Search_DialogClass cdd = new Custom_Search_DialogClass(getActivity(), ListOfLang, context, profile_me_i_live_in_place, "Lang", false, isEmpty);
                cdd.show();
                cdd.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        try
                        {
                            presentChange_ForAnimation = false;
                            // On close, appState's language list holds the selection. An empty
                            // selection becomes the one-slot ["-1"] sentinel and brings back the
                            // "add" prompt.
                            if (appState.getListOfLang().size() >= 1)
                            {
                                profile_me_add_lang.setText("");
                                profile_me_num_of_lang.setVisibility(View.VISIBLE);
                                ArrayList<String> list_of_langX = appState.getListOfLang();
                                String[] newStringList = list_of_langX.toArray(new String[list_of_langX.size()]);
                                i_speak_BeforeChange = newStringList;
                            } else
                            {
                                profile_me_add_lang.setText(getResources().getString(R.string.profile_me__add));
                                i_speak_BeforeChange = new String[1];
                                i_speak_BeforeChange[0] = "-1";
                                profile_me_num_of_lang.setVisibility(View.GONE);

                            }
                            appState.getnU().setLanguage_array(i_speak_BeforeChange);

                            // Progress rule: a list longer than the baseline adds 10 unless the
                            // last change was already an increase. A shorter one subtracts 10
                            // unless the last change was already a decrease, and it becomes the
                            // new baseline. From ["English","French"], removing French gives -10
                            // and the baseline ["English"]; adding it back gives +10; adding a
                            // third gives nothing more.
                            if (flag_found_non_letter == 0)
                            {
                                profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                                profile_me_ok.setEnabled(true);
                                i_speak_haveChanged = true;
                                // update the progress Bar!

                                if (i_speak_BeforeChange != null && Old_i_speak_before_change == null && i_speak_BeforeChange.length >= 1 && (!LastActionOnChangeLang_Incrise))
                                {
                                    // add life
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                                    LastActionOnChangeLang_Incrise = true;
                                    LastActionOnChangeLang_Dicrese = false;
                                    int x = appState.getProgressPresent_Page();
                                    presentChange_ForAnimation = true;
                                } else if (i_speak_BeforeChange.length > Old_i_speak_before_change.length && (!LastActionOnChangeLang_Incrise))
                                {
                                    // add a language
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                                    LastActionOnChangeLang_Incrise = true;
                                    LastActionOnChangeLang_Dicrese = false;
                                    int x = appState.getProgressPresent_Page();
                                    presentChange_ForAnimation = true;
                                } else if (Old_i_speak_before_change != null && i_speak_BeforeChange == null && Old_i_speak_before_change.length >= 1 && (!LastActionOnChangeLang_Dicrese))
                                {
                                    // removed a language( from 1 Language to nothing)
                                    LastActionOnChangeLang_Incrise = false;
                                    LastActionOnChangeLang_Dicrese = true;
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() - 10);
                                    int x = appState.getProgressPresent_Page();
                                    presentChange_ForAnimation = true;
                                    Old_i_speak_before_change = i_speak_BeforeChange;
                                } else if (Old_i_speak_before_change.length > i_speak_BeforeChange.length && (!LastActionOnChangeLang_Dicrese))
                                {
                                    //(more the 1 Language ) remove a language
                                    appState.setProgressPresent_Page(appState.getProgressPresent_Page() - 10);
                                    int x = appState.getProgressPresent_Page();
                                    LastActionOnChangeLang_Incrise = false;
                                    LastActionOnChangeLang_Dicrese = true;
                                    presentChange_ForAnimation = true;
                                    Old_i_speak_before_change = i_speak_BeforeChange;
                                }

                                // The "-1" sentinel also empties appState's list.
                                if (i_speak_BeforeChange[0].equals("-1"))
                                {
                                    appState.setListOfLang(new ArrayList<>());
                                }
                            }
                        } catch (Exception EX)
                        {
                        }

                        // Any exception in the block above is swallowed. The ring still replays if
                        // the flag was set before the exception was thrown.
                        if (presentChange_ForAnimation)
                        {
                            AnimationUserProgressBar animationCircle = new AnimationUserProgressBar();
                            animationCircle.execute(0);
                        }

                        // The count comes from appState's list size, so three picks show "3
                        // selected".
                        if (i_speak_BeforeChange[0] != null && !i_speak_BeforeChange[0].equals("null") && !i_speak_BeforeChange[0].equals("-1"))
                        {
                            profile_me_num_of_lang.setText(String.valueOf(appState.getListOfLang().size()) + " " + "selected".toString());
                        }


                    }
                });


            }
        });
        // if try to press it --- not be able to!
        profile_me_ok.setEnabled(false);
        appState.setProfile_me_ok(profile_me_ok);

        disableKeyBoard(profile_me_edit_name);

        // Twenty frames, graph1 to graph20, which the ring task reaches through indexes 0 to 19.
        progress_res = new ArrayList<Integer>();
        progress_res.add(R.drawable.user_img_graph1);
        progress_res.add(R.drawable.user_img_graph2);
        progress_res.add(R.drawable.user_img_graph3);
        progress_res.add(R.drawable.user_img_graph4);
        progress_res.add(R.drawable.user_img_graph5);
        progress_res.add(R.drawable.user_img_graph6);
        progress_res.add(R.drawable.user_img_graph7);
        progress_res.add(R.drawable.user_img_graph8);
        progress_res.add(R.drawable.user_img_graph9);
        progress_res.add(R.drawable.user_img_graph10);
        progress_res.add(R.drawable.user_img_graph11);
        progress_res.add(R.drawable.user_img_graph12);
        progress_res.add(R.drawable.user_img_graph13);
        progress_res.add(R.drawable.user_img_graph14);
        progress_res.add(R.drawable.user_img_graph15);
        progress_res.add(R.drawable.user_img_graph16);
        progress_res.add(R.drawable.user_img_graph17);
        progress_res.add(R.drawable.user_img_graph18);
        progress_res.add(R.drawable.user_img_graph19);
        progress_res.add(R.drawable.user_img_graph20);
        // First play of the ring for the progress loaded with the user.
        AnimationUserProgressBar animationUserProgressBar = new AnimationUserProgressBar();
        animationUserProgressBar.execute(0);
    }


    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so a long press
     * on the field shows no cut, copy or paste bar. The soft keyboard still opens.
     */
    public void disableKeyBoard(EditText editText)
    {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
            }
        });
    }

    //----  data picker val count:
    public void ListenerForDate(TextView number)
    {
        // Fires on every change to the date label after setup; the initial fill happens before
        // this watcher is attached.
        number.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // With a valid nickname, the OK button is enabled and the stored birthday field is
                // pushed to appState.
                if (flag_found_non_letter == 0 && flag_found_non_letter == 0)
                {
                    profile_me_ok.setEnabled(true);
                    profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                    birth_day_haveChanged = true;

                    appState.update_b_day_inNu(birth_day_BeforeChange);
                }

                // The picker's "dd/MM/yyyy" text becomes seconds since the epoch in the default
                // zone: "01/01/2000" at UTC gives 946684800. If parsing fails, date stays null,
                // the getTime call throws and is only logged, and the previous seconds value is
                // kept.
                String str_date = date_Fragment.getMyDataForStamp();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try
                {
                    date = formatter.parse(str_date);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    birth_day_BeforeChange = "" + (date.getTime() / 1000);
                    appState.update_b_day_inNu(String.valueOf(birth_day_BeforeChange));
                } catch (Exception ex)
                {
                    Log.e("exception", "exception happened here! A15");
                }


            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {

            }
        });
    }

    // main network request:
    // language get:
    public void loadJSONFromOfLang_FromServer()
    {
        // Runs only while attached, because it reads resources and starts activities.
        if (isAdded())
        {

            ListOfLang = new ArrayList<String>();
            // The cached list is reused only when it holds more than one entry.
            if ((appState.getListOfLangData() != null) && (appState.getListOfLangData().size() > 1))
            {
                ListOfLang = appState.getListOfLangData();
            } else
            {
                // Sets the process-wide http.keepAlive system property to false before requesting.
                System.setProperty("http.keepAlive", "false");

                // When offline, the connection-problem screen opens with a fade, but the request
                // below is still sent.
                if (!isOnline())
                {
                    Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                String URL_lang_list = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.lang_list_server_URL);
                AsyncHttpClient client = new AsyncHttpClient();
                // 120000 ms, a two-minute timeout.
                client.setTimeout(120000);
                RequestParams params = new RequestParams();
                params.put("encrypt", getResources().getString(R.string.encrypt));

                // POSTs the encrypt parameter from resources. The body is parsed as
                // {"results":[{"name":...},...]}.
                client.post(URL_lang_list, params, new TextHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString)
                    {
                        // The response is dropped if the fragment has detached. If the network has
                        // gone by the time the answer arrives, the connection screen opens instead
                        // of parsing.
                        if (isAdded())
                        {
                            try
                            {
                                if (!isOnline())
                                {
                                    try
                                    {
                                        Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } catch (Exception ex)
                                    {
                                        Log.e("exception", "exception happened here! A13");
                                    }

                                } else
                                {
                                    JSONObject jObject = new JSONObject(responseString);

                                    JSONArray m_jArry = jObject.getJSONArray("results");

                                    // Names are appended in server order to ListOfLang, the list
                                    // object the language dialog receives, and then cached in
                                    // appState.
                                    for (int i = 0; i < m_jArry.length(); i++)
                                    {

                                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                                        String langName = jo_inside.getString("name");

                                        ListOfLang.add(langName);
                                    }

                                    appState.setListOfLangData(ListOfLang);


                                }
                            } catch (JSONException e)
                            {
                                // A malformed body is logged; appState's cache is not set, so the
                                // next call requests again.
                                Log.e("exception", "exception happened here! A12");
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        // Only while attached: dismiss any loading dialog, and open the connection
                        // screen if offline.
                        if (isAdded())
                        {
                            Log.i("MyInfo", "Fail1");

                            try
                            {


                                if (progressDialog != null && progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }

                            } catch (Exception ex)
                            {
                                Log.e("exception", "exception happened here! A11");

                            }

                            if (!isOnline())
                            {
                                Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }
                    }
                });

            }
        }
    }


    // main network request:
    // Countries:
    public void loadJSONFromOfCountries_FromServer()
    {
        // A cache hit needs more than one value because a list built here starts with "Prefer not
        // to say". A cache holding only that placeholder is fetched again.
        if ((appState.getArray_CountriesValues() != null) && (appState.getArray_CountriesValues().size() > 1))
        {
            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();
            selectCountrey.setAlpha(1f);
            selectCountrey.setEnabled(true);
        } else
        {
            // Shows a new loading dialog only when none is showing.
            if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing()))
            {
                progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.app_loading), true);
            }

            System.setProperty("http.keepAlive", "false");

            if (!isOnline())
            {
                Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            // Names start with the placeholder and ids do not, so the name at index i+1 matches
            // the id at index i. The first server country is names[1] and ids[0].
            ListOfCountres_ID = new ArrayList<String>();
            array_CountriesValues = new ArrayList<String>();
            array_CountriesValues.add("Prefer not to say");


            String URL_COUNTRIE_list = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(120000);
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));

            client.post(URL_COUNTRIE_list, params, new TextHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    try
                    {
                        // The answer can come after the page has left its activity.
                        if (isAdded() && !isOnline())
                        {
                            Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                        // Parsing goes ahead even when the offline screen was just opened.
                        JSONObject jObject = new JSONObject(responseString);

                        JSONArray m_jArry = jObject.getJSONArray("results");

                        for (int i = 0; i < m_jArry.length(); i++)
                        {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);
                            String countrey_name = jo_inside.getString("name");
                            String countrey_id = jo_inside.getString("id");

                            array_CountriesValues.add(countrey_name);
                            ListOfCountres_ID.add(countrey_id);
                        }

                        // Both lists are cached, the selector is set to full alpha and enabled,
                        // and the loading dialog is dismissed.
                        appState.setListOfCountres_ID(ListOfCountres_ID);
                        appState.setArray_CountriesValues(array_CountriesValues);
                        selectCountrey.setAlpha(1f);
                        selectCountrey.setEnabled(true);

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        Log.e("exception", "exception happened here! A10");

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // On failure the selector stays dimmed and disabled; only the loading dialog
                    // goes away.
                    try
                    {
                        Log.i("MyInfo", "Fail1");
                        Log.i("MyInfo", "Fail1 throwable" + throwable);
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex)
                    {
                        ex.toString();
                        Log.e("exception", "exception happened here! A9");

                    }
                    if (isAdded() && !isOnline())
                    {
                        Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                }
            });
        }
    }


    // check if done clicked on edit text:
    public void check_if_done_clicked_on_edit_text()
    {

        // The keyboard's Done action commits a valid name: it is saved to appState's user and to
        // the label, the rows swap back, OK is enabled and the keyboard hides. Done returns true
        // whether or not the name is valid; other actions return false.
        profile_me_edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (flag_found_non_letter == 0)
                    {
                        appState.getnU().setNickname(profile_me_edit_name.getText().toString());
                        profile_me_user_name.setText(profile_me_edit_name.getText().toString());
                        isEditTextOpen = 1;
                        name_linear1.setVisibility(View.VISIBLE);
                        name_linear2.setVisibility(View.GONE);
                        nickName_BeforeChange = profile_me_edit_name.getText().toString();
                        if (flag_found_non_letter == 0)
                        {
                            profile_me_ok.setEnabled(true);
                            profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                            appState.updateNickName_inNu(nickName_BeforeChange);
                            nickName_haveChanged = true;

                        }
                        // hide the keyboard
                        View view = getActivity().getCurrentFocus();
                        if (view != null)
                        {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    handled = true;
                }

                return handled;
            }
        });
    }

    // nickname validation while typing
    public void checkNickName(final EditText editText)
    {

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The flag resets to 0 on each change and is rebuilt from the whole current text.
                String MyValueForCheck = editText.getText().toString();
                flag_found_non_letter = 0;

                // Non-empty text shows its length out of 20: "Anna" shows "4/20".
                if (MyValueForCheck.length() >= 1)
                {
                    profile_me_name_length.setText(String.valueOf(MyValueForCheck.length()) + "/20");
                    profile_me_name_length.setVisibility(View.VISIBLE);
                    profile_me_nickname_error.setVisibility(View.INVISIBLE);
                    String NewString_NoErrorAllow = "";

                    profile_me_error_on_nick.setVisibility(View.INVISIBLE);

                    int checkTwoSpeace = 0;
                    // Once a rule fails, the loop breaks at the start of the next pass, so only
                    // the first error message shows.
                    for (int i = 0; i < MyValueForCheck.length(); i++)
                    {

                        // check all the word !
                        if (flag_found_non_letter == 1) break;

                        char c = MyValueForCheck.charAt(i);

                        // Only ASCII letters and the space pass; digits, accented letters and
                        // punctuation fail, so "Zoë" fails at its third character.
                        if (!((c >= 'A' && c <= 'Z') || (c == ' ') || (c >= 'a' && c <= 'z')))
                        {
                            // not good word!!!!
                            profile_me_error_on_nick.setVisibility(View.VISIBLE);
                            profile_me_error_on_nick.setText(getResources().getString(R.string.sign_up_nicknameError));
                            flag_found_non_letter = 1;

                            profile_me_ok.setEnabled(false);
                            profile_me_ok.setBackgroundResource(R.drawable.button);

                        } else // final check if the word is Good
                        {

                            if (i == 0)
                            {
                                // A leading space clears the field. setText runs this watcher
                                // again with empty text, which shows the empty-name error, and
                                // this outer pass then replaces the message with the leading-space
                                // one.
                                if (c == ' ')
                                {
                                    editText.setText("");

                                    profile_me_error_on_nick.setVisibility(View.VISIBLE);
                                    profile_me_error_on_nick.setText(getResources().getString(R.string.cantstartspace));

                                    flag_found_non_letter = 1;

                                    profile_me_ok.setEnabled(false);
                                    profile_me_ok.setBackgroundResource(R.drawable.button);

                                }

                            } else if (c != ' ' && checkTwoSpeace == 1)
                            {
                                // checkTwoSpeace counts the current run of spaces; any non-space
                                // character resets it.
                                checkTwoSpeace = 0;
                            }

                            // A lowercase first letter fails: "anna" is rejected and "Anna"
                            // passes.
                            if (i == 0 && c >= 'a' && c <= 'z')
                            {
                                if ((!Character.isUpperCase(MyValueForCheck.charAt(0))))
                                {
                                    // not good word!!!!
                                    profile_me_error_on_nick.setVisibility(View.VISIBLE);
                                    profile_me_error_on_nick.setText(getResources().getString(R.string.sign_up_nicknameError2));
                                    flag_found_non_letter = 1;

                                    profile_me_ok.setEnabled(false);
                                    profile_me_ok.setBackgroundResource(R.drawable.button);
                                }
                            }

                            if (i != 0 && c == ' ')
                            {

                                // A second space in a row fails: "Ann  Lee" fails at index 4,
                                // while "Ann Lee" passes because 'L' resets the count.
                                if ((++checkTwoSpeace) >= 2)
                                {
                                    // not good word!!!!
                                    profile_me_error_on_nick.setVisibility(View.VISIBLE);
                                    profile_me_error_on_nick.setText(getResources().getString(R.string.sign_up_error_two_spe));
                                    flag_found_non_letter = 1;

                                    profile_me_ok.setEnabled(false);
                                    profile_me_ok.setBackgroundResource(R.drawable.button);
                                }
                            }


                        }

                        if (flag_found_non_letter == 0)
                            NewString_NoErrorAllow = NewString_NoErrorAllow + c;

                        // appState receives the flag after each character, so it ends with the
                        // state at the point where the loop stopped.
                        appState.setFlag_Error_On_Name(flag_found_non_letter);
                    }


                } else
                {

                    // Empty text is an error too: OK is disabled, the error icon and message show,
                    // and the length counter hides.
                    flag_found_non_letter = 1;
                    appState.setFlag_Error_On_Name(flag_found_non_letter);
                    profile_me_ok.setEnabled(false);
                    profile_me_ok.setBackgroundResource(R.drawable.button);

                    profile_me_nickname_error.setVisibility(View.VISIBLE);
                    profile_me_error_on_nick.setVisibility(View.VISIBLE);
                    profile_me_error_on_nick.setText(getResources().getString(R.string.profile_me_empty));
                    profile_me_name_length.setVisibility(View.INVISIBLE);

                }


                MyValueForCheck.trim();
            }
        });


    }



    public boolean isOnline()
    {
        ConnectivityManager cm;
        NetworkInfo netInfo = null;
        try
        {
            // Also dismisses the loading dialog when a connection exists. Any exception, such as a
            // detached fragment with no activity, leaves netInfo null and returns false.
            cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting() && (progressDialog != null && progressDialog.isShowing()))
            {
                progressDialog.dismiss();
            }
        } catch (Exception ex)
        {
            Log.e("exception", "exception happened here! A8");
        }

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    // "graph" animation around the profile image
    class AnimationUserProgressBar extends AsyncTask<Integer, Integer, Integer>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params)
        {

            // The frame count is percent divided by 5, for 40 to 100 in steps of 10: 70 gives 14
            // frames over 840 ms, ending on graph14. Any other value, such as 30 or 45, draws
            // nothing, and a non-numeric string throws in parseInt.
            int prgoressBar = Integer.parseInt(appState.getnU().getUser_progress_present().toString());
            int sizeRun = 0;

            if (prgoressBar == 100)
            {
                sizeRun = 20;

            } else if (prgoressBar == 90)
            {
                sizeRun = 18;
            } else if (prgoressBar == 80)
            {
                sizeRun = 16;
            } else if (prgoressBar == 70)
            {
                sizeRun = 14;
            } else if (prgoressBar == 60)
            {
                sizeRun = 12;
            } else if (prgoressBar == 50)
            {
                sizeRun = 10;
            } else if (prgoressBar == 40)
            {
                sizeRun = 8;
            }


            for (int i = 0; i < sizeRun; i++)
            {
                try
                {
                    // 60 ms between frames, sleeping on the background thread. publishProgress
                    // hands i to onProgressUpdate on the UI thread.
                    Thread.sleep(60);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                    Log.e("exception", "exception happened here! A14");
                }
                publishProgress(i);
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            // i runs from 0 to sizeRun minus one, at most 19, so the index stays inside the 20
            // frames. Each frame replaces the picture's background.
            profile_me_user_img_holder.setBackgroundResource(progress_res.get(values[0]));
        }
    }


    ///////----------------------- Marshmallow permissions for camera - start -----------------------
    public void checksCameraPermission() throws InterruptedException
    {
        // API 23 and later: runtime camera check. Without the permission it requests code 5. When
        // the system reports no rationale to show (first ask, or "don't ask again"), an OK/Cancel
        // dialog also appears, and its OK requests again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            Log.d("MyApp", "SDK >= 23");
            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        5);

                if (!getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                {
                    showMessageOKCancel("You need to allow camera usage", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                                    5);
                        }
                    });
                }

            } else
            {
                // With camera permission, PermissionCompat asks for camera plus both storage
                // permissions, and a grant opens the picker dialog.
                PermissionCompat.Builder builder = new PermissionCompat.Builder(getActivity());
                builder.addPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                builder.addPermissionRationale("Upload a Image");
                builder.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack()
                {
                    @Override
                    public void onGrant()
                    {
                        custom_image_dialog.show();
                        custom_image_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // The dialog's flag picks the source. "1000" asks the activity,
                                // cast to MyProfile, to start the camera, so the host must be
                                // MyProfile. "1001" starts the gallery picker from the activity
                                // with code 1001, so the result goes to the activity.
                                if (custom_image_dialog.getSetFlagForImageCaputre().equals("1000"))//camera
                                {
                                    ((MyProfile) getActivity()).startCamera("1000");
                                } else if (custom_image_dialog.getSetFlagForImageCaputre().equals("1001"))
                                {
                                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    getActivity().startActivityForResult(i, 1001);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }


                            }
                        });

                    }

                    // A denial does nothing; the picture stays unchanged.
                    @Override
                    public void onDenied(String permission)
                    {

                    }
                });
                builder.build().request();
            }

        } else
        {
            // Below API 23 there is no runtime check; the camera intent is started directly from
            // the activity with code 1000.
            custom_image_dialog.show();
            custom_image_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    if (custom_image_dialog.getSetFlagForImageCaputre().equals("1000"))//camera
                    {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        getActivity().startActivityForResult(cameraIntent, 1000);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else if (custom_image_dialog.getSetFlagForImageCaputre().equals("1001"))//select image
                    {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getActivity().startActivityForResult(i, 1001);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                }
            });

        }
    }

    /**
     * Forwards the result to permissionRequest and then to the Fragment default.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // for camera:
        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * OK runs the given listener; Cancel only cancels the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    ///////-----------------------  Marshmallow permissions for camera - end -------------------------

    private OnDenyAction onDenyAction = new OnDenyAction()
    {

        @Override
        public void call(int requestCode, boolean userShouldShowPermissionAgain)
        {
            // Shows the helper's rationale, with code 5 and DialogTheme, only when the helper
            // reports it can be shown again.
            if (userShouldShowPermissionAgain)
            {
                permissionRequest.showRational(5, 5, R.style.DialogTheme);
            }

        }
    };

    private OnGrantAction onGrantAction = new OnGrantAction()
    {
        @Override
        public void call(int requestCode)
        {
            // Lollipop and later configure PermissionCompat for camera and storage, with an
            // onGrant that opens the picker dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                PermissionCompat.Builder builder = new PermissionCompat.Builder(getContext());
                builder.addPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                builder.addPermissionRationale("Use the gallery");
                builder.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack()
                {
                    @Override
                    public void onGrant()
                    {
                        custom_image_dialog.show();
                        custom_image_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                if (custom_image_dialog.getSetFlagForImageCaputre().equals("1000"))//camera
                                {
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    getActivity().startActivityForResult(cameraIntent, 1000);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                } else if (custom_image_dialog.getSetFlagForImageCaputre().equals("1001"))//select image
                                {

                                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    getActivity().startActivityForResult(i, 1001);
                                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }

                            }
                        });

                    }

                    @Override
                    public void onDenied(String s)
                    {
                    }

                });
            } else
            {
                // Earlier versions open the picker dialog at once, with the same routing: 1000 for
                // the camera, 1001 for the gallery.
                custom_image_dialog.show();
                custom_image_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        if (custom_image_dialog.getSetFlagForImageCaputre().equals("1000"))//camera
                        {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            getActivity().startActivityForResult(cameraIntent, 1000);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        } else if (custom_image_dialog.getSetFlagForImageCaputre().equals("1001"))//select image
                        {
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(i, 1001);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                    }
                });

            }

        }
    };


    // Force LTR
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {
        // API 17 and later only. The whole window is laid out left-to-right, which keeps the male
        // half on the left and the female half on the right in right-to-left locales.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only calls the Fragment default. Camera and gallery requests here are started from the
        // activity, so their results go there.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //--------- release my click action:
    private void releaseMyAction()
    {
        // The Handler is created on the calling thread, the UI thread for the calendar click, and
        // clears the block after 700 ms.
        blockClickAction = true;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                blockClickAction = false;
            }
        }, 700);
    }

    //--------------- the MALE/FEMALE listener
    class GenderSelect implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            // Each tap toggles selectGender and animates the switch. The new value ("FEMALE" or
            // "MALE") reaches appState, and OK is enabled, only with a valid nickname.
            if (selectGender == 0) // men
            {
                selectGender = 1;

                if (flag_found_non_letter == 0)
                {
                    profile_me_ok.setEnabled(true);
                    profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                    gender_haveChanged = true;
                    gender_BeforeChange = "FEMALE";
                    appState.updateGender_inNu(gender_BeforeChange);


                }

                profile_me_select_gender_right_text.setText("");
                profile_me_select_gender_left.setBackgroundResource(R.drawable.select_gender_but);
                profile_me_select_gender_left_text.setText(getResources().getString(R.string.sign_up2_female));


                // The left pill slides right by a third of the width over 400 ms. After 400 ms the
                // handler moves the highlight to the right half and resets both labels and
                // colours.
                TranslateAnimation right = new TranslateAnimation(0, (width / 3), 0, 0);
                profile_me_select_gender_left.startAnimation(right);
                right.setDuration(400);
                right.setFillAfter(true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        profile_me_select_gender_left.setBackgroundColor(Color.TRANSPARENT);
                        profile_me_select_gender_right.setBackgroundResource(R.drawable.select_gender_but);
                        profile_me_select_gender_right_text.setTextColor(Color.WHITE);
                        profile_me_select_gender_left_text.setTextColor(getResources().getColor(R.color.text_red));
                        profile_me_select_gender_right_text.setText(getResources().getString(R.string.sign_up2_female));
                        profile_me_select_gender_left_text.setText(getResources().getString(R.string.sign_up2_male));
                        right.setFillAfter(false);
                    }
                }, 400);

            } else // women
            {
                selectGender = 0;
                if (flag_found_non_letter == 0)
                {
                    profile_me_ok.setEnabled(true);
                    profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                    gender_haveChanged = true;
                    gender_BeforeChange = "MALE";
                    appState.updateGender_inNu(gender_BeforeChange);

                }
                profile_me_select_gender_left_text.setTextColor(Color.WHITE);
                profile_me_select_gender_right_text.setTextColor(getResources().getColor(R.color.text_red));
                profile_me_select_gender_right_text.setText(getResources().getString(R.string.sign_up2_male));
                // Mirror of the female case: the right pill slides left by a third of the width,
                // then the left half is highlighted again after 400 ms.
                TranslateAnimation left = new TranslateAnimation(0, (-width / 3), 0, 0);

                left.setDuration(400);
                left.setFillAfter(true);
                profile_me_select_gender_right.startAnimation(left);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        profile_me_select_gender_right_text.setBackgroundColor(Color.TRANSPARENT);
                        profile_me_select_gender_left_text.setTextColor(Color.WHITE);
                        profile_me_select_gender_right_text.setTextColor(getResources().getColor(R.color.text_red));
                        profile_me_select_gender_left_text.setText(getResources().getString(R.string.sign_up2_male));
                        profile_me_select_gender_right_text.setText(getResources().getString(R.string.sign_up2_female));
                        profile_me_select_gender_left.setBackgroundResource(R.drawable.select_gender_but);
                        profile_me_select_gender_right.setBackgroundColor(Color.TRANSPARENT);
                        left.setFillAfter(false);
                    }
                }, 400);


            }
        }
    }

    //------------ click on the Name edit View:
    class onNameEdit implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.android_profile_me__name_linear1:
                    // Opening the editor copies the label into the field, shows its length as
                    // "N/20", swaps the rows and attaches the validator.
                    profile_me_edit_name.setText(profile_me_user_name.getText().toString());
                    profile_me_name_length.setText(String.valueOf(profile_me_user_name.length()) + "/20");

                    name_linear1.setVisibility(View.GONE);
                    name_linear2.setVisibility(View.VISIBLE);
                    // error check:
                    checkNickName(profile_me_edit_name);
                    isEditTextOpen = 1;
                    break;
                case R.id.profile_me_the_activity_screen:

                    // A tap outside commits only when the editor is open and the name is valid.
                    // Then the name goes to the label and appState, the rows swap back, OK is
                    // enabled and the keyboard hides; otherwise the tap does nothing.
                    if (isEditTextOpen == 1 && flag_found_non_letter == 0)
                    {
                        //  Naming Again the lables
                        if (flag_found_non_letter == 0)
                        {
                            profile_me_user_name.setText(profile_me_edit_name.getText().toString());
                            appState.getnU().setNickname(profile_me_edit_name.getText().toString());
                            name_linear1.setVisibility(View.VISIBLE);
                            name_linear2.setVisibility(View.GONE);
                            nickName_BeforeChange = profile_me_edit_name.getText().toString();
                            if (flag_found_non_letter == 0)
                            {
                                profile_me_ok.setEnabled(true);
                                profile_me_ok.setBackgroundResource(R.drawable.button_activ);
                                appState.updateNickName_inNu(nickName_BeforeChange);
                                nickName_haveChanged = true;
                            }
                        } else
                        {
                            name_linear1.setVisibility(View.VISIBLE);
                            name_linear2.setVisibility(View.GONE);
                        }
                        isEditTextOpen = 0;
                        // hide the keyboard
                        View view = getActivity().getCurrentFocus();
                        if (view != null)
                        {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    break;
            }

        }
    }

}
