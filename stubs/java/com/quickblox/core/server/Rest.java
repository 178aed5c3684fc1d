// Stand-in for the QuickBlox SDK's transport (com.quickblox): a form POST to the stand-in's API at
// QBSettings' endpoint, on a background thread, carrying the session token the SDK keeps (a session
// is made first when there is none); the answer, or the server's error message, reaches the
// callback on the main thread.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class Rest {

    /** Turns the server's answer into the callback's result. */
    public interface Reader<T> {
        T read(JSONObject answer) throws JSONException;
    }

    private static final String NO_SESSION = "no session"; // the stand-in server's answer to an unknown token
    private static String token;

    private Rest() {
    }

    public static <T> void post(final String path, final Map<String, String> params, final Reader<T> reader,
                                final QBEntityCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = reader.read(send(path, params));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, new Bundle());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e instanceof QBResponseException ? (QBResponseException) e
                                    : new QBResponseException(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
    }

    /** Starts a new session; the calls after it carry its token. */
    private static synchronized JSONObject newSession() throws Exception {
        JSONObject answer = request("session", "");
        token = answer.getJSONObject("session").getString("token");
        return answer;
    }

    private static JSONObject send(String path, Map<String, String> params) throws Exception {
        if (path.equals("session")) {
            return newSession();
        }
        String used;
        synchronized (Rest.class) {
            if (token == null) {
                newSession();
            }
            used = token;
        }
        try {
            return request(path, body(used, params));
        } catch (QBResponseException e) {
            // the server no longer knows the session (it was restarted): a new one, as the SDK makes,
            // unless a call running at the same time has made one already
            if (!NO_SESSION.equals(e.getMessage())) {
                throw e;
            }
            synchronized (Rest.class) {
                if (used.equals(token)) {
                    newSession();
                }
                used = token;
            }
            return request(path, body(used, params));
        }
    }

    private static String body(String token, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(token, "UTF-8"));
        for (Map.Entry<String, String> parameter : params.entrySet()) {
            if (parameter.getValue() != null) {
                body.append('&').append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
        }
        return body.toString();
    }

    private static JSONObject request(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(QBSettings.getInstance().getEndpoint() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            if (status >= 400) {
                throw new QBResponseException(json.optString("message", "HTTP " + status));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
