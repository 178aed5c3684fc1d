package ixreto.com.balu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ixreto.com.balu.Activities.SplashScreen;
import ixreto.com.balu.Activities.toturial;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would (README: the start command): the stand-in server, then
 * MyApplicationClass and the launcher, following each screen that the app itself opens, saving a
 * picture of each under target/screens/. The device's part (a tap on the tutorial's skip) is done here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        for (int step = 1; step <= 8 && next != null; step++) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            TestSupport.settle(3000);
            System.out.println("screen " + step + ": " + screen.getSimpleName()
                    + " -> " + TestSupport.saveScreen(activity, step + "-" + screen.getSimpleName()));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && activity instanceof toturial) {
                activity.findViewById(R.id.skipimg).performClick();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
