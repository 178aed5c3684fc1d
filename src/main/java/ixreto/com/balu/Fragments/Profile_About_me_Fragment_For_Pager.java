/*
 * Runs the about-me page of a profile pager: a text block edited through a dialog with a "/150"
 * counter, and ten image slots filled from the gallery kept in the shared SQLite database.
 * onCreateView calls initialize to bind views, listeners and the text dialog, then firstTimeLoad
 * to obtain the database and draw the gallery. A filled slot shows a thumbnail, and once a
 * background fast_image_loader fetches the full image, it opens an image dialog for replacing or
 * deleting it. The first empty slot opens an upload dialog after a storage-permission check. State
 * is shared with MyApplicationClass (slot list, photo count, progress percentage, queued file
 * changes) and with the hosting MyProfile activity.
 */
package ixreto.com.balu.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_about_me_text_Dialog;
import ixreto.com.balu.Dialog.Custom_image_onClick_Dialog;
import ixreto.com.balu.Dialog.Custom_image_upload_Dialog;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;
import com.firetrap.permissionhelper.helper.PermissionHelper;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Fragment whose host activity must be MyProfile, because several paths cast getActivity() to it.
 * The fields below are changed from click and dialog callbacks on the UI thread and read by
 * fast_image_loader's progress callback.
 */
public class Profile_About_me_Fragment_For_Pager extends Fragment {

    private ThemedSpinnerAdapter.Helper mHelper;
    private PermissionHelper.PermissionBuilder permissionRequest;
    /**
     * Holds the about-me text as of the last dialog close, starting with the loaded text. The text
     * dialog compares it with the edited text to decide whether the profile progress moves by 10.
     */
    private String CheckOnFirstLoad_About_me_size = "";
    /**
     * Gallery entries read from the database. Index i maps to listOfImageView slot i, and the
     * first entry whose source is empty marks the first free slot.
     */
    private List<GalleryFileImage> ImageGallery = null;
    private int ChangeImageNum = 0;
    private Context context = null;
    private Font font = null;
    private ImageView profile_about_me_interesting_continue = null;
    private MyApplicationClass appState = null;
    private Sqlite_DataBase Database_ref = null;
    private NewUserObject newUserObject = null;
    /**
     * Set to true each time the about-me dialog is cancelled, whether or not the text differs.
     */
    private Boolean AboutMeHasChange = false;

    /**
     * The ten image slots in display order; the same list object is stored in MyApplicationClass.
     */
    private List<ImageView> listOfImageView = null;
    private TextView profile_about_me_size = null;
    private TextView profile_me_about_me_text = null;

    /**
     * Loading dialog shared by both gallery drawing methods; isOnline also dismisses it whenever a
     * connection is present.
     */
    private ProgressDialog progressDialog = null;
    private String ToastMSG = "";
    private Custom_image_upload_Dialog custom_image_upload_dialog = null;

    private ImageView about_me_image1 = null;
    private ImageView about_me_image2 = null;
    private ImageView about_me_image3 = null;
    private ImageView about_me_image4 = null;
    private ImageView about_me_image5 = null;
    private ImageView about_me_image6 = null;
    private ImageView about_me_image7 = null;
    private ImageView about_me_image8 = null;
    private ImageView about_me_image9 = null;
    private ImageView about_me_image10 = null;
    /**
     * flag and placeHolder are written by every imageOnClickLitener constructor and read by the
     * permission callbacks. After a grant, the upload dialog opens only when flag is 0.
     */
    private int flag = 0;
    private ImageView placeHolder = null;
    private ArrayList<Image> images = null;
    private File file = null;
    private ArrayList<File> File_arrayList = null;
    private Custom_image_onClick_Dialog image_onClick_dialog = null;
    private ImageView image_for_upload = null;


