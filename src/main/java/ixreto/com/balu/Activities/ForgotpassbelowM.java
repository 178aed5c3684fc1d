/*
 * Shows a sign-back-in screen for a user whose logged-out details are read from the local SQLite
 * database, so that only the password has to be typed. initialize wires the views and a
 * TextWatcher that compares the MD5 of the typed text with the stored password and enables the
 * continue button on a match, and fingerinitalize then sets whether the fingerprint hint text is
 * visible. Pressing continue, or a cipher result passed through tryEncrypt and showConfirmation,
 * calls getAllUserDetails. That method clears the stored logout data, refreshes the user in the
 * background and then opens MainPageActivity. The forgot-password link opens Connect_facebook
 * instead.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.Logout;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.lanviza.LanviZa;

import java.security.KeyStore;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;

public class ForgotpassbelowM extends AppCompatActivity {




    private int imageCounter = 0 ;

    // Font Function
    private Font font                   =   null;

    // Side_Drawer
    private DrawerLayout mDrawerLayout  =   null;

    private TextView credit_points      =   null;

    private onClickEffect onClick_effect=   null ;

    private MyApplicationClass appState =   null ;

    private Context context             =   null;

    private Sqlite_DataBase Database_ref=   null ;

    private TextView error_on_pass      =   null ;

    private ProgressDialog progressDialog = null ;

    /**
     * Set to 1 by showConfirmation when a cipher produced output; otherwise it stays 0.
     */
    private int hasFingerprint = 0 ;






    // Fingerprint function -----

    private final String DIALOG_FRAGMENT_TAG = "Finger Print";
    /**
     * Plaintext that tryEncrypt runs through the cipher; showConfirmation only checks that the
     * output is non-null and never looks at its contents.
     */
    private final String SECRET_MESSAGE = "Very secret message";

    private final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private final String DEFAULT_KEY_NAME = "default_key";

    private KeyStore mKeyStore                      =   null  ;
    private KeyGenerator mKeyGenerator                      =   null  ;
    private SharedPreferences mSharedPreferences            =   null  ;


    // Valid Fields

    private Logout LogOutDetails                            =   null ;
    private EditText sign_up_pass                           =   null ;
    /**
     * True only when the latest edit of four or more characters matched the stored password; the
     * continue button's enabled state follows it.
     */
    private boolean old_pass_Validation                     =   false;
    private ImageView sign_up_password_img                  =   null ;
    private ImageButton countine_img                        =   null;

    private TextView forgot_pass_non_importent_text2        =   null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        // Both setup methods are covered by the reflection exceptions that initialize declares;
        // these are caught and printed, so the screen stays open with whatever setup had finished.
        try {
            initialize();
            // Must run after initialize, because it uses context and
            // forgot_pass_non_importent_text2, and both are assigned there.
            fingerinitalize();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume; when offline it starts Connection_problem on top without finishing
        // this screen, so returning to it checks the connection again.
        if (!isOnline()) {
            Intent intent = new Intent(ForgotpassbelowM.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. When a
     * network exists but is neither, a showing login progress dialog is also dismissed; when there
     * is no active network at all (null), the dialog is left as it is.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    //On back pressed
    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of leaving the screen through the default navigation.
        Custom_exit_app_dialog exit_app_dialog = new Custom_exit_app_dialog(ForgotpassbelowM.this);
        exit_app_dialog.show();
    }



    public void fingerinitalize(){
        Log.i("Hey" , "sup");
        // On M and above the hint becomes visible only if permission is granted, hardware is
        // present and at least one fingerprint is enrolled; in the other M+ cases its visibility
        // stays as the layout set it. Below M it is always hidden.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Hey" , "hey");
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(ForgotpassbelowM.this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if (!fingerprintManager.isHardwareDetected()) {
                    Log.i("Hey" , "hey1");
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Log.i("Hey" , "hey2");
                } else {
                    forgot_pass_non_importent_text2.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            forgot_pass_non_importent_text2.setVisibility(View.INVISIBLE);
        }
    }



    // Initial function
    public void initialize ()throws NoSuchFieldException, IllegalAccessException {

        context                         =   ForgotpassbelowM.this ;
        font                            =   new Font(context);

        forceLTRIfSupported();


        //Remove title bar
        try {    this.getSupportActionBar().hide();}
        catch (Exception e){}

        onClick_effect                  =   new onClickEffect();
        appState                        =   (MyApplicationClass) context.getApplicationContext();

        //Get sqlite database
        if(appState.getSqlite_dataBase() != null) {
            Database_ref = appState.getSqlite_dataBase();
        }
        else {

            Database_ref    =  new Sqlite_DataBase(ForgotpassbelowM.this,getResources().getString(R.string.name_db),null,Integer.parseInt(getResources().getString(R.string.name_db_ver)));
        }




        // Supplies the nickname, id and password used below; it must be loaded before the watcher
        // is attached, because the watcher reads the password on every edit.
        LogOutDetails = Database_ref.getLogOut();


        TextView forgot_pass_name = (TextView)findViewById(R.id.forgot_pass_name);
        forgot_pass_name.setText(LogOutDetails.getNickname());

        TextView forgot_pass_non_importent_text = (TextView)findViewById(R.id.forgot_pass_non_importent_text);

        forgot_pass_non_importent_text2 = (TextView)findViewById(R.id.forgot_pass_non_importent_text2);

        TextView forgot_pass = (TextView)findViewById(R.id.forgot_pass);

        TextView forgot_pass_non_importent_text4 = (TextView)findViewById(R.id.forgot_pass_non_importent_text4);

        error_on_pass = (TextView)findViewById(R.id.error_on_pass);

        sign_up_password_img = (ImageView)findViewById(R.id.sign_up_password_img);

        sign_up_pass                    =   (EditText) findViewById(R.id.sign_up_pass);

        font.setTextViewLight(forgot_pass_name);
        font.setTextViewLight(forgot_pass_non_importent_text);
        font.setTextViewLight(forgot_pass_non_importent_text2);
        font.setTextViewLight(error_on_pass);
        font.setTextViewBold(forgot_pass);
        font.setTextViewLight(forgot_pass_non_importent_text4);

        font.setEditTextLight(sign_up_pass);

        // Attaches the watcher before countine_img is assigned; the watcher reads the button only
        // on later text changes, and by then it has been set on the lines that follow.
        Validation_All_The_Fileds(sign_up_pass);

        countine_img                    =   (ImageButton) findViewById(R.id.profile_me_countineImg_image);
        // Starts disabled, and only the watcher enables it after a matching password.
        countine_img.setEnabled(false);
        onClick_effect.WidgetOnClickEffect(countine_img);

        countine_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Signs in with the stored id and password, not the typed text; the typed text
                // only gates the button.
                getAllUserDetails(LogOutDetails.getId() , LogOutDetails.getPassword());

            }
        });

        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Marks the app state and adds the goToRecoverey extra before opening
                // Connect_facebook, so that screen can tell it was reached from here.
                appState.setConnectToFacebookFromForgotPass(true);
                Intent intent = new Intent(ForgotpassbelowM.this , Connect_facebook.class);
                intent.putExtra("goToRecoverey" , "1");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                
            }
        });
    }

    /**
     * Switches on the view id, so only sign_up_pass receives a watcher; any other EditText passed
     * in is left untouched.
     */
    public void Validation_All_The_Fileds(EditText sign_up_fields){

        switch (sign_up_fields.getId()) {
            case R.id.sign_up_pass:
                sign_up_fields.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String nowValue = sign_up_pass.getText().toString();


                        // Input shorter than four characters disables the button and hides both
                        // indicators without showing an error. For example, "abc" hides
                        // everything, while "abcd" is hashed and compared.
                        if(nowValue.length() >= 4){

                            nowValue  = MyApplicationClass.md5(nowValue);

                            String nowPass = LogOutDetails.getPassword();
                            Log.i("Hello" , "nowPass");
                            String md5_nowPass = MyApplicationClass.md5(LogOutDetails.getPassword());

                            // Accepts input when its MD5 equals the stored value (a stored hash)
                            // or equals the MD5 of the stored value (stored plain text). With
                            // "1234" stored in plain text, md5("1234") equals md5(stored), so it
                            // matches.
                            if( nowValue.equals(nowPass) || nowValue.equals(md5_nowPass)){
                                error_on_pass.setVisibility(View.INVISIBLE);
                                old_pass_Validation = true;
                                sign_up_password_img.setImageResource(R.drawable.corect);
                                sign_up_password_img.setVisibility(View.VISIBLE);
                            }else{
                                old_pass_Validation = false;
                                sign_up_password_img.setImageResource(R.drawable.error);
                                sign_up_password_img.setVisibility(View.VISIBLE);
                                error_on_pass.setText(context.getResources().getString(R.string.old_pass));
                                error_on_pass.setVisibility(View.VISIBLE);
                            }

                            // Mirrors the match into the button: enabled with the active
                            // background, or disabled with the plain one.
                            if (old_pass_Validation) {
                                countine_img.setEnabled(true);
                                countine_img.setBackgroundResource(R.drawable.button_activ);
                            }
                            else {
                                countine_img.setEnabled(false);
                                countine_img.setBackgroundResource(R.drawable.button);
                            }
                        }
                        else {
                            countine_img.setEnabled(false);
                            countine_img.setBackgroundResource(R.drawable.button);
                            error_on_pass.setVisibility(View.INVISIBLE);
                            sign_up_password_img.setVisibility(View.INVISIBLE);

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }






    /**
     * Logs the user in when encrypted data is present.
     *
     * @param encrypted
     */
    private void showConfirmation(byte[] encrypted) {
        // A null result does nothing, so the sign-in happens only when the cipher produced bytes.
        if (encrypted != null){
            hasFingerprint = 1 ;
            getAllUserDetails(LogOutDetails.getId() , LogOutDetails.getPassword());
        }


    }

    /**
     * Tries to encrypt some data with the given cipher.
     */
    private void tryEncrypt(Cipher cipher) {
        try {
            // The caller must pass a cipher already set up for encryption. The message is turned
            // into bytes with the platform default charset, and a padding or block-size failure
            // shows a toast and stops before the sign-in.
            byte[] encrypted = cipher.doFinal(SECRET_MESSAGE.getBytes());
            showConfirmation(encrypted);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Retry the purchase", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * @param user_id
     * @param password
     */
    public void getAllUserDetails(String user_id , String password){

            // Creates a dialog only when none is showing, so repeated taps do not stack progress
            // dialogs.
            if( progressDialog == null || ( progressDialog != null && ! progressDialog.isShowing() ) ){
                progressDialog = ProgressDialog.show(this, "", "Login...", true);
            }


            //Delete memory of old user
            appState.setnU(null);



            // Runs right after the in-memory user is cleared with setnU(null), and sets the member
            // id on what getnU returns.
            appState.getnU().setMember_id(user_id);

            // Same fallback as initialize: uses the shared helper, or builds one from the resource
            // name and version.
            Sqlite_DataBase sq_helper = appState.getSqlite_dataBase();
            if (sq_helper == null) {
                sq_helper = new Sqlite_DataBase(ForgotpassbelowM.this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
            }

            if (sq_helper != null) {
                // Clears the stored logout entry before the background refresh begins.
                sq_helper.delete_logout();

            }


            // Stores the string "true" under isLogOut in the "logout" preferences.
            appState.saveSharePref("logout", "isLogOut", "true");

            // Appending "" makes the value a String; a null id becomes the text "null".
            LanviZa.setUserId(user_id + "");

            // clickHere runs once the refresh finishes: it dismisses the dialog, sets status "3",
            // and calls finishAffinity before starting MainPageActivity, so back from the main
            // page does not return here.
            appState.refeshUserDataOnBackground(ForgotpassbelowM.this, new MyApplicationClass.CallBackGetData() {
                @Override
                public void clickHere() {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                    appState.changeStatus("3");

                    Intent intent = new Intent(ForgotpassbelowM.this, MainPageActivity.class);
                    finishAffinity();

                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                }
            });




    }






}
