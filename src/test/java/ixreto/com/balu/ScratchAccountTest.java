package ixreto.com.balu;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixreto.com.balu.Activities.SignUp;
import ixreto.com.balu.Utils.MyApplicationClass;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchAccountTest {
    @BeforeClass public static void s() throws Exception { TestSupport.startServer(); }
    @AfterClass public static void e() throws Exception { TestSupport.stopServer(); }

    @Test public void row() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignUp signUp = Robolectric.buildActivity(SignUp.class, new Intent(app, SignUp.class).putExtra("phone", "+491510000103")).setup().get();
        shadowOf(app).getNextStartedActivity(); shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signUp.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil("main", () -> { Intent i = shadowOf(app).peekNextStartedActivity(); return i != null; });
        MyApplicationClass a = (MyApplicationClass) app;
        System.out.println("DETAILS0 " + a.getSqlite_dataBase().getUserDetails());
        Robolectric.buildActivity(ixreto.com.balu.Activities.MainPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.settle(4000);
        try (Cursor c = a.getSqlite_dataBase().getReadableDatabase().rawQuery("select * from users", null)) {
            while (c.moveToNext()) { StringBuilder b = new StringBuilder(); for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(" | "); System.out.println("ROW " + b); }
        }
        System.out.println("DETAILS " + a.getSqlite_dataBase().getUserDetails());
        a.onCreate();
        System.out.println("RESTART " + a.getnU());
    }
}
