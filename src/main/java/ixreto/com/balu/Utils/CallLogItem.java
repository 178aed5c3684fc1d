/*
 * Builds one log entry from a server JSON message and exposes its fields through plain getters and
 * setters. The constructor sorts the message into a special offer, a call, a cash request or,
 * failing those, a present, and copies only the keys each kind carries. It then reads an optional
 * thumbnail and works out the other party's id by comparing from_id with the user's own id. Every
 * parse step is inside a catch, so a malformed message yields a partly filled item instead of an
 * exception.
 */
package ixreto.com.balu.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogItem
{
    /**
     * Set to "Outgoing" or "Incomming" for calls and to "Present" for the fallback kind; it stays
     * null for special offers and cash requests.
     */
    String IncommingOrOutgoingCallOrPresent,request_id;
    String sum;
    /**
     * caller_id starts as an empty string, so a call message without params still compares without
     * a null reference.
     */
    String created_at,nick_name,credit,time,type,call_id,image,caller_id="",member_status,call_status;
    String from_id,to_id;
    String VideoOrAudio,notifcation_msg;
    String gift_id;
    String otherId;
    String MYID;
    /**
     * Only set in the present branch, where it is true when from_id matches MYID.
     */
    boolean giftfromme=false;


    /**
     * myid is the current user's id; it is stored first because every direction and other-party
     * decision below compares against it.
     */
    public CallLogItem(JSONObject message,String myid )
    {
        MYID=myid;

        try {
            // A special_offers message keeps only type and created_at and returns at once; any
            // other type value is kept but may be replaced later by call_type or by the type key.
            if(message.has("type"))
                 {


                     type=message.getString("type");
                if(type.equals("special_offers"))
                {
                    created_at=message.getString("created_at");
                    return;
                }



            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The notification text is read apart from the message kind, so it is set even when later
        // parsing fails.
        if(message.has("notifaction")){ try {notifcation_msg=message.getString("notifaction");
        } catch (JSONException e) {e.printStackTrace();}}

        try {

            // getString throws when call_id is absent, which jumps to the outer catch at the end
            // and leaves every field below unset. Only a present call_id whose value is the text
            // "null" reaches the cash-request and present branches.
            String call_idtmp=message.getString("call_id");
            if(call_idtmp!=null && !call_idtmp.equals("null")) {
                call_id = message.getString("call_id");

                // In the call branch, call_type replaces the type read earlier whenever it is
                // present.
                if (message.has("call_type"))
                    type = message.getString("call_type");
                if (message.has("credit"))
                    credit = message.getString("credit");
                if (message.has("time"))
                    time = message.getString("time");
                if (message.has("created_at"))
                    created_at = message.getString("created_at");
                if (message.has("from_id"))
                    from_id = message.getString("from_id");
                if (message.has("to_id"))
                    to_id = message.getString("to_id");
                if(message.has("call_status"))
                    call_status = message.getString("call_status");
                if(message.has("nick_name"))
                    nick_name = message.getString("nick_name");
                if(message.has("member_status"))
                    member_status = message.getString("member_status");
                if (message.has("params"))
                    caller_id = message.getString("params");

                // With MYID "7" and params "7" the item is Outgoing; any other caller, including a
                // missing params, gives Incomming. A null MYID throws here and is swallowed,
                // leaving the direction and otherId unset at this point.
                try {
                    if (MYID.equals(caller_id))
                        IncommingOrOutgoingCallOrPresent = "Outgoing";
                    else
                        IncommingOrOutgoingCallOrPresent = "Incomming";
                    // This otherId is provisional; the from_id and to_id comparison after the
                    // image lookup replaces it whenever from_id is present.
                    if (caller_id.equals(from_id))
                        otherId = from_id;
                    else
                        otherId = to_id;
                } catch (Exception e) {
                }
            }else  if(message.has("type") && (   message.getString("type").equals("CashRequests"))) {

                // In the cash-request branch, params is read after request_id, so when both keys
                // exist the params value wins. The credit value goes into sum, not into credit.
                if (message.has("request_id"))
                    request_id = message.getString("request_id");
                if (message.has("params"))
                    request_id = message.getString("params");
                if (message.has("credit"))
                    sum = message.getString("credit");
                if (message.has("created_at"))
                    created_at = message.getString("created_at");
                if (message.has("from_id"))
                    from_id = message.getString("from_id");
                if (message.has("to_id"))
                    to_id = message.getString("to_id");
                if (message.has("type"))
                    type = message.getString("type");
                if(message.has("nick_name"))
                    nick_name = message.getString("nick_name");

                if(message.has("member_status"))
                    member_status = message.getString("member_status");

            }else{






                 // Any message with a "null" call_id that is not a cash request is treated as a
                 // present.
                 IncommingOrOutgoingCallOrPresent="Present";
                if(message.has("from_id"))
                    from_id=message.getString("from_id");
                if(message.has("to_id"))
                    to_id=message.getString("to_id");
                if(message.has("gift_id"))
                    gift_id=message.getString("gift_id");
                if(message.has("created_at"))
                    created_at = message.getString("created_at");
                if(message.has("nick_name"))
                    nick_name = message.getString("nick_name");
                if(message.has("member_status"))
                    member_status = message.getString("member_status");
                // For presents the amount comes from params, unlike cash requests, where it comes
                // from credit.
                if(message.has("params"))
                    sum = message.getString("params");

                // A null MYID throws here and aborts the rest of the constructor through the outer
                // catch, so image and otherId stay unset.
                if(MYID.equals(from_id))
                    giftfromme=true;
                else
                    giftfromme=false;
            }


            try
            {
                // The thumbnail is the thumb of the first element in the file array; a missing
                // array, an empty one or a missing thumb leaves image null without touching other
                // fields.
                JSONArray array = message.getJSONArray("file");
                JSONObject data = array.getJSONObject(0);
                image = data.getString("thumb");
            }catch (Exception e){}

            // The other party is whichever of from_id and to_id is not the user: from_id "3",
            // to_id "9" and MYID "3" give otherId "9". A null from_id throws, is swallowed, and
            // keeps any otherId set earlier.
            if(from_id.equals(MYID))
                otherId=to_id;
            else
                otherId=from_id;

        }catch (Exception e)
        {

        }

    }
    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }




    public String getVideoOrAudio() {
        return VideoOrAudio;
    }

    public void setVideoOrAudio(String videoOrAudio) {
        VideoOrAudio = videoOrAudio;
    }

    /**
     * This pair and the differently spelled pair below read and write the same direction field.
     */
    public String getIncommigOrOutgoingCallOrPresent() {
        return IncommingOrOutgoingCallOrPresent;
    }

    public void setIncommigOrOutgoingCallOrPresent(String incommigOrOutgoingCallOrPresent) {
        IncommingOrOutgoingCallOrPresent = incommigOrOutgoingCallOrPresent;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getIncommingOrOutgoingCallOrPresent() {
        return IncommingOrOutgoingCallOrPresent;
    }

    public void setIncommingOrOutgoingCallOrPresent(String incommingOrOutgoingCallOrPresent) {
        IncommingOrOutgoingCallOrPresent = incommingOrOutgoingCallOrPresent;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getNotifcation_msg() {
        return notifcation_msg;
    }

    public void setNotifcation_msg(String notifcation_msg) {
        this.notifcation_msg = notifcation_msg;
    }





    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getMYID() {
        return MYID;
    }

    public void setMYID(String MYID) {
        this.MYID = MYID;
    }



    public boolean isGiftfromme() {
        return giftfromme;
    }

    public void setGiftfromme(boolean giftfromme) {
        this.giftfromme = giftfromme;
    }


    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getCall_status() {
        return call_status;
    }

    public void setCall_status(String call_status) {
        this.call_status = call_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMember_status() {
        return member_status;
    }

    public void setMember_status(String member_status) {
        this.member_status = member_status;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCaller_id() {
        return caller_id;
    }

    public void setCaller_id(String caller_id) {
        this.caller_id = caller_id;
    }



}
