/*
 * Runs the first sign-up screen and, when the server already has an account for the device's phone
 * number, logs that account straight in. On creation it resolves the phone number, posts it to the
 * check-exists endpoint, and live-validates the nickname, password and repeated-password fields
 * through three text watchers that share three 0/1 flags and the Continue button's state. If the
 * server answers with an id, the profile is parsed into a NewUserObject, written to SQLite and the
 * application object, and scored for completeness. A login chain then follows: GetGiftPrices, a
 * QuickBlox session, sign-in, user update, CallService start and push subscription, then a login
 * post to the server and a jump to MainPageActivity. Without an id, the user fills the form and
 * Continue hands the values to SignUp2.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Objects.AllGifts;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.videotest.fragments.CallService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.lanviza.LanviZa;

import cz.msebera.android.httpclient.Header;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several parts share this activity's fields. The validation flags and view references are written
 * by the three watchers and reset by onPause. progressDialog, newUserObject and quick_idGloC are
 * handed along the asynchronous login chain that checkIfUserIsRegister starts.
 */
public class SignUpbeloM extends AppCompatActivity
{
    private EditText          username = null;
    boolean canEnterSpace = false;
    private TextView error_nickname = null;

    /**
     * Counts gallery entries across every server response this instance parses. It goes up by one
     * per entry and is never reset in this class.
     */
    private int imageCounter = 0;
    /**
     * Stays null until checkIfUserIsRegister parses a response with an id.
     * RegisterLoginInTheServer then reads the member id, QuickBlox password and password from it,
     * so that method must only run after a successful parse.
     */
    private NewUserObject newUserObject = null;

    
    private TextView sign_up_name_length= null;
    private TextView passwordLength= null;
    private TextView FingerText= null;
    private TextView error_onpass= null;
    private TextView error_re_onpass= null;
    private EditText password= null;
    private EditText re_password= null;
    private ImageView password_image_check= null;
    private ImageView password_re_image_check= null;
    private ImageButton countineImg= null;
    private MyApplicationClass appState= null;

    /**
     * Holds the quick_id from the server response until push subscription finishes, when it is
     * passed to RegisterLoginInTheServer as the QuickBlox member id.
     */
    private String quick_idGloC="";


    private RelativeLayout finger_area=null;

    private Context context=null;
    /**
     * The value "0" means no phone number was passed in. initialize then falls back to the
     * shared-preference key phoneD, which also defaults to "0".
     */
    private String phone="0";
    /**
     * Each of these three flags is 0 or 1 and is set by its field's watcher. Continue is enabled
     * only when all three are 1 and the nickname error label is not visible.
     */
    private int NickName_Validation=0;
    private int Password_Validation=0;
    private int Re_Password_Validation=0;
    private Font font=null;
    /**
     * Sent to SignUp2 as the hasFingerprint extra. Nothing in this class changes it from its
     * initial 0.
     */
    private int hasFingerprint=0;


    private final String DIALOG_FRAGMENT_TAG = "Finger Print";
    private final String SECRET_MESSAGE      = "Very secret message";
    private final String KEY_NAME_NOT_INVALIDATED   = "key_not_invalidated";
    private final String DEFAULT_KEY_NAME           = "default_key";


