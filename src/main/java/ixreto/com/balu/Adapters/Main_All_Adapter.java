/*
 * Binds a list of UserMainPageData into grid cells inflated from main_all_grid_item, filling in
 * name, country, a status icon, camera and microphone icons and a Glide thumbnail shown behind an
 * MKLoader spinner. Unless the adapter was built with tezerOrNot true, a tap opens UserViewProfile
 * with the row's id as the "user_id" extra. A long press shows Custom_main_longClickDialog, which
 * opens the same profile on cancel when its isGo_in() is true. Both gestures share the
 * can_i_Action flag: the first gesture clears it and a Handler sets it back after 1000 ms, so
 * other taps or presses on any cell during that second are ignored. The context must be an
 * Activity, because the gestures cast it.
 */
package ixreto.com.balu.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_main_longClickDialog;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;

public class Main_All_Adapter extends RecyclerView.Adapter<Main_All_Adapter.ViewHolder> {
    /**
     * The list read on every bind and count; getUserList hands out this same instance, so a caller
     * that changes it must notify the adapter itself.
     */
    private ArrayList<UserMainPageData> UserList = null;
    private Context context = null;
    private Activity activity = null;
    private float IntY = 0, IntY2 = 0;
    private Custom_main_longClickDialog dialog = null;
    public RecyclerView mRecyclerView = null;
    private Font font = null;
    /**
     * One throttle for tap and long press on all cells of this adapter: false while a gesture from
     * the last 1000 ms still locks them out.
     */
    private boolean can_i_Action = true;
    /**
     * When true, onBindViewHolder attaches no click or long-click listeners, so cells only display
     * data.
     */
    private boolean tezerOrNot = false;
    private MyApplicationClass appState = null;
    /**
     * Holds whichever holder was bound last; every onBindViewHolder call overwrites it.
     */
    public ViewHolder myholder;

    public Main_All_Adapter(ArrayList<UserMainPageData> UserList, Context context, RecyclerView mRecyclerView, boolean tezerOrNot) {
        this.context = context;
        this.UserList = UserList;
        this.mRecyclerView = mRecyclerView;
        // Throws ClassCastException if the application object is not a MyApplicationClass.
        this.appState = (MyApplicationClass) context.getApplicationContext();
        font = new Font(context);

        this.tezerOrNot = tezerOrNot;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView user_name = null;
        public ImageView user_img = null;
        public ImageView main_all_mic = null;
        public ImageView main_all_cam = null;
        public TextView user_countrey = null;
        public RelativeLayout main_all_item_realative_of_all = null;
        public ImageView statusimg = null;
        public MKLoader loader = null;

        public ViewHolder(View v) {
            super(v);
            user_name = (TextView) v.findViewById(R.id.main_all_name);
            user_img = (ImageView) v.findViewById(R.id.main_all_image);
            main_all_mic = (ImageView) v.findViewById(R.id.main_all_mic);
            main_all_cam = (ImageView) v.findViewById(R.id.main_all_cam);
            user_countrey = (TextView) v.findViewById(R.id.main_all_countrey);
            main_all_item_realative_of_all = (RelativeLayout) v.findViewById(R.id.main_all_item_realative_of_all);
            statusimg = (ImageView) v.findViewById(R.id.statusimg);
            loader = (MKLoader) v.findViewById(R.id.MKLoader);

        }
    }


    @Override
    public Main_All_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_all_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Fills one cell for position i. The listeners capture i as it was at bind time and read
     * UserList at that index when they fire, so the list must still have that index then.
     */
    @Override
    public void onBindViewHolder(final Main_All_Adapter.ViewHolder holder, final int i) {
        myholder = holder;
        if (!tezerOrNot) {
            holder.main_all_item_realative_of_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (can_i_Action) {
                        // Cleared before navigating, so a second tap within 1000 ms does nothing;
                        // the posted Runnable restores it on the looper of the thread that handled
                        // the tap.
                        can_i_Action = false;
                        Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                can_i_Action = true;
                            }
                        }, 1000);

                        // Throws ClassCastException here if context is not an Activity.
                        activity = (Activity) context;

