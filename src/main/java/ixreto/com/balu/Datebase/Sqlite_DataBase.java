/*
 * Keeps the signed-in user's data in a local SQLite file: the profile, ten gallery image slots, a
 * search filter and the credentials saved for logout, one table each. The insert methods add rows
 * tagged with user_id "0". Every read and update selects rows with user_id = 0, so each table
 * works as a one-row store for the current user. Language and "find" arrays are stored as one
 * string joined by "__,__" and split back on read; "0" marks no selection. Getters read cursor
 * columns by position, so column order in onCreate must match their indexes, and every method
 * catches its own exceptions, so a failure changes nothing or makes a getter return null.
 */
package ixreto.com.balu.Datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Objects.UserFilter;
import ixreto.com.balu.Utils.Logout;

import java.util.ArrayList;
import java.util.List;

public class Sqlite_DataBase extends SQLiteOpenHelper {

    /**
     * Holds the handle from the most recent getWritableDatabase call; each method reassigns it
     * before use and none of the methods here close it.
     */
    private SQLiteDatabase db = null;

    /**
     * SQLiteOpenHelper opens the file lazily: the first getWritableDatabase call creates it if
     * absent and runs onCreate on the new database.
     */
    public Sqlite_DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs once when the database file is first created; "if not exists" lets the statements run
     * without error against tables that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table users

        String query = "create table if not exists users(" +
                "nickname text," +
                "password text," +
                "phone text," +
                "gender text," +
                "birthday text," +
                "interested text," +
                "member_id text," +
                "de_country text ," +
                "language_array text," +
                "about_me text," +
                "find_array text," +
                "see_me text," +
                "img_url text," +
                "user_progress_present text," +
                "audio integer," +
                "video integer," +
                "quick_name text," +
                "quick_pass text," +
                "quick_id text," +
                "credit text," +
                "type text," +
                "user_id text" +
                ")";
        // The getters read these columns by index in this order (nickname 0 through type 20,
        // user_id 21), so inserting or reordering a column here shifts every index in
        // getUserDetails.
        db.execSQL(query);

        // Create table images
        query = "create table if not exists user_images(" +
                "img1 text," +
                "img1_thumb text," +
                "img1_id text," +
                "img2 text," +
                "img2_thumb text," +
                "img2_id text," +
                "img3 text," +
                "img3_thumb text," +
                "img3_id text," +
                "img4 text," +
                "img4_thumb text," +
                "img4_id text," +
                "img5 text," +
                "img5_thumb text," +
                "img5_id text," +
                "img6 text," +
                "img6_thumb text," +
                "img6_id text," +
                "img7 text," +
                "img7_thumb text," +
                "img7_id text," +
                "img8 text," +
                "img8_thumb text," +
                "img8_id text," +
                "img9 text," +
                "img9_thumb text," +
                "img9_id text," +
                "img10 text," +
                "img10_thumb text," +
                "img10_id text," +
                "user_id text" +
                ")";
        // Ten slots of three columns each: slot k uses columns 3(k-1) to 3(k-1)+2, which is how
        // getUserGallery reads them back.
        db.execSQL(query);


        // Create table userfilter
        query = "create table if not exists userfilter(" +
                "gender text," +
                "min_age text," +
                "max_age text," +
                "country text," +
                "longitude text," +
                "latitude text," +
                "find text," +
                "lang text," +
                "user_id text" +
                ")";
        db.execSQL(query);


