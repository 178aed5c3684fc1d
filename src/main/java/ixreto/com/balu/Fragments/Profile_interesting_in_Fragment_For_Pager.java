/*
 * Backs one pager page of a profile flow where the user picks who they are interested in (male,
 * female or open-minded, one at a time) and which of five "here to find" options they want (each
 * toggled on its own). onCreateView calls initialize first, to bind views and listeners and reset
 * the choice array. It then calls firstTimeLoad, which reads the saved user from the application
 * state and marks the stored choices. Each tap swaps the button's background and plays a flip
 * animation, with that button group disabled until the flip ends. It then enables the host
 * activity's continue button and writes the new choice back to the application state. A "here to
 * find" tap also moves the page progress by 10 when the selection turns from empty to non-empty or
 * back.
 */
package ixreto.com.balu.Fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import java.util.ArrayList;

public class Profile_interesting_in_Fragment_For_Pager extends Fragment {

    private int selectIntersting = 0;  //0=male , 1=fermale , 2=openmind
    private String selectHereToFind[] = null;
    private ArrayList<String> selectedHereToFind = null;
    private ImageButton  intersting_in_male = null , intersting_in_female = null , intersting_in_openminded=null;
    private ImageButton profile_me2_intersting_new_friends_image = null,
            profile_me2_intersting_ring_image = null,
            profile_me_intersting_fun_image = null,
            profile_me2_intersting_adve_image = null,
            profile_me2_intersting_naudey_image = null;
    /**
     * Five slots, one per "here to find" option in the order new friends, ring, fun, adventures,
     * naughty. A slot holds "0" when the option is off, or its own 1-based number as a string when
     * it is on ("2" for ring). The click handler checks slots with ==, so every value put in here
     * comes from a literal in this class.
     */
    private String FindToSend[] = null;
    private Context context = null;
    private Font font = null;
    private ImageButton profile_me_countineImg_image = null;
    private MyApplicationClass appState = null;
    private Sqlite_DataBase Database_ref = null;
    private NewUserObject newUserObject = null;
    /**
     * Once set to true by a changed choice, it is never reset, so every later tap on an interest
     * button sends the current choice again.
     */
    private Boolean IntersingChange = false;
    private Boolean HereToFindChange = false ;
    private ProgressDialog progressDialog = null;
    private boolean intersting_in = false ;
    /**
     * Tracks whether at least one "here to find" option was selected at the last check. The
     * progress adjustment fires only when this flips, so it must match the selection shown on
     * screen.
     */
    private boolean  im_here_to_find = false ;


    // Force left-to-right layout
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection only exists from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View my_view = inflater.inflate(R.layout.profile_interesting_in_fragment_layout, container, false);

        // initialize must run before firstTimeLoad, because it sets appState, the buttons and
        // FindToSend, and firstTimeLoad dereferences all of them.
        initialize(my_view);

        firstTimeLoad();

