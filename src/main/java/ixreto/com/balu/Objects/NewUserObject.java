/*
 * Holds one member's profile, either passed in field by field or parsed from a server response
 * whose data sits under "result". The parsing constructor gives each field a default, then reads
 * each key in its own try, so a missing or unreadable key keeps that default. While parsing, it
 * also pushes the country, the quick credentials, both block lists and the gift counters into the
 * shared MyApplicationClass. Gallery images live in ten numbered slots that setGalleryBy,
 * setGalley and the list getters address by position 1 to 10. orignizeFind turns a short "find"
 * list into five fixed cells, and makeArrayToText joins such arrays into bracketed text.
 */
package ixreto.com.balu.Objects;

import ixreto.com.balu.Utils.MyApplicationClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserObject {

	private String nickname = null;
	private String password = null;
	private String phone = null;
	private String gender = null;
	private String birthday = null;
	private String interested = null;
	private String member_id = null;
	private String de_country = null;
	/**
	 * Language values in the order the server lists them; the JSON constructor leaves an empty
	 * array when the key is absent or any entry can't be read.
	 */
	private String[] language_array = null;
	private String about_me = null;
	/**
	 * After orignizeFind this has five cells, where cell k holds the text of k+1 or "0", unless
	 * the server sent more than five values.
	 */
	private String[] find_array = null;
	private String img_url = null;
	private String seeMe = null;
	private String user_progress_present = null;
	/**
	 * Both start true for the field-by-field constructor; the JSON constructor resets them to
	 * false, and only an exact "1" turns them back on.
	 */
	private boolean audio = true;
	private boolean video = true;
	private String quick_name = null;
	private String quick_pass = null;
	private String quick_id = null;
	private String credit_Num = null;
	private String longtatude = null;
	private String langtatude = null;
	private String type = null;
	private String age = null;
	private String status = null;

	private int imageCounterX = 0;

	/**
	 * Ten fixed slots, 1 to 10, filled in server order by setGalleryBy; any slot beyond the
	 * server's count stays null.
	 */
	private GalleryFileImage galleryImage1 = null;
	private GalleryFileImage galleryImage2 = null;
	private GalleryFileImage galleryImage3 = null;
	private GalleryFileImage galleryImage4 = null;
	private GalleryFileImage galleryImage5 = null;
	private GalleryFileImage galleryImage6 = null;
	private GalleryFileImage galleryImage7 = null;
	private GalleryFileImage galleryImage8 = null;
	private GalleryFileImage galleryImage9 = null;
	private GalleryFileImage galleryImage10 = null;

	/**
	 * Stores each argument as given, arrays by reference; age, status, both coordinates and the
	 * gallery slots keep their null defaults.
	 */
	public NewUserObject(String nickname, String password, String phone,
			String gender, String birthday, String interested,
			String member_id, String de_country, String[] language_array,
			String about_me, String[] find_array, String img_url, String seeMe,
			String user_progress_present, boolean audio, boolean video,
			String quick_name, String quick_pass, String quick_id,
			String credit_Num, String type) {

		super();
		this.nickname = nickname;
		this.password = password;
		this.phone = phone;
		this.gender = gender;
		this.birthday = birthday;
		this.interested = interested;
		this.member_id = member_id;
		this.de_country = de_country;
		this.language_array = language_array;
		this.about_me = about_me;
		this.find_array = find_array;
		this.img_url = img_url;
		this.seeMe = seeMe;
		this.user_progress_present = user_progress_present;
		this.audio = audio;
		this.video = video;
		this.quick_name = quick_name;
		this.quick_pass = quick_pass;
		this.quick_id = quick_id;
		this.credit_Num = credit_Num;
		this.type = type;
	}

	/**
	 * Builds the user from the server response, whose data sits under "result".
	 */
	public NewUserObject(JSONObject response, MyApplicationClass applicationClass) {

		// One outer try catches anything the inner blocks let through, so a failure there ends
		// parsing early and the object keeps whatever fields were set by then.
		try {
			// Starts empty so that a missing or non-object "result" makes every later has() false
			// and each field keeps its default.
			JSONObject AllData = new JSONObject();
			if (response.has("result")) {
				try {
					AllData =response.getJSONObject("result");
				} catch (Exception e) {
				}
			}
			
			// member_id is not reset first, so without "id" it stays null for a new object.
			if(AllData.has("id")){
				try {
					member_id = AllData.getString("id");
				} catch (Exception e) {
				}
			}
			
			
			/**
			 * Setting the country.
			 */
			de_country ="404";
			// de_country stays "404" when the key is absent or unreadable, and in that case the
			// application class is not updated.
			if(AllData.has("declared_cuntry")){
				try {
					de_country = AllData.getString("declared_cuntry");
					applicationClass.setUserCountreyNumber(de_country);
					// The string is stored and handed to the application before parseInt runs, so
					// a non-numeric value such as "abc" still becomes de_country but skips the
					// numeric setter.
					applicationClass.setCountryNumberBeforeChangeItToValue(Integer.parseInt(de_country));
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting the name.
			 */
			nickname = "";
			if(AllData.has("nick_name")){
				try {
					nickname = AllData.getString("nick_name");
					// quick_name is filled only here and is not reset first, so without
					// "nick_name" it keeps its earlier value, null for a new object.
					quick_name = AllData.getString("nick_name");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting the age(birth date).
			 */
			birthday = "";
			if(AllData.has("birthdate")){
				try {
					birthday = AllData.getString("birthdate");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting gender.
			 */
			gender = "";
			if(AllData.has("gender")){
				try {
					gender = AllData.getString("gender");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting phone.
			 */
			phone = "";
			if(AllData.has("phone")){
				try {
					phone = AllData.getString("phone");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting about me.
			 */
			about_me = "";
			if(AllData.has("about_me")){
				try {
					about_me = AllData.getString("about_me");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting see me.
			 */
			seeMe = "";
			if(AllData.has("see_me")){
				try {
					seeMe = AllData.getString("see_me");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting interested.
			 */
			interested = "";
			if(AllData.has("interested")){
				try {
					interested = AllData.getString("interested");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting profile progress.
			 */
			user_progress_present = "";
			if(AllData.has("profile_filled")){
				try {
					user_progress_present = AllData.getString("profile_filled");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting quick_pass from server.
			 */
			quick_pass = "";
			if(AllData.has("quick_2")){
				try {
					quick_pass = AllData.getString("quick_2");
					// The application class only receives the value when the key reads cleanly;
					// otherwise it keeps whatever it held before.
					applicationClass.setQuick_pass_from_register(quick_pass);
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting quick_id from server.
			 */
			quick_id = "";
			if(AllData.has("quick_id")){
				try {
					quick_id = AllData.getString("quick_id");
					applicationClass.setQuick_id_from_register(quick_id);
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting password.
			 */
			password = "";
			if(AllData.has("password")){
				try {
					password = AllData.getString("password");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting is Video enable.
			 */
			video = false;
			if(AllData.has("video")){
				try {
					String BVideo = AllData.getString("video");
					// Only the exact text "1" enables video, so "true", "0" or a missing key all
					// leave it false.
					if(BVideo.equals("1")){
						video = true;
					}
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting is Audio enable.
			 */
			audio = false;
			if(AllData.has("audio")){
				try {
					String BAudio = AllData.getString("audio");
					if(BAudio.equals("1")){
						audio = true;
					}
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting Credit.
			 */
			credit_Num = "";
			if(AllData.has("credit")){
				try {
					credit_Num = AllData.getString("credit");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting Lat and Langt.
			 */
			String lat = "";
			if(AllData.has("lat")){
				try {
					lat = AllData.getString("lat");
				} catch (Exception e) {
				}
			}
			String lon = "";
			if(AllData.has("lon")){
				try {
					lon= AllData.getString("lon");
				} catch (Exception e) {
				}
			}
			
			
			if(lat == null || lon == null){
				lat = "0";
				lon = "0";
			}
			// Coordinates are kept as the server's strings, empty when a key is absent; lon goes
			// to longtatude and lat to langtatude.
			longtatude = lon;
			langtatude = lat;
			
			/**
			 * Setting Profile Picture as String.
			 */
			JSONArray profile_array = new JSONArray();
			if(AllData.has("prifile_image")){
				try {
					profile_array = AllData.getJSONArray("prifile_image");
				} catch (Exception e) {
				}
			}
			// Only the first profile entry's "thumb" is used; with no entries or no thumb, img_url
			// stays null.
			if(profile_array.length()>=1){
				try {
					JSONObject jo_inside = profile_array.getJSONObject(0);
					img_url = jo_inside.getString("thumb");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting Gallery.
			 */
			JSONArray gallery = new JSONArray();
			List<GalleryFileImage> listOfGal = new ArrayList<GalleryFileImage>();
			if(AllData.has("member_gallery")){
				try {
					
					gallery = AllData.getJSONArray("member_gallery");
					imageCounterX = 0;
					// Each entry needs "sorce", "thumb" and "file_id"; if entry i lacks one, the
					// loop stops there and entries 0 to i-1 are kept.
					for(int i=0;i<gallery.length();i++){
						imageCounterX++;
						
						JSONObject image_gallery_obj = gallery.getJSONObject(i);
						
						String source = image_gallery_obj.getString("sorce");
						String thumb = image_gallery_obj.getString("thumb");
						String file_id = image_gallery_obj.getString("file_id");

						GalleryFileImage galleryFileImage = new GalleryFileImage(source, thumb,file_id);
							
						listOfGal.add(galleryFileImage);
					}
				} catch (Exception e) {
				}
			}
			
			
			
			// Starts as an empty array, so find_array is never null after parsing, whatever the
			// "find" key holds.
			String[] find_arrayx = new String[0];
			try {


				/**
				 * After we got Json object, we need to orgnize it first to only one
				 * digit on each cell.
				 */
				if (AllData.has("find")) {
					// A "find" value that is not an array throws here and is caught by the
					// JSONException handler below, leaving find_array empty.
					JSONArray find = AllData.getJSONArray("find");
					if (find != null) {
						try {
							find_arrayx = orignizeFind(find);
						} catch (Exception e) {
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			find_array = find_arrayx;
			
			
			/**
			 * Setting UserLanguage.
			 */
			String[] lang_array = new String[0];
			List<String> tempArray = new ArrayList<String>();
			if(AllData.has("language")){
				try {
					JSONArray lang = AllData.getJSONArray("language");
					// lang_array is built only after this loop completes, so one unreadable entry
					// leaves it empty even though earlier entries were collected.
					for (int i = 0; i < lang.length(); i++) {
						String lang_mr = lang.getString(i);
						tempArray.add(lang_mr + "");
					}
					lang_array = new String[tempArray.size()];
					for (int i = 0; i < tempArray.size(); i++) {
						lang_array[i] = tempArray.get(i);
					}
				} catch (Exception e) {
				}
			}
			language_array = lang_array;
			
			/**
			 * Setting user type.
			 */
			if(AllData.has("type")){
				try {
					// type is not reset first, so without the key it keeps the value it had
					// before.
					this.type = AllData.getString("type");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting User Status.
			 */
			status = "";
			if(AllData.has("type")){
				try {
					status = AllData.getString("status");
				} catch (Exception e) {
				}
			}
			
			/**
			 * Setting gallery list.
			 */
			for(int i=0;i<listOfGal.size();i++){
				// i+1 maps list index 0 to slot 1; entries past the tenth fall into setGalleryBy's
				// default case and are dropped.
				setGalleryBy(i+1, listOfGal.get(i));
			}
			
			if(listOfGal.size() < 10){
				for(int i=listOfGal.size();i<10;i++){
					GalleryFileImage galleryFile = new GalleryFileImage("", "", "");
					listOfGal.add(galleryFile );
				}
			}

			
			// An absent list reads as empty, so the blocked-by list and the gifts are still set.
			JSONArray block_list = AllData.has("block_list") ? AllData.getJSONArray("block_list") : new JSONArray();
			// These reads have no inner try, so any JSONException from here on ends the
			// constructor at that point, and the block and gift updates after it are skipped.
			ArrayList<String> all_block_user = new ArrayList<String>();
			if(block_list.length()>=1){
				for(int i=0;i<block_list.length();i++){
					all_block_user.add(block_list.getString(i));
				}
			}
			// The application's list is replaced on every parse, so an absent key clears it to an
			// empty list.
			applicationClass.setAll_user_I_Blocks_(all_block_user);
			
			JSONArray blocked_Me = AllData.has("block") ? AllData.getJSONArray("block") : new JSONArray();
			ArrayList<String> BlockedMe = new ArrayList<String>();
			if(blocked_Me.length()>=1){
				for(int i=0;i<blocked_Me.length();i++){
					BlockedMe.add(blocked_Me.getString(i));
				}
			}
			// Replaced the same way as the list above, with an absent key giving an empty list.
			applicationClass.setBlockedMe(BlockedMe);
			
			JSONArray gifts = AllData.has("gift") ? AllData.getJSONArray("gift") : new JSONArray();
			// The application's gift counters change only when at least one gift is listed; with
			// none, they keep their previous values.
			if(gifts.length() >=1){
				AllGifts userGifts = applicationClass.getUserGifts();
				for(int i=0;i<gifts.length();i++){
					JSONObject new_gift = gifts.getJSONObject(i);
					String gift_count = new_gift.getString("countGift");
					String gift_id = new_gift.getString("gift_id");
					
					// Only ids "1" to "5" set a counter, each to its parsed "countGift", and other
					// ids are ignored; for example {"gift_id":"3","countGift":"7"} sets gift 3's
					// counter to 7, while a non-numeric count ends parsing through the outer
					// catch.
					if(gift_id.equals("1")){
						userGifts.setGift1Counter(Integer.parseInt(gift_count));
					}else if(gift_id.equals("2")){
						userGifts.setGift2Counter(Integer.parseInt(gift_count));
					}else if(gift_id.equals("3")){
						userGifts.setGift3Counter(Integer.parseInt(gift_count));
					}else if(gift_id.equals("4")){
						userGifts.setGift4Counter(Integer.parseInt(gift_count));
					}else if(gift_id.equals("5")){
						userGifts.setGift5Counter(Integer.parseInt(gift_count));
					}
				}
				// Writes the changed counters back; counters whose ids were not listed keep their
				// old values.
				applicationClass.setUserGifts(userGifts);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads each entry as an int and skips any that can't be read, though the branch is chosen by
	 * the raw length with unreadable entries counted. With up to five entries it returns five
	 * cells where cell k holds the text of k+1 if present, else "0", so [3,1] gives
	 * ["1","0","3","0","0"], and duplicates or values outside 1 to 5 vanish. With six or more it
	 * returns the readable values in order, duplicates kept.
	 */
	public String[] orignizeFind(JSONArray find) {
		List<String> tempArray = new ArrayList<String>();
		String[] find_array;

		if (find.length() <= 5) {

			for (int i = 0; i < find.length(); i++) {
				int find_mr = -1;
				try {
					find_mr = find.getInt(i);
					tempArray.add(find_mr + "");
				} catch (Exception e) {
				}
			}
			find_array = new String[tempArray.size()];
			for (int i = 0; i < tempArray.size(); i++) {
				find_array[i] = tempArray.get(i);
			}

			String[] newString = new String[5];

			/**
			 * Each value 1-5 gets its own cell; a missing value becomes "0".
			 */
				boolean bool = false;
				for (int i = 0; i < find_array.length; i++) {
					if (find_array[i].equals("1")) {
						bool = true;
					}
				}
				if (bool) {
					newString[0] = "1";
				} else {
					newString[0] = "0";
				}

				bool = false;
				for (int i = 0; i < find_array.length; i++) {
					if (find_array[i].equals("2")) {
						bool = true;
					}
				}
				if (bool) {
					newString[1] = "2";
				} else {
					newString[1] = "0";
				}

				bool = false;
				for (int i = 0; i < find_array.length; i++) {
					if (find_array[i].equals("3")) {
						bool = true;
					}
				}
				if (bool) {
					newString[2] = "3";
				} else {
					newString[2] = "0";
				}

				bool = false;
				for (int i = 0; i < find_array.length; i++) {
					if (find_array[i].equals("4")) {
						bool = true;
					}
				}
				if (bool) {
					newString[3] = "4";
				} else {
					newString[3] = "0";
				}

				bool = false;
				for (int i = 0; i < find_array.length; i++) {
					if (find_array[i].equals("5")) {
						bool = true;
					}
				}
				if (bool) {
					newString[4] = "5";
				} else {
					newString[4] = "0";
				}

				// The plain list is replaced, so this branch always returns exactly five cells.
				find_array = newString;


		} else {
			// More than five entries: no fixed cells, just the readable values as text in their
			// original order.
			for (int i = 0; i < find.length(); i++) {
				int find_mr = -1;
				try {
					find_mr = find.getInt(i);
					tempArray.add(find_mr + "");
				} catch (Exception e) {
				}
			}
			find_array = new String[tempArray.size()];
			for (int i = 0; i < tempArray.size(); i++) {
				find_array[i] = tempArray.get(i);
			}

		}
		return find_array;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		if (this.type != null) {
			this.type = type;
		}
	}

	public String getCredit_Num() {
		return credit_Num;
	}

	public void setCredit_Num(String credit_Num) {
		if (this.credit_Num != null) {
			this.credit_Num = credit_Num;
		}
	}

	public String getQuick_name() {
		return quick_name;
	}

	public void setQuick_name(String quick_name) {
		if (this.quick_name != null) {
			this.quick_name = quick_name;
		}
	}

	public String getQuick_pass() {
		return quick_pass;
	}

	public String getLongtatude() {
		return longtatude;
	}

	public void setLongtatude(String longtatude) {
		if (this.longtatude != null) {
			this.longtatude = longtatude;
		}
	}

	public String getLangtatude() {
		return langtatude;
	}

	public void setLangtatude(String langtatude) {
		if (this.langtatude != null) {
			this.langtatude = langtatude;
		}
	}

	public void setQuick_pass(String quick_pass) {
		if (this.quick_pass != null) {
			this.quick_pass = quick_pass;
		}
	}

	public String getQuick_id() {
		return quick_id;
	}

	public void setQuick_id(String quick_id) {
		if (this.quick_id != null) {
			this.quick_id = quick_id;
		}
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		if (this.img_url != null) {
			this.img_url = img_url;
		}
	}

	public String getSeeMe() {
		return seeMe;
	}

	public void setSeeMe(String seeMe) {
		if (this.seeMe != null) {
			this.seeMe = seeMe;
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		if (this.password != null) {
			this.password = password;
		}
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		if (this.nickname != null) {
			this.nickname = nickname;
		}
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		if (this.phone != null) {
			this.phone = phone;
		}
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		if (this.gender != null) {
			this.gender = gender;
		}
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		if (this.birthday != null) {
			this.birthday = birthday;
		}
	}

	public String getInterested() {
		String intrestedIn = "";
		// A null field and the literal text "null" both read as "".
		if (interested != null && !interested.equals("null")) {
			intrestedIn = interested;
		}
		return intrestedIn;
	}

	public void setInterested(String interested) {
		if (this.interested != null) {
			this.interested = interested;
		}
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		if (this.member_id != null) {
			this.member_id = member_id;
		}
	}

	public String getDe_country() {
		return de_country;
	}

	public void setDe_country(String de_country) {
		if (this.de_country != null) {
			this.de_country = de_country;
		}
	}

	public String[] getLanguage_array() {
		return language_array;
	}

	public void setLanguage_array(String[] language_array) {
		if (this.language_array != null) {
			this.language_array = language_array;
		}
	}

	public String getAbout_me() {
		return about_me;
	}

	public void setAbout_me(String about_me) {
		if (this.about_me != null) {
			this.about_me = about_me;
		}
	}

	public String[] getFind_array() {
		return find_array;
	}

	public void setFind_array(String[] find_array) {
		if (this.find_array != null) {
			this.find_array = find_array;
		}
	}

	public String getUser_progress_present() {
		// Anything that is not all digits reads as "0", so "75%" or "" give "0", while "75" is
		// returned unchanged.
		if(user_progress_present == null || user_progress_present.length() <= 0 || !user_progress_present.matches("[0-9]+")) return "0";
		else
		return user_progress_present;
	}

	public void setUser_progress_present(String user_progress_present) {
		this.user_progress_present = user_progress_present;
	}

	/**
	 * Joins values as a bracketed list without quotes, so ["1", "2"] gives "[1,2]" and an empty
	 * array gives "[]".
	 */
	public String makeArrayToText(String[] ArrayToText) {
		String StringForServer = "[";

		for (int i = 0; i < ArrayToText.length; i++) {
			if (i != ArrayToText.length - 1) {
				StringForServer += ArrayToText[i] + ",";
			}
			if (i == ArrayToText.length - 1) {
				StringForServer += ArrayToText[i];
				StringForServer += "]";
			}
		}

		// An empty array never enters the loop, so the bracket is closed here instead.
		if (ArrayToText.length == 0) {
			StringForServer += "]";
		}

		// Removes any ",]" pair, which the loop only yields when the last value itself ends in a
		// comma; ["1", "2,"] becomes "[1,2]".
		StringForServer = StringForServer.replaceAll(",]", "]");

		return StringForServer;
	}


	public GalleryFileImage getGalleryImage1() {
		return galleryImage1;
	}

	public void setGalleryImage1(GalleryFileImage galleryImage1) {
		this.galleryImage1 = galleryImage1;
	}

	public GalleryFileImage getGalleryImage2() {
		return galleryImage2;
	}

	public void setGalleryImage2(GalleryFileImage galleryImage2) {
		this.galleryImage2 = galleryImage2;
	}

	public GalleryFileImage getGalleryImage3() {
		return galleryImage3;
	}

	public void setGalleryImage3(GalleryFileImage galleryImage3) {
		this.galleryImage3 = galleryImage3;
	}

	public GalleryFileImage getGalleryImage4() {
		return galleryImage4;
	}

	public void setGalleryImage4(GalleryFileImage galleryImage4) {
		this.galleryImage4 = galleryImage4;
	}

	public GalleryFileImage getGalleryImage5() {
		return galleryImage5;
	}

	public void setGalleryImage5(GalleryFileImage galleryImage5) {
		this.galleryImage5 = galleryImage5;
	}

	public GalleryFileImage getGalleryImage6() {
		return galleryImage6;
	}

	public void setGalleryImage6(GalleryFileImage galleryImage6) {
		this.galleryImage6 = galleryImage6;
	}

	public GalleryFileImage getGalleryImage7() {
		return galleryImage7;
	}

	public void setGalleryImage7(GalleryFileImage galleryImage7) {
		this.galleryImage7 = galleryImage7;
	}

	public GalleryFileImage getGalleryImage8() {
		return galleryImage8;
	}

	public void setGalleryImage8(GalleryFileImage galleryImage8) {
		this.galleryImage8 = galleryImage8;
	}

	public GalleryFileImage getGalleryImage9() {
		return galleryImage9;
	}

	public void setGalleryImage9(GalleryFileImage galleryImage9) {
		this.galleryImage9 = galleryImage9;
	}

	public GalleryFileImage getGalleryImage10() {
		return galleryImage10;
	}

	public void setGalleryImage10(GalleryFileImage galleryImage10) {
		this.galleryImage10 = galleryImage10;
	}

	
	/**
	 * Sets the gallery image at position img_num (1-10).
	 */
	public void setGalleryBy(int img_num,GalleryFileImage galleryImage) {
		switch (img_num) {
		case 1:
			setGalleryImage1(galleryImage);
			break;
		case 2:
			setGalleryImage2(galleryImage);
			break;

		case 3:
			setGalleryImage3(galleryImage);
			break;
		case 4:
			setGalleryImage4(galleryImage);
			break;
		case 5:
			setGalleryImage5(galleryImage);
			break;
		case 6:
			setGalleryImage6(galleryImage);
			break;
		case 7:
			setGalleryImage7(galleryImage);
			break;
		case 8:
			setGalleryImage8(galleryImage);
			break;
		case 9:
			setGalleryImage9(galleryImage);
			break;
		case 10:
			setGalleryImage10(galleryImage);
			break;

		// Positions outside 1 to 10 are ignored without error.
		default:
			break;
		}
	}

	/**
	 * Needs at least ten items: the first ten fill slots 1 to 10 in order and any extra are
	 * ignored, while a shorter list throws IndexOutOfBoundsException after the earlier slots were
	 * already set.
	 */
	public void setGalley(List<GalleryFileImage> galleryImages) {
		setGalleryImage1(galleryImages.get(0));
		setGalleryImage2(galleryImages.get(1));
		setGalleryImage3(galleryImages.get(2));
		setGalleryImage4(galleryImages.get(3));
		setGalleryImage5(galleryImages.get(4));
		setGalleryImage6(galleryImages.get(5));
		setGalleryImage7(galleryImages.get(6));
		setGalleryImage8(galleryImages.get(7));
		setGalleryImage9(galleryImages.get(8));
		setGalleryImage10(galleryImages.get(9));
	}

	/**
	 * Returns the first num_of_pic slots in order, capped at ten: 3 gives slots 1 to 3, 0 or less
	 * gives an empty list, and 12 gives all ten. Unfilled slots come back as null entries.
	 */
	public List<GalleryFileImage> getUserGalleryByNumOfPhoto(int num_of_pic) {
		List<GalleryFileImage> galleryList = new ArrayList<GalleryFileImage>();

		if (num_of_pic >= 1) {
			galleryList.add(getGalleryImage1());
		}
		if (num_of_pic >= 2) {
			galleryList.add(getGalleryImage2());
		}
		if (num_of_pic >= 3) {
			galleryList.add(getGalleryImage3());
		}
		if (num_of_pic >= 4) {
			galleryList.add(getGalleryImage4());
		}
		if (num_of_pic >= 5) {
			galleryList.add(getGalleryImage5());
		}
		if (num_of_pic >= 6) {
			galleryList.add(getGalleryImage6());
		}
		if (num_of_pic >= 7) {
			galleryList.add(getGalleryImage7());
		}
		if (num_of_pic >= 8) {
			galleryList.add(getGalleryImage8());
		}
		if (num_of_pic >= 9) {
			galleryList.add(getGalleryImage9());
		}
		if (num_of_pic >= 10) {
			galleryList.add(getGalleryImage10());
		}
		return galleryList;

	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		// Unlike the other guarded setters here, this one checks the argument, so passing null
		// keeps the current age.
		if (age != null) {
			this.age = age;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<GalleryFileImage> getGalley() {
		List<GalleryFileImage> galleryList = new ArrayList<GalleryFileImage>();
		galleryList.add(getGalleryImage1());
		galleryList.add(getGalleryImage2());
		galleryList.add(getGalleryImage3());
		galleryList.add(getGalleryImage4());
		galleryList.add(getGalleryImage5());
		galleryList.add(getGalleryImage6());
		galleryList.add(getGalleryImage7());
		galleryList.add(getGalleryImage8());
		galleryList.add(getGalleryImage9());
		galleryList.add(getGalleryImage10());
		
		// The whole list becomes null when slot 1 is unfilled or its thumb is empty, even if later
		// slots hold images; otherwise all ten slots are returned, nulls included.
		if(getGalleryImage1() == null || getGalleryImage1().getThumb().equals("")){
			galleryList = null;
		}
		return galleryList;
	}
}
