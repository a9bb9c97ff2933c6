package com.torlanor.yunyao.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.User;

import java.util.List;

/**
 * The signed-in user: kept in LWApplication and stored in ObjectBox.
 */
public class UserUtils {

    /**
     * Reads the user from a profile response ({"result": {...}}), makes it the app's user and
     * stores it as the only stored user. Returns null when the body holds no user.
     */
    public static User saveUser(String response) {
        JsonObject body = JsonParser.parseString(response).getAsJsonObject();
        JsonElement result = body.get("result");
        if (result == null || !result.isJsonObject()) {
            return null;
        }
        User user = new Gson().fromJson(result, User.class);
        LWApplication.getInstance().setUser(user);
        DBUtil.getInstance().buildBox(User.class).removeAll();
        DBUtil.getInstance().buildBox(User.class).put(user);
        return user;
    }

    /** Id of the app's user, else of the stored user; "" when nobody is signed in. */
    public static String getUserID() {
        User user = LWApplication.getInstance().getUser_2();
        if (user == null) {
            List<User> stored = DBUtil.getInstance().buildBox(User.class).getAll();
            user = stored.isEmpty() ? null : stored.get(0);
        }
        return user == null || user.id == null ? "" : user.id;
    }
}
