/*
 * Keeps one local profile for the signed-in user in SQLite, across four tables: the user record,
 * up to ten gallery images, the search filter and saved login details. Every insert tags its row
 * with user_id "0", and every read and update selects on that value. Insert methods append a row,
 * update methods run parameterised SQL on the user_id 0 rows, and delete methods empty a whole
 * table. Read methods rebuild NewUserObject, UserFilter, Logout or a GalleryFileImage list from
 * cursor columns by position, so the column order set in onCreate must not change. Arrays are
 * flattened with convertArrayToString, with "0" standing for an empty array, and the database
 * methods catch their own exceptions, so a failure yields null or no change.
 */
package com.quickblox.sample.groupchatwebrtc.Datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Utils.Logout;
import com.quickblox.sample.groupchatwebrtc.UtilsFromApp.NewUserObject;
import ixreto.com.balu.Objects.UserFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass that is both the schema owner and the only access path to the four
 * tables. A caller creates it with a file name and version and then calls the insert, update, read
 * and delete methods in any order it needs.
 */
public class Sqlite_DataBase extends SQLiteOpenHelper{
	/**
	 * Shared handle that each method overwrites with getWritableDatabase before using it, so no
	 * method depends on an earlier call having opened it.
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * Passes everything to SQLiteOpenHelper; nothing is opened here, and onCreate runs only when a
	 * writable or readable database is first requested for a new file.
	 */
	public Sqlite_DataBase(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name,factory, version);
    }
	@Override
    public void onCreate(SQLiteDatabase db) 
	{
		// Column order here fixes the cursor indexes that getUserDetails reads, 0 for nickname
		// through 19 for credit, so new columns must go at the end or the reads must be
		// renumbered. "if not exists" lets the statements run again without error.
		String query="create table if not exists users(nickname text," +
        									  "password text," +
        									  "phone text," +
        									  "gender text," +
        									  "birthday text," +
        									  "interested text," +
        									  "member_id text," +
        									  "de_country text ," +
        									  "language_array text," +													//Array String
        									  "about_me text," +
        									  "find_array text," +														//Array String
        									  "see_me text," +
        									  "img_url text," +
        									  "user_progress_present text," +
        									  "audio integer," +
        									  "video integer," +
        									  "quick_name text," +
        									  "quick_pass text," +
        									  "quick_id text," +
        									  "credit text," +
        									  "user_id text)";
		
		// Ten image slots of three columns each (source, thumb, id), followed by user_id.
		// getUserGallery reads slot n from indexes 3(n-1) to 3(n-1)+2, so slot 4 is read from
		// columns 9, 10 and 11.
		String query2="create table if not exists user_images(img1 text," +																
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
		                       								 "user_id text)";
		
		// find and lang hold arrays flattened by convertArrayToString, or "0" when the array was
		// empty or unset; getUserFillter reads the columns by index 0 to 7 in this order.
		String query3="create table if not exists userfilter(gender text," +
															"min_age text," +
															"max_age text," +
															"country text," +
															"longitude text," +
															"latitude text," +
															"find text," +						//String Array
															"lang text," +						//String Array
															"user_id text)";
		
		// getLogOut reads password, nickname and member_id as columns 0, 1 and 2, in this declared
		// order.
		String query4="create table if not exists logout(password text," +
														  "nickname text," +
														  "member_id text," +
														  "user_id text)";
		
		// All four tables are created in one onCreate call, so any method can query any table once
		// the database exists.
		db.execSQL(query);
		db.execSQL(query2);
		db.execSQL(query3);
		db.execSQL(query4);
	}
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
	{
        
    }
	
	/**
	 * Appends one placeholder row to user_images with all thirty image columns set to empty
	 * strings and user_id 0. That gives update_user_all_images and getUserGallery a user_id 0 row
	 * to work on. Each call adds another such row.
	 */
	public void newUserImageValues()
	{
		try
		{
			ContentValues cn = new ContentValues();
			cn.put("img1","");
			cn.put("img1_thumb","");	
			cn.put("img1_id","");	
			
			cn.put("img2","");
			cn.put("img2_thumb","");	
			cn.put("img2_id","");	
			
			cn.put("img3","");
			cn.put("img3_thumb","");
			cn.put("img3_id","");	
			
			cn.put("img4","");
			cn.put("img4_thumb","");	
			cn.put("img4_id","");	
			
			cn.put("img5","");
			cn.put("img5_thumb","");	
			cn.put("img5_id","");			
			
			cn.put("img6","");
			cn.put("img6_thumb","");	
			cn.put("img6_id","");				
			
			cn.put("img7","");
			cn.put("img7_thumb","");
			cn.put("img7_id","");		
					
			cn.put("img8","");
			cn.put("img8_thumb","");
			cn.put("img8_id","");
			
			cn.put("img9","");
			cn.put("img9_thumb","");
			cn.put("img9_id","");
			
			cn.put("img10","");
			cn.put("img10_thumb","");
			cn.put("img10_id","");
			// An integer 0 goes into a text column, and SQLite's text affinity stores it as "0",
			// the same value the other inserts write.
			cn.put("user_id",0);
			
			
		    // The row is built before the database is opened, so an exception from the
		    // ContentValues puts leaves the database untouched.
		    db = this.getWritableDatabase();
	        db.insert("user_images", null, cn);
		}
		catch(Exception e){}
	}
	
	/**
	 * Appends the user's profile as a new users row with user_id "0". Language and find arrays are
	 * flattened first, audio and video start at 1 (on), and the QuickBlox fields start as fixed
	 * placeholder text until update_quick_blox replaces them. A null array from the getters throws
	 * at .length, and the empty catch then skips the insert.
	 */
	public void newUser(NewUserObject nU)
	{
		try
		{
			//Array String need to be stored as String for Databse
			
			String language = "0";
			String[] array_lang = nU.getLanguage_array();
			// Uses the "0" sentinel when the array is empty or its first element is null or "0".
			// For example, {"0"} stores "0", while {"en","fr"} stores "en__,__fr".
			if (array_lang.length > 0) 
			{	
					if ((array_lang[0]!=null)&&(!array_lang[0].equals("0")))
					{	
						 language = convertArrayToString(array_lang);
					}
			}
			String find = "0";
			String[] array_find = nU.getFind_array();
			if (array_find.length > 0) 
			{	
					if ((array_find[0]!=null)&&(!array_find[0].equals("0")))
					{	
						 find = convertArrayToString(array_find);
					}
			}
			
			ContentValues cn = new ContentValues();
			cn.put("nickname",nU.getNickname());
			cn.put("password",nU.getPassword());
			cn.put("phone",nU.getPhone());	
			cn.put("gender",nU.getGender());
			cn.put("birthday",nU.getBirthday());
			cn.put("interested",nU.getInterested());
			cn.put("member_id",nU.getMember_id());
			cn.put("de_country",nU.getDe_country());
			cn.put("language_array",language);
			cn.put("about_me",nU.getAbout_me());
			cn.put("find_array",find);
			cn.put("see_me",nU.getSeeMe());
			cn.put("img_url",nU.getImg_url());
			cn.put("user_progress_present",nU.getUser_progress_present());
			cn.put("audio",1);		
			cn.put("video",1);	
			cn.put("quick_name","name");	
			cn.put("quick_pass","pass");
			cn.put("quick_id","id");	
			cn.put("quick_id","id");
			// Concatenating with "" turns the credit number into text for the text column.
			cn.put("credit",nU.getCredit_Num()+"");
			cn.put("user_id","0");
		    db = this.getWritableDatabase();
	        db.insert("users", null, cn);
		}
		catch(Exception e){}
	}

	/**
	 * Appends a logout row that stores the given id as member_id. The parameters come in id, pass,
	 * name order but map to the password, nickname and member_id columns by name, so the column
	 * order does not matter here.
	 */
	public void newLogOutTable(String id,String pass,String name)
	{
		try
		{
			ContentValues cn = new ContentValues();
			cn.put("password",pass);
			cn.put("nickname",name);
			cn.put("member_id",id);
			cn.put("user_id","0");
		    db = this.getWritableDatabase();
	        db.insert("logout", null, cn);
		}
		catch(Exception e){}
	}
	
	/**
	 * Returns a Logout built from the user_id 0 row, or null when there is none. If several rows
	 * match, each is read in turn and the last one the cursor visits wins. On an exception the
	 * last Logout fully built is returned.
	 */
	public Logout getLogOut()
	{
		Logout log_out_object = null;
		try
		{	
			db = this.getWritableDatabase();
			String query = "select * from logout where user_id = 0";
			Cursor cr = db.rawQuery(query, null);
			if (cr.moveToFirst())
			{
				do
				{
					String password = cr.getString(0);
					String nickname =  cr.getString(1);
					String id = cr.getString(2);
					log_out_object = new Logout(password, nickname, id);
				}while(cr.moveToNext());
			}
			cr.close();
			return log_out_object;
		}
		catch(Exception e)
		{
			return log_out_object;
		}
	}
	
	/**
	 * Appends a filter row, flattening find and lang the same way newUser does: an empty array or
	 * a first element that is null or "0" is stored as "0". A null array throws at .length and
	 * nothing is inserted.
	 */
	public void newUserFillter(String gender,String Min_age,String Max_Age,String country,String longitude,String latitude,String[] find,String[] lang)
	{
		try
		{								
			String find_string = "0";
			if(find.length>=1)
			{
				if((find[0]!=null)&&(!find[0].equals("0")))
				{	
					find_string = convertArrayToString(find);		
				}
			}	
			
			String lang_string = "0";
			if(lang.length>=1)
			{
				if((lang[0]!=null)&&(!lang[0].equals("0")))						  //get prefer_lang_array
				{
					lang_string = convertArrayToString(lang);
				}
			}
			ContentValues cn = new ContentValues();
			cn.put("gender",gender);
			cn.put("min_age",Min_age);
			cn.put("max_age",Max_Age);	
			cn.put("country",country);
			cn.put("longitude",longitude);
			cn.put("latitude",latitude);
			cn.put("find",find_string);
			cn.put("lang",lang_string);
			cn.put("user_id","0");
		    db = this.getWritableDatabase();
	        db.insert("userfilter", null, cn);
		}
		catch(Exception e){}
	}
	
	/**
	 * Rebuilds a NewUserObject from the user_id 0 row by column index, turns the "0" sentinel back
	 * into a one-element array holding null, and turns the audio and video integers into booleans.
	 * With no row it returns null, and with several rows the last one read wins. Any parse failure
	 * or null column that gets dereferenced is caught, and whatever object was built last is
	 * returned.
	 */
	public NewUserObject getUserDetails()
	{
		NewUserObject nU = null;
		try
		{	
			db = this.getWritableDatabase();
			String query = "select * from users where user_id = 0";
			Cursor cr = db.rawQuery(query, null);
			if (cr.moveToFirst())
			{
				do
				{	
					String nickname = cr.getString(0);
					String password = cr.getString(1);
					String phone =  cr.getString(2);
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
					String[] array_lang = new String[1];
					String[] array_find = new String[1];
					// A null language_array column throws here, and the catch returns the result
					// so far, null if this is the first row.
					if(!language_array.equals("0"))
					{
						array_lang = convertStringToArray(language_array);
					}
					boolean audio_B = true;
					// Only 0 means off; 1 or any other integer gives true. Non-numeric text throws
					// NumberFormatException, which ends the read.
					if(Integer.parseInt(audio)==0)
					{
						audio_B = false;
					}
					boolean video_B = true;
					if(Integer.parseInt(video)==0)
					{
						video_B = false;
					}
					
					if(!find_array.equals("0"))
					{
						array_find = convertStringToArray(find_array);
					}
					
					// The constructor takes img_url before see_me, the reverse of their column
					// order, so the arguments are named variables rather than direct cursor reads.
					nU = new NewUserObject(nickname.toString(),password.toString(),phone,gender,birthday,interested,member_id,de_country,
							array_lang,about_me,array_find,img_url,see_me,user_progress_present,audio_B,video_B,q_name,q_pass,q_id,credit);
				}while(cr.moveToNext());
			}
			cr.close();
			return nU;
		}
		catch(Exception e)
		{
			return nU;
		}
	}
	/**
	 * Rewrites every column of the user_id 0 filter rows, flattening find and lang with the same
	 * "0" rules as newUserFillter. It changes nothing if no filter row exists yet, so a row must
	 * have been inserted first.
	 */
	public void update_userFillter(String gender,String min_age,String max_age,String country,String longitude,String latitude,String[] find,String[] lang)
	{
		try
		{
			String find_string = "0";
			if(find.length>=1)
			{
				if((find[0]!=null)&&(!find[0].equals("0")))
				{	
					find_string = convertArrayToString(find);		
				}
			}	
			
			String lang_string = "0";
			if(lang.length>=1)
			{
				if((lang[0]!=null)&&(!lang[0].equals("0")))						  //get prefer_lang_array
				{
					lang_string = convertArrayToString(lang);
				}
			}
			String updateQuery = "update userfilter set gender = ?" +
																", min_age = ?" +
																", max_age = ?" +
																", country = ?" +
																", longitude = ?" +
																", latitude = ?" +
																", find = ?" +
																", lang = ? where user_id = 0";
			db = this.getWritableDatabase();
			// String.valueOf turns a null argument into the text "null", so a null gender or
			// country is stored as that word, while max_age is passed through unchanged.
			db.execSQL(updateQuery, new Object[]{String.valueOf(gender), String.valueOf(min_age), max_age,
					String.valueOf(country), String.valueOf(longitude), String.valueOf(latitude), find_string, lang_string});
		}
		catch(Exception e){Log.i("MyInfo", "OnFail 3" + e);}
	}
	
	/**
	 * Builds a UserFilter from the last user_id 0 filter row, or returns null. A "0" or null lang,
	 * and a "0" find, each become a one-element array holding null.
	 */
	public UserFilter getUserFillter()
	{
		UserFilter userFilter = null;
		try
		{	
			db = this.getWritableDatabase();
			String query = "select * from userfilter where user_id = 0";
			Cursor cr = db.rawQuery(query, null);
			if (cr.moveToFirst())
			{
				do
				{	
					String gender = cr.getString(0);
					String min_age = cr.getString(1);
					String max_age =  cr.getString(2);
					String country = cr.getString(3);
					String longitude = cr.getString(4);
					String latitude = cr.getString(5);
					String find = cr.getString(6);
					String lang = cr.getString(7);
					String[] lang_array;
					String[] array_find;
					if(lang!=null && !lang.equals("0"))
					{
						lang_array = convertStringToArray(lang);
					}
					else
					{
						lang_array = new String[1];					
					}
					// Unlike lang above there is no null check here, so a null find column throws
					// and the method returns whatever filter was built so far.
					if(!find.equals("0"))
					{
						array_find = convertStringToArray(find);
					}
					else
					{
						array_find = new String[1];	
					}
					userFilter = new UserFilter(gender, min_age, max_age, country, longitude, latitude, array_find, lang_array);
				}while(cr.moveToNext());
			}
			cr.close();
			return userFilter;
	}
		catch(Exception e)
		{
			return userFilter;
		}
	}
	
	/**
	 * Returns ten GalleryFileImage entries in slot order (1 to 10) from the user_id 0 image row,
	 * or null when no such row exists.
	 */
	public List<GalleryFileImage> getUserGallery()
	{
		List<GalleryFileImage> gallery_Images = null;
		try
		{	
			db = this.getWritableDatabase();
			String query = "select * from user_images where user_id = 0";
			Cursor cr = db.rawQuery(query, null);
			if (cr.moveToFirst())
			{
				do
				{
					// The list is recreated for every row, so with several matching rows only the
					// last row's ten images are returned.
					gallery_Images = new ArrayList<GalleryFileImage>();
				
					GalleryFileImage galleryFileImage1 = new GalleryFileImage(cr.getString(0), cr.getString(1), cr.getString(2));
					GalleryFileImage galleryFileImage2 = new GalleryFileImage(cr.getString(3), cr.getString(4), cr.getString(5));
					GalleryFileImage galleryFileImage3 = new GalleryFileImage(cr.getString(6), cr.getString(7), cr.getString(8));
					GalleryFileImage galleryFileImage4 = new GalleryFileImage(cr.getString(9), cr.getString(10), cr.getString(11));
					
					GalleryFileImage galleryFileImage5 = new GalleryFileImage(cr.getString(12), cr.getString(13), cr.getString(14));
					GalleryFileImage galleryFileImage6 = new GalleryFileImage(cr.getString(15), cr.getString(16), cr.getString(17));
					GalleryFileImage galleryFileImage7 = new GalleryFileImage(cr.getString(18), cr.getString(19), cr.getString(20));
					GalleryFileImage galleryFileImage8 = new GalleryFileImage(cr.getString(21), cr.getString(22), cr.getString(23));
					
					GalleryFileImage galleryFileImage9 = new GalleryFileImage(cr.getString(24), cr.getString(25), cr.getString(26));
					GalleryFileImage galleryFileImage10 = new GalleryFileImage(cr.getString(27), cr.getString(28), cr.getString(29));
					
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
					
				}while(cr.moveToNext());
			}
			cr.close();
			return gallery_Images;
	}
		catch(Exception e)
		{
			return gallery_Images;
		}
	}
	
	
	/**
	 * Parses first so that only an integer is concatenated into the SQL. A value such as "on"
	 * throws NumberFormatException, which is logged, and the stored flag stays unchanged.
	 * getUserDetails treats 0 as off.
	 */
	public void update_user_audio(String newValue) {
		try {
			int num = Integer.parseInt(newValue);
			String updateQuery = "update users set audio = " + num + " where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 77" + e);}
	}
	
	/**
	 * Same as update_user_audio, but for the video column.
	 */
	public void update_user_vid(String newValue) {
		try {
			int num = Integer.parseInt(newValue);
			String updateQuery = "update users set video = " + num + " where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 77" + e);}
	}
		
	/**
	 * Sets the password of the user_id 0 row through a bound parameter, so the text is stored
	 * exactly as given.
	 */
	public void update_password(String newValue) {
		try {
			String updateQuery = "update users set password = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{newValue});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 77" + e);}
	}
	
	public void update_user_img_url(String newValue) {
		try {
			String updateQuery = "update users set img_url = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(newValue)});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 8" + e);}
	}
	
	/**
	 * Credit is stored as text, so the value is not checked to be numeric here.
	 */
	public void update_credit(String newValue) {
		try {
			String updateQuery = "update users set credit = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(newValue)});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 8" + e);}
	}
	
	public void update_user_user_progress_present(String newValue) {
		try {
			String updateQuery = "update users set user_progress_present = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(newValue)});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 8" + e);}
	}
	
	public void update_user_member_id(String newValue) {
		try {
			String updateQuery = "update users set member_id = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{newValue});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 2" + e);}
	}
	
	/**
	 * Replaces the three placeholder QuickBlox values that newUser wrote. A null argument becomes
	 * the text "null" through String.valueOf.
	 */
	public void update_quick_blox(String quick_name,String quick_pass,String quick_id) 
	{
		try {
			String updateQuery = "update users set quick_name = ?" +
					", quick_pass = ?" +
					", quick_id = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(quick_name), String.valueOf(quick_pass), String.valueOf(quick_id)});
		} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 3" + e);}
	}
	
	/**
	 * Writes interested and find_array together. The "0" sentinel is not applied here: an empty
	 * array is stored as "", which getUserDetails then splits into {""} rather than the
	 * one-null-element array. A null array throws and is logged, and nothing is updated.
	 */
	public void update_all_page_2(String interstingIn, String[] find_here) 
	{
		String findValue = "";
		try {
			findValue = convertArrayToString(find_here);
			String updateQuery = "update users set interested = ?" +
					", find_array = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(interstingIn), findValue});
		} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 3" + e);}
	}
	
	/**
	 * Updates the profile fields and the language array in one statement. Only an empty
	 * IspeakValue gives the "0" sentinel. A first element of null is written as the text "null",
	 * because convertArrayToString concatenates it.
	 */
	public void update_all_page_1(String Name, String Gender, String B_day,String LiveIn, String SeeMe, String[] IspeakValue) 
	{
		String language = "0";
		try {
			if(IspeakValue.length>=1)
			{
				language = convertArrayToString(IspeakValue);
			}
			String updateQuery = "update users set nickname = ?" +
				", gender = ?" +
				", birthday = ?" +
				", de_country = ?" +
				", see_me = ?" +
				", language_array = ?" +
				" where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(Name), String.valueOf(Gender), B_day,
					String.valueOf(LiveIn), String.valueOf(SeeMe), language});
		} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 3" + e);}
		
	}
	
	/**
	 * Overwrites all ten image slots of the user_id 0 image rows from the user object. Each
	 * getGalleryImageN must return non-null; otherwise the NullPointerException is logged and no
	 * slot changes. It relies on a row created earlier by newUserImageValues.
	 */
	public void update_user_all_images(NewUserObject newValue_User) 
	{
		try 
		{
			String updateQuery ="update user_images set img1 = ?" +
					", img1_thumb = ?" +
					", img1_id = ?" +
					", img2 = ?" +
					", img2_thumb = ?" +
					", img2_id = ?" +
					", img3 = ?" +
					", img3_thumb = ?" +
					", img3_id = ?" +
					", img4 = ?" +
					", img4_thumb = ?" +
					", img4_id = ?" +
					", img5 = ?" +
					", img5_thumb = ?" +
					", img5_id = ?" +
					", img6 = ?" +
					", img6_thumb = ?" +
					", img6_id = ?" +
					", img7 = ?" +
					", img7_thumb = ?" +
					", img7_id = ?" +
					", img8 = ?" +
					", img8_thumb = ?" +
					", img8_id = ?" +
					", img9 = ?" +
					", img9_thumb = ?" +
					", img9_id = ?" +
					", img10 = ?" +
					", img10_thumb = ?" +
					", img10_id = ?" +
					" where user_id = 0";
			// Values must follow the exact placeholder order above: source, thumb, then id, for
			// slots 1 to 10, thirty values in all.
			Object[] values = new Object[]{
					String.valueOf(newValue_User.getGalleryImage1().getSource()),
					String.valueOf(newValue_User.getGalleryImage1().getThumb()),
					String.valueOf(newValue_User.getGalleryImage1().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage2().getSource()),
					String.valueOf(newValue_User.getGalleryImage2().getThumb()),
					String.valueOf(newValue_User.getGalleryImage2().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage3().getSource()),
					String.valueOf(newValue_User.getGalleryImage3().getThumb()),
					String.valueOf(newValue_User.getGalleryImage3().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage4().getSource()),
					String.valueOf(newValue_User.getGalleryImage4().getThumb()),
					String.valueOf(newValue_User.getGalleryImage4().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage5().getSource()),
					String.valueOf(newValue_User.getGalleryImage5().getThumb()),
					String.valueOf(newValue_User.getGalleryImage5().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage6().getSource()),
					String.valueOf(newValue_User.getGalleryImage6().getThumb()),
					String.valueOf(newValue_User.getGalleryImage6().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage7().getSource()),
					String.valueOf(newValue_User.getGalleryImage7().getThumb()),
					String.valueOf(newValue_User.getGalleryImage7().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage8().getSource()),
					String.valueOf(newValue_User.getGalleryImage8().getThumb()),
					String.valueOf(newValue_User.getGalleryImage8().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage9().getSource()),
					String.valueOf(newValue_User.getGalleryImage9().getThumb()),
					String.valueOf(newValue_User.getGalleryImage9().getFile_id()),
					String.valueOf(newValue_User.getGalleryImage10().getSource()),
					String.valueOf(newValue_User.getGalleryImage10().getThumb()),
					String.valueOf(newValue_User.getGalleryImage10().getFile_id())};
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, values);
		} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 8" + e);}
	}
	
	/**
	 * Sets about_me for the user_id 0 row; a null value is stored as the text "null".
	 */
	public void update_about_me(String newValue) {
		try {
			String updateQuery = "update users set about_me = ? where user_id = 0";
			db = this.getWritableDatabase();
			db.execSQL(updateQuery, new Object[]{String.valueOf(newValue)});
		} catch (Exception e) {Log.i("MyInfo", "OnFail 8" + e);}
	}
	
	/**
	 * A null where clause deletes every row in userfilter, whatever its user_id.
	 */
	public void delete_user_filter() 
	{
		try {
			db = this.getWritableDatabase();
			db.delete("userfilter", null, null);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 2" + e);}
	}
	
	/**
	 * Deletes every users row, so getUserDetails returns null until newUser runs again.
	 */
	public void delete_user() 
	{
		try {
			db = this.getWritableDatabase();
			db.delete("users", null, null);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 2" + e);}
	}
	
	/**
	 * Empties logout, after which getLogOut returns null.
	 */
	public void delete_logout() 
	{
		try {
			db = this.getWritableDatabase();
			db.delete("logout", null, null);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 2" + e);}
	}
	
	/**
	 * Empties user_images, so update_user_all_images changes nothing and getUserGallery returns
	 * null until newUserImageValues adds a row again.
	 */
	public void delete_image_list() 
	{
		try {
			db = this.getWritableDatabase();
			db.delete("user_images", null, null);
			} 
		catch (Exception e) {Log.i("MyInfo", "OnFail 2" + e);}
	}
	
	/**
	 * Joins the elements with "__,__" between them and nothing after the last one. For example,
	 * {"en","fr","de"} gives "en__,__fr__,__de", an empty array gives "", and a null element is
	 * written as the text "null". An element containing the separator cannot be split back apart.
	 */
	public String convertArrayToString(String[] array)
	{
		String str = "";
		String strSeparator = "__,__";
	     for (int i = 0;i<array.length; i++) 
	     {
	    	 str = str+array[i];
	         // Do not append the separator after the last element
	         if(i<array.length-1)
	         {
	        	  str = str+strSeparator;
	         }
	     }
	     return str;
	}


// Splits a stored string back into a String[].
public String[] convertStringToArray(String str){

	// The separator must match the one in convertArrayToString. String.split treats it as a regex,
	// but it has no special characters, so it matches literally.
	String strSeparator = "__,__";
   // split drops trailing empty strings, so "a__,__" gives {"a"}, and an empty input gives {""}. A
   // null str throws NullPointerException, so callers check for null or "0" before calling.
   String[] arr = str.split(strSeparator);

   return arr;
}
}
