// Stand-in for the QuickBlox SDK (com.quickblox): user accounts. Sign-in binds the user to the
// session; sign-up and update need no password check beyond the session's. Each call hands back the
// user it was given, filled in from the server's record.
package com.quickblox.users;

import com.quickblox.core.server.Performer;
import com.quickblox.core.server.Rest;
import com.quickblox.users.model.QBUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class QBUsers {

    private QBUsers() {
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return callback -> Rest.post("login", fields(user), answer -> fill(user, answer), callback);
    }

    public static Performer<QBUser> signUp(QBUser user) {
        return callback -> Rest.post("users", fields(user), answer -> fill(user, answer), callback);
    }

    public static Performer<QBUser> updateUser(QBUser user) {
        return callback -> Rest.post("users/update", fields(user), answer -> fill(user, answer), callback);
    }

    /** Unbinds the signed-in user from the session. */
    public static Performer<Void> signOut() {
        return callback -> Rest.post("logout", new HashMap<String, String>(), answer -> null, callback);
    }

    /** Any user by id, as others see it (no password). */
    public static Performer<QBUser> getUser(int id) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", String.valueOf(id));
        return callback -> Rest.post("users/show", fields, answer -> fill(new QBUser(), answer), callback);
    }

    /** The users with these ids (unknown ids are left out). */
    public static Performer<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids) {
        StringBuilder list = new StringBuilder();
        for (Integer id : ids) {
            list.append(list.length() == 0 ? "" : ",").append(id);
        }
        return callback -> Rest.post("users/list", Collections.singletonMap("ids", list.toString()), answer -> {
            ArrayList<QBUser> users = new ArrayList<>();
            JSONArray items = answer.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                users.add(fill(new QBUser(), items.getJSONObject(i)));
            }
            return users;
        }, callback);
    }

    private static Map<String, String> fields(QBUser user) {
        Map<String, String> fields = new HashMap<>();
        fields.put("id", user.getId() == null ? null : String.valueOf(user.getId()));
        fields.put("login", user.getLogin());
        fields.put("password", user.getPassword());
        fields.put("full_name", user.getFullName());
        fields.put("external_user_id", user.getExternalId());
        fields.put("website", user.getWebsite());
        fields.put("facebook_id", user.getFacebookId());
        fields.put("twitter_id", user.getTwitterId());
        return fields;
    }

    private static QBUser fill(QBUser user, JSONObject answer) throws org.json.JSONException {
        JSONObject record = answer.getJSONObject("user");
        user.setId(record.getInt("id"));
        user.setLogin(record.getString("login"));
        user.setFullName(record.optString("full_name", null));
        user.setExternalId(record.optString("external_user_id", null));
        user.setWebsite(record.optString("website", null));
        user.setFacebookId(record.optString("facebook_id", null));
        user.setTwitterId(record.optString("twitter_id", null));
        return user;
    }
}
