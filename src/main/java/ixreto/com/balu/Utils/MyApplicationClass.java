package ixreto.com.balu.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Objects.AllGifts;
import ixreto.com.balu.Objects.CountreyIdAndValue;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Payments.IabHelper;
import ixreto.com.balu.Payments.IabResult;
import ixreto.com.balu.Payments.Purchase;
import ixreto.com.balu.R;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app-wide state every screen reaches through getApplicationContext(): the signed-in member,
 * the shared database, the presence socket, the country and language lists, the screens' flags and
 * the SharedPreferences helpers.
 */
public class MyApplicationClass extends Application {

    /**
     * Lets a caller run code once a background request has finished.
     */
    public interface CallBackGetData {
        void clickHere();
    }

    /**
     * Member ids whose "status_changed_" event the VIP page already listens to.
     */
    public static ArrayList<String> connectedToSocketVip = new ArrayList<String>();
    public static int imageClicked = 0;
    public static boolean isAppAlive = false;
    public static boolean ThoesTheAppIsAlive = false;

    // changeStatus is static, so it reaches the app through this
    private static MyApplicationClass instance = null;

    private NewUserObject nU = null;
    private Sqlite_DataBase sqlite_dataBase = null;
    private Socket mSocket = null;
    private AllGifts userGifts = new AllGifts(0, 0, 0, 0, 0);
    private Activity currentActivity = null;
    private boolean pushOrNot = false;
    private String staus = null;
    private int whereAmI = 0;
    private int checkIfIamOnDrawerActivity = 0;

    private ArrayList<String> listOfCountres_ID = null;
    private ArrayList<String> array_CountriesValues = null;
    private ArrayList<CountreyIdAndValue> countreyIdAndValueArrayList = null;
    private int countryNumberBeforeChangeItToValue = 0;
    private String selectedCountry = "";
    private String selectedCountryForFillter = "";
    private ArrayList<String> listOfLang = new ArrayList<String>();
    private ArrayList<String> listOfLangData = null;
    private ArrayList<String> selected_Lang_ForFillter = new ArrayList<String>();
    private String[] fillterStringArray = null;

    private ArrayList<String> all_user_I_Blocks_ = new ArrayList<String>();
    private ArrayList<String> blockedMe = new ArrayList<String>();
    private ArrayList<packageItem> specialoffersList = new ArrayList<packageItem>();
    private String specialOffersText = "";
    private HashMap<String, Bitmap> hashOfImages = new HashMap<String, Bitmap>();

    private String quick_id_from_register = null;
    private String quick_pass_from_register = null;
    private boolean cameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction = false;
    private boolean connectToFacebookFromForgotPass = false;

    private RelativeLayout all_button = null;
    private boolean iArriveToTheMainActivity = false;
    private boolean i_am_on_all_page = false;
    private boolean needToRefreshMainAll = false;
    private boolean iwasOnMainOnce = false;
    // Starts set so the special offer opens by itself once per run of the app; MainPageActivity
    // clears it when it does so.
    private boolean sp_bear_need_to_be_open = true;
    private boolean i_came_profile_from_chat = false;

