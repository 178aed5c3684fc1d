/*
 * Binds call-log entries to rows of a RecyclerView, choosing each row's avatar, presence icon,
 * category icon, name, duration and secondary line from the item's type, call direction and call
 * status. Rows for other members open their profile through a click listener that shares one 2.5
 * second tap guard and checks the block lists held by MyApplicationClass, while special-offer rows
 * post to the server and show an offers dialog. While a row is bound, its holder listens on the
 * application socket for that member's presence changes, writes the new status into the item and
 * redraws the list.
 */
package ixreto.com.balu.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_main_longClickDialog;
import ixreto.com.balu.Dialog.spicael_OfferDialog;
import ixreto.com.balu.Dialog.unblock_dialog;
import ixreto.com.balu.Utils.CallLogItem;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.TimeUtils;
import ixreto.com.balu.Utils.packageItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference: the socket listener writes statuses into those same
 * CallLogItem objects and getItemCount reads the list's size directly, so a caller that changes
 * the list must call a notify method.
 */
public class callLogAdapterRecyclerView extends RecyclerView.Adapter<callLogAdapterRecyclerView.ViewHolder> {
    /**
     * Shared by every row's click listener: the first tap clears it and CanIAction sets it back
     * 2.5 seconds later, so a quick second tap on any row is ignored.
     */
    private boolean can_i_actionGo = true;
    private ArrayList<CallLogItem> UserList = null;
    /**
     * Cast to Activity when a row is tapped, when a socket update arrives and when offers are
     * shown, so the adapter must be built with an Activity and not an application context.
     */
    private Context context = null;
    private ProgressDialog progressDialog = null;
    private Custom_main_longClickDialog dialog = null;
    public RecyclerView mRecyclerView = null;
    private Font font = null;
    /**
     * Application-wide state: the signed-in member from getnU, both block lists, the socket and
     * the special-offer data all come from here.
     */
    private MyApplicationClass appState = null;

    public callLogAdapterRecyclerView(ArrayList<CallLogItem> UserList, Context context, RecyclerView mRecyclerView) {
        this.context = context;
        this.UserList = UserList;
        this.mRecyclerView = mRecyclerView;
        // The application object must be a MyApplicationClass; with any other type this cast
        // throws ClassCastException.
        appState = (MyApplicationClass) this.context.getApplicationContext();
        font = new Font(this.context);
    }

