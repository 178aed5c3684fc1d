/*
 * Lists users in a RecyclerView, and each row shows a bold name, a circular thumbnail and a button
 * that opens unblock_dialog for that user. The dialog receives the activity, the row position, the
 * user id as a string and the fixed value "1". Whenever a dialog opened from a row is dismissed,
 * the adapter calls onClick on the callback given to its constructor. Row count and content come
 * straight from the UserList passed in.
 */
package ixreto.com.balu.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Dialog.unblock_dialog;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class BlockedListAdapter extends RecyclerView.Adapter<BlockedListAdapter.ViewHolder> {
    private List<UserMainPageData> UserList = null;
    private Context context = null;
    private ProgressDialog progressDialog = null;
    private RecyclerView recyclerView = null;
    private BlockedListAdapter adapter = null;
    private ixreto.com.balu.Dialog.click clicked = null;
    private Activity activity = null;

    /**
     * Caches the four row views, found once per inflated blocked_item layout, so binding doesn't
     * search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView user_name = null;
        public TextView button_text = null;
        public ImageView user_img = null;
        public ImageButton sendButton = null;

        public ViewHolder(View view) {
            super(view);
            user_name = (TextView) view.findViewById(R.id.user_item_username);
            user_img = (ImageView) view.findViewById(R.id.blocked_item_user_img);
            sendButton = (ImageButton) view.findViewById(R.id.blocked_item_send);
            button_text = (TextView) view.findViewById(R.id.non_importent_text_13);
        }
    }

    /**
     * UserList is kept by reference, so changes the caller makes to it show up once the adapter is
     * notified.
     */
    public BlockedListAdapter(List<UserMainPageData> UserList, Context context, RecyclerView recyclerView, Activity activity, ixreto.com.balu.Dialog.click clicked) {
        this.context = context;
        this.UserList = UserList;
        this.recyclerView = recyclerView;
        this.activity = activity;
        adapter = this;
        this.clicked = clicked;
    }

    @Override
    public BlockedListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocked_item, parent, false);

        BlockedListAdapter.ViewHolder vh = new BlockedListAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final BlockedListAdapter.ViewHolder holder, final int position) {
        // Fonts and the click effect are reapplied on each bind because holders are reused for
        // different rows.
        Font font = new Font(context);
        font.setTextViewBold(holder.user_name);
        font.setTextViewRegular(holder.button_text);
        onClickEffect OCL = new onClickEffect();
        OCL.WidgetOnClickEffect(holder.sendButton);
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound to pick the user whose id is
                // passed on.
                unblock_dialog un = new unblock_dialog(activity, position, "" + UserList.get(position).getId(), "1");
                un.show();
                // Attached after show(); it still runs whenever the dialog is later dismissed, for
                // any reason.
                un.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        clicked.onClick();
                    }
                });
            }
        });
        // asBitmap makes Glide hand a Bitmap to setResource, which wraps it in a circular drawable
        // instead of setting it directly; the placeholder shows until loading ends.
        Glide.with(context).load(UserList.get(position).getThumb_img()).asBitmap().fitCenter().centerCrop()
                .placeholder(R.drawable.user_img_holder).into(new BitmapImageViewTarget(holder.user_img) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.user_img.setImageDrawable(circularBitmapDrawable);
            }
        });
        String name = UserList.get(position).getName();
        holder.user_name.setText(name);
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the conditional yields 0 only when the size is already 0.
        return UserList.size() >= 1 ? UserList.size() : 0;
    }
}