                        appState.setI_came_profile_from_chat(false);
                        Intent intent = new Intent(context, UserViewProfile.class);
                        intent.putExtra("user_id", UserList.get(i).getId());
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }
                }
            });
            holder.main_all_item_realative_of_all.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity = (Activity) context;
                    if (can_i_Action) {
                        can_i_Action = false;

                        // Built from the row's source image and name at the moment of the press.
                        final Custom_main_longClickDialog dialog = new Custom_main_longClickDialog(activity, UserList.get(i).getSource_image(), UserList.get(i).getName());

                        dialog.show();
                        // Only a cancel reaches this listener, and the profile opens only if
                        // isGo_in() is true at that moment.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (dialog.isGo_in()) {
                                    appState.setI_came_profile_from_chat(false);
                                    Intent intent = new Intent(context, UserViewProfile.class);
                                    intent.putExtra("user_id", UserList.get(i).getId());
                                    context.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }

                            }
                        });

                        Handler handle = new Handler();
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                can_i_Action = true;
                            }
                        }, 1000);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }

        // Loading runs only when the list, the row and its getSource_image() all exist and that
        // string has at least 10 characters; a 9-character value takes the placeholder branch.
        if (UserList != null && UserList.get(i) != null && UserList.get(i).getSource_image() != null && UserList.get(i).getSource_image().length() >= 10) {

            // The spinner stays visible until one of the two callbacks below hides it.
            holder.loader.setVisibility(View.VISIBLE);

            Glide.with(context).load(UserList.get(i).getThumb_img()).centerCrop().placeholder(R.drawable.user_main_placeholder).crossFade().into(new GlideDrawableImageViewTarget(holder.user_img) {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                    super.onResourceReady(drawable, anim);
                    holder.user_img.setImageDrawable(drawable);

                    holder.loader.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On failure only the spinner is hidden; nothing else in the cell is changed
                    // here.
                    holder.loader.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // A recycled cell may still be loading the last user's picture: that load is stopped.
            Glide.clear(holder.user_img);
            holder.loader.setVisibility(View.INVISIBLE);
            holder.user_img.setImageResource(R.drawable.user_main_placeholder);
        }

        // getStatus() must be non-null. Matching is exact and case-sensitive: "ONLINE", "BUSY" and
        // "LOGOUT" pick their icons, and any other value, for example "online", takes the offline
        // branch.
        if (UserList.get(i).getStatus().equals("ONLINE")) {
            holder.statusimg.setImageResource(R.drawable.vip_user_status_online);
        } else {
            if (UserList.get(i).getStatus().equals("BUSY")) {
                holder.statusimg.setImageResource(R.drawable.vip_user_status_busyi);
            } else {
                if (UserList.get(i).getStatus().equals("LOGOUT")) {
                    holder.statusimg.setImageResource(R.drawable.vip_user_status_logout);
                } else {
                    holder.statusimg.setImageResource(R.drawable.vip_user_status_ofline);
                    // In the offline branch, a row whose id equals getnU().getMember_id() is drawn
                    // online instead; the row's id must be non-null for equals.
                    if (appState.getnU() != null && UserList.get(i).getId().equals(appState.getnU().getMember_id())) {
                        holder.statusimg.setImageResource(R.drawable.vip_user_status_online);
                    }
                }
            }
        }

        String name = UserList.get(i).getName();
        holder.user_name.setText(name);
        // Fonts are set on every bind, so each cell gets them whether it is newly inflated or
        // recycled.
        font.setTextViewBold(holder.user_name);
        font.setTextViewRegular(holder.user_countrey);
        String countrey = UserList.get(i).getCountrey();

        holder.user_countrey.setText(countrey);
        // Each flag picks one of two icons, and both icons are made visible at the end, so no cell
        // keeps the previous row's images or visibility.
        if (!UserList.get(i).isVideo()) {
            holder.main_all_cam.setImageResource(R.drawable.no_camera_grey_icon);
        } else {
            holder.main_all_cam.setImageResource(R.drawable.camera_grey_icon);
        }
        if (!UserList.get(i).isAudio()) {
            holder.main_all_mic.setImageResource(R.drawable.no_micro_grey_icon);
        } else {
            holder.main_all_mic.setImageResource(R.drawable.micro_grey_icon);
        }
        holder.main_all_mic.setVisibility(View.VISIBLE);
        holder.main_all_cam.setVisibility(View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        // UserList must be non-null here; an empty list gives zero cells.
        return UserList.size();
    }


    public ArrayList<UserMainPageData> getUserList() {

        return UserList;
    }

}
