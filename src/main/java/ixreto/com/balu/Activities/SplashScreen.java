package ixreto.com.balu.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.MyApplicationClass;

/**
 * Launcher. Routes a member who is logged in (a user row and no logout row) to MainPageActivity,
 * passing on the push extras; a member who logged out to the password screen; anyone else to the
 * tutorial. Without a network it opens Connection_problem. It always finishes after routing.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Set by TeazerMainActivity once the guest pages were reached; toturial then skips straight to
     * them for the rest of the process.
     */
    public static boolean rushTot = false;
    private MyApplicationClass appState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        appState = (MyApplicationClass) getApplicationContext();

        Intent intent;
        if (!isOnline()) {
            intent = new Intent(this, Connection_problem.class);
        } else {
            Sqlite_DataBase Database_ref = appState.getSqlite_dataBase();
            if (Database_ref == null)
                Database_ref = new Sqlite_DataBase(this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
            NewUserObject nU = Database_ref.getUserDetails();

            if (Database_ref.getLogOut() != null) {
                // API 23 and up open Forgotpass, like log_out_dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(this, Forgotpass.class);
                } else {
                    intent = new Intent(this, ForgotpassbelowM.class);
                }
            } else if (nU != null) {
                appState.setSqlite_dataBase(Database_ref);
                appState.setnU(nU);
                intent = new Intent(this, MainPageActivity.class);
                // GCMPushReceiverService targets this screen; MainPageActivity reads the same keys.
                Bundle GetExtra = getIntent().getExtras();
                if (GetExtra != null) {
                    if (GetExtra.getString("userIDFromPush") != null)
                        intent.putExtra("userIDFromPush", GetExtra.getString("userIDFromPush"));
                    if (GetExtra.getString("goToNotifcation") != null)
                        intent.putExtra("goToNotifcation", GetExtra.getString("goToNotifcation"));
                }
            } else {
                intent = new Intent(this, toturial.class);
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
