/*
 * Binds a list of QuickBlox chat dialogs into inbox rows. onCreateViewHolder inflates inbox_row,
 * and each ViewHolder looks up its views and applies the light font. onBindViewHolder then fills
 * the row in a fixed order: name, avatar, unread marker or date, and last-message preview. It also
 * forwards taps to a ChatClickListener. Avatar URLs come from a separate list read at the same
 * position as the dialog list, so the two lists must stay in step.
 */
package ixreto.com.balu.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import ixreto.com.balu.Utils.ChatClickListener;
import ixreto.com.balu.Utils.Font;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quickblox.chat.model.QBChatDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class inboxAdapter extends RecyclerView.Adapter<inboxAdapter.ViewHolder> {

    private Context ctx=null;
    private View convertView = null;
    private ArrayList<QBChatDialog> items=null;
    private Font font=null;
    /**
     * Read by adapter position alongside items; an entry of five characters or fewer is taken to
     * mean the dialog has no picture, and the placeholder is shown instead.
     */
    private List<String> imagesURLLIST=null;
    private Activity activity=null;
    private ArrayList<String> ExternalId = new ArrayList<>();
    /**
     * Receives row taps; it is given the whole dialog list and the tapped position rather than a
     * single dialog, so it can look up neighbours or the same dialog itself.
     */
    private ChatClickListener chosenChatListener;

    public inboxAdapter(){}

    public inboxAdapter(Context ctx, ArrayList<QBChatDialog> items, List<String> imagesURLLIST,ChatClickListener chosenChatListener){
        this.ctx=ctx;
        this.items=items;
        this.imagesURLLIST=imagesURLLIST;
        this.chosenChatListener=chosenChatListener;
        // Built once here and shared by every ViewHolder through initFonts, which only creates its
        // own when this is still null.
        font=new Font(ctx);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_row, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The helpers below each write to different views, except that checkLastMsgOrImg also sets
        // the name label, so it runs after setUserName.
        final QBChatDialog item = items.get(position);

        setUserName(item,holder);
        setUserImage(holder, position);
        checkReadMsg(item,holder);
        checkLastMsgOrImg(item,holder);

        holder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; if the list has shrunk since, a
                // tap on a stale row is ignored instead of indexing past the end.
                if(position<=items.size()-1)
                {
                    chosenChatListener.chosenChatPartner(items,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up all row views once at creation so binding only sets values; the name, date and
     * preview labels get the light font.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rowItem=null;
        private TextView name=null,lastmessage=null;
        private TextView date=null;
        private ImageView imageface=null,messegesdontread=null;

        public ViewHolder(View itemView) {
            super(itemView);

            initViews();
            initFonts();
        }

        private void initViews(){
            rowItem=(RelativeLayout)itemView.findViewById(R.id.rowItem);
            date=(TextView)itemView.findViewById(R.id.dateX);
            imageface=(ImageView)itemView.findViewById(R.id.faceimage);
            name=(TextView)itemView.findViewById(R.id.name);
            lastmessage=(TextView)itemView.findViewById(R.id.lastmessage);
            messegesdontread=(ImageView)itemView.findViewById(R.id.messegesdontread);
        }

        private void initFonts(){
            if(font==null) font=new Font(ctx);
            font.setTextViewLight(name);
            font.setTextViewLight(date);
            font.setTextViewLight(lastmessage);
        }
    }


    private void setUserImage(final ViewHolder holder, int position){
        try{
            // A present but short URL, five characters or fewer, shows the fixed placeholder. Any
            // exception raised while choosing or starting the load is caught here, and the image
            // view then keeps whatever it showed before.
            if(imagesURLLIST!=null && imagesURLLIST.get(position)!=null && imagesURLLIST.get(position).length()<=5)
            {
                holder.imageface.setImageResource(R.drawable.circle_profile_holder);
            }
            else{
                // Rewrites one host name in the URL to another before loading. The placeholder is
                // shown until the bitmap arrives.
                Glide.with(ctx)
                        .load(imagesURLLIST.get(position).replaceAll("rest.service.example","203.0.113.10"))
                        .asBitmap()
                        .placeholder(R.drawable.circle_profile_holder)
                        .into(new BitmapImageViewTarget(holder.imageface) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Replaces Glide's plain bitmap with a circular drawable so every
                                // avatar is cropped to a circle.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.imageface.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }
        catch(Exception e)
        {

        }
    }

    private void setUserName(QBChatDialog item, ViewHolder holder){
        String name = item.getName();
        String newName="";
        // Names up to 13 characters are shown whole; longer ones keep the first 10 characters plus
        // "...", so a 20-character name becomes 13 characters on screen.
        if(name.length()<=13)
        {
            holder.name.setText(name);
        }
        else
        {
            for (int i = 0; i <10 ; i++) {

                char character =name.charAt(i);
                newName=newName+character;
            }

            newName+="...";
            holder.name.setText(newName);
        }
    }

    private void checkReadMsg(QBChatDialog item, ViewHolder holder){

        try{

            // With unread messages the row shows the new-message icon and an empty date; otherwise
            // the icon is cleared and the last update time is shown.
            if(item.getUnreadMessageCount()>0)
            {
                holder.messegesdontread.setImageResource(R.drawable.new_chat_meseg_icon);
                holder.date.setText("");
            }
            else
            {
                holder.messegesdontread.setImageBitmap(null);


                Date updatedAt = item.getUpdatedAt();
                long timeMillis =   updatedAt.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String dateString = formatter.format(new Date(timeMillis));

                Date cDate = new Date();
                String fDate = new SimpleDateFormat("dd/MM/yyyy").format(cDate);

                // Same calendar day is decided by comparing dd/MM/yyyy strings: an update on
                // today's date shows its HH:mm time, e.g. "14:05", and any other day shows the
                // date itself, e.g. "03/11/2021".
                if(fDate.equals(dateString)==true)
                {
                    holder.date.setText(DateFormat.format("HH:mm", timeMillis));
                }
                else
                {
                    holder.date.setText(dateString);
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void checkLastMsgOrImg(QBChatDialog item, ViewHolder holder){

        try{
            holder.name.setText(item.getName());

            // An empty or whitespace-only last message with a non-null value shows "Image
            // Attachment..."; a null last message shows "...".
            if(item.getLastMessage()==null || item.getLastMessage().toString().trim().length()<1 )
            {
                if(item!=null && item.getLastMessage()!=null){
                    holder.lastmessage.setText("Image Attachment...");
                }
                else
                {
                    holder.lastmessage.setText("..." );
                }
            }
            else
            {
                holder.lastmessage.setText(item.getLastMessage());
            }
        }
        catch (Exception e)
        {
            // Any failure while filling the preview falls back to "..." so the row never keeps a
            // previous dialog's text.
            holder.lastmessage.setText("..." );
            e.printStackTrace();
        }
    }
}
