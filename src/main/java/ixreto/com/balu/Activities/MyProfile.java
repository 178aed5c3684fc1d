package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Own-profile editor hosting the Profile_* fragments; owns the camera and gallery results.
 */
public class MyProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 7: editing my profile");
    }

    public File getImage1() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage2() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage3() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage4() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage5() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage6() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage7() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage8() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage9() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public File getImage10() {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public void resetFileByNum(int num) {
        throw new UnsupportedOperationException("issue 7: profile gallery images");
    }

    public void startCamera(String requestCode) {
        throw new UnsupportedOperationException("issue 7: profile camera");
    }
}