    /**
     * setLayoutDirection exists only from API 17, so the runtime check keeps older devices from
     * calling it. The annotation tells lint the call is guarded. After this, the screen lays out
     * left-to-right even under a right-to-left locale.
     */
    @TargetApi ( Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    /**
     * initialize must run before fingerinitalize. fingerinitalize reads context and finger_area,
     * and both are null until initialize assigns them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // initialize also starts the asynchronous account check, so the network request is already
        // in flight when the fingerprint area is configured.
        initialize();
        fingerinitalize();

    }

    /**
     * Checks connectivity every time the screen comes back to the foreground. Connection_problem
     * is opened on top without finishing this activity, so returning from it lands here again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (!isOnline())
        {
            Intent intent = new Intent(SignUpbeloM.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Clears the form so the screen is blank when the user comes back, for example from SignUp2.
     */
    @Override
    protected void onPause() {
        super.onPause();


        // Each setText("") fires that field's watcher with empty text, which resets
        // NickName_Validation, Password_Validation and Re_Password_Validation to 0. The password
        // watcher also makes passwordLength visible for an empty value, so the explicit hides
        // below must come after these calls.
        username.setText("");
        password.setText("");
        re_password.setText("");
        // This replaces the capitalised-sentences input type that initialize sets, using a plain
        // text class with the visible-password variation instead.
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // These hides override whatever the watchers just showed, and resetting the button
        // background matches the disabled state the watchers left.
        error_nickname.setVisibility(View.INVISIBLE);
        error_onpass.setVisibility(View.INVISIBLE);
        error_re_onpass.setVisibility(View.INVISIBLE);
        sign_up_name_length.setVisibility(View.INVISIBLE);
        passwordLength.setVisibility(View.INVISIBLE);
        password_image_check.setVisibility(View.INVISIBLE);
        password_re_image_check.setVisibility(View.INVISIBLE);
        countineImg.setBackgroundResource(R.drawable.button);
    }

    /**
     * Decides whether the fingerprint area is shown. Below API 23 it is hidden. On API 23 and up
     * with USE_FINGERPRINT granted, it is hidden only when no fingerprint hardware is detected and
     * shown otherwise, whether or not fingerprints are enrolled. If the permission is not granted,
     * the visibility from the layout is left unchanged.
     */
    public void fingerinitalize()
    {
        Log.i("Hey","sup");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Log.i("Hey","hey");
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // FingerprintManager calls need USE_FINGERPRINT, so the hardware and enrolment queries
            // run only after this check passes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                    == PackageManager.PERMISSION_GRANTED)
            {
                // Missing hardware hides the area. Hardware with or without enrolled prints shows
                // it; the two visible branches differ only in their log line.
                if (!fingerprintManager.isHardwareDetected())
                {
                    finger_area.setVisibility(View.INVISIBLE);

                    Log.i("Hey","hey1");
                }
                else if (!fingerprintManager.hasEnrolledFingerprints())
                {
                    Log.i("Hey", "hey2");
                    finger_area.setVisibility(View.VISIBLE);
                }

                else
                {
                    finger_area.setVisibility(View.VISIBLE);

                }
            }

        }
        else
            {
                finger_area.setVisibility(View.INVISIBLE);

        }

    }
    /**
     * The name mentions the keyboard, but the soft keyboard is untouched. This replaces the
     * text-selection action mode with a callback that refuses to start, so no cut, copy or paste
     * bar appears. Together with setLongClickable(false) in initialize, this blocks clipboard use
     * on the three fields.
     */
    public void disableKeyBoard(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels creation of the action mode, so the selection toolbar is
                // never shown.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }
        });
    }

    /**
     * super.onBackPressed is not called, so Back never closes this screen directly. The exit
     * dialog appears instead.
     */
    @Override
    public void onBackPressed()
    {
        Custom_exit_app_dialog exit_app_dialog= new Custom_exit_app_dialog(this);
        exit_app_dialog.show();
    }

    /**
     * One dialog instance is shared by the account check, GetGiftPrices, signappSession,
     * SignInUser and RegisterLoginInTheServer. Each dismiss is guarded by a null check and
     * isShowing, so any step of the chain can close it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * initialize assigns this before its first call to checkIfUserIsRegister. The fallback inside
     * the success handler applies only if it is still null at that point.
     */
    private Sqlite_DataBase Database_ref=null;
    /**
     * Posts the phone number to the check-exists endpoint. A result object with an id loads that
     * account and starts the login chain; anything else leaves the user on the sign-up form. The
     * progress dialog stays open from here until the chain ends or fails.
     */
    public void checkIfUserIsRegister(final String phone)
    {
        // Opens a new spinner only when none is showing, so repeated calls do not stack dialogs.
        if(progressDialog==null||(progressDialog!=null&&!progressDialog.isShowing()))
        {
            progressDialog = ProgressDialog.show(this, "", "Checking if user exist...", true);
        }
        // After this offline branch, execution continues and the request is still posted. The
        // failure handler repeats the connectivity check when the request does not get through.
        if (!isOnline())
        {
            if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
            Intent intent = new Intent(SignUpbeloM.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }


        // The URL is the base-URL resource with the check-exists path resource appended.
        String url=getResources().getString(R.string.baseUrl)+getResources().getString(R.string.check_exists_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // 60*2*1000 = 120000 ms, so the client waits up to two minutes.
        client.setTimeout(60*2*1000);
        RequestParams params = new RequestParams();
        // The encrypt value is sent unchanged from the string resource alongside the phone number.
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("phone",phone);
        
        // The response handler only reads fields of this activity and shows or dismisses dialogs,
        // so it assumes the activity still exists when the reply arrives.
        client.post(url, params, new TextHttpResponseHandler()
        {

            // A failed request never retries. The body is logged if there is one, the connection
            // screen opens when the device is offline, and the spinner is closed in every case.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if(responseString!=null){
                    Log.e("Error From Server ", "Error :" + responseString.toString());
                }
                
                if (!isOnline())
                {
                    if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                    Intent intent = new Intent(SignUpbeloM.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }

            // All the profile values start as empty strings. They are overwritten only inside the
            // branch where the result contains an id.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                String id="", nick_name="", password="";
                String phone= "";
                String about_me="", see_me="", declared_cuntry_id="",interested="";
                String profile_filled="", quick_name="", quick_pass="", quick_id="";
                String audio="", video="", credit="";
                boolean BVideo, BAudio;
                String birthdate="";
                String gender="";

                try
                {
                    // The connection screen can open here, but parsing continues with the body
                    // already received.
                    if (!isOnline())
                    {
                        if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                        Intent intent = new Intent(SignUpbeloM.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    
                    

                    String profile_thmb="";
                    // The body must be a JSON object with a result object inside. A missing or
                    // malformed result throws JSONException, which the catch at the end handles by
                    // closing the spinner.
                    JSONObject response= new JSONObject(responseString);
                    JSONObject AllData=response.getJSONObject("result");

                    // An id in result marks an existing account. Its absence means a new user,
                    // handled by the else branch at the end.
                    if(AllData.has("id"))
                    {
                        id=AllData.getString("id");

                        // With org.json, a JSON null read through getString comes back as the text
                        // null. So both that text and an empty string mean no country here.
                        declared_cuntry_id=AllData.getString("declared_cuntry");
                        if(!declared_cuntry_id.equals("null")&&!declared_cuntry_id.isEmpty())
                        {
                            // Example: "12" sets the country number to 12. A non-numeric value
                            // makes parseInt throw NumberFormatException, which the outer catch
                            // turns into an aborted load.
                            appState.setCountryNumberBeforeChangeItToValue(Integer.parseInt(""+declared_cuntry_id));
                        }


                        // Turns the text null into an empty string, so the profile object and the
                        // completeness score below treat the country as unset.
                        if(declared_cuntry_id!=null)
                        {
                            if(declared_cuntry_id.equals("null"))
                            {
                                declared_cuntry_id="";
                            }
                        }
                        // Each getString below throws JSONException if its key is missing. A
                        // single missing field therefore aborts the whole load through the outer
                        // catch.
                        nick_name=AllData.getString("nick_name");
                        birthdate=AllData.getString("birthdate");
                        gender=AllData.getString("gender");
                        phone=AllData.getString("phone");
                        about_me=AllData.getString("about_me");
                        see_me=AllData.getString("see_me");
                        interested=AllData.getString("interested");
                        profile_filled=AllData.getString("profile_filled");
                        password=AllData.getString("password");
                        quick_name=" ";
                        quick_id=AllData.getString("quick_id");

                        // The quick_2 key holds the QuickBlox password. It is stored in the
                        // application object here and later used both as the QBUser password in
                        // signappSession and as the quick_2 parameter in RegisterLoginInTheServer.
                        quick_pass=AllData.getString("quick_2");
                        appState.setQuick_id_from_register(quick_id);
                        appState.setQuick_pass_from_register(quick_pass);

                        video=AllData.getString("video");

                        audio=AllData.getString("audio");

                        credit=AllData.getString("credit");


                        // Only the exact text "1" counts as enabled. Values such as "0", "true" or
                        // an empty string leave the flag false.
                        BVideo=false;
                        BAudio=false;
                        if(video.equals("1"))
                        {
                            BVideo=true;
                        }
                        if(audio.equals("1"))
                        {
                            BAudio=true;
                        }

                        // The key is read as prifile_image, spelled exactly as the server sends
                        // it. Only the first entry matters, and only its thumb is kept. The sorce
                        // read is discarded, but getString still throws if that key is missing.
                        JSONArray profile_array=AllData.getJSONArray("prifile_image");
                        if(profile_array.length()>=1)
                        {
                            JSONObject jo_inside=profile_array.getJSONObject(0);
                            // The returned value is not stored. The call still requires the first
                            // image entry to carry a sorce key.
                            jo_inside.getString("sorce");
                            profile_thmb=jo_inside.getString("thumb");
                        }


                        // Every gallery entry must have sorce, thumb and file_id keys. Entries
                        // keep their server order, which later decides their 1-based slot numbers.
                        JSONArray gallery;
                        gallery = AllData.getJSONArray("member_gallery");

                        List<GalleryFileImage> listOfGal=new ArrayList<GalleryFileImage>();

                        for (int i = 0; i < gallery.length(); i++)
                        {
                            imageCounter++;

                            JSONObject image_gallery_obj = gallery.getJSONObject(i);
                            String source = image_gallery_obj.getString("sorce");
                            String thumb = image_gallery_obj.getString("thumb");
                            String file_id = image_gallery_obj.getString("file_id");

                            GalleryFileImage galleryFileImage= new GalleryFileImage(source, thumb, file_id);
                            listOfGal.add(galleryFileImage);
                        }


                        // Stores the ids of users this member blocks. An empty array still
                        // replaces the previous list in the application object with an empty one.
                        JSONArray block_list;
                        block_list = AllData.getJSONArray("block_list");
                        ArrayList<String> all_block_user= new ArrayList<>();

                        // The length check only skips the loop; for an empty array the loop would
                        // not run anyway.
                        if(block_list.length()>=1)
                        {
                            for (int i = 0; i < block_list.length(); i++)
                            {
                                String user_i_blocked = block_list.getString(i);
                                all_block_user.add(user_i_blocked);
                            }
                        }
                        appState.setAll_user_I_Blocks_(all_block_user);

                        // Block me
                        JSONArray blocked_Me;
                        // The block key holds the ids of users who block this member. They are
                        // stored separately from block_list.
                        blocked_Me = AllData.getJSONArray("block");
                        ArrayList<String> BlockedMe= new ArrayList<String>();

                        if(blocked_Me.length()>=1)
                        {
                            for (int i = 0; i < blocked_Me.length(); i++)
                            {
                                String user_i_blocked = blocked_Me.getString(i);
                                BlockedMe.add(user_i_blocked);
                            }
                        }
                        appState.setBlockedMe(BlockedMe);


                        // Gift counters are updated on the existing AllGifts object from the
                        // application object. Gifts missing from the response keep their previous
                        // counts, and ids other than "1" to "5" are ignored.
                        JSONArray gifts=AllData.getJSONArray("gift");
                        if(gifts.length()>=1)
                        {
                            // When the array is empty, setUserGifts is not called and the stored
                            // gifts stay as they were.
                            AllGifts getUserGifts=appState.getUserGifts();

                            for (int i = 0; i < gifts.length(); i++)
                            {
                                JSONObject new_gift=gifts.getJSONObject(i);
                                String gift_count = new_gift.getString("countGift");
                                String gift_id = new_gift.getString("gift_id");
                                // Example: {"gift_id":"3","countGift":"7"} sets the third counter
                                // to 7. A non-numeric count makes parseInt throw and aborts the
                                // whole load through the outer catch.
                                if(gift_id.equals("1"))
                                {
                                    getUserGifts.setGift1Counter(Integer.parseInt(gift_count));
                                }
                                else if(gift_id.equals("2"))
                                {
                                    getUserGifts.setGift2Counter(Integer.parseInt(gift_count));
                                }
                                else if(gift_id.equals("3"))
                                {
                                    getUserGifts.setGift3Counter(Integer.parseInt(gift_count));
                                }
                                else if(gift_id.equals("4"))
                                {
                                    getUserGifts.setGift4Counter(Integer.parseInt(gift_count));
                                }
                                else if(gift_id.equals("5"))
                                {
                                    getUserGifts.setGift5Counter(Integer.parseInt(gift_count));
                                }
                            }

                            appState.setUserGifts(getUserGifts);

                        }




                        // find_array starts empty. It stays empty if the find key is absent or
                        // parsing fails, and NewUserObject receives it in that form.
                        List<String> find_list= new ArrayList<String>();
                        int idx = 0;
                        String[] find_array = {};

                        // JSON errors in the find list are caught here, so a malformed list leaves
                        // find_array as it was and the profile load continues.
                        try {
                            if (AllData.has("find"))
                            {
                                JSONArray find = AllData.getJSONArray("find");
                                if(find!=null)
                                {
                                    if(!find.equals("null"))
                                    {

                                        // A list of at most five values is normalised into five
                                        // fixed slots: slot k holds k+1 if that number appears,
                                        // otherwise "0". Example: find [3,1] gives find_list
                                        // ["3","1"] and finally ["1","0","3","0","0"]. An empty
                                        // list gives five "0" slots.
                                        if(find.length() <= 5)
                                        {

                                            for (int i = 0; i < find.length(); i++) {
                                                int find_mr = find.getInt(i);
                                                find_list.add("" + find_mr);
                                            }

                                            idx = 0;
                                            find_array = new String[find_list.size()];
                                            for (String s : find_list) {
                                                find_array[idx++] = s;
                                            }
                                            boolean bool=false;
                                            
                                            
                                            // The five-slot array is built regardless of how many
                                            // values were received. Values outside 1 to 5 are not
                                            // carried over into it.
                                            String[] newString = new String[5];

                                            // Each of the five scans below sets bool if a given
                                            // value appears anywhere in the list, so order and
                                            // duplicates make no difference.
                                            for(int i = 0; i < find_array.length; i++)
                                            {
                                                if(find_array[i].equals("1"))
                                                {
                                                    bool=true;
                                                }
                                            }
                                            if(bool)
                                            {
                                                newString[0]="1";
                                            }
                                            else
                                            {
                                                newString[0]="0";
                                            }
                                            bool=false;

                                            for(int i = 0; i < find_array.length; i++)
                                            {
                                                if(find_array[i].equals("2"))
                                                {
                                                    bool=true;
                                                }
                                            }
                                            if(bool)
                                            {
                                                newString[1]="2";
                                            }
                                            else
                                            {
                                                newString[1]="0";
                                            }
                                            bool=false;

                                            for(int i = 0; i < find_array.length; i++)
                                            {
                                                if(find_array[i].equals("3"))
                                                {
                                                    bool=true;
                                                }
                                            }
                                            if(bool)
                                            {
                                                newString[2]="3";
                                            }
                                            else
                                            {
                                                newString[2]="0";
                                            }
                                            bool=false;

                                            for(int i = 0; i < find_array.length; i++)
                                            {
                                                if(find_array[i].equals("4"))
                                                {
                                                    bool=true;
                                                }
                                            }
                                            if(bool)
                                            {
                                                newString[3]="4";
                                            }
                                            else
                                            {
                                                newString[3]="0";
                                            }
                                            bool=false;

                                            for(int i = 0; i < find_array.length; i++)
                                            {
                                                if(find_array[i].equals("5"))
                                                {
                                                    bool=true;
                                                }
                                            }
                                            if(bool)
                                            {
                                                newString[4]="5";
                                            }
                                            else
                                            {
                                                newString[4]="0";
                                            }

                                            // The normalised slots replace the raw copy, so the
                                            // profile always stores this five-slot form for short
                                            // lists.
                                            find_array=newString;

                                        }
                                        else
                                        {
                                            // Lists longer than five are copied as-is, in server
                                            // order, with no slot normalisation.
                                            for (int i = 0; i < find.length(); i++)
                                            {
                                                int find_mr = find.getInt(i);
                                                find_list.add("" + find_mr);
                                            }
                                            idx = 0;
                                            find_array = new String[find_list.size()];

                                            for (String s : find_list) {
                                                find_array[idx++] = s;
                                            }

                                        }

                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            // Only the stack trace is printed, and the rest of the profile is
                            // still parsed and saved.
                            e.printStackTrace();
                        }
                        // Languages are copied in order as strings. There is no local try here, so
                        // a language value that is not an array aborts the whole load through the
                        // outer catch.
                        idx = 0;
                        String[] lang_array = {};
                        List<String> tempArray= new ArrayList<String>();
                        if(AllData.has("language"))
                        {
                            // getJSONArray throws if language is JSON null rather than an array,
                            // even though has() returned true.
                            JSONArray lang = AllData.getJSONArray("language");
                            for (int i = 0; i < lang.length(); i++)
                            {
                                String lang_mr = lang.getString(i);
                                tempArray.add("" + lang_mr);
                            }
                            idx = 0;
                            lang_array = new String[tempArray.size()];
                            for (String s : tempArray) {
                                lang_array[idx++] = s;
                            }
                        }

                        // type is required. A missing key throws, and no profile is saved.
                        String type=AllData.getString("type");



                        // The server's password field is passed through MyApplicationClass.md5
                        // before it goes into the profile object. All other values go in as
                        // parsed, with the country already normalised.
                        newUserObject=new NewUserObject( nick_name,MyApplicationClass.md5(password),phone,gender,birthdate, interested, id, declared_cuntry_id, lang_array, about_me, find_array, profile_thmb,see_me,profile_filled,BAudio, BVideo, quick_name, quick_pass,quick_id, credit,type);

                        // Gallery slots are 1-based: the entry at index 0 goes into slot 1, index
                        // 1 into slot 2, and so on.
                        for(int idxx=0;idxx<listOfGal.size();idxx++)
                        {
                            newUserObject.setGalleryBy(idxx + 1, listOfGal.get(idxx));
                        }

                        // Padding to ten entries changes only the local list. The slots already
                        // set on newUserObject are left as they were.
                        if(listOfGal.size()<10)
                        {
                            for(int idxx=listOfGal.size();idxx<10;idxx++)
                            {

                                GalleryFileImage galleryFile= new GalleryFileImage("","","");
                                listOfGal.add(galleryFile);
                            }
                        }
                        //add new user to data base
                        
                        if (Database_ref == null)
                        {
                            // Reuses the database held by the application object if there is one.
                            // Otherwise a new helper is created from the name and numeric version
                            // string resources and published there, so other screens share the
                            // same instance.
                            if (appState.getSqlite_dataBase() == null)
                            {
                                Database_ref = new Sqlite_DataBase(SignUpbeloM.this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
                                appState.setSqlite_dataBase(Database_ref);
                            }
                            else
                            {
                                Database_ref = appState.getSqlite_dataBase();
                                appState.setSqlite_dataBase(Database_ref);
                            }
                        }

                        

                        // newUser creates the user record before the update_* calls fill in its
                        // columns. Audio, video, credit and type are written as the raw response
                        // strings, not as the parsed booleans.
                        Database_ref.newUser(newUserObject);
                        Database_ref.newUserImageValues();
                        Database_ref.update_user_all_images(newUserObject);
                        Database_ref.update_all_page_1(newUserObject.getNickname(), newUserObject.getGender(), newUserObject.getBirthday(), newUserObject.getDe_country(), newUserObject.getSeeMe(), newUserObject.getLanguage_array());
                        Database_ref.update_all_page_2(newUserObject.getInterested(), newUserObject.getFind_array());
                        Database_ref.update_about_me(newUserObject.getAbout_me());
                        Database_ref.update_user_audio(audio);
                        Database_ref.update_user_vid(video);
                        Database_ref.update_user_user_progress_present(profile_filled);
                        // The QuickBlox login stored here is the phone number, which is also the
                        // login that signappSession builds its QBUser from.
                        Database_ref.update_quick_blox("" + phone, quick_pass+"", quick_id+"");
                        Database_ref.update_credit(credit);
                        Database_ref.update_user_type(type);
                        Database_ref.update_user_member_id(newUserObject.getMember_id());


                        Database_ref.getUserDetails();

                        // Must happen before GetGiftPrices. signappSession and SignInUser read the
                        // phone, QuickBlox password, id and nickname through appState.getnU().
                        appState.setnU(newUserObject);

                        // Completeness starts at 40 and gains 10 for each of six items: image URL
                        // of at least five characters, a non-empty find array, a first language
                        // other than "-1", a country, a first gallery source, and about-me text.
                        // The maximum is 100. Example: a thumbnail URL, five find slots, language
                        // ["-1"], no country, no gallery and empty about-me give 40+10+10 = 60.
                        int progress=40;
                        if(newUserObject.getImg_url()!=null)
                        {
                            if(newUserObject.getImg_url().length()>=5)
                            {
                                progress+=10;
                            }
                        }

                        if(newUserObject.getFind_array()!=null)
                        {
                            if(newUserObject.getFind_array().length>=1)
                            {
                                progress+=10;
                            }
                        }

                        // The language is read through the application object, which holds the
                        // same NewUserObject that was set just above.
                        if(appState.getnU().getLanguage_array()!=null)
                        {
                            if(appState.getnU().getLanguage_array().length>=1)
                            {
                                if(appState.getnU().getLanguage_array()[0]!=null)
                                {
                                    if(!appState.getnU().getLanguage_array()[0].equals("-1"))
                                    {

                                        progress+=10;
                                    }
                                }
                            }
                        }

                        if(newUserObject.getDe_country()!=null)
                        {
                            if(newUserObject.getDe_country().toString().length()>=1)
                            {
                                progress+=10;
                            }
                        }
                        // A first gallery slot left unset is skipped by the null check. An empty
                        // source string earns nothing.
                        if(newUserObject.getGalleryImage1()!=null)
                        {
                            if(newUserObject.getGalleryImage1().getSource().toString().length()>=1)
                            {
                                progress+=10;
                            }
                        }
                        if(newUserObject.getAbout_me()!=null)
                        {
                            if(newUserObject.getAbout_me().toString().length()>=1)
                            {
                                progress+=10;
                            }
                        }
                        // The computed score overwrites the profile_filled value that was written
                        // to the database a few lines earlier.
                        Database_ref.update_user_user_progress_present(""+progress);
                        appState.updateProgress(""+progress);

                        // The QuickBlox id is kept for the final server login. GetGiftPrices then
                        // continues the chain, and the spinner is re-opened there rather than
                        // closed.
                        quick_idGloC=quick_id;
                        GetGiftPrices();
                    }
                    else
                    {
                        

                        // No id means no account exists for this phone. The spinner closes and the
                        // user completes the form.
                        if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}

                    }
                }
                catch (Exception e)
                {
                    // Any parse, number or database error closes the spinner and stops the chain.
                    // Nothing is shown to the user, and whatever was stored before the failure
                    // stays stored.
                    if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The last step of the login chain. It posts member id, device token, device type, Android
     * release, device model, SDK level and QuickBlox credentials to the login endpoint. Success
     * opens MainPageActivity in place of every screen in the task. A failure either opens the
     * connection screen or, for a disabled member, the blocked-user screen; any other failure only
     * closes the spinner.
     */
    public void RegisterLoginInTheServer(String qb_member)
    {
        // This local shadows the appState field but refers to the same application object.
        final MyApplicationClass appState = (MyApplicationClass) context.getApplicationContext();
        String url=getResources().getString(R.string.baseUrl)+getResources().getString(R.string.login_server_request_server_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Same two-minute timeout as the account check.
        client.setTimeout(60*2*1000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id",newUserObject.getMember_id());
        params.put("device_token",appState.getToken());
        // "2" is sent as the device type for this Android client.
        params.put("device_type","2");
        params.put("android", ""+ Build.VERSION.RELEASE);
        // There is no separator between the model and the SDK label. For example, model X1 on SDK
        // 28 produces "device_config : X1SDK version : 28".
        params.put("mobile_info", "device_config : "+Build.MODEL+"SDK version : "+Build.VERSION.SDK_INT);
        params.put("quick_id",qb_member);
        params.put("quick_2",""+newUserObject.getQuick_pass());
        
        
        // Any reply outside the success range reaches onFailure, including server rejections that
        // carry a JSON message.
        client.post(url, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {

                MyApplicationClass appState2=null;
                if(appState2==null)
                {
                    appState2 = (MyApplicationClass) context.getApplicationContext();
                }

                // nU is set only if missing, so an object already held by the application is kept.
                if(appState2.getnU()==null)
                {
                    appState2.setnU(newUserObject);
                }

                // This application-level flag is raised before leaving the screen.
                appState2.setCameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction(true);
                // Stores the md5 of the profile object's password value on the application object.
                appState2.updatePasswordToMd5(MyApplicationClass.md5(newUserObject.getPassword()));
                
                try
                {
                    // The dismiss is wrapped in a catch because it can throw if the activity's
                    // window is already gone.
                    if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                }
                catch (Exception e)
                {
                    
                }
                
                // The intent is built before finishAffinity. Starting an activity from a finishing
                // one still works, so the main page opens.
                final Intent newProfile = new Intent(SignUpbeloM.this, MainPageActivity.class);
                // finishAffinity closes this activity and the ones below it with the same affinity
                // in the task. Back from the main page therefore cannot return to sign-up.
                finishAffinity();
                startActivity(newProfile);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // Offline has priority. Only when the device is online is the error body parsed
                // for a server message.
                if (!isOnline()) {
                    Intent intent = new Intent(SignUpbeloM.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (responseString != null) {
                    try {
                        // A body that is not JSON, or has no message key, throws JSONException.
                        // That is only printed, and the user stays on this screen.
                        JSONObject jsonObject = new JSONObject(responseString);
                        String message = jsonObject.getString("message");

                        String disabled_user = "member disabled";
                        // Only the exact text member disabled sends the user to BlockedUser. Any
                        // other message changes nothing beyond closing the spinner.
                        if (message.equals(disabled_user)) {
                            Intent intent = new Intent(SignUpbeloM.this, BlockedUser.class);
                            intent.putExtra("nick_name", appState.getnU().getNickname());

                            // Finishing first keeps this screen out of the back stack behind
                            // BlockedUser.
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sets up all shared state in a fixed order: context, font helper and application object
     * first, then the phone number, the database, the account check, and finally the views and
     * watchers. The annotation asks callers to be on API 21 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initialize()
    {
        // context must be assigned first. Font, fingerinitalize, isOnline-dependent dialogs and
        // the watchers' error texts all use it.
        context=this;
        font = new Font(context);
        appState = ((MyApplicationClass) context.getApplicationContext());
        try
        {
            // getSupportActionBar returns null when the theme has no action bar. The catch absorbs
            // the resulting exception so setup continues.
            getSupportActionBar().hide();
        }
        catch (Exception e)
        {}

        forceLTRIfSupported();
        // A phone extra replaces the default "0". When the extra is "0", the number is read from
        // the phoneD shared preference instead.
        Bundle GetExtra= getIntent().getExtras();
        if(GetExtra!=null)
        {
            phone=GetExtra.getString("phone");
        }
        
        // If the preference read throws, phone keeps its current value and the account check is
        // sent with it.
        if(phone.equals("0"))
        {
            try
            {
                phone= appState.readSharePref(this, "phoneD", "0");
                
            }
            catch (Exception e)
            {
                
            }
        }

        // Opens the database helper from the name and version string resources. The version text
        // must parse as an int, or parseInt throws here.
        Database_ref=new Sqlite_DataBase(this,getResources().getString(R.string.name_db),  null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));

        // The check is asynchronous and only shows the spinner now. Its result arrives after the
        // views below have been found, so the form can be used while it runs.
        checkIfUserIsRegister(phone);

        countineImg=(ImageButton) findViewById(R.id.sign_up_countineImg_image);
        password_image_check=(ImageView) findViewById(R.id.sign_up_password_img);
        password_re_image_check=(ImageView) findViewById(R.id.sign_up_re_password_img);

        onClickEffect onClickEffect=new onClickEffect();
        // The click effect is applied before the button is disabled, so it is in place once the
        // watchers enable it.
        onClickEffect.WidgetOnClickEffect(countineImg);
        username=(EditText) findViewById(R.id.sign_up_name);
        password=(EditText) findViewById(R.id.sign_up_pass);
        re_password=(EditText) findViewById(R.id.sign_up_repass);

        // SRC_ATOP paints the trans colour only over the drawable's existing pixels, recolouring
        // each field's background while keeping its shape.
        username.getBackground().setColorFilter(getResources().getColor(R.color.trans), PorterDuff.Mode.SRC_ATOP);
        password.getBackground().setColorFilter(getResources().getColor(R.color.trans), PorterDuff.Mode.SRC_ATOP);
        re_password.getBackground().setColorFilter(getResources().getColor(R.color.trans), PorterDuff.Mode.SRC_ATOP);


        error_onpass=(TextView) findViewById(R.id.error_on_pass);
        error_re_onpass=(TextView) findViewById(R.id.error_on_pass2);
        error_nickname=(TextView) findViewById(R.id.error_on_nick);

        sign_up_name_length=(TextView) findViewById(R.id.sign_up_length);
        passwordLength=(TextView) findViewById(R.id.sign_up_passwordLength);
        finger_area=(RelativeLayout) findViewById(R.id.finger_area);
        // Continue starts disabled. Only the watchers enable it, once all three fields pass.
        countineImg.setEnabled(false);


        TextView t1=(TextView) findViewById(R.id.sing_up_text1);
        TextView t2=(TextView) findViewById(R.id.sing_up_text2);
        TextView t3=(TextView) findViewById(R.id.sing_up_text3);
        FingerText=(TextView) findViewById(R.id.sing_up_text4);
        TextView t5=(TextView) findViewById(R.id.sing_up_text5);

        font.setTextViewRegular(error_onpass);
        font.setTextViewRegular(error_re_onpass);
        font.setEditTextRegular(password);
        font.setEditTextRegular(re_password);
        font.setEditTextRegular(username);
        font.setTextViewLight(sign_up_name_length);
        font.setTextViewLight(t1);
        font.setTextViewLight(t2);
        font.setTextViewLight(t3);
        font.setTextViewLight(passwordLength);
        font.setTextViewLight(FingerText);
        font.setTextViewLight(t5);
        font.setTextViewLight(error_nickname);



        // Capitalising the start of sentences helps with the nickname rule that the first letter
        // must be upper case.
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Watchers must be attached after every view lookup, because they read each other's fields
        // and the shared error labels.
        Validation_All_The_Fileds(username);
        Validation_All_The_Fileds(password);
        Validation_All_The_Fileds(re_password);

        // Disabling long click together with the refusing action-mode callbacks keeps the
        // selection menu from appearing on all three fields.
        username.setLongClickable(false);
        password.setLongClickable(false);
        re_password.setLongClickable(false);
        disableKeyBoard(username);
        disableKeyBoard(password);
        disableKeyBoard(re_password);

        Log.i("HelloLog","9");

        


        // The click does not validate again. It relies on the button being enabled only when the
        // watchers have approved all three fields.
        countineImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String nicknameVal=username.getText().toString();
                String passwordVal=password.getText().toString();

                // This activity is not finished, so Back from SignUp2 returns here. onPause will
                // already have cleared the form.
                Intent intent = new Intent(SignUpbeloM.this, SignUp2.class);
                intent.putExtra("hasFingerprint",hasFingerprint);
                intent.putExtra("nicknameVal",nicknameVal);
                intent.putExtra("passwordVal",passwordVal);
                intent.putExtra("phone",phone);
                startActivity(intent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        Log.i("HelloLog","10");


    }



    /*Instead of check if the info typed by the user.
     *This method wil validate as user type.
     * This is help user not to make mistake.
     **/
    public void Validation_All_The_Fileds(final EditText editText)
    {
        // Chooses the watcher by view id. An EditText with any other id gets no watcher, and each
        // id gets exactly one per call.
        switch (editText.getId())
        {
            case R.id.sign_up_name:

                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // The nickname rules are: ASCII letters and spaces only, first character a
                        // capital letter, and no two consecutive spaces. Each valid character also
                        // disables Continue, and it is re-enabled after the scan only if every
                        // rule and flag passes.
                        String MyValueForCheck=editText.getText().toString();
                        int flag_found_non_letter=0;


                        // Only an empty field resets NickName_Validation to 0. A rule violation
                        // leaves the previous value in place, which is why every enabling check
                        // also requires the nickname error label to be hidden.
                        if(MyValueForCheck.length()==0)
                        {
                            NickName_Validation=0;
                        }
                        // Disables Continue as soon as any of the three flags is 0, before the
                        // text is scanned.
                        if(NickName_Validation==0||Password_Validation==0||Re_Password_Validation==0)
                        {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }
                        // Any non-empty text shows the counter and clears the previous error
                        // before the scan decides afresh.
                        if(MyValueForCheck.length()>=1)
                        {
                            // Displays the length over 20, for example 7/20 for seven characters.
                            // This watcher enforces no length limit.
                            sign_up_name_length.setText(String.valueOf(MyValueForCheck.length())+"/20");
                            sign_up_name_length.setVisibility(View.VISIBLE);

                            error_nickname.setVisibility(View.INVISIBLE);

                            // Counts consecutive spaces and is reset by the next non-space
                            // character. Example: "Ab c d" never exceeds 1, while "Ab  c" reaches
                            // 2 on its second space and shows the two-space error.
                            int checkTwoSpeace=0;
                            // Once an error sets the flag, the remaining characters are still
                            // visited but skipped. Only the first violation is reported.
                            for(int i=0;i<MyValueForCheck.length();i++)
                            {
                                if (flag_found_non_letter==0)
                                {

                                    char ch=MyValueForCheck.charAt(i);
                                    // Digits, punctuation and letters outside ASCII A–Z and a–z
                                    // fail this test and fall through to the general nickname
                                    // error.
                                    if(((ch >= 'A' && ch <= 'Z')) || (ch==' ' )||(ch >= 'a' && ch <= 'z'))
                                    {

                                        // A leading space clears the field. setText("") re-enters
                                        // this watcher with empty text, which zeroes the flag and
                                        // hides the counter and error. When control returns here,
                                        // the cannot-start-with-space error is shown on the now
                                        // empty field.
                                        if(i==0)
                                        {
                                            if(ch==' ')
                                            {
                                                // This re-entrant call finishes before the next line
                                                // runs, so the visible error set right after it is
                                                // the final state.
                                                editText.setText("");
                                                error_nickname.setVisibility(View.VISIBLE);
                                                error_nickname.setText(getResources().getString(R.string.cantstartspace));

                                                flag_found_non_letter=1;
                                            }
                                        }
                                        else
                                        {
                                            // The reset comes before the space check below, so a
                                            // non-space character always breaks a run of spaces.
                                            if(ch!=' ')
                                            {
                                                if(checkTwoSpeace==1)
                                                {
                                                    checkTwoSpeace=0;
                                                }
                                            }
                                        }

                                        // A lower-case first letter gets its own message, separate
                                        // from the invalid-character error.
                                        if(i==0)
                                        {
                                            if(ch >= 'a' && ch <= 'z')
                                            {
                                                if(!(Character.isUpperCase(MyValueForCheck.charAt(0))))
                                                {
                                                    error_nickname.setVisibility(View.VISIBLE);
                                                    error_nickname.setText(getResources().getString(R.string.sign_up_nicknameError2));
                                                    flag_found_non_letter=1;
                                                }
                                            }
                                        }

                                        // Disabling on every valid character keeps the button off
                                        // while the scan runs. The check after the loop re-enables
                                        // it only when everything passes.
                                        countineImg.setEnabled(false);
                                        countineImg.setBackgroundResource(R.drawable.button);

                                        // The first character is skipped here because a leading
                                        // space has already been handled above.
                                        if(i!=0)
                                        {
                                            if(ch==' ')
                                            {
                                                checkTwoSpeace++;
                                                if(checkTwoSpeace>=2)
                                                {
                                                    error_nickname.setVisibility(View.VISIBLE);
                                                    error_nickname.setText(getResources().getString(R.string.sign_up_error_two_spe));
                                                    flag_found_non_letter=1;
                                                }
                                            }
                                        }

                                    }
                                    else
                                    {
                                        // Covers any character outside letters and space, for
                                        // example "Ann1" fails at the digit.
                                        error_nickname.setVisibility(View.VISIBLE);
                                        error_nickname.setText(getResources().getString(R.string.sign_up_nicknameError));
                                        flag_found_non_letter=1;

                                    }

                                }
                            }
                            // Passing the scan sets the nickname flag. Continue turns active only
                            // if both password flags are also 1 and no nickname error is visible.
                            if (flag_found_non_letter==0)
                            {
                                NickName_Validation=1;
                                // The visibility test guards against an error raised by the
                                // clear-on-leading-space path, which can leave the label visible
                                // without the flag being updated.
                                if(Password_Validation==1&&Re_Password_Validation==1&&error_nickname.getVisibility()!=View.VISIBLE)
                                {
                                    error_nickname.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                }
                                else
                                {
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);

                                }


                            }
                        }
                        else
                        {
                            // Empty text hides the counter and error. Continue was already
                            // disabled above because NickName_Validation was set to 0.
                            sign_up_name_length.setVisibility(View.INVISIBLE);
                            error_nickname.setVisibility(View.INVISIBLE);
                            if(Password_Validation!=1&&NickName_Validation!=1)
                            {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                            }

                        }
                        MyValueForCheck.trim();
                    }
                });
                break;
            case R.id.sign_up_pass:

                // The password rules are: at least four characters, ASCII letters and digits only.
                // Because the repeated field depends on this one, this watcher also re-checks
                // whether the two still match and updates Re_Password_Validation.
                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {

                        // Both values are read once at the start, so the comparison below uses the
                        // texts as they are at this edit.
                        String Get_RE_password=re_password.getText().toString();

                        String MyValueForCheck=editText.getText().toString();

                        if(MyValueForCheck.length()==0)
                        {


                            Password_Validation=0;
                        }

                        int flag_found_non_letter_or_num=0;
                        // The flag is reset on every edit, so only a full passing scan below sets
                        // it back to 1.
                        Password_Validation=0;
                        // Example: "ab1" is too short, so the length hint is shown and the check
                        // icon hidden. "abc!" is long enough but fails at "!". "abcd" passes.
                        if(MyValueForCheck.length()>=4)
                        {
                            passwordLength.setVisibility(View.INVISIBLE);

                            // After the first invalid character the flag stops further checks, so
                            // only one error message is set.
                            for(int i=0;i<MyValueForCheck.length();i++)
                            {
                                if (flag_found_non_letter_or_num==0)
                                {
                                    char ch=MyValueForCheck.charAt(i);

                                    // The extra tests against space never change the result,
                                    // because none of the accepted ranges contains a space.
                                    if((((ch >= 'A' && ch <= 'Z')&&(ch!=' ')) ||((ch >= 'a' && ch <= 'z')&&(ch!=' ')))||((ch>='0'&&ch<='9')&&(ch!=' ')))
                                    {
                                        flag_found_non_letter_or_num=0;
                                        password_image_check.setVisibility(View.INVISIBLE);
                                        password_image_check.setImageResource(R.drawable.corect);
                                        error_onpass.setVisibility(View.INVISIBLE);

                                    }
                                    else
                                    {

                                        // The error text comes from the passError_nicknameError
                                        // resource, and Continue is disabled right away.
                                        error_onpass.setVisibility(View.VISIBLE);
                                        error_onpass.setText(context.getResources().getString(R.string.passError_nicknameError));
                                        flag_found_non_letter_or_num=1;
                                        countineImg.setEnabled(false);
                                        countineImg.setBackgroundResource(R.drawable.button);

                                    }


                                }
                            }
                            // The check icon is shown only after the whole value passes. The
                            // per-character branch above keeps it hidden during the scan.
                            if (flag_found_non_letter_or_num==0)
                            {
                                Password_Validation=1;
                                password_image_check.setVisibility(View.VISIBLE);

                                password_image_check.setImageResource(R.drawable.corect);
                                // Enabling also needs a matching repeat and a hidden nickname
                                // error, the same conditions the other two watchers test.
                                if (NickName_Validation==1&&Re_Password_Validation==1&&error_nickname.getVisibility()!=View.VISIBLE)
                                {
                                    password_image_check.setVisibility(View.VISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);

                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                }
                                else
                                {
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);
                                }
                            }
                        }
                        else
                        {
                            // Under four characters, the length hint replaces the check icon and
                            // any character error.
                            password_image_check.setVisibility(View.INVISIBLE);
                            passwordLength.setVisibility(View.VISIBLE);
                            error_onpass.setVisibility(View.INVISIBLE);
                            if(Password_Validation!=1&&NickName_Validation!=1)
                            {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                            }

                        }

                        // A mismatch always clears the repeat flag. The red icon appears only if
                        // something has been typed in the repeat field.
                        if (!(Get_RE_password.equals(MyValueForCheck)))
                        {
                            Re_Password_Validation=0;

                            // Without this length check, an empty repeat field would show the
                            // error icon as soon as the first password changes.
                            if(Get_RE_password.length()!=0)
                            {
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.error);

                            }
                            error_re_onpass.setVisibility(View.VISIBLE);
                            error_re_onpass.setText(getResources().getString(R.string.passError_notmatch));
                        }
                        else
                        {
                            error_re_onpass.setVisibility(View.INVISIBLE);

                            // Two empty values are equal but do not count as a match, so the
                            // repeat flag stays 0.
                            if (Get_RE_password.length()==0)
                            {
                                error_re_onpass.setVisibility(View.INVISIBLE);

                            }
                            else
                            {
                                Re_Password_Validation=1;
                                password_re_image_check.setImageResource(R.drawable.corect);
                            }
                            if (Password_Validation==1&&NickName_Validation==1&&error_nickname.getVisibility()!=View.VISIBLE)
                            {
                                error_onpass.setVisibility(View.INVISIBLE);
                                countineImg.setEnabled(true);
                                countineImg.setBackgroundResource(R.drawable.button_activ);
                            }
                        }


                        // Hides the mismatch message while the repeat field is empty, even though
                        // the branch above may have just shown it.
                        if(Get_RE_password.length()==0)
                        {
                            
                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }

                        // Final guard: any flag at 0 leaves Continue disabled, whatever the
                        // branches above did.
                        if(NickName_Validation==0||Password_Validation==0||Re_Password_Validation==0)
                        {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }

                    }
                });
                break;

            case R.id.sign_up_repass:


                // The repeat watcher clears its flag on each edit. It stays silent until four
                // characters are typed, then requires an exact match with the first password. It
                // does not re-check the password rules itself and relies on Password_Validation
                // for that.
                editText.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        String MyValueForCheck=editText.getText().toString();
                        String Get_First_password=password.getText().toString();
                        // Starting from 0 means only the matching branch below can set the flag to
                        // 1.
                        Re_Password_Validation=0;

                        if (MyValueForCheck.length()==0)
                        {
                            Re_Password_Validation=0;
                        }

                        // Disables Continue up front, because the repeat flag has just been
                        // zeroed.
                        if(NickName_Validation==0||Password_Validation==0||Re_Password_Validation==0)
                        {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }

                        // An empty field hides the match icon; the shorter-than-four branch below
                        // also hides the error.
                        if(MyValueForCheck.length()<=0)
                        {
                            password_re_image_check.setVisibility(View.INVISIBLE);
                        }

                        // Under four characters no mismatch is shown, so typing "ab" against
                        // "abcd" stays quiet. At "abce" the red icon and the not-match message
                        // appear.
                        if(MyValueForCheck.length()>=4)
                        {
                            // Equal texts of four or more characters mean the first password is
                            // non-empty, so the inner empty-first branch is not taken from here.
                            if (!(MyValueForCheck.equals(Get_First_password)))
                            {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                                if(MyValueForCheck.length()!=0)
                                {
                                    password_re_image_check.setVisibility(View.VISIBLE);
                                    password_re_image_check.setImageResource(R.drawable.error);
                                }

                                error_re_onpass.setVisibility(View.VISIBLE);
                                error_re_onpass.setText(context.getResources().getString(R.string.passError_notmatch));


                            }
                            else if (MyValueForCheck.equals(Get_First_password))
                            {
                                if(Get_First_password.length()==0)
                                {
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    if(MyValueForCheck.length()!=0)
                                    {
                                        password_re_image_check.setVisibility(View.VISIBLE);
                                        password_re_image_check.setImageResource(R.drawable.error);
                                    }
                                    error_re_onpass.setVisibility(View.VISIBLE);
                                    error_re_onpass.setText(context.getResources().getString(R.string.passError_notmatch));
                                }
                                else
                                {
                                    // A match sets the flag and shows the green check. Continue
                                    // still depends on the other two flags and the nickname label.
                                    error_re_onpass.setVisibility(View.INVISIBLE);
                                    Re_Password_Validation=1;
                                    password_re_image_check.setVisibility(View.VISIBLE);
                                    password_re_image_check.setImageResource(R.drawable.corect);

                                    // The same enabling condition is used by all three watchers,
                                    // so whichever field is edited last can turn the button on.
                                    if(Password_Validation==1&&NickName_Validation==1&&error_nickname.getVisibility()!=View.VISIBLE )
                                    {
                                        error_onpass.setVisibility(View.INVISIBLE);
                                        countineImg.setEnabled(true);
                                        countineImg.setBackgroundResource(R.drawable.button_activ);
                                    }
                                    else
                                    {
                                        countineImg.setEnabled(false);
                                        countineImg.setBackgroundResource(R.drawable.button);
                                    }
                                }
                            }
                            if(editText.length()==0)
                            {
                                error_re_onpass.setVisibility(View.INVISIBLE);
                               
                            }



                        }
                        else
                        {
                            // Below four characters both the icon and the error are hidden and the
                            // repeat flag stays 0.
                            password_re_image_check.setVisibility(View.INVISIBLE);
                            error_re_onpass.setVisibility(View.INVISIBLE);

                        }
                    }
                });
                break;
        }

    }


    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * online.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm =(ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * The second stage of the login chain. It swaps any open spinner for a Login... spinner and
     * asks the application object to fetch gift prices. Its callback starts the QuickBlox session.
     */
    public void GetGiftPrices()
    {
        // Dismissing first means the check below always opens a fresh dialog with the new message.
        if(progressDialog!=null){
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if(progressDialog==null||(progressDialog!=null&&!progressDialog.isShowing()))
        {
            progressDialog = ProgressDialog.show(this, "", "Login...", true);
        }
        // signappSession runs only when the application object calls clickHere. If that never
        // happens, the chain stops here with the spinner showing.
        appState.GetGiftPrices(this, new MyApplicationClass.CallBackGetData()
        {
            @Override
            public void clickHere()
            {
                signappSession();
            }
        });
    }
    /**
     * Registers this device for GCM pushes in the production environment. The result has no effect
     * on the flow: success and error both continue with RegisterLoginInTheServer.
     */
    public void subscribeToPushNotifications()
    {
        // Production environment is set explicitly, so development push settings are not used for
        // this subscription.
        QBSubscription subscription = new QBSubscription(QBNotificationChannel.GCM);
        subscription.setEnvironment(QBEnvironment.PRODUCTION);
        String deviceId;
        // The device id comes from TelephonyManager when it returns one. Otherwise it falls back
        // to the ANDROID_ID secure setting.
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mTelephony.getDeviceId() != null)
        {
            deviceId = mTelephony.getDeviceId();
        }
        else
        {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // This id and the application's token are the two values that identify the device to the
        // push service.
        subscription.setDeviceUdid(deviceId);
        // The application token is used here as the push registration id and is also sent as
        // device_token in the server login.
        subscription.setRegistrationID(appState.getToken());

        // Continuing on error means a failed subscription never blocks login; the user still
        // reaches the main page.
        QBPushNotifications.createSubscription(subscription).performAsync(new QBEntityCallback<ArrayList<QBSubscription>>() {
            @Override
            public void onSuccess(ArrayList<QBSubscription> qbSubscriptions, Bundle bundle)
            {
                RegisterLoginInTheServer(quick_idGloC);
            }

            @Override
            public void onError(QBResponseException e)
            {
                RegisterLoginInTheServer(quick_idGloC);
            }
        });
    }



    private QBUser userForUpdate=null;
    /**
     * Signs in with the phone and QuickBlox password, then updates the QuickBlox user with the
     * numeric quick_id, the member id as external id, the nickname and the image URL. Whether or
     * not the update succeeds, it starts CallService and subscribes to pushes. A sign-in error
     * stops the chain with a toast.
     */
    public void SignInUser(final QBUser user)
    {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser result, Bundle params)
            {
                // The field holds the same QBUser that was passed in, so the setters below change
                // that object. CallService later receives it.
                userForUpdate = user;

                // quick_id arrives as text. A non-numeric value makes parseInt throw inside this
                // callback, and the update is never sent.
                userForUpdate.setId(Integer.parseInt(""+appState.getnU().getQuick_id()));
                userForUpdate.setExternalId(""+appState.getnU().getMember_id());
                userForUpdate.setFullName(appState.getnU().getNickname());
                userForUpdate.setWebsite(appState.getnU().getImg_url());

                // Update failures are tolerated: both handlers start the call service and
                // subscribe, and only the success path also sets the LanviZa user id.
                QBUsers.updateUser(userForUpdate).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser user, Bundle bundle)
                    {
                        // The service start and subscription are posted to the UI thread, where
                        // createPendingResult and the activity's other calls are made.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Intent tempIntent = new Intent(SignUpbeloM.this, CallService.class);
                                // createPendingResult returns a PendingIntent that reports back to
                                // this activity's onActivityResult with request code 1003.
                                // CallService can answer through it.
                                final PendingIntent pendingIntent = createPendingResult(1003, tempIntent, 0);
                                CallService.start(SignUpbeloM.this, userForUpdate, pendingIntent);
                                subscribeToPushNotifications();
                                // The member id, not the QuickBlox id, is passed to LanviZa as the
                                // user id.
                                LanviZa.setUserId(""+appState.getnU().getMember_id());
                            }
                        });
                    }

                    @Override
                    public void onError(QBResponseException e)
                    {

                        // Continues the chain with the same calls as the success path, minus the
                        // LanviZa user id.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                final Intent tempIntent = new Intent(SignUpbeloM.this, CallService.class);
                                final PendingIntent pendingIntent = createPendingResult(1003, tempIntent, 0);
                                CallService.start(SignUpbeloM.this, userForUpdate, pendingIntent);
                                subscribeToPushNotifications();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(QBResponseException e)
            {
                // A failed sign-in ends the chain. The spinner closes, the exception text is
                // shown, and the user remains on the sign-up screen.
                if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                Toast.makeText(SignUpbeloM.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    private KeyGenerator mKeyGenerator;

    private KeyStore mKeyStore;
    private SharedPreferences mSharedPreferences;

    /**
     * Third stage of the chain. It opens a QuickBlox application session, then signs in with the
     * stored profile. appState.getnU() must already hold the parsed profile, which
     * checkIfUserIsRegister sets before GetGiftPrices.
     */
    public void signappSession()
    {

        // Sign-in is attempted only after the session exists, because QuickBlox user calls need an
        // active session.
        QBAuth.createSession().performAsync(new QBEntityCallback<QBSession>()
        {
            @Override
            public void onSuccess(QBSession session, Bundle params)
            {
                // The login is the phone number and the password is the QuickBlox password from
                // quick_2, matching what was written to the database earlier.
                QBUser user = new QBUser(appState.getnU().getPhone(), appState.getnU().getQuick_pass());
                SignInUser(user);
            }

            @Override
            public void onError(QBResponseException e)
            {
                // Session errors end the chain the same way as sign-in errors: the spinner closes
                // and a toast shows the message.
                if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
                Toast.makeText(SignUpbeloM.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