        return my_view;
    }

    ////// Set the user page by his data ///////
    public void firstTimeLoad() {

        ///////////// GET THE DATA BASE ////////////////
        if (Database_ref == null) {
            // Reuses the database already held by the application object; only the first caller
            // opens one, and registers it so other screens share the same instance.
            if (appState.getSqlite_dataBase() == null) {
                Database_ref = new Sqlite_DataBase(getActivity(),
                        getResources().getString(R.string.name_db), null,
                        Integer.parseInt(getResources().getString(R.string.name_db_ver)));
                appState.setSqlite_dataBase(Database_ref);
            } else {
                Database_ref = appState.getSqlite_dataBase();
                appState.setSqlite_dataBase(Database_ref);
            }
        }

        //////////// GET THE USER OBJECT FROM GLOBAL ///////////////
        if (appState.getnU() != null)
            newUserObject = appState.getnU();

        // Any value other than "MALE" or "FEMALE" falls to the open-minded branch, so an unknown
        // stored string shows as open-minded.
        String stringOfselectIntersting = newUserObject.getInterested();

        if (stringOfselectIntersting.equals("MALE")) {
            selectIntersting = 0;
            intersting_in_male.setBackgroundResource(R.drawable.male_icon_select);
        } else if (stringOfselectIntersting.equals("FEMALE")) {
            selectIntersting = 1;
            intersting_in_female.setBackgroundResource(R.drawable.female_icon_select);
        } else {
            selectIntersting = 2;
            intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon_select);
        }


        String here_to_find[] = newUserObject.getFind_array();

        for(int i = 0 ; i < here_to_find.length ; i++){
        }

        // An empty stored array, or one holding a single empty string or null (SQLite's "none"), is
        // shown as all five options selected.
        if (appState.getnU().getFind_array().length == 0 || (here_to_find.length == 1 && (here_to_find[0] == null || here_to_find[0].equals("")))) {
            // Positions matter here, not values: each "1" only means "not 0", so all five options
            // get selected.
            here_to_find = new String[]{"1", "1", "1", "1", "1"};
        }

        // Each entry i that is not "0" selects option i + 1. For example, {"1","0","3","0","0"}
        // selects new friends and fun, sets FindToSend to {"1","0","3","0","0"} and sets
        // im_here_to_find to true. A stored {"0","0","0","0","0"} selects nothing and leaves
        // im_here_to_find false.
        for (int i = 0; i < here_to_find.length; i++) {
            if (!here_to_find[i].equals("0")) {
                im_here_to_find = true ;
                i_am_here_to_find(String.valueOf(i + 1));
            }
        }
    }

    public void initialize(View my_view) {

        ////////// messege when device offline /////////////
        if (!isOnline()) {
            // The connection-problem screen is started, but setup carries on below, so this
            // fragment is still fully built behind it.
            Intent intent = new Intent(getActivity().getApplicationContext(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }


        forceLTRIfSupported();
        context = getContext();
        appState = (MyApplicationClass) context.getApplicationContext();
        // Starts with every option off; firstTimeLoad and the click handler are the only places
        // that turn slots on.
        FindToSend = new String[]{"0", "0", "0", "0", "0"};
        font = new Font(getContext());

        TextView
                profile_me_non_importent_text1 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text1),
                profile_me_non_importent_text2 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text2),
                profile_me_non_importent_text3 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text3),
                profile_me_non_importent_text4 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text4),
                profile_me_non_importent_text5 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text5),
                profile_me_non_importent_text6 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text6),
                profile_me_non_importent_text7 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text7),
                profile_me_non_importent_text8 = (TextView) my_view.findViewById(R.id.profile_me2_non_importent_text8),
                profile_me_non_importent_text9 = (TextView) my_view.findViewById(R.id.profile_me_non_importent_text9);

        TextView user_view_block_name_text = (TextView) my_view.findViewById(R.id.user_view_block_text);

        font.setTextViewLight(profile_me_non_importent_text9);
        font.setTextViewLight(user_view_block_name_text);

        font.setTextViewLight(profile_me_non_importent_text1);
        font.setTextViewLight(profile_me_non_importent_text2);
        font.setTextViewLight(profile_me_non_importent_text3);
        font.setTextViewLight(profile_me_non_importent_text4);
        font.setTextViewLight(profile_me_non_importent_text5);
        font.setTextViewLight(profile_me_non_importent_text6);
        font.setTextViewLight(profile_me_non_importent_text7);
        font.setTextViewLight(profile_me_non_importent_text8);

        ///////// Button click effect //////////
        onClickEffect on_clickEffect = new onClickEffect();

        /////////// Intersting in /////////
        intersting_in_male = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_male);
        intersting_in_female = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_female);
        intersting_in_openminded = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_openminded);
        on_clickEffect.WidgetOnClickEffect(intersting_in_male);
        on_clickEffect.WidgetOnClickEffect(intersting_in_female);
        on_clickEffect.WidgetOnClickEffect(intersting_in_openminded);
        // One listener instance serves all three interest buttons and tells them apart by view id.
        interstingIn intersting_In = new interstingIn();
        intersting_in_male.setOnClickListener(intersting_In);
        intersting_in_female.setOnClickListener(intersting_In);
        intersting_in_openminded.setOnClickListener(intersting_In);


        /////////// Im here to find /////////////
        selectHereToFind = new String[5];
        selectedHereToFind = new ArrayList<>();
        // One listener handles all five "here to find" buttons, switching on view id.
        Im_Here_to_find im_here_to_find_listener = new Im_Here_to_find();

        profile_me2_intersting_new_friends_image = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_new_friends_image);
        profile_me2_intersting_ring_image = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_ring_image);
        profile_me_intersting_fun_image = (ImageButton) my_view.findViewById(R.id.profile_me_intersting_fun_image);
        profile_me2_intersting_adve_image = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_adve_image);
        profile_me2_intersting_naudey_image = (ImageButton) my_view.findViewById(R.id.profile_me2_intersting_naudey_image);

        on_clickEffect.WidgetOnClickEffect(profile_me2_intersting_new_friends_image);
        on_clickEffect.WidgetOnClickEffect(profile_me2_intersting_ring_image);
        on_clickEffect.WidgetOnClickEffect(profile_me_intersting_fun_image);
        on_clickEffect.WidgetOnClickEffect(profile_me2_intersting_adve_image);
        on_clickEffect.WidgetOnClickEffect(profile_me2_intersting_naudey_image);

        profile_me2_intersting_naudey_image.setOnClickListener(im_here_to_find_listener);
        profile_me2_intersting_adve_image.setOnClickListener(im_here_to_find_listener);
        profile_me_intersting_fun_image.setOnClickListener(im_here_to_find_listener);
        profile_me2_intersting_ring_image.setOnClickListener(im_here_to_find_listener);
        profile_me2_intersting_new_friends_image.setOnClickListener(im_here_to_find_listener);


        ////////// Continue button //////////
        profile_me_countineImg_image = (ImageButton) getActivity().findViewById(R.id.profile_me_countineImg_image);

    }

    // Mark a "here to find" option as selected
    public void i_am_here_to_find(String val) {

        // Each value "1" to "5" turns on slot val - 1 and stores val itself there; any other value
        // changes nothing. This method only ever selects, never clears, so calling it again for an
        // option already on just repeats the selected background.
        if (val.equals("1")) {
            FindToSend[0] = "1";
            profile_me2_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends_select);
        }
        if (val.equals("2")) {
            FindToSend[1] = "2";
            profile_me2_intersting_ring_image.setBackgroundResource(R.drawable.ring_select);
        }
        if (val.equals("3")) {
            FindToSend[2] = "3";
            profile_me_intersting_fun_image.setBackgroundResource(R.drawable.fun_select);
        }
        if (val.equals("4")) {
            FindToSend[3] = "4";
            profile_me2_intersting_adve_image.setBackgroundResource(R.drawable.advantures_select);
        }
        if (val.equals("5")) {
            FindToSend[4] = "5";
            profile_me2_intersting_naudey_image.setBackgroundResource(R.drawable.naughty_select);
        }
    }


    /**
     * Called while a flip runs, so repeated taps cannot start overlapping animations or toggle a
     * slot mid-flip.
     */
    public void EnableFalseHereToFind() {
        profile_me2_intersting_naudey_image.setEnabled(false);
        profile_me2_intersting_adve_image.setEnabled(false);
        profile_me_intersting_fun_image.setEnabled(false);
        profile_me2_intersting_ring_image.setEnabled(false);
        profile_me2_intersting_new_friends_image.setEnabled(false);
    }

    public void EnableTrueHereToFind() {
        profile_me2_intersting_naudey_image.setEnabled(true);
        profile_me2_intersting_adve_image.setEnabled(true);
        profile_me_intersting_fun_image.setEnabled(true);
        profile_me2_intersting_ring_image.setEnabled(true);
        profile_me2_intersting_new_friends_image.setEnabled(true);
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
     * Group 0 is the interest buttons; any other value means the "here to find" buttons. The whole
     * group is disabled for the flip and re-enabled when it ends.
     */
    public void animationSelected(ImageButton selectedImage, int InterstingIn_Or_HereToFind) {

        if(InterstingIn_Or_HereToFind == 0)
            EnableFalseGender();
        else
            EnableFalseHereToFind();

        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.flipping);
        anim.setTarget(selectedImage);
        // Overrides any duration set in the flipping animator resource.
        anim.setDuration(500);
        anim.start();
        // The listener is attached right after start(); the end callback still arrives, because
        // the animation finishes on a later frame.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Re-enables the same group that was disabled before start, chosen by the captured
                // parameter.
                if(InterstingIn_Or_HereToFind == 0)
                    EnableTrueGender();
                else
                    EnableTrueHereToFind();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    ////// Check network connection ////////
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null NetworkInfo, meaning no active network, counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Besides answering, the check dismisses the progress dialog when the device is back
        // online and the dialog is showing.
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    // The user select his intersting
    class interstingIn implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.profile_me2_intersting_female:
                    // Tapping the option already selected does nothing in the switch, but still
                    // falls through to enable the continue button below.
                    if (selectIntersting != 1) {

                        IntersingChange = true;
                        selectIntersting = 1;

                        intersting_in_male.setBackgroundResource(R.drawable.male_icon);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon_select);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon);

                        // Backgrounds are set before the flip starts, so the selected image is the
                        // one that turns.
                        animationSelected(intersting_in_female , 0);
                    }
                    break;

                case R.id.profile_me2_intersting_male:
                    if (selectIntersting != 0) {

                        IntersingChange = true;
                        selectIntersting = 0;

                        intersting_in_male.setBackgroundResource(R.drawable.male_icon_select);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon);

                        animationSelected(intersting_in_male , 0);
                    }
                    break;

                case R.id.profile_me2_intersting_openminded:
                    if (selectIntersting != 2) {

                        IntersingChange = true;
                        selectIntersting = 2;

                        intersting_in_male.setBackgroundResource(R.drawable.male_icon);
                        intersting_in_female.setBackgroundResource(R.drawable.female_icon);
                        intersting_in_openminded.setBackgroundResource(R.drawable.openminded_icon_select);

                        animationSelected(intersting_in_openminded , 0);
                    }
                    break;
            }
            // The index maps back to the stored strings: 0 gives "MALE", 1 gives "FEMALE" and 2
            // gives "OPEN_MIND". firstTimeLoad reads these same strings, with anything unknown
            // shown as open-minded.
            if(IntersingChange) {

                String SelectIntersting;
                if (selectIntersting == 0)
                    SelectIntersting = "MALE";
                else if (selectIntersting == 1)
                    SelectIntersting = "FEMALE";
                else
                    SelectIntersting = "OPEN_MIND";

                appState.update_select_intersting(SelectIntersting);
            }

            // A valid choice now exists, so the continue button is enabled and shown as active.
            profile_me_countineImg_image.setEnabled(true);
            profile_me_countineImg_image.setBackgroundResource(R.drawable.button_activ);

        }

    }

    // the user select Passions
    class Im_Here_to_find implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.profile_me2_intersting_naudey_image:

                    // Each option toggles between "0" and its own number. Naughty uses slot 4 and
                    // value "5", so a selected naughty slot flips back to "0", and any other value
                    // selects it.
                    if (FindToSend[4] == "5") {
                        FindToSend[4] = "0";
                        profile_me2_intersting_naudey_image.setBackgroundResource(R.drawable.naughty);

                        animationSelected(profile_me2_intersting_naudey_image , 1);
                    } else {
                        FindToSend[4] = "5";
                        profile_me2_intersting_naudey_image.setBackgroundResource(R.drawable.naughty_select);

                        animationSelected(profile_me2_intersting_naudey_image , 1);
                    }
                    break;


                case R.id.profile_me2_intersting_adve_image:

                    if (FindToSend[3] == "4") {
                        FindToSend[3] = "0";
                        profile_me2_intersting_adve_image.setBackgroundResource(R.drawable.advantures);

                        animationSelected(profile_me2_intersting_adve_image , 1);
                    } else {
                        FindToSend[3] = "4";
                        profile_me2_intersting_adve_image.setBackgroundResource(R.drawable.advantures_select);

                        animationSelected(profile_me2_intersting_adve_image , 1);
                    }
                    break;

                case R.id.profile_me_intersting_fun_image:

                    if (FindToSend[2] == "3") {
                        FindToSend[2] = "0";
                        profile_me_intersting_fun_image.setBackgroundResource(R.drawable.fun);

                        animationSelected(profile_me_intersting_fun_image , 1);
                    } else {
                        // Unlike the other cases, the slot is set after the flip starts; the
                        // animation never reads FindToSend, so the order makes no difference.
                        profile_me_intersting_fun_image.setBackgroundResource(R.drawable.fun_select);

                        animationSelected(profile_me_intersting_fun_image , 1);
                        FindToSend[2] = "3";
                    }
                    break;

                case R.id.profile_me2_intersting_ring_image:

                    if (FindToSend[1] == "2") {
                        FindToSend[1] = "0";
                        profile_me2_intersting_ring_image.setBackgroundResource(R.drawable.ring);

                        animationSelected(profile_me2_intersting_ring_image , 1);
                    } else {
                        FindToSend[1] = "2";
                        profile_me2_intersting_ring_image.setBackgroundResource(R.drawable.ring_select);

                        animationSelected(profile_me2_intersting_ring_image , 1);
                    }
                    break;

                case R.id.profile_me2_intersting_new_friends_image:

                    if (FindToSend[0] == "1") {
                        FindToSend[0] = "0";
                        profile_me2_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends);

                        animationSelected(profile_me2_intersting_new_friends_image , 1);
                    } else {
                        FindToSend[0] = "1";
                        profile_me2_intersting_new_friends_image.setBackgroundResource(R.drawable.new_friends_select);

                        animationSelected(profile_me2_intersting_new_friends_image , 1);
                    }
                    break;
            }

            // Set on every tap, so the block below always runs.
            HereToFindChange = true;

            profile_me_countineImg_image.setEnabled(true);
            profile_me_countineImg_image.setBackgroundResource(R.drawable.button_activ);

            if(HereToFindChange){

                for(int i=0 ; i < appState.getnU().getFind_array().length ; i++) {
                }

                // Pushes the whole five-slot array, unselected "0" entries included, to the
                // application state.
                appState.update_find(FindToSend);

                // Another name for the same array, not a copy, so the loop reads the values just
                // sent.
                String here_to_find_ar[] = FindToSend ;

                int checkFor1 = 0 ;

                boolean now_here_to = false ;

                // Counts the options now on and reapplies their selected backgrounds through
                // i_am_here_to_find. That call never clears, so it only repeats what the switch
                // above already set.
                for(int i = 0 ; i < here_to_find_ar.length ; i++){
                    if(!here_to_find_ar[i].equals("0")){

                        checkFor1++ ;

                        i_am_here_to_find(String.valueOf(i+1));

                        now_here_to = true ;
                    }
                }

                // Progress changes only on a transition between "none selected" and "some
                // selected". For example, with nothing on, tapping ring makes checkFor1 1 and
                // now_here_to true against a stored false, which adds 10. Turning on a second
                // option changes nothing. Turning the last one off makes checkFor1 0, which
                // subtracts 10.
                if(im_here_to_find != now_here_to){

                    if(checkFor1 != 0){
                        im_here_to_find = true;
                        appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                    }
                    else if(checkFor1 == 0){
                        im_here_to_find = false;
                        appState.setProgressPresent_Page(appState.getProgressPresent_Page() - 10);
                    }

                }
            }
        }
    }

}
