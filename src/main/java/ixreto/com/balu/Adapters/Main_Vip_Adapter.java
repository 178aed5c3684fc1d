/*
 * Binds UserMainPageData rows into cells inflated from main_vip_grid_item, with name, country,
 * status, camera and microphone icons and a Glide thumbnail behind an MKLoader spinner. A row
 * whose id is "-1" also shows a buy-VIP panel whose text depends on the place value given to the
 * constructor. Tapping that panel's image opens Custom_dialog_buy_VIP, or a prompt to choose a
 * country. Tap, long press and the buy tap share one can_i_Action flag per adapter, which is
 * cleared by a gesture and restored by a Handler after 1000 ms. When the buy dialog is dismissed,
 * the adapter may refresh the credit text in MainPageActivity, rebind all rows and ask
 * Main_Vip_Fragment for page 1.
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

import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_dialog_buy_VIP;
import ixreto.com.balu.Dialog.Custom_main_longClickDialog;
import ixreto.com.balu.Fragments.Main_Vip_Fragment;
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

public class Main_Vip_Adapter extends RecyclerView.Adapter<Main_Vip_Adapter.ViewHolder> {
    private ArrayList<UserMainPageData> UserList = null;
    private Context context = null;
    private Activity activity = null;
    private float IntY = 0, IntY2 = 0;
    private Custom_main_longClickDialog dialog = null;
    public RecyclerView recyclerView = null;
    private MyApplicationClass appState = null;
    private Font font = null;
    /**
     * Comes from placeInArray; values 1 to 20 and -1 choose the panel text in onBindViewHolder,
     * and any other value leaves textmain as it was.
     */
    private int place = -1;
    /**
     * Shared by tap, long press and the buy tap on every cell: false during the 1000 ms after one
     * of them ran.
     */
    private boolean can_i_Action = true;
    /**
     * Kept in a field so the dismiss listener reads the dialog that the same tap opened; each buy
     * tap replaces it.
     */
    private Custom_dialog_buy_VIP Custom_dialog_buy_VIP = null;
    /**
     * Used only for the country prompt; the other dialogs and the profile launches cast context to
     * Activity instead.
     */
    private Activity activityX = null;

    public Main_Vip_Adapter(ArrayList<UserMainPageData> UserList, Context context, RecyclerView recyclerView, int placeInArray, Activity activityX) {
        this.context = context;
        this.UserList = UserList;
        this.recyclerView = recyclerView;
        this.appState = (MyApplicationClass) context.getApplicationContext();
        font = new Font(context);
        this.place = placeInArray;
        this.activityX = activityX;

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView user_name = null;
        public ImageView user_img = null;
        public ImageView main_all_mic = null;
        public ImageView main_all_cam = null;
        public TextView user_countrey = null;
        public RelativeLayout main_all_item_realative_of_all = null;
        public ImageView statusimg = null;
        public ImageView imageOfBecomeVip = null;
        public RelativeLayout relativeOfBuyVip = null;
        public TextView textvip = null, textmain = null;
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
            imageOfBecomeVip = (ImageView) v.findViewById(R.id.imageOfBecomeVip);
            relativeOfBuyVip = (RelativeLayout) v.findViewById(R.id.relativeOfBuyVip);
            textmain = (TextView) v.findViewById(R.id.textmain);
            textvip = (TextView) v.findViewById(R.id.textvip);
            loader = (MKLoader) v.findViewById(R.id.MKLoader2);

        }
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses one position's holder for
     * another; all of them still come from the same layout, since onCreateViewHolder ignores
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_vip_grid_item, parent, false);


        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Fills one cell for position i; the listeners keep the bind-time i and read UserList at that
     * index when they fire.
     */
    @Override
    public void onBindViewHolder(final Main_Vip_Adapter.ViewHolder holder, final int i) {


        holder.main_all_item_realative_of_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (can_i_Action) {
                    can_i_Action = false;
                    // Throws ClassCastException here if context is not an Activity.
                    activity = (Activity) context;

                    appState.setI_came_profile_from_chat(false);
                    Intent intent = new Intent(context, UserViewProfile.class);
                    intent.putExtra("user_id", UserList.get(i).getId());

                    context.startActivity(intent);

                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            can_i_Action = true;
                        }
                    }, 1000);
                }
            }
        });
        holder.main_all_item_realative_of_all.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (can_i_Action) {
                    can_i_Action = false;
                    activity = (Activity) context;
                    final Custom_main_longClickDialog dialog = new Custom_main_longClickDialog(activity, UserList.get(i).getSource_image(), UserList.get(i).getName());

                    // The cancel listener is attached before show(), and only a cancel with
                    // isGo_in() true opens the profile.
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


                    dialog.show();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;

            }
        });

        // getThumb_img() must not be null. A value shorter than 10 characters skips loading and
        // shows the placeholder.
        if (UserList.get(i).getThumb_img().length() >= 10) {
            // Either callback below hides the spinner again.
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
                    holder.loader.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // A reloaded list can put a user without a picture where one was loading or shown.
            Glide.clear(holder.user_img);
            holder.loader.setVisibility(View.INVISIBLE);
            holder.user_img.setImageResource(R.drawable.user_main_placeholder);
        }

        String name = UserList.get(i).getName();
        holder.user_name.setText(name);
        String countrey = UserList.get(i).getCountrey();
        holder.user_countrey.setText(countrey);
        if (!UserList.get(i).isVideo()) {
            holder.main_all_cam.setVisibility(View.INVISIBLE);
            holder.main_all_cam.setImageResource(R.drawable.no_vip_camera_grey_icon);
        } else {
            holder.main_all_cam.setImageResource(R.drawable.vip_camera_grey_icon);
        }
        if (!UserList.get(i).isAudio()) {
            holder.main_all_mic.setImageResource(R.drawable.no_vip_micro_grey_icon);
        } else {
            holder.main_all_mic.setImageResource(R.drawable.vip_micro_grey_icon);
        }
        holder.main_all_cam.setVisibility(View.VISIBLE);
        holder.main_all_mic.setVisibility(View.VISIBLE);


        // getStatus() must be non-null. Matching is exact and case-sensitive, so "Online" takes
        // the offline icon, unless the row's id equals getnU().getMember_id(), in which case it is
        // drawn online.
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
                    if (appState.getnU() != null && UserList.get(i).getId().equals(appState.getnU().getMember_id())) {
                        holder.statusimg.setImageResource(R.drawable.vip_user_status_online);
                    }
                }
            }
        }

        font.setTextViewBold(holder.user_name);
        font.setTextViewRegular(holder.user_countrey);
        // The id "-1" marks the buy-VIP slot; every other row hides the panel explicitly.
        if (UserList.get(i).getId().toString().equals("-1")) {
            holder.relativeOfBuyVip.setVisibility(View.VISIBLE);
            // For place 1 to 20, the rank shown is place + 1: place 3 gives "You are VIP no.4 tap
            // to become no.1". Place 0 and values above 20 fall through to the last branch.
            if (place >= 1 && place <= 20) {
                holder.textvip.setVisibility(View.GONE);
                holder.textmain.setText("You are VIP no." + (place + 1) + " tap to become no.1");
            } else if (place == -1) {
                if (appState.getnU().getType().equals("VIP")) {
                    holder.textmain.setText("Rise up to be the first");
                } else {
                    holder.textvip.setVisibility(View.VISIBLE);
                    holder.textmain.setText("Become a");
                }
            } else {
                // textmain is not set in this branch, so it keeps the layout's text or what an
                // earlier bind of this holder wrote.
                holder.textvip.setVisibility(View.VISIBLE);
                holder.relativeOfBuyVip.setVisibility(View.VISIBLE);
            }
        } else {
            holder.relativeOfBuyVip.setVisibility(View.GONE);
        }


        // Attached on every row; a tap only acts while the shared flag is set.
        holder.imageOfBecomeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (can_i_Action) {
                    can_i_Action = false;
                    // The dialog opens only when the country string is at least two characters
                    // long, is the literal "null", or is "Prefer not to say" in either
                    // capitalisation. Otherwise the member is asked to choose a country.
                    if (appState.getnU().getDe_country().toString().length() >= 2 || appState.getnU().getDe_country().toString().equals("null") || appState.getnU().getDe_country().toString().equals("Prefer not to say") || appState.getnU().getDe_country().toString().equals("prefer not to say")) {
                        // The cast requires context to be an Activity.
                        Custom_dialog_buy_VIP = new Custom_dialog_buy_VIP((Activity) context);

                        Custom_dialog_buy_VIP.show();


                        // Set after show(); it runs on every dismiss, with or without a purchase.
                        Custom_dialog_buy_VIP.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Both branches refresh the credit text and rebind every row, but
                                // only when MainPageActivity.credit_points is non-null; otherwise
                                // nothing is redrawn here.
                                if (Custom_dialog_buy_VIP.isiBuy()) {
                                    if (MainPageActivity.credit_points != null) {
                                        MainPageActivity.credit_points.setText(appState.getnU().getCredit_Num().toString());
                                        notifyDataSetChanged();
                                    }
                                    // Checked even when credit_points is null, so a getBuyOrNot()
                                    // of 1 still calls getPageByNum(1) on the fragment instance.
                                    if (Custom_dialog_buy_VIP.getBuyOrNot() == 1) {
                                        Main_Vip_Fragment.getInstanse().getPageByNum(1);

                                    }
                                } else if (MainPageActivity.credit_points != null) {
                                    MainPageActivity.credit_points.setText(appState.getnU().getCredit_Num().toString());
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // Reached when the country string is shorter than two characters and
                        // matches none of the listed literals; getDe_country() must be non-null
                        // for the test above.
                        final Custom_Causal_Text_info custol = new Custom_Causal_Text_info(activityX, "You must select a country in order to become a Vip member");
                        custol.show();
                    }

                }

                // Runs after every tap, even one the guard rejected, so each tap posts another
                // 1000 ms reset. With taps at 0, 500 and 1100 ms, the 1500 ms reset frees the flag
                // only 400 ms after the third tap cleared it.
                CanIAction();
            }

        });

    }


    @Override
    public int getItemCount() {
        // UserList must be non-null; an empty list shows no cells, including no buy-VIP slot.
        return UserList.size();
    }

    /**
     * Posts one reset of can_i_Action to true after 1000 ms on the calling thread's looper; new
     * Handler() needs a thread with a looper, such as the main thread.
     */
    public void CanIAction() {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                can_i_Action = true;
            }
        }, 1000);
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    public ArrayList<UserMainPageData> getUserList() {

        return UserList;
    }

}