        // Create table logout
        query = "create table if not exists logout(" +
                "password text," +
                "nickname text," +
                "member_id text," +
                "phone text," +
                "user_id text" +
                ")";
        // getLogOut reads password, nickname, member_id and phone as columns 0 to 3, matching this
        // order.
        db.execSQL(query);

    }

    /**
     * No migration runs here, so when the version number rises the tables keep the columns they
     * were created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Inserts a placeholder gallery row with every slot empty. update_user_all_images only updates
     * existing rows with user_id = 0, so this row has to exist before that update can store
     * anything.
     */
    public void newUserImageValues() {

        try {

            ContentValues cn = new ContentValues();

            cn.put("img1", "");
            cn.put("img1_thumb", "");
            cn.put("img1_id", "");

            cn.put("img2", "");
            cn.put("img2_thumb", "");
            cn.put("img2_id", "");

            cn.put("img3", "");
            cn.put("img3_thumb", "");
            cn.put("img3_id", "");

            cn.put("img4", "");
            cn.put("img4_thumb", "");
            cn.put("img4_id", "");

            cn.put("img5", "");
            cn.put("img5_thumb", "");
            cn.put("img5_id", "");

            cn.put("img6", "");
            cn.put("img6_thumb", "");
            cn.put("img6_id", "");

            cn.put("img7", "");
            cn.put("img7_thumb", "");
            cn.put("img7_id", "");

            cn.put("img8", "");
            cn.put("img8_thumb", "");
            cn.put("img8_id", "");

            cn.put("img9", "");
            cn.put("img9_thumb", "");
            cn.put("img9_id", "");

            cn.put("img10", "");
            cn.put("img10_thumb", "");
            cn.put("img10_id", "");

            // Put as an integer, but the column has TEXT affinity, so SQLite stores it as '0', and
            // the text/number comparison in "user_id = 0" still matches it.
            cn.put("user_id", 0);


            //Open table for write:
            db = this.getWritableDatabase();
            // Each call adds another row; with two rows getUserGallery rebuilds its list per row
            // and returns the images of the last row read.
            db.insert("user_images", null, cn);

        } catch (Exception e) {

        }

    }


    /**
     * Builds a users row from the object, normalising the two arrays and the progress value. It
     * inserts without removing older rows, so getUserDetails returns whichever row its cursor
     * visits last.
     */
    public void newUser(NewUserObject nU) {

        try {

            // Logs at error level on every call, so each new user insert shows up in the error
            // log.
            Log.e("HelloNewUser", "Hello New User");


            String[] array_lang = nU.getLanguage_array();
            String language = "0";
            // An empty array, a null first element or a first element of "0" all leave "0";
            // {"en","fr"} is stored as "en__,__fr". A null array throws, and the catch then skips
            // the whole insert.
            if (array_lang.length > 0) {
                if (array_lang[0] != null && !array_lang[0].equals("0")) {

                    language = convertArrayToString(array_lang);
                }
            }

            String[] array_find = nU.getFind_array();
            String find = "0";
            if (array_find.length > 0) {
                if (array_find[0] != null && !array_find[0].equals("0")) {

                    find = convertArrayToString(array_find);
                }
            }

            ContentValues cn = new ContentValues();

            cn.put("nickname", nU.getNickname());
            cn.put("password", nU.getPassword());
            cn.put("phone", nU.getPhone());
            cn.put("gender", nU.getGender());
            cn.put("birthday", nU.getBirthday());
            cn.put("interested", nU.getInterested());
            cn.put("member_id", nU.getMember_id());
            cn.put("de_country", nU.getDe_country());
            cn.put("language_array", language);
            cn.put("about_me", nU.getAbout_me());
            cn.put("find_array", find);
            cn.put("see_me", nU.getSeeMe());
            cn.put("img_url", nU.getImg_url());

            int number = 0;
            try {

                // A value that does not parse falls back to 0. That only steers the check below;
                // the raw string is still what gets stored.
                number = Integer.parseInt(nU.getUser_progress_present());
            } catch (Exception e) {
                number = 0;
            }

            // "150" parses to 150 and is stored as "100"; "80" and unparsable text like "abc"
            // (treated as 0) are stored unchanged.
            if (number >= 101) {

                cn.put("user_progress_present", "100");
            } else {

                cn.put("user_progress_present", nU.getUser_progress_present());
            }
            // Audio and video start enabled as the integer 1; getUserDetails turns any nonzero
            // value into true.
            cn.put("audio", 1);
            cn.put("video", 1);
            cn.put("quick_name", nU.getQuick_name());
            cn.put("quick_pass", nU.getQuick_pass());
            cn.put("quick_id", nU.getQuick_id());
            // The string concatenation stores whatever getCredit_Num returns as text.
            cn.put("credit", "" + nU.getCredit_Num());

            cn.put("type", nU.getType());


            // The "0" tag is what every select, update and read in this class filters on.
            cn.put("user_id", "0");

            //Open table for write:
            db = this.getWritableDatabase();
            db.insert("users", null, cn);

        } catch (Exception e) {

        }

    }


    /**
     * Inserts one row of saved credentials. Columns are set by name, so the parameter order (id,
     * pass, name, phone) does not have to match the table order.
     */
    public void newLogOutTable(String id, String pass, String name, String phone) {

        try {

            ContentValues cn = new ContentValues();

            cn.put("password", pass);
            cn.put("nickname", name);
            cn.put("member_id", id);
            cn.put("phone", phone);
            cn.put("user_id", "0");

            //Open table for write:
            db = this.getWritableDatabase();
            db.insert("logout", null, cn);

        } catch (Exception e) {

        }

    }


    /**
     * Returns the credentials saved by newLogOutTable, or null when the table is empty or the
     * query throws.
     */
    public Logout getLogOut() {

        Logout log_out_object = null;

        try {

            db = this.getWritableDatabase();

            String query = "select * from logout where user_id = 0";

            Cursor cr = db.rawQuery(query, null);

            // Each row replaces the previous object, so with several matching rows the last one
            // visited is returned.
            if (cr.moveToFirst()) {
                do {

                    String password = cr.getString(0);
                    String nickname = cr.getString(1);
                    String id = cr.getString(2);
                    String phone = cr.getString(3);

                    log_out_object = new Logout(password, nickname, id, phone);


                } while (cr.moveToNext());
            }
            cr.close();


        } catch (Exception e) {

        }

        return log_out_object;
    }


    /**
     * Inserts a filter row. Unlike the language array, "find" is joined even when its first
     * element is "0": {"0","x"} becomes "0__,__x", while {"0"} still becomes "0".
     */
    public void newUserFillter(String gender, String Min_age, String Max_Age, String country, String longitude, String latitude,
                               String[] find, String[] lang) {

        try {

            String find_string = "0";
            // An empty array or a null first element stores "0". A null array throws and the row
            // is not inserted.
            if (find.length >= 1) {

                if (find[0] != null) {

                    find_string = convertArrayToString(find);
                }
            }


            String language = "0";
            if (lang.length >= 1) {

                if (lang[0] != null && !lang[0].equals("0")) {

                    language = convertArrayToString(lang);
                }
            }


            ContentValues cn = new ContentValues();

            cn.put("gender", gender);
            cn.put("min_age", Min_age);
            cn.put("max_age", Max_Age);
            cn.put("country", country);
            cn.put("longitude", longitude);
            cn.put("latitude", latitude);
            cn.put("find", find_string);
            cn.put("lang", language);
            cn.put("user_id", "0");

            //Open table for write:
            db = this.getWritableDatabase();
            db.insert("userfilter", null, cn);


        } catch (Exception e) {

        }

    }


    /**
     * Rebuilds the user object from the row with user_id = 0, reading columns 0 to 20 by position.
     * Any exception, such as a null language, find or nickname column, leaves the result null.
     */
    public NewUserObject getUserDetails() {

        NewUserObject nU = null;

        try {

            db = this.getWritableDatabase();

            String query = "select * from users where user_id = 0";

            Cursor cr = db.rawQuery(query, null);

            if (cr.moveToFirst()) {
                do {

                    String nickname = cr.getString(0);
                    String password = cr.getString(1);
                    String phone = cr.getString(2);
                    String gender = cr.getString(3);
                    String birthday = cr.getString(4);
                    String interested = cr.getString(5);
                    String member_id = cr.getString(6);
                    String de_country = cr.getString(7);
                    String language_array = cr.getString(8);
                    String about_me = cr.getString(9);
                    String find_array = cr.getString(10);
                    String see_me = cr.getString(11);
                    String img_url = cr.getString(12);
                    String user_progress_present = cr.getString(13);
                    String audio = cr.getString(14);
                    String video = cr.getString(15);
                    String q_name = cr.getString(16);
                    String q_pass = cr.getString(17);
                    String q_id = cr.getString(18);
                    String credit = cr.getString(19);
                    String type = cr.getString(20);


                    // When the stored value is "0", the caller gets a one-element array holding
                    // null rather than an empty array.
                    String[] array_lang = new String[1];
                    if (!language_array.equals("0")) {

                        array_lang = convertStringToArray(language_array);
                    }

                    boolean audio_B = false;
                    // audio is stored as an integer, and getString returns it as text such as "1";
                    // any nonzero value becomes true.
                    if (Integer.parseInt(audio) == 0) {

                        audio_B = false;
                    } else {

                        audio_B = true;
                    }
                    boolean video_B = false;
                    if (Integer.parseInt(video) == 0) {

                        video_B = false;
                    } else {

                        video_B = true;
                    }

                    String[] array_find = new String[1];
                    if (!find_array.equals("0")) {

                        array_find = convertStringToArray(find_array);
                    }
                    // Built inside the loop, so several matching rows leave only the last one's
                    // values.
                    nU = new NewUserObject(nickname.toString(), password.toString(), phone,
                            gender, birthday, interested, member_id, de_country, array_lang, about_me,
                            array_find, img_url, see_me, user_progress_present, audio_B, video_B,
                            q_name, q_pass, q_id, credit, type);


                } while (cr.moveToNext());
            }
            cr.close();

        } catch (Exception e) {

        }

        return nU;
    }


    /**
     * Rewrites every column of the existing filter row with the same array rules as
     * newUserFillter. If no row has user_id = 0, the update matches nothing and no row is created.
     */
    public void update_userFillter(String gender, String min_age, String max_age, String country,
                                   String longitude, String latitude, String[] find, String[] lang) {

        try {

            String find_string = "0";
            if (find.length >= 1) {

                if (find[0] != null) {

                    find_string = convertArrayToString(find);
                }
            }


            String language = "0";
            if (lang.length >= 1) {

                if (lang[0] != null && !lang[0].equals("0")) {

                    language = convertArrayToString(lang);
                }
            }


            String updateQuery = "update userfilter set gender = ?, min_age = ?," +
                    " max_age = ?, country = ?, longitude = ?," +
                    " latitude = ?, find = ?, lang = ?" + " where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            // The eight values bind to the eight placeholders in order, so the array order must
            // follow the SET list.
            db.execSQL(updateQuery, new Object[]{gender, min_age, max_age, country, longitude, latitude, find_string, language});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 3" + e);
        }

    }


    /**
     * Reads the filter row back into a UserFilter, or returns null when there is no row or the
     * read throws.
     */
    public UserFilter getUserFillter() {

        UserFilter userFilter = null;

        try {

            db = this.getWritableDatabase();

            String query = "select * from userfilter where user_id = 0";

            Cursor cr = db.rawQuery(query, null);

            if (cr.moveToFirst()) {
                do {

                    String gender = cr.getString(0);
                    String min_age = cr.getString(1);
                    String max_age = cr.getString(2);
                    String country = cr.getString(3);
                    String longitude = cr.getString(4);
                    String latitude = cr.getString(5);
                    String find = cr.getString(6);
                    String lang = cr.getString(7);

                    String[] lang_array = new String[1];
                    // lang is checked for null but find is not; a null find column throws, and the
                    // catch turns that into a null result.
                    if (lang != null && !lang.equals("0")) {

                        lang_array = convertStringToArray(lang);
                    }


                    String[] array_find = new String[1];
                    if (!find.equals("0")) {

                        array_find = convertStringToArray(find);
                    }

                    userFilter = new UserFilter(gender, min_age, max_age, country, longitude, latitude, array_find, lang_array);


                } while (cr.moveToNext());
            }
            cr.close();

        } catch (Exception e) {

        }

        return userFilter;
    }


    /**
     * Returns a list of ten images for the row with user_id = 0, or null if no row exists or the
     * read throws. Each slot is built from three consecutive columns: slot 4 reads columns 9, 10
     * and 11, and column 30 (user_id) is not read.
     */
    public List<GalleryFileImage> getUserGallery() {

        List<GalleryFileImage> gallery_Images = null;

        try {

            db = this.getWritableDatabase();

            String query = "select * from user_images where user_id = 0";

            Cursor cr = db.rawQuery(query, null);

            if (cr.moveToFirst()) {
                do {

                    GalleryFileImage galleryFileImage1 = null;
                    GalleryFileImage galleryFileImage2 = null;
                    GalleryFileImage galleryFileImage3 = null;
                    GalleryFileImage galleryFileImage4 = null;
                    GalleryFileImage galleryFileImage5 = null;
                    GalleryFileImage galleryFileImage6 = null;
                    GalleryFileImage galleryFileImage7 = null;
                    GalleryFileImage galleryFileImage8 = null;
                    GalleryFileImage galleryFileImage9 = null;
                    GalleryFileImage galleryFileImage10 = null;


                    // The list is recreated per row, so only the last row's ten images survive the
                    // loop.
                    gallery_Images = new ArrayList<GalleryFileImage>();

                    galleryFileImage1 = new GalleryFileImage(cr.getString(0), cr.getString(1), cr.getString(2));
                    galleryFileImage2 = new GalleryFileImage(cr.getString(3), cr.getString(4), cr.getString(5));
                    galleryFileImage3 = new GalleryFileImage(cr.getString(6), cr.getString(7), cr.getString(8));
                    galleryFileImage4 = new GalleryFileImage(cr.getString(9), cr.getString(10), cr.getString(11));
                    galleryFileImage5 = new GalleryFileImage(cr.getString(12), cr.getString(13), cr.getString(14));
                    galleryFileImage6 = new GalleryFileImage(cr.getString(15), cr.getString(16), cr.getString(17));
                    galleryFileImage7 = new GalleryFileImage(cr.getString(18), cr.getString(19), cr.getString(20));
                    galleryFileImage8 = new GalleryFileImage(cr.getString(21), cr.getString(22), cr.getString(23));
                    galleryFileImage9 = new GalleryFileImage(cr.getString(24), cr.getString(25), cr.getString(26));
                    galleryFileImage10 = new GalleryFileImage(cr.getString(27), cr.getString(28), cr.getString(29));

                    gallery_Images.add(galleryFileImage1);
                    gallery_Images.add(galleryFileImage2);
                    gallery_Images.add(galleryFileImage3);
                    gallery_Images.add(galleryFileImage4);
                    gallery_Images.add(galleryFileImage5);
                    gallery_Images.add(galleryFileImage6);
                    gallery_Images.add(galleryFileImage7);
                    gallery_Images.add(galleryFileImage8);
                    gallery_Images.add(galleryFileImage9);
                    gallery_Images.add(galleryFileImage10);


                } while (cr.moveToNext());
            }
            cr.close();
        } catch (Exception e) {


        }

        return gallery_Images;
    }


    /**
     * Parsing first means only an integer is concatenated into the SQL. Input like "true" throws
     * NumberFormatException, which is logged, and the update is skipped.
     */
    public void update_user_audio(String newValue) {

        try {

            int num = 0;
            num = Integer.parseInt(newValue);

            String updateQuery = "update users set audio = " + num + " where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 77" + e);
        }

    }

    /**
     * Same parse-then-concatenate steps as update_user_audio, applied to the video column.
     */
    public void update_user_vid(String newValue) {

        try {
            int num = 0;
            num = Integer.parseInt(newValue);

            String updateQuery = "update users set video = " + num + " where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery);

        } catch (Exception e) {
            Log.e("MyInfo", "OnFail 77" + e);
        }

    }


    /**
     * Binds the new value as a parameter, so any text, quotes included, is stored literally.
     */
    public void update_password(String newValue) {

        try {

            String updateQuery = "update users set password = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.e("MyInfo", "OnFail 77" + e);
        }

    }


    public void update_user_type(String newValue) {

        try {

            String updateQuery = "update users set type = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }

    public void update_user_img_url(String newValue) {

        try {

            String updateQuery = "update users set img_url = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }


    public void update_credit(String newValue) {

        try {

            String updateQuery = "update users set credit = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }


    /**
     * Parses the value to decide on the cap; text that does not parse counts as 0, so it is
     * written unchanged.
     */
    public void update_user_user_progress_present(String newValue) {

        String updateQuery;
        Object[] args;

        int number = 0;
        try {

            number = Integer.parseInt(newValue);
        } catch (Exception e) {
            number = 0;
        }

        try {


            // Progress is capped at 100
            if (number >= 101) {

                updateQuery = "update users set user_progress_present = '100' where user_id = 0";
                // The capped statement has no placeholders, so it binds an empty argument array.
                args = new Object[0];
            } else {

                updateQuery = "update users set user_progress_present = ? where user_id = 0";
                args = new Object[]{newValue};
            }

            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, args);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }


    public void update_user_member_id(String newValue) {

        try {

            String updateQuery = "update users set member_id = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 2" + e);
        }

    }


    /**
     * Writes the three values only when none is null and at least one is longer than one
     * character: ("a","","") is skipped, ("ab","","") is written.
     */
    public void update_quick_blox(String quick_name, String quick_pass, String quick_id) {

        try {

            if (quick_name != null) {
                if (quick_pass != null) {
                    if (quick_id != null) {

                        if (quick_name.length() > 1 || quick_pass.length() > 1 || quick_id.length() > 1) {

                            String updateQuery = "update users set quick_name = ?," +
                                    " quick_pass = ?, quick_id = ? " +
                                    "where user_id = 0";
                            //Open table for updating:
                            db = this.getWritableDatabase();

                            db.execSQL(updateQuery, new Object[]{quick_name, quick_pass, quick_id});

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 3" + e);
        }

    }


    // ###############################  UPDATE ALL PAGE 2 DETAILS ##################################

    public void update_all_page_2(String interstingIn, String[] find_here) {

        // Joins find_here without the "0" check used on insert; an empty array stores "", which
        // convertStringToArray later reads back as one empty string.
        try {

            String findValue = convertArrayToString(find_here);
            String updateQuery = "update users set interested = ?," +
                    " find_array = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{interstingIn, findValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 3" + e);
        }


    }


    // ###############################  UPDATE ALL PAGE 1 DETAILS ##################################

    public void update_all_page_1(String Name, String Gender, String B_day, String LiveIn, String SeeMe, String[] i_speak) {


        // Only an empty i_speak array stores "0". The first element is not checked, but {"0"}
        // still joins to "0" because a single element gets no separator.
        try {

            String language = "0";
            if (i_speak.length >= 1) {

                language = convertArrayToString(i_speak);
            }
            String updateQuery = "update users set nickname = ?, gender = ?," +
                    " birthday = ?, de_country = ?, see_me = ?, " +
                    "language_array = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            // Six values fill the six placeholders in SET order: nickname, gender, birthday,
            // de_country, see_me, language_array.
            db.execSQL(updateQuery, new Object[]{Name, Gender, B_day, LiveIn, SeeMe, language});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 3" + e);
        }

    }


    public void update_de_country(String newValue) {

        try {

            String updateQuery = "update users set de_country = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }

    /**
     * Replaces all thirty gallery columns in one statement. This only changes the row created by
     * newUserImageValues, and all ten getGalleryImage getters must return non-null objects; a null
     * slot throws before the statement runs, and no column is changed.
     */
    public void update_user_all_images(NewUserObject newValue_User) {

        try {

            String updateQuery = "update user_images set img1 = ?, " +
                    " img1_thumb = ?, " +
                    " img1_id = ?, " +
                    " img2 = ?, " +
                    " img2_thumb = ?, " +
                    " img2_id = ?, " +
                    " img3 = ?, " +
                    " img3_thumb = ?, " +
                    " img3_id = ?, " +
                    " img4 = ?, " +
                    " img4_thumb = ?, " +
                    " img4_id = ?, " +
                    " img5 = ?, " +
                    " img5_thumb = ?, " +
                    " img5_id = ?, " +
                    " img6 = ?, " +
                    " img6_thumb = ?, " +
                    " img6_id = ?, " +
                    " img7 = ?, " +
                    " img7_thumb = ?, " +
                    " img7_id = ?, " +
                    " img8 = ?, " +
                    " img8_thumb = ?, " +
                    " img8_id = ?, " +
                    " img9 = ?, " +
                    " img9_thumb = ?, " +
                    " img9_id = ?, " +
                    " img10 = ?, " +
                    " img10_thumb = ?, " +
                    " img10_id = ? " +
                    "where user_id = 0";
            // Thirty values, three per slot (source, thumb, file id), in the same order as the
            // placeholders; a missing or shifted value moves every later slot's data into the
            // wrong column.
            Object[] args = new Object[]{
                    newValue_User.getGalleryImage1().getSource(),
                    newValue_User.getGalleryImage1().getThumb(),
                    newValue_User.getGalleryImage1().getFile_id(),
                    newValue_User.getGalleryImage2().getSource(),
                    newValue_User.getGalleryImage2().getThumb(),
                    newValue_User.getGalleryImage2().getFile_id(),
                    newValue_User.getGalleryImage3().getSource(),
                    newValue_User.getGalleryImage3().getThumb(),
                    newValue_User.getGalleryImage3().getFile_id(),
                    newValue_User.getGalleryImage4().getSource(),
                    newValue_User.getGalleryImage4().getThumb(),
                    newValue_User.getGalleryImage4().getFile_id(),
                    newValue_User.getGalleryImage5().getSource(),
                    newValue_User.getGalleryImage5().getThumb(),
                    newValue_User.getGalleryImage5().getFile_id(),
                    newValue_User.getGalleryImage6().getSource(),
                    newValue_User.getGalleryImage6().getThumb(),
                    newValue_User.getGalleryImage6().getFile_id(),
                    newValue_User.getGalleryImage7().getSource(),
                    newValue_User.getGalleryImage7().getThumb(),
                    newValue_User.getGalleryImage7().getFile_id(),
                    newValue_User.getGalleryImage8().getSource(),
                    newValue_User.getGalleryImage8().getThumb(),
                    newValue_User.getGalleryImage8().getFile_id(),
                    newValue_User.getGalleryImage9().getSource(),
                    newValue_User.getGalleryImage9().getThumb(),
                    newValue_User.getGalleryImage9().getFile_id(),
                    newValue_User.getGalleryImage10().getSource(),
                    newValue_User.getGalleryImage10().getThumb(),
                    newValue_User.getGalleryImage10().getFile_id()
            };

            db = this.getWritableDatabase();

            db.execSQL(updateQuery, args);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }


    public void update_about_me(String newValue) {

        try {

            String updateQuery = "update users set about_me = ? where user_id = 0";
            //Open table for updating:
            db = this.getWritableDatabase();

            db.execSQL(updateQuery, new Object[]{newValue});

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 8" + e);
        }

    }

    /**
     * A null where clause removes every row in the table, whatever its user_id.
     */
    public void delete_user_filter() {

        try {

            db = this.getWritableDatabase();
            db.delete("userfilter", null, null);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 2" + e);
        }

    }


    /**
     * Removes all profile rows; getUserDetails returns null until newUser inserts again.
     */
    public void delete_user() {

        try {

            db = this.getWritableDatabase();
            db.delete("users", null, null);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 2" + e);
        }

    }


    /**
     * Empties the saved credentials, after which getLogOut returns null.
     */
    public void delete_logout() {

        try {

            db = this.getWritableDatabase();
            db.delete("logout", null, null);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 2" + e);
        }

    }


    /**
     * Removes the placeholder gallery row as well, so newUserImageValues must run again before
     * update_user_all_images can store anything.
     */
    public void delete_image_list() {

        try {

            db = this.getWritableDatabase();
            db.delete("user_images", null, null);

        } catch (Exception e) {
            Log.i("MyInfo", "OnFail 2" + e);
        }

    }

    // Change array to string
    public String convertArrayToString(String[] array) {
        // {"a","b","c"} becomes "a__,__b__,__c"; an empty array becomes "". A null element is
        // appended as the text "null", and a null array throws.
        String strSeparator = "__,__";
        String str = "";
        for (int i = 0; i < array.length; i++) {
            // An element that itself contains "__,__" splits into extra pieces when read back.
            str += array[i];
            if (i < array.length - 1) {
                str += strSeparator;
            }
        }
        return str;
    }

    // Change string to array
    public String[] convertStringToArray(String str) {
        // String.split treats the separator as a regular expression, but "__,__" has no special
        // characters, so it matches literally.
        String strSeparator = "__,__";
        // split drops trailing empty pieces, so "a__,__" comes back as {"a"}, and "" comes back as
        // one empty string.
        String[] arr = str.split(strSeparator);
        return arr;
    }

}