    @Override
    public callLogAdapterRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calls_log_row, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final callLogAdapterRecyclerView.ViewHolder holder, int position) {
        // Fonts are applied again on each bind because holders are reused; the name is switched to
        // bold near the end of this method.
        font.setTextViewLight(holder.name);
        font.setTextViewLight(holder.dateX);
        font.setTextViewLight(holder.lastmessage);

        CallLogItem p = UserList.get(position);


        // The secondary line starts hidden on every bind, and the row without a tap. Holders are
        // recycled, so each branch that has text or opens a profile must set it again.
        holder.lastmessage.setVisibility(View.GONE);
        holder.allrelative.setOnClickListener(null);

        // A missing status is written back to the item as ONLINE, so the equals chain below never
        // runs on null and later binds and the socket listener see a value.
        if (p.getMember_status() == null)
            p.setMember_status("ONLINE");

        // Any status other than BUSY, OFFLINE or LOGOUT, ONLINE included, shows the online icon.
        if (p.getMember_status().equals("BUSY")) {
            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_busyi);

        } else if (p.getMember_status().equals("OFFLINE")) {
            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_ofline);

        } else if (p.getMember_status().equals("LOGOUT")) {
            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_logout);
        } else
            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_online);

        // System rows (special_offers, CashRequests, notifaction) show the app logo; every other
        // typed row and every untyped row loads the member's picture.
        if (p.getType() != null) {
            if (p.getType().equals("special_offers") || p.getType().equals("CashRequests") || p.getType().equals("notifaction")) {
                holder.faceimage.setImageResource(R.drawable.logo_smol);
            } else {
                // Glide decodes the picture as a bitmap and this target wraps it in a circular
                // RoundedBitmapDrawable before showing it; the round placeholder stays until it
                // arrives. Glide ties the request to the ImageView, so a later load into the same
                // view replaces a pending one.
                Glide.with(context).load(p.getImage()).asBitmap().fitCenter().centerCrop().dontAnimate().placeholder(R.drawable.circle_profile_holder).into(new BitmapImageViewTarget(holder.faceimage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory .create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.faceimage.setImageDrawable(circularBitmapDrawable);
                    }

                });


            }
        } else {
                // Same circular load as above, for items that have no type.
                Glide.with(context).load(p.getImage()).asBitmap().fitCenter().centerCrop().dontAnimate().placeholder(R.drawable.circle_profile_holder).into(new BitmapImageViewTarget(holder.faceimage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory .create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.faceimage.setImageDrawable(circularBitmapDrawable);
                    }

                });

        }


        // Type names are compared case-sensitively: CashRequests here and cashRequest below are
        // separate kinds with separate rows. Here request_id carries the request state, and any
        // value other than PENDING, PRECESSING or PAID picks the denied text.
        if (p.getType() != null && p.getType().equals("CashRequests")) {
            holder.allrelative.setEnabled(false);
            holder.faceimage.setImageResource(R.drawable.logo_smol);
            holder.imageOfSoket.setVisibility(View.GONE);
            String name;
            if (p.getRequest_id().equals("PENDING"))
                name = context.getResources().getString(R.string.pending);
            else if (p.getRequest_id().equals("PRECESSING"))
                name = context.getResources().getString(R.string.process);
            else if (p.getRequest_id().equals("PAID"))
                name = context.getResources().getString(R.string.payed);
            else
                name = context.getResources().getString(R.string.denied);

            // Every @ in the chosen text is replaced by the sum, so a sum of 50 shows 50 wherever
            // @ stood; the sum is joined to a string first, so a null sum shows the word null.
            name = name.replaceAll("@", "" + p.getSum());
            holder.name.setText(name);
            holder.imgOfCategory.setImageResource(R.drawable.cash_out_icon);
            holder.lastmessage.setText(TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
        } else {
            // Non-cash rows start with the member's nick name and an empty secondary line; the
            // branches below may overwrite both.
            String name = p.getNick_name();
            holder.name.setText(name);
            holder.lastmessage.setText("");
        }


        // Both outcomes of this check hide dateX, so it is hidden here whatever created_at holds,
        // and only the call branches show it again when a duration is recorded. A created_at that
        // does not parse is only logged.
        try {

            Date d = new Date(Long.parseLong(p.getCreated_at()) * 1000);
            if (d.getTime() + 86400000 >= d.getTime()) {
                holder.dateX.setVisibility(View.GONE);
            } else
                holder.dateX.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Chooses the row's behaviour by type and, for calls, by direction and status. Any
        // exception inside, such as a null call status or an unparsable time, is logged and leaves
        // the row as far as it got.
        try {

            if (p.getType() != null) {
                if (p.getType().equals("special_offers")) {
                    // Special-offer rows are tappable but open the offers dialog instead of a
                    // profile.
                    holder.allrelative.setEnabled(true);
                    holder.imageOfSoket.setVisibility(View.GONE);
                    holder.allrelative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAllspecialOffers();
                        }
                    });
                    holder.imageOfSoket.setVisibility(View.GONE);
                    holder.imgOfCategory.setImageResource(R.drawable.special_offer_icon);
                    holder.dateX.setVisibility(View.GONE);
                    holder.name.setText("New special offer");
                    // new Date(x).getTime() returns x itself, so TimeUtils receives created_at
                    // exactly as parsed.
                    long timee = new Date(Long.parseLong(p.getCreated_at())).getTime();
                    holder.lastmessage.setVisibility(View.VISIBLE);
                    holder.lastmessage.setText(TimeUtils.getFormattedDateforcallslog(context, timee));


                } else if (p.getIncommigOrOutgoingCallOrPresent() != null && p.getIncommigOrOutgoingCallOrPresent().equals("Incomming")) {
                    holder.allrelative.setEnabled(true);
                    holder.imageOfSoket.setVisibility(View.VISIBLE);
                    holder.allrelative.setTag(p.getOtherId());
                    // The id is made a String with "" +, so a null id becomes the text null.
                    callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getOtherId());
                    holder.allrelative.setOnClickListener(on);


                    // The type still picks the icon inside an incoming row; both call kinds start
                    // with 00 sec, which an ended call with a recorded time replaces below.
                    if (p.getType().equals("CashRequests")) {
                        holder.dateX.setText("");
                        holder.imageOfSoket.setVisibility(View.GONE);
                        holder.lastmessage.setText(TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                    } else if (p.getType().equals("VIDEO")) {
                        holder.dateX.setText("00 sec");
                        holder.imgOfCategory.setImageResource(R.drawable.video_chat_icon);

                    } else {
                        holder.dateX.setText("00 sec");
                        holder.imgOfCategory.setImageResource(R.drawable.call_icon);
                    }
                    // Only end and not_answer are handled; any other status leaves the secondary
                    // line hidden as set at the top of the bind.
                    if (p.getCall_status().equals("end")) {

                        if (p.getTime() != null && !p.getTime().equals("")) {
                            holder.dateX.setVisibility(View.VISIBLE);
                            try {
                                // Drops the fraction, so 01:05:30.250 becomes 01:05:30, and stores
                                // the result in the item. Without a dot indexOf gives -1,
                                // substring throws, the empty catch swallows it and the time is
                                // used unchanged, which is the path every later bind of this item
                                // takes.
                                p.setTime(p.getTime().toString().substring(0, p.getTime().toString().indexOf('.')));

                            } catch (Exception e) {

                            }

                            // Expects hours, minutes and seconds separated by colons; with fewer
                            // than three parts an index below throws and the outer catch logs it.
                            String timeToSplit[] = p.getTime().split(":");

                            // Formats the duration: 00:00:45 shows 45 sec, 00:02:15 shows 02:15
                            // min, and a nonzero hour is folded into minutes, so 01:05:30 gives 60
                            // + 5 = 65 and shows 65:30 min. 00:00:00 keeps the 00 sec set above.
                            if (timeToSplit[0].equals("00")) {
                                if (timeToSplit[1].equals("00")) {
                                    if (timeToSplit[2].equals("00"))
                                        holder.dateX.setVisibility(View.VISIBLE);

                                    else {
                                        holder.dateX.setText(String.valueOf(timeToSplit[2] + " sec"));
                                        holder.dateX.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    holder.dateX.setVisibility(View.VISIBLE);
                                    holder.dateX.setText(String.valueOf(timeToSplit[1] + ":" + timeToSplit[2] + " min"));
                                }

                            } else {
                                holder.dateX.setVisibility(View.VISIBLE);
                                // Hours and minutes are parsed as ints, so 01 and 05 read as 1 and
                                // 5, while the seconds stay text and keep their leading zero.
                                int min = Integer.parseInt(timeToSplit[1]);
                                int hours = Integer.parseInt(timeToSplit[0]);
                                hours = hours * 60;
                                int total = hours + min;

                                holder.dateX.setText(String.valueOf(total + ":" + timeToSplit[2] + " min"));
                            }

                            // The wording depends on the type: a video call reads as an invite at
                            // the given time, any other call as called you.
                            holder.lastmessage.setVisibility(View.VISIBLE);

                            if (p.getType().equals("VIDEO"))
                                holder.lastmessage.setText("invite you on video call at " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                            else
                                holder.lastmessage.setText("called you " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else {
                            // An ended call with no recorded time reads as a missed attempt.
                            holder.lastmessage.setVisibility(View.VISIBLE);
                            holder.lastmessage.setText("tried to call you " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        }

                    } else if (p.getCall_status().equals("not_answer")) {
                        holder.lastmessage.setVisibility(View.VISIBLE);

                        if (p.getType().equals("VIDEO"))
                            holder.lastmessage.setText("tried to video call you " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        else
                            holder.lastmessage.setText("tried to call you " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                    }


                } else if (p.getIncommigOrOutgoingCallOrPresent() != null && p.getIncommigOrOutgoingCallOrPresent().equals("Outgoing")) {
                    holder.allrelative.setEnabled(true);
                    holder.imageOfSoket.setVisibility(View.VISIBLE);
                    callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getOtherId());
                    holder.allrelative.setTag(p.getOtherId());

                    holder.allrelative.setOnClickListener(on);

                    // Sets the category icon and a starting duration text that an ended call with
                    // a recorded time overwrites below.
                    if (p.getType().equals("VIDEO")) {
                        holder.dateX.setText("00 sec");
                        holder.imgOfCategory.setImageResource(R.drawable.video_chat_icon);
                    } else {
                        holder.dateX.setText("00 sec");
                        holder.dateX.setText("12 sec");
                        holder.imgOfCategory.setImageResource(R.drawable.call_icon);
                    }
                    if (p.getCall_status().equals("end")) {

                        if (p.getTime() != null && !p.getTime().equals("")) {
                            holder.dateX.setVisibility(View.VISIBLE);
                            try {
                                // Same fraction trim and write-back to the item as in the incoming
                                // branch.
                                p.setTime(p.getTime().toString().substring(0, p.getTime().toString().indexOf('.')));

                            } catch (Exception e) {

                            }

                            String timeToSplit[] = p.getTime().split(":");

                            // Same duration formatting as the incoming branch: 00:00:09 shows 09
                            // sec and 02:03:04 gives 2 * 60 + 3 = 123, showing 123:04 min.
                            if (timeToSplit[0].equals("00")) {
                                if (timeToSplit[1].equals("00")) {
                                    if (timeToSplit[2].equals("00"))
                                        holder.dateX.setVisibility(View.VISIBLE);

                                    else {
                                        holder.dateX.setText(String.valueOf(timeToSplit[2] + " sec"));
                                        holder.dateX.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    holder.dateX.setVisibility(View.VISIBLE);
                                    holder.dateX.setText(String.valueOf(timeToSplit[1] + ":" + timeToSplit[2] + " min"));
                                }

                            } else {
                                holder.dateX.setVisibility(View.VISIBLE);
                                int min = Integer.parseInt(timeToSplit[1]);
                                int hours = Integer.parseInt(timeToSplit[0]);
                                hours = hours * 60;
                                int total = hours + min;

                                holder.dateX.setText(String.valueOf(total + ":" + timeToSplit[2] + " min"));
                            }

                            holder.lastmessage.setVisibility(View.VISIBLE);

                            if (p.getType().equals("VIDEO"))
                                holder.lastmessage.setText("received your video call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                            else
                                holder.lastmessage.setText("received your call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else {
                            // An ended outgoing call with no recorded time is shown as unanswered.
                            holder.lastmessage.setVisibility(View.VISIBLE);

                            if (p.getType().equals("VIDEO"))
                                holder.lastmessage.setText("didn't answer your video call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                            else
                                holder.lastmessage.setText("didn't answer your call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        }

                    } else if (p.getCall_status().equals("not_answer")) {
                        holder.lastmessage.setVisibility(View.VISIBLE);

                        if (p.getType().equals("VIDEO"))
                            holder.lastmessage.setText("didn't answer your video call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        else
                            holder.lastmessage.setText("didn't answer your call " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                    }


                } else if (p.getType()!=null && p.getType().equals("cashRequest")){

                    if (p.getFrom_id().equals(appState.getnU().getMember_id())) {
                        holder.allrelative.setTag(appState.getnU().getMember_id());
                        callLogAdapterRecyclerView.OnRelativeAllClick on = new callLogAdapterRecyclerView.OnRelativeAllClick("" + appState.getnU().getMember_id());
                        holder.allrelative.setOnClickListener(on);
                    } else {
                        callLogAdapterRecyclerView.OnRelativeAllClick on = new callLogAdapterRecyclerView.OnRelativeAllClick("" + p.getFrom_id());

                        holder.allrelative.setTag(p.getFrom_id());

                        holder.allrelative.setOnClickListener(on);
                    }

                    holder.imgOfCategory.setImageResource(R.drawable.cash_out_icon);
                    // This text does not last; near the end of the bind every cashRequest row gets
                    // at plus the formatted time instead.
                    holder.lastmessage.setText("CASH OUT");


                }else if (p.getType().equals("notifaction")){
                    // Notification rows get the logo, a fixed sender name and the message carried
                    // by the item; no click listener is set here, so the row keeps the null
                    // listener from the top of the bind.
                    holder.imageOfSoket.setVisibility(View.GONE);

                    holder.imgOfCategory.setImageResource(R.drawable.special_offer_icon);
                    holder.name.setText("Balu");
                    holder.faceimage.setImageResource(R.drawable.logo_smol);
                    holder.lastmessage.setText(p.getNotifcation_msg());
                    holder.lastmessage.setVisibility(View.VISIBLE);
                }
                else {
                    // Any other typed row is treated as a gift, and tapping opens the other party:
                    // to_id when the signed-in member sent it, from_id otherwise.
                    holder.allrelative.setEnabled(true);
                    if (p.getFrom_id().equals(appState.getnU().getMember_id())) {
                        holder.allrelative.setTag(p.getTo_id());
                        callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getTo_id());
                        holder.allrelative.setOnClickListener(on);
                    } else {
                        holder.allrelative.setTag(p.getFrom_id());
                        callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getFrom_id());
                        holder.allrelative.setOnClickListener(on);
                    }
                    holder.imgOfCategory.setImageResource(R.drawable.gift_send_received_icon);

                    // The text is written from the viewer's side: a gift the member sent reads
                    // Received your gift, a gift to the member is named by gift_id 1 to 5, and any
                    // other id leaves the line visible but empty.
                    if (p.getFrom_id().equals(appState.getnU().getMember_id())) {

                        holder.lastmessage.setVisibility(View.VISIBLE);
                        holder.lastmessage.setText("Received your gift " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                    } else {

                        holder.lastmessage.setVisibility(View.VISIBLE);
                        if (p.getGift_id().equals("1")) {
                            holder.lastmessage.setText("Sent you a flower " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else if (p.getGift_id().equals("2")) {
                            holder.lastmessage.setText("Sent you a champagne " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else if (p.getGift_id().equals("3")) {
                            holder.lastmessage.setText("Sent you a ring " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else if (p.getGift_id().equals("4")) {
                            holder.lastmessage.setText("Sent you a necklace " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        } else if (p.getGift_id().equals("5")) {
                            holder.lastmessage.setText("Sent you a crown " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                        }
                    }

                }

            } else if (p.getType()!=null && p.getType().equals("cashRequest")){
                holder.allrelative.setEnabled(false);
                holder.imgOfCategory.setImageResource(R.drawable.cash_out_icon);
                holder.lastmessage.setText("CASH OUT");
            }else {


                // Untyped items are handled as gifts, exactly like the typed gift branch above.
                if (p.getFrom_id().equals(appState.getnU().getMember_id())) {
                    holder.allrelative.setTag(p.getTo_id());
                    callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getTo_id());
                    holder.allrelative.setOnClickListener(on);
                } else {
                    holder.allrelative.setTag(p.getFrom_id());
                    callLogAdapterRecyclerView.OnRelativeAllClick on=new callLogAdapterRecyclerView.OnRelativeAllClick(""+p.getFrom_id());
                    holder.allrelative.setOnClickListener(on);
                }
                holder.imgOfCategory.setImageResource(R.drawable.gift_send_received_icon);

                if (p.getFrom_id().equals(appState.getnU().getMember_id())) {

                    holder.lastmessage.setVisibility(View.VISIBLE);
                    holder.lastmessage.setText("Received your gift " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                } else {

                    holder.lastmessage.setVisibility(View.VISIBLE);
                    if (p.getGift_id().equals("1")) {
                        holder.lastmessage.setText("Sent you a flower " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));

                    } else if (p.getGift_id().equals("2")) {
                        holder.lastmessage.setText("Sent you a champagne " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));

                    } else if (p.getGift_id().equals("3")) {
                        holder.lastmessage.setText("Sent you a ring " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));

                    } else if (p.getGift_id().equals("4")) {
                        holder.lastmessage.setText("Sent you a necklace " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));

                    } else if (p.getGift_id().equals("5")) {
                        holder.lastmessage.setText("Sent you a crown " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        String newName = "";
        try {
            // Hides the duration when no branch gave it text or it still holds the literal text
            // date; an error while reading it hides it as well.
            if ((holder.dateX.getText().toString().length() == 0) || holder.dateX.getText().toString().equals("date"))
                holder.dateX.setVisibility(View.GONE);
        } catch (Exception e) {
            holder.dateX.setVisibility(View.GONE);
        }
        // Names longer than 13 characters, except the special-offer title, are cut into newName as
        // their first 10 characters plus three dots, so abcdefghijklmn gives abcdefghij...; the
        // length check keeps charAt within range.
        if (holder.name.getText().toString().length() > 13 && !holder.name.getText().toString().equals("New special offer")) {

            String na = holder.name.getText().toString();
            for (int i = 0; i < 10; i++) {
                char a = na.charAt(i);
                newName += a;
            }
            newName += "...";
            // Because && binds tighter than ||, this reads as type is null or type is cashRequest.
            if (p.getType() == null || p.getType() != null && p.getType().equals("cashRequest"))
                holder.name.setTextSize(12);
        }

        // Decides the final text size for every row, 12 for cashRequest and 14 otherwise,
        // overriding the size chosen just above; cashRequest rows also get their at plus time line
        // here.
        if (p.getType() != null && p.getType().equals("cashRequest")) {
            holder.lastmessage.setText("at " + TimeUtils.getFormattedDateforcallslog(context, Long.parseLong(p.getCreated_at())));
            holder.lastmessage.setVisibility(View.VISIBLE);
            holder.name.setTextSize(12);
        } else {

            holder.name.setTextSize(14);

        }


         // Applied after the light style set at the top, so the name always ends up bold.
         font.setTextViewBold(holder.name);


        // Built anew on each bind and captures this holder. The event's first argument is a status
        // code and the second a member id; codes 3, 4, 5 and 6 become ONLINE, OFFLINE, BUSY and
        // LOGOUT, and any other code changes nothing but still triggers the redraw.
        Emitter.Listener onNewMessage = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scans every item, not just the first match, because run is never
                        // cleared; runOnUiThread above keeps the view and list changes on the main
                        // thread.
                        boolean run = true;
                        for (int i = 0; i < UserList.size() && run; i++) {
                            try {

                                if (UserList.get(i).getOtherId().equals(args[1])) {
                                    int id_pos = i;

                                    if (id_pos != -1) {
                                        // A first argument that is not a String throws
                                        // ClassCastException here, which the catch below logs.
                                        String st = (String) args[0];

                                        if(st.equals("3")){
                                            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_online);
                                            UserList.get(id_pos).setMember_status("ONLINE");

                                        }else  if(st.equals("4")) {
                                            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_ofline);
                                            UserList.get(id_pos).setMember_status("OFFLINE");

                                        }else  if(st.equals("5")) {
                                            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_busyi);
                                            UserList.get(id_pos).setMember_status("BUSY");

                                        }else  if(st.equals("6")) {
                                            holder.imageOfSoket.setImageResource(R.drawable.vip_user_status_logout);
                                            UserList.get(id_pos).setMember_status("LOGOUT");

                                        }

                                        // Redraws every row so each item is bound again from its
                                        // stored status, which also re-registers each holder's
                                        // socket listener at the end of onBindViewHolder.
                                        notifyDataSetChanged();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });
            }
        };

        // Hides the presence icon on system rows once more after the branches, which may have
        // shown it or stopped early on an exception.
        if (p.getType() != null && (p.getType().equals("special_offers")||p.getType().equals("CashRequests")||p.getType().equals("notifaction")))
            holder.imageOfSoket.setVisibility(View.GONE);

        // A recycled holder stops hearing the presence of the row it showed before.
        if (holder.statusListener != null)
            (appState.getmSocket()).off(holder.statusEvent, holder.statusListener);
        // One event name per member id; keeping the name and listener on the holder lets the next
        // bind of this holder remove exactly this subscription.
        holder.statusEvent = "status_changed_" + UserList.get(position).getOtherId();
        holder.statusListener = onNewMessage;
         (appState.getmSocket()).on(holder.statusEvent, onNewMessage);


    }

    /**
     * Gives Today HH:mm for the current day, Yesterday HH:mm for the previous calendar day and
     * MM/dd/yyyy for anything older. Days are compared by year and day of year, and Calendar.add
     * moves the year back too, so a time late on 31 December seen on 1 January still counts as
     * yesterday.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        final String timeFormatString = "HH:mm";
        final String dateTimeFormatString = "MM/dd/yyyy";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }
    }


    @Override
    public int getItemCount() {
        return UserList.size();
    }


    /**
     * Opens the profile of the member whose id it was built with, once the shared tap guard and
     * both block lists allow it.
     */
    class OnRelativeAllClick implements View.OnClickListener {

        String Id = "";

        public OnRelativeAllClick(String id) {
            Id = id;
        }

        @Override
        public void onClick(View view) {

            // One tap is handled per 2.5 seconds across all rows; CanIAction is reached on every
            // path to restore the guard.
            if (can_i_actionGo) {
                can_i_actionGo = false;
                Activity activity = (Activity) context;

                boolean UserBlockedMe = false;
                try {
                    // Ids are compared as strings; a null list or entry throws into the empty
                    // catch, which leaves the flag false.
                    ArrayList<String> blockedMe = appState.getBlockedMe();
                    for (int j = 0; j < blockedMe.size(); j++) {
                        if (Id.toString().equals(blockedMe.get(j).toString()))/// checks if the user blocked me
                            UserBlockedMe = true;
                    }
                } catch (Exception e) {

                }

                boolean iBlockTheUser = false;
                try {
                    ArrayList<String> iBlock = appState.getAll_user_I_Blocks_();
                    for (int j = 0; j < iBlock.size(); j++) {
                        if (Id.toString().equals(iBlock.get(j).toString()))/// checks if user  already blocked
                            iBlockTheUser = true;
                    }
                } catch (Exception e) {

                }

                // Being blocked by the other member is checked first and only shows a message; if
                // the signed-in member blocked the other, an unblock dialog opens; otherwise the
                // profile opens.
                if (UserBlockedMe) {
                    Custom_Causal_Text_info casual = new Custom_Causal_Text_info(activity, "Sorry! You've been blocked by this user, therefore you can't view this conversation");
                    casual.show();
                    CanIAction();

                } else if (iBlockTheUser) {

                    unblock_dialog custom_block_list = new unblock_dialog(activity, 0, null, "0");
                    custom_block_list.show();

                } else {

                    // UserViewProfile receives the id under user_id, and a fade replaces the
                    // default activity transition.
                    Intent in = new Intent(context, UserViewProfile.class);
                    in.putExtra("user_id", Id);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }


                CanIAction();

            }
        }
    }

    /**
     * Looks the row's views up once per inflation. statusEvent and statusListener hold the socket
     * subscription made by the last bind, so the next bind can remove it before adding its own.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView messegesdontread;
        ImageView faceimage;
        ImageView imgOfCategory;
        TextView name;
        TextView dateX;
        TextView lastmessage;
        RelativeLayout allrelative;
        ImageView imageOfSoket;
        String statusEvent;
        Emitter.Listener statusListener;

        public ViewHolder(View view) {
            super(view);

            faceimage = (ImageView) view.findViewById(R.id.faceimage);
            imgOfCategory = (ImageView) view.findViewById(R.id.imgOfCategory);
            name = (TextView) view.findViewById(R.id.name);
            dateX = (TextView) view.findViewById(R.id.dateX);
            lastmessage = (TextView) view.findViewById(R.id.lastmessage);
            allrelative = (RelativeLayout) view.findViewById(R.id.allrelative);
            imageOfSoket = (ImageView) view.findViewById(R.id.imageOfSoket);

        }

    }

    /**
     * Restores the tap guard after 2500 ms. new Handler() binds to the calling thread's Looper,
     * the main thread when called from a click, so the reset runs there.
     */
    public void CanIAction() {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {

                can_i_actionGo = true;
            }
        }, 2500);
    }

    /**
     * Opens the connection-problem screen when offline, then posts to the special-offers endpoint
     * built from two string resources, sending the encrypt resource as the only form field with a
     * 120 second timeout. A reply with status 1 becomes a list of packageItem objects and opens
     * the offers dialog; any other status shows a message; network failures and parse errors show
     * nothing.
     */
    public void getAllspecialOffers() {

        if (!isOnline()) {
            Activity a = (Activity) context;
            Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
            context.startActivity(intent);
            a.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        String url = context.getResources().getString(R.string.baseUrl) + context.getResources().getString(R.string.special_offers_URL);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        final RequestParams params = new RequestParams();
        params.put("encrypt", context.getResources().getString(R.string.encrypt));

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // called when response HTTP status is "200 OK"
                try {
                    ArrayList<packageItem> SpecialoffersList = new ArrayList<>();

                    JSONObject jobj = new JSONObject(responseString);
                    String SpecialOffersText;
                    // text is read before status is checked, so a reply without it throws and is
                    // only logged, whatever its status.
                    String text = jobj.getString("text");
                    SpecialOffersText = text;

                    if (jobj.getString("status").equals("1")) {
                        // getString returns the results value as text and JSONArray parses it
                        // back; only entries whose own status is ENABLED are kept.
                        JSONArray jsonArray = new JSONArray(jobj.getString("results"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).getString("status").equals("ENABLED")) {
                                packageItem p = new packageItem(jsonArray.getJSONObject(i));
                                SpecialoffersList.add(p);
                            }


                        }
                        // The reply text and the filtered list are stored in the application state
                        // before the dialog is created.
                        appState.setSpecialOffersText(SpecialOffersText);
                        appState.setSpecialoffersList(SpecialoffersList);

                        spicael_OfferDialog offer = new spicael_OfferDialog((Activity) context, null);
                        offer.show();

                    } else {
                        Custom_Causal_Text_info cast = new Custom_Causal_Text_info((Activity) context, "Sorry , but the deal is not active any more...");
                        cast.show();
                    }
                    // Dismisses the progress dialog only if one is set and showing, after either
                    // outcome of the status check.
                    if ((callLogAdapterRecyclerView.this.progressDialog != null) && callLogAdapterRecyclerView.this.progressDialog.isShowing())
                        callLogAdapterRecyclerView.this.progressDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }


        });

    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline; a
     * network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


}
