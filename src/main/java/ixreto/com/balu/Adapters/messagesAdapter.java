/*
 * Renders one conversation's messages as chat bubbles. An entry whose id is "-1" is a date
 * separator, and every other entry becomes a text or image bubble aligned by sender. Image bubbles
 * first look in a bitmap cache held by the application object, keyed by message id. On a miss,
 * getattachment downloads the file from QuickBlox content and bitmaptoimage decodes it off the UI
 * thread. The decoded bitmap is stored in the cache and the bubble's alignment, time and text are
 * applied again. Tapping a bubble toggles its status and time lines; tapping an image opens it in
 * chat_big_image.
 */
package ixreto.com.balu.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Dialog.chat_big_image;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.QBContent;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class messagesAdapter extends RecyclerView.Adapter<messagesAdapter.MyViewHolder> {

    /**
     * Current user's id as a decimal string; sender ids are compared against it, and it is parsed
     * with Integer.parseInt, so a non-numeric value throws there.
     */
    private String userid=null;
    /**
     * Application object that holds the shared bitmap cache and the logged-in user whose QuickBlox
     * id the status texts are checked against.
     */
    private MyApplicationClass appState = null;
    private Font font=null;
    /**
     * Appended to each "Sent:", "Delivered:" and "Read:" status text.
     */
    private String UserITalkWith_Name="";
    /**
     * Real messages mixed with date-separator entries whose id is "-1".
     */
    ArrayList<QBChatMessage> roomsList;
    Context ctx;

    public messagesAdapter(Context ctx, ArrayList<QBChatMessage> roomsList, String userid, String UserITalkWith_Name) {
        this.roomsList = roomsList;
        this.ctx = ctx;
        this.userid=userid;
        font=new Font(ctx);
        appState = ((MyApplicationClass)ctx.getApplicationContext());
        this.UserITalkWith_Name=UserITalkWith_Name;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.messages_row, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final QBChatMessage message=roomsList.get(position);

        // Separator entries reuse dateSent, in seconds, for their label and hide the whole bubble
        // so only the date strip shows.
        if(message.getId().equals("-1"))
        {
            holder.upperview.setVisibility(View.GONE);
            String date=getFormattedDate(ctx,message.getDateSent());
            holder.textView_time_last_message.setText(date);
            holder.time_last_message.setVisibility(View.VISIBLE);
            holder.textView_time_last_message.setVisibility(View.VISIBLE);
            font.setTextViewLight(holder.textView_time_last_message);

        }
        else
        {
            // A holder that last showed a date row comes back with its bubble hidden.
            holder.upperview.setVisibility(View.VISIBLE);
            // A holder last used for a separator comes back with the date strip showing, so it is
            // hidden here.
            holder.time_last_message.setVisibility(View.GONE);
            holder.upperview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without delivered ids, both the status and time lines toggle together. The
                    // text comes from read ids: none, or only the current user, gives "Sent:";
                    // exactly one other id gives "Delivered:"; two or more give "Read:". For
                    // example, read ids {current user, partner} has size 2 and shows "Read:".
                    if(message.getDeliveredIds()==null)
                    {
                        if(holder.read_or_not.getVisibility()==View.VISIBLE)
                        {
                            holder.read_or_not.setVisibility(View.GONE);
                            holder.timeid.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.read_or_not.setVisibility(View.VISIBLE);
                            holder.timeid.setVisibility(View.VISIBLE);
                        }


                        if(message.getReadIds()==null || message.getReadIds().size()==0 ||(message.getReadIds().size()==1 && message.getReadIds().toArray()[0].toString().equals(appState.getnU().getQuick_id())==true))
                        {
                            holder.read_or_not.setText("Sent:" + UserITalkWith_Name);

                        }
                        else if(message.getReadIds().size()==1)
                        {
                            holder.read_or_not.setText("Delivered:"+UserITalkWith_Name);

                        }
                        else  if(message.getReadIds().size()>=2)
                        {
                            holder.read_or_not.setText("Read:"+UserITalkWith_Name);

                        }


                    }
                    else
                    {

                        // When the first delivered id is the current user, the status and time
                        // lines toggle together, showing "Read:" for two or more read ids and
                        // "Delivered:" otherwise. For any other first delivered id, the status
                        // line is hidden and only the time toggles.
                        if(message.getDeliveredIds().toArray()[0].toString().equals(""+appState.getnU().getQuick_id())==true)
                        {
                            if(holder.read_or_not.getVisibility()==View.VISIBLE)
                            {
                                holder.read_or_not.setVisibility(View.GONE);
                                holder.timeid.setVisibility(View.GONE);
                            }
                            else
                            {
                                holder.read_or_not.setVisibility(View.VISIBLE);
                                holder.timeid.setVisibility(View.VISIBLE);
                            }

                            if(message.getReadIds()!=null && message.getReadIds().size()>=2)
                            {
                                holder.read_or_not.setText("Read:"+UserITalkWith_Name);
                            }
                            else
                            {
                                holder.read_or_not.setText("Delivered:"+UserITalkWith_Name);
                            }

                        }
                        else
                        {
                            holder.read_or_not.setVisibility(View.GONE);

                            if(holder.timeid.getVisibility()==View.VISIBLE)
                            {
                                holder.timeid.setVisibility(View.GONE);
                            }
                            else
                            {
                                holder.timeid.setVisibility(View.VISIBLE);
                            }



                            if(message.getReadIds()!=null && message.getReadIds().size()>=2)
                            {
                                holder.read_or_not.setText("Read:"+UserITalkWith_Name);
                            }
                            else
                            {
                                holder.read_or_not.setText("Delivered:"+UserITalkWith_Name);
                            }
                        }



                        if(message.getAttachments()!=null)
                        {

                        }
                    }

                }
            });

            // Keeps this holder from being reused for another position while it is flagged, so the
            // download callbacks that hold it keep writing to this message's row.
            holder.setIsRecyclable(false);

            font.setTextViewLight(holder.txtoftzrufa);
            font.setTextViewBold(holder.loading_Img_Text);


            if(hasAttachments(message)==true)
            {
                holder.imgoftzrufa.setImageResource(R.drawable.user_main_placeholder_big);

                // Cache key is the message id as a string; bitmapstoimage stores decoded bitmaps
                // under the same key.
                final Bitmap bitmap = appState.getHashOfImages().get(""+message.getId());

                // Cache hit: the image is shown at once and the loading label and text are hidden.
                if(bitmap!=null)
                {
                    setIncomingOrOutgoingMessageAttributes(holder, message);

                    holder.imgoftzrufa.setVisibility(View.VISIBLE);
                    holder.loading_Img_Text.setVisibility(View.GONE);
                    holder.txtoftzrufa.setVisibility(View.GONE);
                    holder.imgoftzrufa.setImageResource(R.drawable.user_main_placeholder_big);
                    holder.imgoftzrufa.setImageBitmap(bitmap);
                    holder.imgoftzrufa.bringToFront();

                    setMessageAuthor(holder,message);
                    setMessageInfo(message,holder,position);


                    holder.imgoftzrufa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The image is disabled while the full-size dialog is being shown and
                            // enabled again as soon as show returns.
                            holder.imgoftzrufa.setEnabled(false);

                            Activity activity = (Activity) ctx;

                            chat_big_image ch = new chat_big_image(activity,bitmap);
                            ch.show();

                            holder.imgoftzrufa.setEnabled(true);
                        }
                    });

                    try{
                        // A body whose text is the word "null" shows empty; a null body throws on
                        // toString, the exception is printed, and the label keeps its previous
                        // text.
                        if(message.getBody().toString().equals("null")==false && message.getBody().toString()!=null)
                        {
                            holder.txtoftzrufa.setText(message.getBody().toString());
                        }
                        else
                        {
                            holder.txtoftzrufa.setText("");
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // Cache miss: only alignment is applied now, with the placeholder and loading
                    // label shown. Time, text and the click handler come later in bitmaptoimage,
                    // once the download finishes.
                    setIncomingOrOutgoingMessageAttributes(holder, message);

                    holder.imgoftzrufa.setVisibility(View.VISIBLE);
                    holder.loading_Img_Text.setVisibility(View.VISIBLE);
                    holder.txtoftzrufa.setVisibility(View.GONE);

                    holder.imgoftzrufa.setImageResource(R.drawable.user_main_placeholder_big);



                    getattachment(message,holder.imgoftzrufa,holder, position);
                }


            }
            else
            {
                // Plain text messages get alignment, author and time, then their body under the
                // same "null" rule as above.
                setIncomingOrOutgoingMessageAttributes(holder, message);
                setMessageAuthor(holder,message);
                setMessageInfo(message,holder,position);

                try{
                    if(message.getBody().toString().equals("null")==false && message.getBody().toString()!=null)
                    {
                        holder.txtoftzrufa.setText(message.getBody().toString());
                    }
                    else
                    {
                        holder.txtoftzrufa.setText("");
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        return roomsList.size();
    }

    /**
     * Caches the row's views. The status line is the view with id name, the time line is timeid,
     * and the bubble container is upperview.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder {

        private TextView txtoftzrufa=null;
        private TextView textView_time_last_message=null;
        private TextView loading_Img_Text=null;
        private ImageView imgoftzrufa=null;

        private TextView read_or_not=null;
        private RelativeLayout  innerbackground=null;
        private RelativeLayout  upperview=null;
        private RelativeLayout  time_last_message=null;
        private TextView timeid=null;
        private String userid=null;
        private LinearLayout all_view=null;

        public MyViewHolder(View view) {
            super(view);

            txtoftzrufa = (TextView) view.findViewById(R.id.txtoftzrufa);
            loading_Img_Text=(TextView)view.findViewById(R.id.loading_Img_Text);
            all_view=(LinearLayout)view.findViewById(R.id.all_view);
            timeid=(TextView)view.findViewById(R.id.timeid);
            imgoftzrufa = (ImageView) view.findViewById(R.id.imgoftzrufa);
            innerbackground = (RelativeLayout) view.findViewById(R.id.innerbackground);
            upperview = (RelativeLayout) view.findViewById(R.id.upperview);
            time_last_message = (RelativeLayout) view.findViewById(R.id.time_last_message);
            read_or_not = (TextView) view.findViewById(R.id.name);
            textView_time_last_message = (TextView) view.findViewById(R.id.textView_time_last_message);
        }
    }


    /**
     * Returns false when the attachments are null or empty, and also when reading them throws.
     */
    private boolean hasAttachments(QBChatMessage chatMessage)
    {
        Collection<QBAttachment> attachments = null;



            try
            {
                attachments = chatMessage.getAttachments();
            }
            catch(Exception e)
            {
             e.printStackTrace();
            }


        return attachments != null && !attachments.isEmpty();
    }

    @SuppressLint("RtlHardcoded")
    private void setIncomingOrOutgoingMessageAttributes(MyViewHolder holder, QBChatMessage chatMessage) {

        // A null sender, or a sender equal to userid, puts the message on the right with
        // outgoing_message_bg and white text; every other sender goes left with
        // incoming_message_bg and black text.
        boolean isIncoming = false;

        if(chatMessage!=null) {
            if (chatMessage.getSenderId() == null) {
                isIncoming = true;
            }else
            if (userid!=null && userid.length() > 0
                    &&chatMessage.getSenderId() == Integer.parseInt(userid)) {
                isIncoming = true;
            }
        }

        int gravity = isIncoming ? Gravity.RIGHT: Gravity.LEFT;

        holder.txtoftzrufa.setGravity(gravity);
        holder.innerbackground.setGravity(gravity);
        holder.upperview.setGravity(gravity);

        int messageBodyContainerBgResource = isIncoming ? R.drawable.outgoing_message_bg: R.drawable.incoming_message_bg;
        holder.innerbackground.setBackgroundResource(messageBodyContainerBgResource);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)holder.innerbackground.getLayoutParams();

        int colorRes = isIncoming ? R.color.text_color_white: R.color.text_color_black;
        holder.txtoftzrufa.setTextColor(ctx.getResources().getColor(colorRes));

    }


    private void setMessageAuthor(MyViewHolder holder, QBChatMessage chatMessage){

        boolean isIncoming = isIncoming(chatMessage);

        if(isIncoming==true)
        {
        }

    }

    /**
     * Compares as text, so userid must be the plain decimal form of the sender id. A null sender
     * counts as incoming, as in setIncomingOrOutgoingMessageAttributes.
     */
    private boolean isIncoming (QBChatMessage chatMessage){
        return chatMessage.getSenderId()==null || chatMessage.getSenderId().toString().equals(userid);
    }



    private void setMessageInfo(QBChatMessage chatMessage,MyViewHolder holder, int position){

        // dateSent is scaled to milliseconds before the test, so only a zero dateSent takes the
        // second branch. Both branches write HH:mm in the device's time zone to timeid.
        if((chatMessage.getDateSent())*1000!=0)
        {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(chatMessage.getDateSent()*1000);   // date sent is in seconds
            String time = format.format(calendar.getTime());
            holder.timeid.setText(time);
        }
        else
        {
            Date currentTime = new Date();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(chatMessage.getDateSent()*1000);   // date sent is in seconds
            String time = format.format(calendar.getTime());
            holder.timeid.setText(time);
        }


    }

/**
 * Starts one download per attachment into the same holder; with several attachments, whichever
 * finishes last sets the final image.
 */
public void getattachment(final QBChatMessage chatMessage, final ImageView imageView, final MyViewHolder holder, final int position)
{
         chatMessage.getAttachments();

         for (QBAttachment attachment : chatMessage.getAttachments()) {

             Integer fileID;
             try{

                 // A numeric id uses downloadFileById with a progress callback; parseInt throwing
                 // sends control to the catch block below.
                 fileID = Integer.parseInt(attachment.getId());
                 holder.txtoftzrufa.setVisibility(View.GONE);
                 holder.loading_Img_Text.setVisibility(View.VISIBLE);


                 QBContent.downloadFileById(fileID, new QBProgressCallback() {
                     @Override
                     public void onProgressUpdate(int progress) {

                         // Progress is shown as "Loading image...N%". At 100 the label is hidden
                         // two seconds later through a Handler created on the thread running this
                         // callback.
                         holder.loading_Img_Text.setText("Loading image..." +progress+"%");
                         Log.i("","progress: "+progress);

                         if(progress==100)
                         {
                             Handler handler = new Handler();

                                 handler.postDelayed(new Runnable() {
                                     @Override public void run() {

                                         holder.loading_Img_Text.setVisibility(View.GONE);
                                     }
                                 }, 2000);
                         }
                     }
                 }).performAsync(new QBEntityCallback<InputStream>() {

                     @Override
                     public void onSuccess(final InputStream s, Bundle params) {

                         ((Activity) ctx).runOnUiThread(new Runnable() {
                             @Override
                             public void run() {

                                 bitmaptoimage(s, chatMessage, imageView, holder, position);
                             }
                         });

                     }

                     @Override
                     public void onError(QBResponseException errors) {

                     }
                 });
             }
             catch(Exception e)
             {
                 // the attachment id is not numeric, download it by its id string instead
                 String url = attachment.getId();
                 // Same hand-off as the numeric case, but without progress updates, so the loading
                 // label keeps its initial text until decoding finishes.
                 QBContent.downloadFile(url).performAsync(new QBEntityCallback<InputStream>() {
                     @Override
                     public void onSuccess(final InputStream s, Bundle params) {

                         ((Activity) ctx).runOnUiThread(new Runnable() {
                             @Override
                             public void run() {

                                 bitmaptoimage(s, chatMessage, imageView, holder, position);
                             }
                         });
                     }

                     @Override
                     public void onError(QBResponseException errors) {

                     }
                 });
             }


         }
}




    public void bitmaptoimage(final InputStream s, final QBChatMessage chatMessage, final ImageView imageView, final MyViewHolder holder, final int position)
    {


        // Decoding runs in doInBackground; onPostExecute updates views on the UI thread.
        // BitmapFactory.decodeStream returns null for data it cannot decode.
        android.os.AsyncTask async = new android.os.AsyncTask<Void, Void, Boolean>() {
            Bitmap bmp ;
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }
            @Override
            protected Boolean doInBackground(Void... params)
            {

                bmp = BitmapFactory.decodeStream(s);

                return true;
            }
            @Override
            protected void onPostExecute(Boolean result)
            {

                // The bitmap is cached before display. A null result is stored too, which the
                // cache lookup in onBindViewHolder treats as a miss, so the image is fetched again
                // on the next bind.
                appState.getHashOfImages().put(""+chatMessage.getId(),bmp);

                holder.loading_Img_Text.setVisibility(View.GONE);
                holder.imgoftzrufa.setImageBitmap(bmp);
                holder.imgoftzrufa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.imgoftzrufa.setEnabled(false);

                        Activity activity = (Activity) ctx;

                        chat_big_image ch = new chat_big_image(activity,bmp);
                        ch.show();

                        holder.imgoftzrufa.setEnabled(true);
                    }
                });

                // Alignment and time are reapplied from the message at the position captured when
                // the download started, while the body text comes from chatMessage.
                final QBChatMessage message=roomsList.get(position);
                setIncomingOrOutgoingMessageAttributes(holder, message);
                setMessageAuthor(holder,message);
                setMessageInfo(message,holder,position);

                try{
                    if(chatMessage.getBody().toString().equals("null")==false && chatMessage.getBody().toString()!=null)
                    {
                        holder.txtoftzrufa.setText(chatMessage.getBody().toString());
                    }
                    else
                    {
                        holder.txtoftzrufa.setText("");
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }


            }
        };
        // Runs on the thread pool executor on Honeycomb and newer, where execute alone runs tasks
        // one at a time, so several images can decode in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            async.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        else
            async.execute();
    }














    /**
     * Takes seconds despite the parameter name and multiplies by 1000. Same day gives "Today
     * HH:mm" and the previous day gives "Yesterday HH:mm", e.g. "Yesterday 21:05". Any other day,
     * in this year or not, gives month-first MM/dd/yyyy.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis * 1000);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        final String timeFormatString = "HH:mm";
        final String dateTimeFormatString = "MM/dd/yyyy";
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        } else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        } else {
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }
    }

}
