package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ixreto.com.balu.Adapters.messagesAdapter;
import ixreto.com.balu.Dialog.Custom_chat_image_upload_dialog;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * A conversation with one member (extras user_id, quick_id and nick_name, as UserViewProfile and the
 * inbox give them): the private QuickBlox dialog of the two, its messages with a date row (id "-1")
 * before the first of each day (messagesAdapter), a text or a picture to send, and the messages that
 * arrive while it is open. A picture comes from the camera or the gallery
 * (Custom_chat_image_upload_dialog), is stored through QBContent and sent as an attachment. What the
 * other member wrote is marked read as it shows. globalCtx is set while the conversation is in front;
 * GCMPushReceiverService reads it.
 */
public class MessagesActivity extends AppCompatActivity {

    public static Context globalCtx = null;
    /**
     * Custom_chat_image_upload_dialog's codes: getNum() after the camera, and the gallery's request.
     */
    private static final int CAMERA_REQUEST = 1000, GALLERY_REQUEST = 9999;

    private MyApplicationClass appState = null;
    private String user_id = "", quick_id = "", nick_name = "";
    private QBChatDialog dialog = null;
    private ArrayList<QBChatMessage> messages = new ArrayList<QBChatMessage>();
    private messagesAdapter adapter = null;
    private RecyclerView messages_recycler_view = null;
    private EditText messages_text = null;
    /**
     * The file the camera was asked to fill.
     */
    private File cameraFile = null;

    private final QBChatDialogMessageListener incoming = new QBChatDialogMessageListener() {
        @Override
        public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
            show(message);
            markRead();
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        appState = (MyApplicationClass) getApplicationContext();
        forceLTRIfSupported();
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        user_id = getIntent().getStringExtra("user_id");
        quick_id = getIntent().getStringExtra("quick_id");
        nick_name = getIntent().getStringExtra("nick_name");

        Font font = new Font(this);
        TextView name = (TextView) findViewById(R.id.messages_user_name);
        name.setText(nick_name);
        font.setTextViewBold(name);
        messages_text = (EditText) findViewById(R.id.messages_text);
        font.setEditTextLight(messages_text);

        // My QuickBlox id tells the adapter which messages are mine; the name is the status line's.
        adapter = new messagesAdapter(this, messages, appState.getnU().getQuick_id(), nick_name);
        messages_recycler_view = (RecyclerView) findViewById(R.id.messages_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messages_recycler_view.setLayoutManager(layoutManager);
        messages_recycler_view.setAdapter(adapter);

        clickManager();
        openDialog();
    }

    public void clickManager() {
        findViewById(R.id.messages_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.messages_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile's chat button then comes back here instead of opening a new conversation.
                appState.setI_came_profile_from_chat(true);
                Intent intent = new Intent(MessagesActivity.this, UserViewProfile.class);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
            }
        });
        findViewById(R.id.messages_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messages_text.getText().toString().trim();
                if (text.length() == 0 || dialog == null)
                    return;
                messages_text.setText("");
                QBChatMessage message = new QBChatMessage();
                message.setBody(text);
                send(message);
            }
        });
        findViewById(R.id.messages_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null)
                    return;
                final Custom_chat_image_upload_dialog chooser = new Custom_chat_image_upload_dialog(MessagesActivity.this);
                // The gallery answers in onActivityResult; the camera is only chosen in the dialog.
                chooser.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (chooser.getNum() == CAMERA_REQUEST)
                            startCamera();
                    }
                });
                chooser.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        globalCtx = this;
        appState.setCurrentActivity(this, false);
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        globalCtx = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.removeMessageListener(incoming);
    }

    /**
     * The private dialog with the member (made on the first conversation), then its messages; from
     * then on the new ones arrive through the listener.
     */
    public void openDialog() {
        QBChatDialog wanted = new QBChatDialog();
        wanted.setOccupantsIds(Collections.singletonList(Integer.parseInt(quick_id)));
        QBRestChatService.createChatDialog(wanted).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog result, Bundle params) {
                dialog = result;
                dialog.addMessageListener(incoming);
                loadMessages();
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("chat", "dialog: " + e.getMessage());
            }
        });
    }

    public void loadMessages() {
        QBRestChatService.getDialogMessages(dialog).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> result, Bundle params) {
                messages.clear();
                for (QBChatMessage message : result)
                    addWithDay(message);
                adapter.notifyDataSetChanged();
                messages_recycler_view.scrollToPosition(messages.size() - 1);
                markRead();
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("chat", "messages: " + e.getMessage());
            }
        });
    }

    private void markRead() {
        QBRestChatService.markMessagesAsRead(dialog.getDialogId()).performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("chat", "read: " + e.getMessage());
            }
        });
    }

    /**
     * Sends my message, dated now; it shows once the server has it.
     */
    private void send(final QBChatMessage message) {
        message.setSenderId(Integer.parseInt(appState.getnU().getQuick_id()));
        message.setDateSent(System.currentTimeMillis() / 1000);
        dialog.sendMessage(message, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle params) {
                show(message);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("chat", "send: " + e.getMessage());
            }
        });
    }

    private void show(QBChatMessage message) {
        addWithDay(message);
        adapter.notifyDataSetChanged();
        messages_recycler_view.scrollToPosition(messages.size() - 1);
    }

    /**
     * A message sent on another day than the one before it gets a date row (id "-1", its date sent)
     * first.
     */
    private void addWithDay(QBChatMessage message) {
        if (messages.isEmpty() || !sameDay(messages.get(messages.size() - 1).getDateSent(), message.getDateSent())) {
            QBChatMessage day = new QBChatMessage();
            day.setId("-1");
            day.setDateSent(message.getDateSent());
            messages.add(day);
        }
        messages.add(message);
    }

    private static boolean sameDay(long seconds1, long seconds2) {
        Calendar day1 = Calendar.getInstance();
        day1.setTimeInMillis(seconds1 * 1000);
        Calendar day2 = Calendar.getInstance();
        day2.setTimeInMillis(seconds2 * 1000);
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
                && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Asks the camera app for a photo into a file of this app (the FileProvider's "pictures" path).
     */
    private void startCamera() {
        cameraFile = pictureFile("chat_camera_");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == CAMERA_REQUEST)
                sendPicture(cameraFile);
            else if (requestCode == GALLERY_REQUEST)
                sendPicture(copyToFile(data.getData()));
        } catch (IOException e) {
            Log.e("chat", "picture: " + e.getMessage());
        }
    }

    /**
     * Stores the picture, then sends a message with no text and the stored file as its attachment.
     */
    private void sendPicture(File file) {
        QBContent.uploadFileTask(file, false, null).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile stored, Bundle params) {
                QBAttachment attachment = new QBAttachment(QBAttachment.IMAGE_TYPE);
                attachment.setId(String.valueOf(stored.getId()));
                QBChatMessage message = new QBChatMessage();
                message.setBody("");
                message.addAttachment(attachment);
                send(message);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("chat", "upload: " + e.getMessage());
            }
        });
    }

    private File pictureFile(String prefix) {
        File dir = new File(getCacheDir(), "pictures");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A picked picture (a content or file Uri) copied into a file of this app, for the upload.
     */
    private File copyToFile(Uri uri) throws IOException {
        File file = pictureFile("chat_picked_");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        out.close();
        return file;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