    private ImageButton profile_me_ok = null;
    private ImageView profileImage = null;
    private List<ImageView> listOfImageView = null;
    private ArrayList<String> filesNeedToChangePlaces = new ArrayList<String>();
    private Bitmap imageForProfileBeforeUpload = null;
    private int limitOfPhotoPic = 0;
    private int changeImage = 0;
    private int flag_Error_On_Name = 0;
    private int selectImageCaptureActivity_From_Me_Or_FromAbout = 0;
    private boolean changingExisitsingImage = false;
    private boolean needDeleteFromChange = false;
    private boolean i_have_images = false;
    private boolean monkeyTest = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The QuickBlox SDK's API address is a setting of the app.
        QBSettings.getInstance().setEndpoint(getResources().getString(R.string.qb_api_url));
        sqlite_dataBase = new Sqlite_DataBase(this, getResources().getString(R.string.name_db), null,
                Integer.parseInt(getResources().getString(R.string.name_db_ver)));
        // The member saved by the last sign-in, or null when nobody is signed in.
        nU = sqlite_dataBase.getUserDetails();
    }

    /**
     * The socket.io connection to the presence server at baseUrl, made on first use and not yet
     * connected; callers connect it and listen to "status_changed_" + member id.
     */
    public Socket getmSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(getResources().getString(R.string.baseUrl));
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }

    /** Called when an emulated process ends (a device never calls it): the presence connection closes with it. */
    @Override
    public void onTerminate() {
        if (mSocket != null)
            mSocket.disconnect();
        super.onTerminate();
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // SharedPreferences: file is the preferences file, key the entry in it. A missing entry reads
    // as "".

    public void saveSharePref(String file, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String readSharePref(Context ctx, String file, String key) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getToggleVideoAudio(String file, String key, Context ctx) {
        return readSharePref(ctx, file, key);
    }

    /**
     * "true" after a log out that has not been dealt with yet, otherwise "".
     */
    public String getIsFromLogOut(Context ctx) {
        return readSharePref(ctx, "logout", "isLogOut");
    }

    /**
     * The push registration token kept under "token"/"MyToken".
     */
    public String getToken() {
        return readSharePref(this, "token", "MyToken");
    }

    // List helpers. The language lists hold 1-based positions as strings, so removing by int
    // removes that value, not an index.

    public void addValueToListOfLang(String value) {
        if (listOfLang == null)
            listOfLang = new ArrayList<String>();
        listOfLang.add(value);
    }

    public void removeFromList(int value) {
        if (listOfLang != null)
            listOfLang.remove(String.valueOf(value));
    }

    public void addValueToSelected_Lang_ForFillter(String value) {
        selected_Lang_ForFillter.add(value);
    }

    public void removeValueToSelected_Lang_ForFillter(int value) {
        selected_Lang_ForFillter.remove(String.valueOf(value));
    }

    /**
     * Loads the gift prices (gift_list_URL lists gift i at position i - 1), then runs callBack. A
     * failed request runs it too, so the caller's next step (and its own failure) closes its dialog.
     */
    public void GetGiftPrices(Activity activity, final CallBackGetData callBack) {
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        post(R.string.gift_list_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                callBack.clickHere();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                callBack.clickHere();
            }
        });
    }

    /**
     * The signed-in member's password in memory, given already in md5.
     */
    public void updatePasswordToMd5(String password) {
        nU.setPassword(password);
    }

    /**
     * The member's profile progress (percent) in memory and on the server (update_progress_URL);
     * callers write SQLite themselves.
     */
    public void updateProgress(String progress) {
        nU.setUser_progress_present(progress);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        params.put("progress", progress);
        post(R.string.update_progress_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
            }
        });
    }

    /**
     * Sends the signed-in member's presence over the socket ("change_status" with the code and the
     * member id): "3" online, "4" offline, "5" busy, "6" logged out. The socket sends it once it
     * is connected.
     */
    public static void changeStatus(String status) {
        Socket socket = instance.getmSocket();
        if (!socket.connected())
            socket.connect();
        socket.emit("change_status", status, instance.getnU().getMember_id());
    }

    /**
     * Reads the signed-in member's record from the server again (get_member_URL), makes it the
     * member in memory, then runs callBack. Once the country list has loaded, the member's country
     * id is named from it, as MainPageActivity names it when the list loads.
     */
    public void refeshUserDataOnBackground(Activity activity, final CallBackGetData callBack) {
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        post(R.string.get_member_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    NewUserObject fresh = new NewUserObject(new JSONObject(res), MyApplicationClass.this);
                    if (countreyIdAndValueArrayList != null)
                        for (CountreyIdAndValue country : countreyIdAndValueArrayList)
                            if (country.getId().equals(fresh.getDe_country()))
                                fresh.setDe_country(country.getValue());
                    setnU(fresh);
                } catch (Exception e) {
                    return;
                }
                callBack.clickHere();
            }
        });
    }

    /**
     * Signs the member in to QuickBlox (login = phone, password = quick_pass), signing the user up
     * when the sign-in is refused, then marks the member online and hands listener the QuickBlox
     * user id.
     */
    public void registerToQuickBlock(Activity activity, final callBackListener listener) {
        final QBUser user = new QBUser(nU.getPhone(), nU.getQuick_pass());
        final QBEntityCallback<QBUser> signedIn = new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                changeStatus("3");
                listener.goNextPage("" + qbUser.getId());
            }

            @Override
            public void onError(QBResponseException e) {
            }
        };
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                signedIn.onSuccess(qbUser, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                QBUsers.signUp(user).performAsync(signedIn);
            }
        });
    }

    // A form POST to baseUrl + the path named by urlRes.
    private void post(int urlRes, RequestParams params, TextHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        client.post(getResources().getString(R.string.baseUrl) + getResources().getString(urlRes), params, handler);
    }

    /**
     * Posts a gift (id "1".."5") from the signed-in member to toUserId; the server charges its price
     * and tells both members. The answer is not read.
     */
    public void sendGift(String toUserId, String giftId, String price) {
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        params.put("to_id", toUserId);
        params.put("gift_id", giftId);
        params.put("price", price);
        post(R.string.send_gift_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
            }
        });
    }

    /**
     * The signed-in member's credit as this device knows it; callers write SQLite themselves.
     */
    public void updateCredit(String credit) {
        nU.setCredit_Num(credit);
    }

    // The profile pages (MyProfile) edit the signed-in member in memory; MyProfile's continue
    // button saves it to the server and SQLite.

    public void updateNickName_inNu(String nickname) {
        nU.setNickname(nickname);
    }

    public void updateGender_inNu(String gender) {
        nU.setGender(gender);
    }

    /**
     * birthday: Unix seconds as text.
     */
    public void update_b_day_inNu(String birthday) {
        nU.setBirthday(birthday);
    }

    /**
     * country: the selected country as the country list names it, or by its id; "Prefer not to say"
     * for none.
     */
    public void update_current_live_in(String country) {
        selectedCountry = country;
        nU.setDe_country(country);
    }

    public void update_can_see_me(String seeMe) {
        nU.setSeeMe(seeMe);
    }

    public void update_select_intersting(String interested) {
        nU.setInterested(interested);
    }

    /**
     * find: five cells, "0" for an option not chosen, else its number ("1".."5"). The caller keeps
     * changing its array, so a copy is kept.
     */
    public void update_find(String[] find) {
        nU.setFind_array(find.clone());
    }

    public void update_about_me(String aboutMe) {
        nU.setAbout_me(aboutMe);
    }

    /**
     * The new profile picture MyProfile shows until its next save uploads it; null when there is
     * none.
     */
    public Bitmap getImageForProfileBeforeUpload() {
        return imageForProfileBeforeUpload;
    }

    public void setImageForProfileBeforeUpload(Bitmap imageForProfileBeforeUpload) {
        this.imageForProfileBeforeUpload = imageForProfileBeforeUpload;
    }

    /**
     * The server's file id of the member's gallery picture in slot fileNumber (from 0).
     */
    public int getFileIdForDelete(int fileNumber) {
        return Integer.parseInt(nU.getUserGalleryByNumOfPhoto(10).get(fileNumber).getFile_id());
    }

    public void addFilesNeedToChange(String fileNumber) {
        filesNeedToChangePlaces.add(fileNumber);
    }

    /**
     * Deletes the member's gallery picture with this file id: it leaves the gallery in memory at
     * once (the later pictures move up a slot, as the about-me page shows them) and the server
     * deletes it (delete_gallery_image_URL); then SQLite keeps the gallery. An id that is no longer
     * in the gallery does nothing.
     */
    public void addFilesNeedToDelete(String fileId) {
        List<GalleryFileImage> gallery = nU.getUserGalleryByNumOfPhoto(10);
        int slot = 0;
        while (slot < gallery.size() && !gallery.get(slot).getFile_id().equals(fileId))
            slot++;
        if (slot == gallery.size())
            return;
        gallery.remove(slot);
        gallery.add(new GalleryFileImage("", "", ""));
        nU.setGalley(gallery);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        params.put("file_id", fileId);
        post(R.string.delete_gallery_image_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                sqlite_dataBase.update_user_all_images(nU);
            }
        });
    }

    // the public key the store's purchases are checked against: the credit dialogs' key, empty in the
    // code, so that no purchase verifies
    private static final String base64EncodedPublicKey = "";
    // {request code of a buy screen, credits it buys}: Custom_buy_credit's packs and
    // spicael_OfferDialog's offers
    private static final int[][] CREDIT_PACKS = {{18770, 16}, {28770, 80}, {38770, 170}, {48770, 440}, {58770, 950},
            {6877, 2000}, {7877, 8000}, {9, 90}, {10, 200}, {11, 1100}, {12, 100}, {13, 220}, {14, 1200}};

    /**
     * Takes the store's answer to a credit pack's buy screen (other request codes are no purchase).
     * A purchase whose signature verifies adds the pack's credits on the server (add_credit_URL), then
     * in memory, SQLite and the credit label; otherwise the member is told no credits were added.
     */
    public void checkIfNeedToBuyCredits(final Activity activity, final TextView credit, int requestCode, int resultCode, Intent data) {
        int packCredits = 0;
        for (int[] pack : CREDIT_PACKS) {
            if (pack[0] == requestCode)
                packCredits = pack[1];
        }
        if (packCredits == 0)
            return;
        final int bought = packCredits;
        new IabHelper(activity, base64EncodedPublicKey).handleActivityResult(resultCode, data, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    new Custom_Causal_Text_info(activity, result.getResponse() == IabHelper.IABHELPER_VERIFICATION_FAILED
                            ? "The purchase could not be verified, no credits were added"
                            : "The purchase was not completed, no credits were added").show();
                    return;
                }
                RequestParams params = new RequestParams();
                params.put("encrypt", getResources().getString(R.string.encrypt));
                params.put("member_id", nU.getMember_id());
                params.put("credit", bought);
                params.put("pack_id", purchase.getSku());
                post(R.string.add_credit_URL, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String res) {
                        String total = String.valueOf(Integer.parseInt(nU.getCredit_Num()) + bought);
                        updateCredit(total);
                        sqlite_dataBase.update_credit(total);
                        if (credit != null)
                            credit.setText(total);
                    }
                });
            }
        });
    }

    /**
     * The signed-in member's new password in memory, given in md5; callers write SQLite themselves.
     */
    public void update_password(String password) {
        nU.setPassword(password);
    }

    /**
     * Whether the member takes audio calls, in memory; ActivitySettings writes SQLite, the
     * preferences, QuickBlox and the server.
     */
    public void update_audio(boolean audio) {
        nU.setAudio(audio);
    }

    public void update_video(boolean video) {
        nU.setVideo(video);
    }

    // The help texts are texts of the app.

    public String getFAQ() {
        return getResources().getString(R.string.help_faq_text);
    }

    public String getTerms() {
        return getResources().getString(R.string.help_terms_text);
    }

    public String getApp_crushes() {
        return getResources().getString(R.string.help_app_crashes_text);
    }

    public String getCredit_issues() {
        return getResources().getString(R.string.help_credit_issues_text);
    }

    public String getVideo_audio_issues() {
        return getResources().getString(R.string.help_video_audio_issues_text);
    }

    // Plain getters and setters.

    public NewUserObject getnU() {
        return nU;
    }

    /**
     * null leaves a blank member (empty texts, which its setters can change): Forgotpass and
     * recover_password clear the old member this way and then set the id that
     * refeshUserDataOnBackground reads.
     */
    public void setnU(NewUserObject nU) {
        this.nU = nU != null ? nU : new NewUserObject("", "", "", "", "", "", "", "", new String[0], "",
                new String[0], "", "", "", true, true, "", "", "", "", "");
    }

    public Sqlite_DataBase getSqlite_dataBase() {
        return sqlite_dataBase;
    }

    public void setSqlite_dataBase(Sqlite_DataBase sqlite_dataBase) {
        this.sqlite_dataBase = sqlite_dataBase;
    }

    public AllGifts getUserGifts() {
        return userGifts;
    }

    public void setUserGifts(AllGifts userGifts) {
        this.userGifts = userGifts;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * pushOrNot is read back by isPushOrNot.
     */
    public void setCurrentActivity(Activity currentActivity, boolean pushOrNot) {
        this.currentActivity = currentActivity;
        this.pushOrNot = pushOrNot;
    }

    public boolean isPushOrNot() {
        return pushOrNot;
    }

    public String getStaus() {
        return staus;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }

    public int getWhereAmI() {
        return whereAmI;
    }

    public void setWhereAmI(int whereAmI) {
        this.whereAmI = whereAmI;
    }

    public int getCheckIfIamOnDrawerActivity() {
        return checkIfIamOnDrawerActivity;
    }

    public void setCheckIfIamOnDrawerActivity(int checkIfIamOnDrawerActivity) {
        this.checkIfIamOnDrawerActivity = checkIfIamOnDrawerActivity;
    }

    public ArrayList<String> getListOfCountres_ID() {
        return listOfCountres_ID;
    }

    public void setListOfCountres_ID(ArrayList<String> listOfCountres_ID) {
        this.listOfCountres_ID = listOfCountres_ID;
    }

    public ArrayList<String> getArray_CountriesValues() {
        return array_CountriesValues;
    }

    public void setArray_CountriesValues(ArrayList<String> array_CountriesValues) {
        this.array_CountriesValues = array_CountriesValues;
    }

    public ArrayList<CountreyIdAndValue> getCountreyIdAndValueArrayList() {
        return countreyIdAndValueArrayList;
    }

    public void setCountreyIdAndValueArrayList(ArrayList<CountreyIdAndValue> countreyIdAndValueArrayList) {
        this.countreyIdAndValueArrayList = countreyIdAndValueArrayList;
    }

    // the member's country number, read back as the selected country until the country list names it
    public void setUserCountreyNumber(String userCountreyNumber) {
        this.selectedCountry = userCountreyNumber;
    }

    public void setCountryNumberBeforeChangeItToValue(int countryNumberBeforeChangeItToValue) {
        this.countryNumberBeforeChangeItToValue = countryNumberBeforeChangeItToValue;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public String getSelectedCountryForFillter() {
        return selectedCountryForFillter;
    }

    public void setSelectedCountryForFillter(String selectedCountryForFillter) {
        this.selectedCountryForFillter = selectedCountryForFillter;
    }

    public ArrayList<String> getListOfLang() {
        return listOfLang;
    }

    public void setListOfLang(ArrayList<String> listOfLang) {
        this.listOfLang = listOfLang;
    }

    public ArrayList<String> getListOfLangData() {
        return listOfLangData;
    }

    public void setListOfLangData(ArrayList<String> listOfLangData) {
        this.listOfLangData = listOfLangData;
    }

    public ArrayList<String> getSelected_Lang_ForFillter() {
        return selected_Lang_ForFillter;
    }

    public String[] getFillterStringArray() {
        return fillterStringArray;
    }

    public void setFillterStringArray(String[] fillterStringArray) {
        this.fillterStringArray = fillterStringArray;
    }

    public ArrayList<String> getAll_user_I_Blocks_() {
        return all_user_I_Blocks_;
    }

    public void setAll_user_I_Blocks_(ArrayList<String> all_user_I_Blocks_) {
        this.all_user_I_Blocks_ = all_user_I_Blocks_;
    }

    public ArrayList<String> getBlockedMe() {
        return blockedMe;
    }

    public void setBlockedMe(ArrayList<String> blockedMe) {
        this.blockedMe = blockedMe;
    }

    public ArrayList<packageItem> getSpecialoffersList() {
        return specialoffersList;
    }

    public void setSpecialoffersList(ArrayList<packageItem> specialoffersList) {
        this.specialoffersList = specialoffersList;
    }

    public String getSpecialOffersText() {
        return specialOffersText;
    }

    public void setSpecialOffersText(String specialOffersText) {
        this.specialOffersText = specialOffersText;
    }

    public HashMap<String, Bitmap> getHashOfImages() {
        return hashOfImages;
    }

    public String getQuick_id_from_register() {
        return quick_id_from_register;
    }

    public void setQuick_id_from_register(String quick_id_from_register) {
        this.quick_id_from_register = quick_id_from_register;
    }

    public String getQuick_pass_from_register() {
        return quick_pass_from_register;
    }

    public void setQuick_pass_from_register(String quick_pass_from_register) {
        this.quick_pass_from_register = quick_pass_from_register;
    }

    public void setCameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction(boolean value) {
        this.cameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction = value;
    }

    public boolean isConnectToFacebookFromForgotPass() {
        return connectToFacebookFromForgotPass;
    }

    public void setConnectToFacebookFromForgotPass(boolean connectToFacebookFromForgotPass) {
        this.connectToFacebookFromForgotPass = connectToFacebookFromForgotPass;
    }

    /**
     * The "looking for" bar of the All page (Main_All_Fragment sets it), shown again when its tab
     * is tapped a second time.
     */
    public RelativeLayout getAll_button() {
        return all_button;
    }

    public void setAll_button(RelativeLayout all_button) {
        this.all_button = all_button;
    }

    public void setiArriveToTheMainActivity(boolean iArriveToTheMainActivity) {
        this.iArriveToTheMainActivity = iArriveToTheMainActivity;
    }

    public void setI_am_on_all_page(boolean i_am_on_all_page) {
        this.i_am_on_all_page = i_am_on_all_page;
    }

    public boolean isNeedToRefreshMainAll() {
        return needToRefreshMainAll;
    }

    public void setNeedToRefreshMainAll(boolean needToRefreshMainAll) {
        this.needToRefreshMainAll = needToRefreshMainAll;
    }

    public boolean isIwasOnMainOnce() {
        return iwasOnMainOnce;
    }

    public void setIwasOnMainOnce(boolean iwasOnMainOnce) {
        this.iwasOnMainOnce = iwasOnMainOnce;
    }

    public boolean isSp_bear_need_to_be_open() {
        return sp_bear_need_to_be_open;
    }

    public void setSp_bear_need_to_be_open(boolean sp_bear_need_to_be_open) {
        this.sp_bear_need_to_be_open = sp_bear_need_to_be_open;
    }

    public void setI_came_profile_from_chat(boolean i_came_profile_from_chat) {
        this.i_came_profile_from_chat = i_came_profile_from_chat;
    }

    public boolean isI_came_profile_from_chat() {
        return i_came_profile_from_chat;
    }

    public ImageButton getProfile_me_ok() {
        return profile_me_ok;
    }

    public void setProfile_me_ok(ImageButton profile_me_ok) {
        this.profile_me_ok = profile_me_ok;
    }

    /**
     * The profile picture's view of the profile page showing now.
     */
    public ImageView getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(ImageView profileImage) {
        this.profileImage = profileImage;
    }

    public void setListOfImageView(List<ImageView> listOfImageView) {
        this.listOfImageView = listOfImageView;
    }

    public ArrayList<String> getFilesNeedToChangePlaces() {
        return filesNeedToChangePlaces;
    }

    /**
     * The progress (percent) of the profile being edited: the member's own, which the profile ring
     * shows, so that it follows each change.
     */
    public int getProgressPresent_Page() {
        return Integer.parseInt(nU.getUser_progress_present());
    }

    public void setProgressPresent_Page(int progressPresent_Page) {
        nU.setUser_progress_present("" + progressPresent_Page);
    }

    public int getLimitOfPhotoPic() {
        return limitOfPhotoPic;
    }

    public void setLimitOfPhotoPic(int limitOfPhotoPic) {
        this.limitOfPhotoPic = limitOfPhotoPic;
    }

    public void setChangeImage(int changeImage) {
        this.changeImage = changeImage;
    }

    public void setFlag_Error_On_Name(int flag_Error_On_Name) {
        this.flag_Error_On_Name = flag_Error_On_Name;
    }

    public void setSelectImageCaptureActivity_From_Me_Or_FromAbout(int value) {
        this.selectImageCaptureActivity_From_Me_Or_FromAbout = value;
    }

    public void setChangingExisitsingImage(boolean changingExisitsingImage) {
        this.changingExisitsingImage = changingExisitsingImage;
    }

    public void setNeedDeleteFromChange(boolean needDeleteFromChange) {
        this.needDeleteFromChange = needDeleteFromChange;
    }

    public void setI_have_images(boolean i_have_images) {
        this.i_have_images = i_have_images;
    }

    public boolean getMonkeyTest() {
        return monkeyTest;
    }

    public void releaseMonkeyTest() {
        monkeyTest = false;
    }
}
