/*
 * Holds one user's profile in mutable fields: text details, two string arrays, audio and video
 * flags, the quick_name, quick_pass, quick_id and credit_Num strings, and ten gallery image slots.
 * The constructor fills every field except the gallery slots in one call. The slots start null and
 * are filled afterwards through the numbered setters, through setGalleryBy by number, or through
 * setGalley from a list. getGalley and getUserGalleryByNumOfPhoto read the slots back in order 1
 * to 10. makeArrayToText renders a string array as bracketed, comma-separated text.
 */
package com.quickblox.sample.groupchatwebrtc.UtilsFromApp;

import ixreto.com.balu.Objects.GalleryFileImage;

import java.util.ArrayList;
import java.util.List;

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
     * Both arrays are kept by reference, both here and in the setters. Later writes by the caller
     * to the array it passed in change what this object returns.
     */
    private String []language_array = null;
    private String about_me = null;
    private String[] find_array = null;
    private String img_url = null;
    private String seeMe = null;

    private String user_progress_present =null;
    /**
     * The only constructor assigns audio and video from its arguments, so callers decide these
     * values; they do not fall back to true.
     */
    private boolean audio  = true;
    private boolean video  = true;

    private String quick_name = null;
    private String quick_pass = null;
    private String quick_id = null;
    private String credit_Num = null;

    public String getCredit_Num() {
        return credit_Num;
    }

    public void setCredit_Num(String credit_Num) {
        this.credit_Num = credit_Num;
    }

    public String getQuick_name() {
        return quick_name;
    }

    public void setQuick_name(String quick_name) {
        this.quick_name = quick_name;
    }

    public String getQuick_pass() {
        return quick_pass;
    }

    public void setQuick_pass(String quick_pass) {
        this.quick_pass = quick_pass;
    }

    public String getQuick_id() {
        return quick_id;
    }

    public void setQuick_id(String quick_id) {
        this.quick_id = quick_id;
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
        this.img_url = img_url;
    }

    public String getSeeMe() {
        return seeMe;
    }

    public void setSeeMe(String seeMe) {
        this.seeMe = seeMe;
    }



    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getInterested() {
        return interested;
    }

    public void setInterested(String interested) {
        this.interested = interested;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getDe_country() {
        return de_country;
    }

    public void setDe_country(String de_country) {
        this.de_country = de_country;
    }

    /**
     * This returns the stored array itself, not a copy. Writing into the result changes this
     * object's languages.
     */
    public String[] getLanguage_array() {
        return language_array;
    }

    public void setLanguage_array(String[] language_array) {
        this.language_array = language_array;
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String[] getFind_array() {
        return find_array;
    }

    public void setFind_array(String[] find_array) {
        this.find_array = find_array;
    }

    public String getUser_progress_present() {
        return user_progress_present;
    }

    public void setUser_progress_present(String user_progress_present) {
        this.user_progress_present = user_progress_present;
    }
    /**
     * The parameters are positional and mostly String, so two swapped arguments still compile and
     * silently land in the wrong fields. Keep call sites in this exact order. The gallery slots
     * are not parameters and stay null until one of the gallery setters runs.
     */
    public NewUserObject(String nickname,
                         String password,
                         String phone,
                         String gender,
                         String birthday,
                         String interested,
                         String member_id,
                         String de_country,
                         String []language_array,
                         String about_me,
                         String[] find_array,
                         String img_url,
                         String seeMe,
                         String user_progress_present,
                         boolean audio ,
                         boolean video ,
                         String quick_name,
                         String quick_pass,
                         String quick_id,
                         String credit_Num
    ) {
        this.nickname = nickname;
        this.password = password;
        this.phone = phone;
        this.gender = gender;
        this.birthday = birthday;
        this.interested =interested;
        this.member_id = member_id;
        this.de_country =de_country;
        this.language_array = language_array;
        this.about_me = about_me;
        this.find_array = find_array;
        this.img_url =img_url;
        this.seeMe =seeMe;
        this.user_progress_present = user_progress_present;
        this.audio = audio;
        this.video = video;
        this.quick_name =  quick_name ;
        this.quick_pass =  quick_pass;
        this.quick_id =  quick_id;
        this.credit_Num = credit_Num;
    }

    /**
     * Joins the elements between square brackets, separated by commas with no spaces and no
     * quoting, so an element that itself contains a comma cannot be told apart afterwards.
     * Example: {"en","fr","de"} gives "[en,fr,de]", {"en"} gives "[en]" and {} gives "[]". A null
     * array throws NullPointerException at the length check.
     */
    public String makeArrayToText(String []ArrayToText) {
        // Adding the empty string turns the char '[' into a String. On its own, '[' is a char and
        // could not be assigned here.
        String StringForServer = '[' + "";
        for (int i = 0; i < ArrayToText.length; i++) {

            // Every element except the last gets a trailing comma. For {"en","fr"}, the first pass
            // appends "en," and the second appends "fr]".
            if (i!= (ArrayToText.length-1)) {
                StringForServer += ArrayToText[i] + ",";
            }
            // The closing bracket is added on the last element's pass, or after the loop when
            // there is no element.
            if (i == (ArrayToText.length-1)) {
                StringForServer += ArrayToText[i];
                StringForServer += ']';
            }
        }
        if (ArrayToText.length == 0) {
            StringForServer += ']';
        }
        return StringForServer;
    }
    /*Galley*/
    private GalleryFileImage galleryImage1 = null;
    /**
     * The ten slots are numbered 1 to 10 by setGalleryBy and the numbered accessors. In setGalley
     * and getGalley, the same slots sit at list indexes 0 to 9.
     */
    private GalleryFileImage galleryImage2 = null;
    private GalleryFileImage galleryImage3 = null;
    private GalleryFileImage galleryImage4 = null;
    private GalleryFileImage galleryImage5 = null;
    private GalleryFileImage galleryImage6 = null;
    private GalleryFileImage galleryImage7 = null;
    private GalleryFileImage galleryImage8 = null;
    private GalleryFileImage galleryImage9 = null;
    private GalleryFileImage galleryImage10 = null;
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
     * Maps img_num to the matching slot. For example, 3 stores into galleryImage3. Any number
     * outside 1 to 10, such as 0, 11 or -1, matches no case, so nothing changes and no error is
     * raised. Passing a null image clears that slot.
     */
    public void setGalleryBy(int img_num, GalleryFileImage galleryImage) {
        switch (img_num) {
          case 1 : setGalleryImage1(galleryImage);
                   break;
          case 2 : setGalleryImage2(galleryImage);
                   break;
          case 3 : setGalleryImage3(galleryImage);
                   break;
          case 4 : setGalleryImage4(galleryImage);
                   break;
          case 5 : setGalleryImage5(galleryImage);
                   break;
          case 6 : setGalleryImage6(galleryImage);
                   break;
          case 7 : setGalleryImage7(galleryImage);
                   break;
          case 8 : setGalleryImage8(galleryImage);
                   break;
          case 9 : setGalleryImage9(galleryImage);
                   break;
          case 10 :setGalleryImage10(galleryImage);
                   break;
        }
    }
    /**
     * Copies list elements 0 to 9 into slots 1 to 10, and ignores any elements after the tenth.
     * The list needs at least ten entries. With four entries, slots 1 to 4 are overwritten and
     * get(4) then throws IndexOutOfBoundsException, which leaves the object half updated. Null
     * entries are stored as null slots.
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
     * Returns the first num_of_pic slots in order, and the cascading checks cap the result at ten.
     * For example, 3 gives slots 1, 2 and 3, while 15 gives all ten. Zero or a negative number
     * gives an empty list, never null. Empty slots appear in the list as null entries.
     */
    public List<GalleryFileImage> getUserGalleryByNumOfPhoto(int num_of_pic) {
        List<GalleryFileImage> galleryList = new ArrayList<>();
        if (num_of_pic>=1) {
            galleryList.add(getGalleryImage1());
        }
        if (num_of_pic>=2) {
            galleryList.add(getGalleryImage2());
        }
        if (num_of_pic>=3) {
            galleryList.add(getGalleryImage3());
        }
        if (num_of_pic>=4) {
            galleryList.add(getGalleryImage4());
        }
        if (num_of_pic>=5) {
            galleryList.add(getGalleryImage5());
        }
        if (num_of_pic>=6) {
            galleryList.add(getGalleryImage6());
        }
        if (num_of_pic>=7) {
            galleryList.add(getGalleryImage7());
        }
        if (num_of_pic>=8) {
            galleryList.add(getGalleryImage8());
        }
        if (num_of_pic>=9) {
            galleryList.add(getGalleryImage9());
        }
        if (num_of_pic>=10) {
            galleryList.add(getGalleryImage10());
        }
        return galleryList;
    }
    /**
     * Builds a ten-entry list of every slot, null slots included. It returns null instead when
     * slot 1 is empty, so callers must check for null before using the result.
     */
    public List<GalleryFileImage> getGalley() {
        List<GalleryFileImage> galleryList = new ArrayList<>();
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
        // Only slot 1 is tested: a null image there, or one whose getThumb() equals the empty
        // string, means no gallery. Slots 2 to 10 may still be empty when a list is returned. The
        // null test comes first so that the short-circuit || never calls getThumb on a null image.
        if ((getGalleryImage1() == null) || (getGalleryImage1().getThumb().equals(""))) {
            galleryList = null;
        }
        return galleryList;
    }
}