    private boolean gallery_img = false;
    private boolean about_me = false;
    private ViewPager viewPager = null;
    /**
     * Counter text as laid out in XML, captured before initialize overwrites it with the loaded
     * length.
     */
    private String CheckAboutMeSize_OnFirstLoad = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHelper = new ThemedSpinnerAdapter.Helper(activity);
    }

    /**
     * Forces left-to-right layout on the whole activity window, not just this fragment's views.
     * The call is made only on API 17 and above, where layout direction exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View my_view = inflater.inflate(R.layout.profile_about_me_fragment_layout, container, false);
        // initialize must run before firstTimeLoad: it fills appState, listOfImageView and
        // newUserObject, and the gallery drawing dereferences all of them.
        initialize(my_view);
        // A failure during the first load is only printed, so the view is still returned with
        // whatever slots were drawn.
        try {
            firstTimeLoad();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return my_view;
    }

    /**
     * Obtains the database once per fragment instance. It reuses the instance held by
     * MyApplicationClass when there is one, and otherwise creates one from the name and version in
     * string resources and stores it there. It then draws the gallery.
     */
    public void firstTimeLoad() throws ExecutionException, InterruptedException {
        if (Database_ref == null) {
            if (appState.getSqlite_dataBase() == null) {
                // The version is a string resource parsed as an int, so a non-numeric value throws
                // NumberFormatException here.
                Database_ref = new Sqlite_DataBase(getActivity(), getResources().getString(R.string.name_db), null,
                        Integer.parseInt(getResources().getString(R.string.name_db_ver)));
                appState.setSqlite_dataBase(Database_ref);
            } else {
                Database_ref = appState.getSqlite_dataBase();
                appState.setSqlite_dataBase(Database_ref);
            }
        }
        // Drawing runs synchronously on the UI thread; only the full-size images are fetched later
        // in background tasks.
        DisplayImagesFromTheServer();
        gallery_img = false;
    }


    /**
     * Binds views and listeners in a fixed order: appState is needed before the slot list is
     * published, and newUserObject must be read before the text and counter are filled.
     */
    public void initialize(View my_view) {
        // When offline, the connection-problem screen is launched, but setup continues, so this
        // fragment is still fully built behind it.
        if (isOnline() == false) {
            Intent intent = new Intent(getActivity().getApplicationContext(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        forceLTRIfSupported();
        context = getContext();
        appState = ((MyApplicationClass) context.getApplicationContext());
        // Records 1 as the capture-source selector in shared state before any slot can be clicked.
        appState.setSelectImageCaptureActivity_From_Me_Or_FromAbout(1);

        ToastMSG = getResources().getString(R.string.profile_me_see_me);

        font = new Font(getContext());

        File_arrayList = new ArrayList<>();
        // Looked up in the activity's layout, not in this fragment's inflated view.
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);

        // The continue button belongs to another view and is taken from shared state. The text
        // dialog callback checks it for null before enabling it.
        profile_about_me_interesting_continue = appState.getProfile_me_ok();


        TextView profile_me_non_importent_text9 = (TextView) my_view.findViewById(R.id.profile_me_non_importent_text9);
        TextView profile_me_non_importent_text10 = (TextView) my_view.findViewById(R.id.user_view_block_text);
        profile_about_me_size = (TextView) my_view.findViewById(R.id.contactus_char_size);
        CheckAboutMeSize_OnFirstLoad = profile_about_me_size.getText().toString();
        profile_me_about_me_text = (TextView) my_view.findViewById(R.id.profile_me_about_me_text);

        about_me_image1 = (ImageView) my_view.findViewById(R.id.about_me_image1);
        about_me_image2 = (ImageView) my_view.findViewById(R.id.about_me_image2);
        about_me_image3 = (ImageView) my_view.findViewById(R.id.about_me_image3);
        about_me_image4 = (ImageView) my_view.findViewById(R.id.about_me_image4);
        about_me_image5 = (ImageView) my_view.findViewById(R.id.about_me_image5);
        about_me_image6 = (ImageView) my_view.findViewById(R.id.about_me_image6);
        about_me_image7 = (ImageView) my_view.findViewById(R.id.about_me_image7);
        about_me_image8 = (ImageView) my_view.findViewById(R.id.about_me_image8);
        about_me_image9 = (ImageView) my_view.findViewById(R.id.about_me_image9);
        about_me_image10 = (ImageView) my_view.findViewById(R.id.about_me_image10);


        listOfImageView = new ArrayList<>();
        listOfImageView.add(about_me_image1);
        listOfImageView.add(about_me_image2);
        listOfImageView.add(about_me_image3);
        listOfImageView.add(about_me_image4);
        listOfImageView.add(about_me_image5);
        listOfImageView.add(about_me_image6);
        listOfImageView.add(about_me_image7);
        listOfImageView.add(about_me_image8);
        listOfImageView.add(about_me_image9);
        listOfImageView.add(about_me_image10);

        appState.setListOfImageView(listOfImageView);

        // Each constructor call overwrites the fragment-wide flag and placeHolder. After this loop
        // they hold 9 and the tenth slot, until a gallery drawing method builds another listener.
        for (int i = 0; i < listOfImageView.size(); i++) {
            imageOnClickLitener lm = new imageOnClickLitener(i, listOfImageView.get(i));
            listOfImageView.get(i).setOnClickListener(lm);
        }


        font.setTextViewLight(profile_about_me_size);
        font.setTextViewLight(profile_me_about_me_text);
        font.setTextViewLight(profile_me_non_importent_text9);
        font.setTextViewLight(profile_me_non_importent_text10);


        /**  add click effect to widgets  **/
        onClickEffect on_clickEffect = new onClickEffect();
        on_clickEffect.WidgetOnClickEffect(profile_about_me_interesting_continue);


        newUserObject = appState.getnU();
        // The text is trimmed before display, so the counter shows the trimmed length: loaded "
        // hi " shows "2/150".
        profile_me_about_me_text.setText(newUserObject.getAbout_me().toString().trim());
        profile_about_me_size.setText(profile_me_about_me_text.length() + "/150");


        RelativeLayout about_me_text_container = (RelativeLayout) my_view.findViewById(R.id.about_me_text_container);
        // Built once with the loaded text and reused for every tap on the container.
        final Custom_about_me_text_Dialog custom_about_me_text_dialog =
                new Custom_about_me_text_Dialog(getActivity(), profile_me_about_me_text.getText().toString());

        // Initial baseline for the progress check in the dialog callback; it holds the trimmed
        // loaded text.
        CheckOnFirstLoad_About_me_size = profile_me_about_me_text.getText().toString();

        about_me_text_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                custom_about_me_text_dialog.show();
                // The cancel listener is registered again on every tap; setOnCancelListener
                // replaces the previous one, so only one runs per close.
                custom_about_me_text_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The counter reports the raw length of the dialog's text, so "hi " shows
                        // "3/150".
                        String show_text = custom_about_me_text_dialog.getAbout_me_text();
                        profile_me_about_me_text.setText(show_text);
                        profile_about_me_size.setText(show_text.length() + "/150");
                        if (profile_about_me_interesting_continue != null) {
                            // The continue button is enabled on every close, even when the text is
                            // unchanged.
                            profile_about_me_interesting_continue.setEnabled(true);
                            profile_about_me_interesting_continue.setBackgroundResource(R.drawable.button_activ);
                        }
                        AboutMeHasChange = true;
                        String NowText = profile_me_about_me_text.getText().toString().trim();

                        // The block runs when the text changed or when both old and new text are
                        // empty. Progress moves only across the empty boundary: "" to "hi" adds
                        // 10, "hi" to "" subtracts 10, and "hi" to "yo" leaves it unchanged. Two
                        // empty texts enter the block but match neither branch.
                        if (!CheckOnFirstLoad_About_me_size.equals(NowText) ||
                                (CheckOnFirstLoad_About_me_size.equals("") && NowText.equals(""))) {
                            if (NowText.length() != 0 && CheckOnFirstLoad_About_me_size.length() == 0) {
                                appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                            }
                            if (NowText.length() == 0 && CheckOnFirstLoad_About_me_size.length() != 0) {
                                appState.setProgressPresent_Page(appState.getProgressPresent_Page() - 10);
                            }

                            CheckOnFirstLoad_About_me_size = NowText;


                        }
                        // The baseline is then set to the displayed, untrimmed text for the next
                        // comparison, and the same text is saved through shared state.
                        CheckOnFirstLoad_About_me_size = profile_me_about_me_text.getText().toString();
                        appState.update_about_me(profile_me_about_me_text.getText().toString());

                    }
                });

            }
        });
    }

    /**
     * Returns true for a connected or connecting active network and false when there is none. As a
     * side effect, a progress dialog that is showing is dismissed.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            return true;
        }

        return false;
    }

    /**
     * Entry point for an empty-slot click. From API 23, the storage permissions go through
     * PermissionHelper with request code 2, and the outcome arrives in onGrantAction or
     * onDenyAction. Below that, permissions are granted at install time, so the upload dialog
     * opens at once.
     */
    public void checksCameraPermission() throws InterruptedException {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Marshmallow+
            Log.d("MyApp", "SDK >= 23");
            permissionRequest = PermissionHelper.with(getActivity())
                    .build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onPermissionsDenied(onDenyAction)
                    .onPermissionsGranted(onGrantAction)
                    .request(2);
        } else {
            // The slot is disabled while the dialog is up, so it ignores further taps.
            custom_image_upload_dialog = new Custom_image_upload_Dialog(getActivity(), placeHolder, true);
            custom_image_upload_dialog.show();
            placeHolder.setEnabled(false);


            custom_image_upload_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // The dialog reports its choice as a string read when it is cancelled. "1003"
                    // opens the multi-image picker, "1002" asks MyProfile to start the camera, and
                    // any other value does nothing.
                    if (custom_image_upload_dialog.getSetFlagForImageCaputre().equals("1003")) {
                        // The picker limit is the number of free slots: with 4 photos stored, 10 -
                        // 4 allows 6 more.
                        int limit = 10 - appState.getLimitOfPhotoPic();
                        ImagePicker.create(getActivity())
                                .folderMode(true)
                                .folderTitle("Balu")
                                .imageTitle("Tap to select")
                                .single()
                                .showCamera(true)
                                .imageDirectory("Camera")
                                .multi()
                                .limit(limit)
                                .origin(images)
                                .start(1003);
                    }

                    if (custom_image_upload_dialog.getSetFlagForImageCaputre().equals("1002")) {
                        ((MyProfile) getActivity()).startCamera("1002");
                    }
                }
            });
        }

    }

    /**
     * Only a permanent denial shows the rationale dialog; an ordinary denial does nothing, and the
     * slot must be tapped again.
     */
    private OnDenyAction onDenyAction = new OnDenyAction() {
        @Override
        public void call(int requestCode, boolean isAnyPermissionPermanentlyDenied) {
            if (isAnyPermissionPermanentlyDenied) {
                permissionRequest.showRational(5, 5, R.style.DialogTheme);
            }
        }
    };


    /**
     * Re-checks both storage permissions with the platform. If either is still missing, both are
     * requested again with code 1, and that request can be issued twice in one call. The upload
     * dialog follows only when both are granted and flag is 0.
     */
    private OnGrantAction onGrantAction = new OnGrantAction() {
        @Override
        public void call(int requestCode) {


            int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        getActivity(),
                        PERMISSIONS_STORAGE,
                        1
                );

            }

            if (permission2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        getActivity(),
                        PERMISSIONS_STORAGE,
                        1
                );

            }
            if (permission == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {


                // flag is 0 only when the last constructed imageOnClickLitener was one of the
                // empty-slot listeners built by the gallery drawing methods.
                if (flag == 0) {
                    custom_image_upload_dialog =
                            new Custom_image_upload_Dialog(getActivity(), placeHolder, true);
                    custom_image_upload_dialog.show();
                    placeHolder.setEnabled(false);


                    custom_image_upload_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            if (custom_image_upload_dialog.getSetFlagForImageCaputre().equals("1003")) {
                                // Same picker launch as the path below API 23; keep the two option
                                // chains in step when changing either.
                                int limit = 10 - appState.getLimitOfPhotoPic();
                                ImagePicker.create(getActivity())
                                        .folderMode(true)
                                        .folderTitle("Balu")
                                        .imageTitle("Tap to select")
                                        .single()
                                        .showCamera(true)
                                        .imageDirectory("Camera")
                                        .multi()
                                        .limit(limit)
                                        .origin(images)
                                        .start(1003);
                            }

                            if (custom_image_upload_dialog.getSetFlagForImageCaputre().equals("1002")) {
                                ((MyProfile) getActivity()).startCamera("1002");
                            }
                        }
                    });
                }


            }
        }
    };

    /**
     * Passes the result to PermissionHelper first so it can fire onGrantAction or onDenyAction.
     * permissionRequest is built only on API 23+ in checksCameraPermission, and this call
     * dereferences it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The gallery pick in setAdapterListener uses getActivity().startActivityForResult, so its
     * result goes to the activity; this override only forwards to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows a two-button alert: OK runs the given listener, and Cancel cancels the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Draws the stored gallery into the slots. When the first thumbnail is non-empty, slots are
     * filled in order up to the first entry with an empty source. That slot becomes the add-image
     * target, and its index is saved as the photo count. Otherwise only slot 0 gets the add
     * listener, and shared state records that there are no images.
     */
    public void DisplayImagesFromTheServer() throws ExecutionException, InterruptedException {
        // Shows the loading dialog only when none is already showing, so one dialog is reused.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    getContext().getResources().getString(R.string.app_loading), true);
        }

        // A null result is replaced by an empty list, so the user object always receives a list.
        ImageGallery = Database_ref.getUserGallery();
        if (ImageGallery == null) {
            ImageGallery = new ArrayList<>();
        }
        newUserObject.setGalley(ImageGallery);

        // show the gallery thumbnails; a click on one opens the image dialog
        if (ImageGallery != null && !ImageGallery.isEmpty() && ImageGallery.get(0).getThumb().equals("") == false) {
            boolean run = true;
            appState.setI_have_images(true);
            // The loop reads ImageGallery.get(i) for up to ten slots. The list must therefore hold
            // an entry for every slot the loop reaches, up to and including the first empty one.
            for (int i = 0; i < listOfImageView.size() && run; i++) {
                if (ImageGallery.get(i).getSource().equals("") == false) {
                    try {
                        Log.i("Visi2", "Find Visibile20");
                        listOfImageView.get(i).setVisibility(View.VISIBLE);

                        // The thumbnail is shown at once. Until fast_image_loader finishes, the
                        // slot keeps the upload listener set in initialize.
                        Glide.with(getContext())
                                .load(ImageGallery.get(i).getThumb())
                                .centerCrop()
                                .placeholder(R.drawable.user_img_holder)
                                .fitCenter()
                                .crossFade()
                                .into(listOfImageView.get(i));

                        // The full-size task starts only while the fragment is attached, since it
                        // loads through getContext().
                        if (getContext() != null) {
                            fast_image_loader fast_image = new fast_image_loader(ImageGallery.get(i).getSource(), i);
                            fast_image.execute();
                        }
                    } catch (Exception ex) {
                        ex.toString();
                    }
                } else {
                    // first empty slot becomes the "add image" placeholder
                    Log.i("Visi2", "Find Visibile19");
                    // The photo count equals the index of the first empty slot: with three images,
                    // slot 3 becomes the add button and the count is 3.
                    appState.setLimitOfPhotoPic(i);
                    listOfImageView.get(i).setVisibility(View.VISIBLE);
                    run = false;
                    appState.setLimitOfPhotoPic(i);
                    // Flag 0 with this slot makes it the placeHolder used by the permission flow.
                    imageOnClickLitener imageOnClickLitener = new imageOnClickLitener(0, listOfImageView.get(i));
                    listOfImageView.get(i).setOnClickListener(imageOnClickLitener);
                }
            }

        } else {
            // An empty gallery leaves slot 0 as the add target. No visibility is set here, so the
            // slots keep their layout visibility.
            imageOnClickLitener imageOnClickLitener = new imageOnClickLitener(0, listOfImageView.get(0));

            listOfImageView.get(0).setOnClickListener(imageOnClickLitener);
            appState.setI_have_images(false);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }


    /**
     * Removes one gallery entry and redraws every slot. delete_num is the server file id, and
     * fileNumber is the gallery index. The id is queued for deletion once for each matching entry
     * in the pending-change list, or once if none match. NeedDeleteFromChange tells shared state
     * whether the id was also pending a change.
     */
    public void deleteFile(int delete_num, int fileNumber) throws ExecutionException, InterruptedException {

        boolean NeedDeleteFromChange = false;
        for (int i = 0; i < appState.getFilesNeedToChangePlaces().size(); i++) {
            if (appState.getFilesNeedToChangePlaces().get(i).equals("" + delete_num)) {
                NeedDeleteFromChange = true;
                appState.addFilesNeedToDelete("" + delete_num);
            }
        }
        if (NeedDeleteFromChange == false) {
            appState.addFilesNeedToDelete("" + delete_num);
        }
        appState.setNeedDeleteFromChange(NeedDeleteFromChange);
        Log.i("Visi2", "Find Visibile18");
        // Removing and then appending an empty entry keeps the list length fixed and shifts later
        // images down: deleting index 1 from [a,b,c,"",...] gives [a,c,"","",...].
        ImageGallery.remove(fileNumber);
        ImageGallery.add(new GalleryFileImage("", "", ""));
        // Same reuse rule for the loading dialog as in DisplayImagesFromTheServer.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())){
            progressDialog = ProgressDialog.show(getActivity(), "",
                    getContext().getResources().getString(R.string.app_loading), true);
        }
        // All slots are hidden first, so only the slots the redraw reaches become visible again.
        for (int i = 0; i < listOfImageView.size(); i++) {
            listOfImageView.get(i).setVisibility(View.INVISIBLE);
        }
        // img_Counter counts the filled entries seen so far, starting at 1. Because the loop stops
        // at the first empty entry, it equals i there.
        int img_Counter = 0;
        // Only the first entry's thumbnail decides whether any images remain, since deletion
        // shifts filled entries to the front.
        if (ImageGallery != null && ImageGallery.get(0).getThumb().equals("") == false) {
            //visible  images
            Log.i("Visi2", "Find Visibile23");
            boolean run = true;
            appState.setI_have_images(true);
            for (int i = 0; i < ImageGallery.size() && run; i++) {
                if (ImageGallery.get(i).getSource().equals("") == false) {
                    img_Counter++;
                    boolean fromServer = false;
                    // The slot image comes from MyProfile's getImageN, where N is img_Counter, the
                    // slot's position among filled entries. Each branch draws a 500x500 version
                    // and decodes a full ARGB_8888 bitmap for the image dialog.
                    try {
                        // prefer the locally picked image for this slot, otherwise load from the server
                        if (img_Counter == 1 && ((MyProfile) getActivity()).getImage1() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage1().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage1().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 2 && ((MyProfile) getActivity()).getImage2() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage2().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage2().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);

                        } else if (img_Counter == 3 && ((MyProfile) getActivity()).getImage3() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage3().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage3().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 4 && ((MyProfile) getActivity()).getImage4() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage4().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage4().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 5 && ((MyProfile) getActivity()).getImage5() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage5().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage5().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 6 && ((MyProfile) getActivity()).getImage6() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage6().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage6().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 7 && ((MyProfile) getActivity()).getImage7() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage7().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage7().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 8 && ((MyProfile) getActivity()).getImage8() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage8().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage8().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 9 && ((MyProfile) getActivity()).getImage9() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage9().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage9().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else if (img_Counter == 10 && ((MyProfile) getActivity()).getImage10() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(new File(((MyProfile) getActivity()).getImage10().getPath()))
                                    .override(500, 500)
                                    .into(listOfImageView.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(((MyProfile) getActivity()).getImage10().getPath(), options);
                            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i), (bitmap), i, true);
                            listOfImageView.get(i).setOnClickListener(listener);
                        } else {
                            // fromServer marks slots drawn from the server thumbnail, so that only they
                            // start a background fetch of the full source.
                            fromServer = true;
                            Glide.with(getContext())
                                    .load(ImageGallery.get(i).getThumb())
                                    .centerCrop()
                                    .placeholder(R.drawable.user_img_holder)
                                    .fitCenter()
                                    .crossFade()
                                    .into(listOfImageView.get(i));
                        }
                        // Local and server slots alike are made visible again here.
                        listOfImageView.get(i).setVisibility(View.VISIBLE);
                        Log.i("Visi2", "Find Visibile22");

                    } catch (Exception ex) {
                        ex.toString();
                    }
                    // Checked after the try, so the full-size fetch still starts if the thumbnail
                    // load throws after fromServer was set.
                    if (fromServer) {
                        fast_image_loader fast_image = new fast_image_loader(ImageGallery.get(i).getSource(), i);
                        fast_image.execute();
                    }
                } else {
                    Log.i("Visi2", "Find Visibile21");
                    appState.setLimitOfPhotoPic(i);
                    listOfImageView.get(i).setVisibility(View.VISIBLE);

                    // img_Counter equals i here, so this is the slot just made visible. It gets
                    // the add-image icon and the upload listener with flag 0.
                    listOfImageView.get(img_Counter).setImageResource(R.drawable.add_img_galery);
                    run = false;
                    appState.setLimitOfPhotoPic(i);
                    imageOnClickLitener imageOnClickLitener = new imageOnClickLitener(0, listOfImageView.get(img_Counter));
                    listOfImageView.get(img_Counter).setOnClickListener(imageOnClickLitener);
                }
            }
        } else {
            // An empty first entry after the deletion means no images remain. Slot 0 becomes the
            // add target, and the stored progress drops by 10 ("40" becomes "30"), written to both
            // the user object and the database. A non-numeric progress string throws
            // NumberFormatException to the caller.
            appState.setLimitOfPhotoPic(0);

            listOfImageView.get(0).setVisibility(View.VISIBLE);
            listOfImageView.get(0).setImageResource(R.drawable.add_img_galery);
            appState.setLimitOfPhotoPic(0);
            imageOnClickLitener imageOnClickLitener = new imageOnClickLitener(0, listOfImageView.get(0));
            listOfImageView.get(0).setOnClickListener(imageOnClickLitener);
            int progress =Integer.parseInt(newUserObject.getUser_progress_present());
            progress= progress-10;

            appState.getnU().setUser_progress_present("" + progress);
            appState.getSqlite_dataBase().update_user_user_progress_present("" + progress);

        }
        // After any deletion, with or without images remaining, the shared continue button is
        // enabled and given the active background.
        appState.getProfile_me_ok().setEnabled(true);
        appState.getProfile_me_ok().setBackgroundResource(R.drawable.button_activ);
        // Any exception from dismissing the loading dialog is swallowed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds new instances of the three profile pages in pager order: me, interesting-in,
     * about-me. Each call creates fresh fragments; the current instance is not included.
     */
    public List<Fragment> getlist() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        Profile_me_Fragment_For_Pager Me = new Profile_me_Fragment_For_Pager();
        Profile_interesting_in_Fragment_For_Pager IntesertingIn = new Profile_interesting_in_Fragment_For_Pager();
        Profile_About_me_Fragment_For_Pager AboutMe = new Profile_About_me_Fragment_For_Pager();

        fragments.add(Me);
        fragments.add(IntesertingIn);
        fragments.add(AboutMe);
        return fragments;
    }


    /**
     * Click handler for the add-image slot. The constructor writes the fragment's flag and
     * placeHolder rather than fields of its own, so the most recently constructed instance decides
     * which slot and flag every click uses.
     */
    class imageOnClickLitener implements View.OnClickListener {

        // stores the slot flag and target view on the fragment for the permission callbacks
        public imageOnClickLitener(int slotFlag, ImageView slotView) {
            flag = slotFlag;
            placeHolder = slotView;

        }

        @Override
        public void onClick(View v) {

            try {
                checksCameraPermission();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Click handler for a filled slot: opens the image dialog with the slot's bitmap and acts on
     * the choice when the dialog is cancelled.
     */
    class setAdapterListener implements View.OnClickListener {

        private ImageView imageView = null;
        /**
         * May be null when fast_image_loader could not fetch the source.
         */
        private Bitmap bitmap = null;
        /**
         * Gallery index of the slot, used both for shared-state bookkeeping and for deleteFile.
         */
        private int fileNumber = 0;
        boolean real_or_fake = false;

        public setAdapterListener(ImageView view, Bitmap bitmap, int i, boolean real_or_fake) {
            this.imageView = view;
            this.bitmap = bitmap;
            this.fileNumber = i;
            this.real_or_fake = real_or_fake;

        }

        @Override
        public void onClick(View v) {
            image_onClick_dialog =
                    new Custom_image_onClick_Dialog(getActivity(), imageView, bitmap);
            image_onClick_dialog.show();

            image_onClick_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // "1005" replaces this image. The index is recorded as the change target in
                    // shared state and in the static imageClicked, and is queued as needing a
                    // change. The system image picker is then started on the activity with request
                    // 1005. "555" deletes the image.
                    if (image_onClick_dialog.getSetFlagForImageCaputre().equals("1005")) {
                        Intent i = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        appState.setChangeImage(fileNumber);
                        int i1 = fileNumber + 1;

                        appState.addFilesNeedToChange("" + fileNumber);
                        appState.setChangingExisitsingImage(true);
                        MyApplicationClass.imageClicked = fileNumber;
                        getActivity().startActivityForResult(i, 1005);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else if (image_onClick_dialog.getSetFlagForImageCaputre().equals("555")) {
                        try {

                            ((MyProfile) getActivity()).resetFileByNum(fileNumber);
                            int file_For_del = appState.getFileIdForDelete(fileNumber);
                            deleteFile(file_For_del, fileNumber);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the full-size image for one slot off the UI thread and then installs a
     * setAdapterListener with it. Every failure leaves theBitmap null, and the listener is still
     * installed with that null bitmap.
     */
    class fast_image_loader extends AsyncTask<String, String, String> {
        Bitmap theBitmap = null;
        String url_source = "";
        String url_thumb = "";
        int i = 0;

        public fast_image_loader(String url_source, int i) {
            this.url_source = url_source;
            this.i = i;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // getContext() is null once the fragment is detached, and the fetch is skipped
                // then.
                if (getContext() != null) {
                    try {
                        // get() blocks this background thread until Glide finishes loading the
                        // source.
                        theBitmap = Glide.with(getContext())
                                .load(url_source)
                                .asBitmap()
                                .into(-1, -1)
                                .get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception ex) {

            }
            // publishProgress hands control to onProgressUpdate on the UI thread, where views may
            // be touched. It runs even when the fetch failed.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Replaces the slot's current listener; i is the gallery index given to the
            // constructor.
            setAdapterListener listener = new setAdapterListener(listOfImageView.get(i),
                    theBitmap, i, true);

            listOfImageView.get(i).setOnClickListener(listener);

        }
    }

}
