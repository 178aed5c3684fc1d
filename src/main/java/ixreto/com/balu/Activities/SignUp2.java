/*
 * Collects a gender and a birthday, then runs one chain of asynchronous steps in which each
 * callback starts the next: register, QuickBlox sign-up, saving the member on the device, gift
 * prices, QuickBlox sign-in, push subscription and the server login. newUserObject is filled from
 * the register answer and carries the member through every later step, so none of them can run
 * before register succeeds. One progress dialog, opened in register, stays up across the whole
 * chain. The failure branches shown here dismiss it and stop the chain, except the push
 * subscription, whose error still goes on to the server login.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanviza.LanviZa;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Fragments.DatePickerFragment;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.fragments.CallService;

/**
 * Second sign-up step, opened from SignUp/SignUpbeloM with extras hasFingerprint, nicknameVal,
 * passwordVal, phone. It asks for the gender and the birthday, registers the member on the server
 * (register_URL, the password in md5), signs the member up on QuickBlox with the QuickBlox password
 * the server hands out, and then logs the member in as SignUp does: SQLite, gift prices, QuickBlox
 * sign-in, CallService, push subscription, login_server_request_server, MainPageActivity.
 */
public class SignUp2 extends AppCompatActivity {
    private MyApplicationClass appState = null;
    private TextView male = null;
    private TextView female = null;
    private TextView birthday = null;
    private ImageButton countineImg = null;
    /**
     * Kept as a field because register reads the picked date back from it through
     * getMyDataForStamp.
     */
    private DatePickerFragment date_Fragment = null;
    private ProgressDialog progressDialog = null;
    /**
     * Stays null until the register answer parses; every later step of the chain reads the member
     * from here.
     */
    private NewUserObject newUserObject = null;
    /**
     * Empty means no gender has been picked yet, which keeps continue disabled; a tap sets "MALE"
     * or "FEMALE".
     */
    private String gender = "";
    private String phone = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up2);
        // The action bar may be absent, for example under a theme without one; any exception from
        // hiding it is ignored.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        appState = (MyApplicationClass) getApplicationContext();
        // Replaces the "0" default with the phone that the previous step passed in.
        phone = getIntent().getStringExtra("phone");

        male = (TextView) findViewById(R.id.sign_up2_male);
        female = (TextView) findViewById(R.id.sign_up2_female);
        birthday = (TextView) findViewById(R.id.sign_up2_birthday);
        final ImageView birthdayImg = (ImageView) findViewById(R.id.sign_up2_birthday_img);
        countineImg = (ImageButton) findViewById(R.id.sign_up2_countineImg_image);
        // Continue starts disabled; checkAllFilled enables it once both a gender and a birthday
        // are set.
        countineImg.setEnabled(false);

        Font font = new Font(this);
        font.setTextViewLight((TextView) findViewById(R.id.sign_up2_text1));
        font.setTextViewLight((TextView) findViewById(R.id.sign_up2_text2));
        font.setTextViewLight((TextView) findViewById(R.id.sign_up2_text3));
        font.setTextViewRegular(male);
        font.setTextViewRegular(female);
        font.setTextViewRegular(birthday);

        View.OnClickListener genderSelect = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only male and female carry this listener, so any view other than male counts as
                // female; the drawables mark the chosen one and reset the other.
                gender = v == male ? "MALE" : "FEMALE";
                male.setCompoundDrawablesWithIntrinsicBounds(0, v == male ? R.drawable.male_icon_select : R.drawable.male_icon, 0, 0);
                female.setCompoundDrawablesWithIntrinsicBounds(0, v == female ? R.drawable.female_icon_select : R.drawable.female_icon, 0, 0);
                checkAllFilled();
            }
        };
        male.setOnClickListener(genderSelect);
        female.setOnClickListener(genderSelect);

        // the date picker writes the chosen date into the birthday text
        date_Fragment = new DatePickerFragment(birthday, this, birthdayImg);
        findViewById(R.id.sign_up2_birthday_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_Fragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
        birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every change of the birthday text, including the date the picker writes, shows the
            // icon and rechecks the continue button.
            @Override
            public void afterTextChanged(Editable s) {
                birthdayImg.setVisibility(View.VISIBLE);
                checkAllFilled();
            }
        });

        countineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Called after each gender tap and each birthday change; the button's enabled state and its
     * background always switch together.
     */
    private void checkAllFilled() {
        boolean filled = gender.length() > 0 && birthday.getText().length() > 0;
        countineImg.setEnabled(filled);
        countineImg.setBackgroundResource(filled ? R.drawable.button_activ : R.drawable.button);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Every request sent through here gets the encrypt value, so callers don't add it; the URL is
     * baseUrl followed by the given path resource.
     */
    private void post(int urlRes, RequestParams params, TextHttpResponseHandler handler) {
        params.put("encrypt", getResources().getString(R.string.encrypt));
        new AsyncHttpClient().post(getResources().getString(R.string.baseUrl) + getResources().getString(urlRes), params, handler);
    }

    /**
     * Registers the member; the server answers the new member's record (as check_exists does)
     * with the QuickBlox password to sign up with, or refuses a phone it already knows.
     */
    public void register() {
        String birthdate;
        try {
            // The birthday goes to the server as Unix seconds: the picked date is parsed as
            // dd/MM/yyyy at midnight in the device's time zone, and its milliseconds are divided
            // by 1000. For example, 01/01/2000 in UTC gives 946684800. If parsing fails, the
            // method returns before the dialog opens, so the tap does nothing.
            birthdate = "" + new SimpleDateFormat("dd/MM/yyyy").parse(date_Fragment.getMyDataForStamp()).getTime() / 1000;
        } catch (Exception e) {
            return;
        }
        progressDialog = ProgressDialog.show(this, "", "Signing up...", true);
        Intent i = getIntent();
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("nick_name", i.getStringExtra("nicknameVal"));
        // Only the md5 of the password typed on the previous step is sent.
        params.put("password", MyApplicationClass.md5(i.getStringExtra("passwordVal")));
        params.put("gender", gender);
        params.put("birthdate", birthdate);
        // Sent as text; 0 is used when the extra is missing.
        params.put("fingerprint", "" + i.getIntExtra("hasFingerprint", 0));
        post(R.string.register_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgress();
                // A failure body holding a "message" field is shown to the member. A body that
                // doesn't parse that way, as when no answer came at all, opens Connection_problem
                // instead.
                try {
                    Toast.makeText(SignUp2.this, new JSONObject(responseString).getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Intent intent = new Intent(SignUp2.this, Connection_problem.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // If the answer can't be turned into a member, the dialog closes and the chain
                    // stops without a message.
                    newUserObject = new NewUserObject(new JSONObject(responseString), appState);
                } catch (Exception e) {
                    dismissProgress();
                    return;
                }
                signUpToQuickBlox();
            }
        });
    }

    /** Makes the member's QuickBlox user (login = phone, password = the server's quick_2). */
    public void signUpToQuickBlox() {
        // The QuickBlox login is the phone from the server's record, not the phone field of this
        // screen.
        QBUser user = new QBUser(newUserObject.getPhone(), newUserObject.getQuick_pass());
        user.setFullName(newUserObject.getNickname());
        user.setExternalId(newUserObject.getMember_id());
        QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                // The QuickBlox id is set before saveMember, so the member handed to SQLite and to
                // appState already has it.
                newUserObject.setQuick_id("" + qbUser.getId());
                appState.setQuick_id_from_register("" + qbUser.getId());
                saveMember();
                // Sign-in waits for the gift prices: it is started only from GetGiftPrices'
                // callback.
                appState.GetGiftPrices(SignUp2.this, new MyApplicationClass.CallBackGetData() {
                    @Override
                    public void clickHere() {
                        // Signs in with a fresh QBUser built from the same phone and QuickBlox
                        // password.
                        SignInUser(new QBUser(newUserObject.getPhone(), newUserObject.getQuick_pass()));
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                dismissProgress();
                Toast.makeText(SignUp2.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The new member on this device: the SQLite user row and appState's member, as SignUp keeps them. */
    private void saveMember() {
        Sqlite_DataBase Database_ref = appState.getSqlite_dataBase();
        // If appState holds no database yet, one is opened under the name and version from the
        // string resources. It is kept in appState for later screens.
        if (Database_ref == null) {
            Database_ref = new Sqlite_DataBase(this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
            appState.setSqlite_dataBase(Database_ref);
        }
        Database_ref.newUserImageValues();
        Database_ref.newUser(newUserObject);
        // The audio and video flags are stored as "1" or "0", both in SQLite and in shared
        // preferences.
        String audio = newUserObject.isAudio() ? "1" : "0";
        String video = newUserObject.isVideo() ? "1" : "0";
        Database_ref.update_user_audio(audio);
        Database_ref.update_user_vid(video);
        appState.saveSharePref("ToggledAudio", "audio", audio);
        appState.saveSharePref("ToggledVideo", "video", video);
        appState.setnU(newUserObject);
    }

    public void SignInUser(final QBUser user) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                Intent tempIntent = new Intent(SignUp2.this, CallService.class);
                // createPendingResult sends CallService's replies back to this activity with
                // request code 1003. The push subscription starts right after, without waiting for
                // the service.
                PendingIntent pendingIntent = createPendingResult(1003, tempIntent, 0);
                CallService.start(SignUp2.this, qbUser, pendingIntent);
                subscribeToPushNotifications();
            }

            @Override
            public void onError(QBResponseException e) {
                dismissProgress();
            }
        });
    }

    public void subscribeToPushNotifications() {
        QBSubscription subscription = new QBSubscription(QBNotificationChannel.GCM);
        subscription.setEnvironment(QBEnvironment.PRODUCTION);
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is read only when READ_PHONE_STATE is granted; without the
        // permission, or when it returns null, ANDROID_ID is used instead.
        String deviceId = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? mTelephony.getDeviceId() : null;
        if (deviceId == null)
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        subscription.setDeviceUdid(deviceId);
        subscription.setRegistrationID(appState.getToken());
        // Both outcomes lead to RegisterLoginInTheServer, so a failed subscription doesn't block
        // the login.
        QBPushNotifications.createSubscription(subscription).performAsync(new QBEntityCallback<ArrayList<QBSubscription>>() {
            @Override
            public void onSuccess(ArrayList<QBSubscription> qbSubscriptions, Bundle bundle) {
                RegisterLoginInTheServer();
            }

            @Override
            public void onError(QBResponseException e) {
                RegisterLoginInTheServer();
            }
        });
    }

    /** Tells the server the member's device and QuickBlox user, then opens the main page. */
    public void RegisterLoginInTheServer() {
        RequestParams params = new RequestParams();
        params.put("member_id", newUserObject.getMember_id());
        params.put("device_token", appState.getToken());
        params.put("device_type", 2 + "");
        params.put("android", android.os.Build.VERSION.RELEASE);
        params.put("mobile_info", "device_config : " + android.os.Build.MODEL +
                "SDK version : " + android.os.Build.VERSION.SDK_INT);
        params.put("quick_id", newUserObject.getQuick_id());
        params.put("quick_2", newUserObject.getQuick_pass());
        post(R.string.login_server_request_server_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // finishAffinity closes this activity and those below it in the task, so back from
                // the main page doesn't return to sign-up.
                appState.setCameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction(true);
                dismissProgress();
                LanviZa.setUserId(newUserObject.getMember_id() + "");
                Intent newProfile = new Intent(SignUp2.this, MainPageActivity.class);
                finishAffinity();
                startActivity(newProfile);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the member stays on this screen. The server registration, the local
                // data and the QuickBlox session made earlier are all kept, and tapping continue
                // again starts over from register.
                dismissProgress();
            }
        });
    }
}
