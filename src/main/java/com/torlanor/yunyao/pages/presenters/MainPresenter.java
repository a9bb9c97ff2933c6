/*
 * Builds the event that asks for a group's layer list, and sends the login request.
 * handleGroupInfoGetEvent reads the group name from a JSON string and wraps it with fixed paging
 * into a DisplayDhTucengListEvent. login POSTs the credentials through HttpManager and hands the
 * reply to the caller's callback.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter {

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * getString throws JSONException when "name" is missing or the text is not a JSON object, and
     * the catch rethrows it unchecked to the caller.
     */
    public DisplayDhTucengListEvent handleGroupInfoGetEvent(String strGroupInfo, boolean isCheck) {
        try {
            JSONObject jo =new JSONObject(strGroupInfo);
            String name = jo.getString("name");
            GroupLayerListParams params = new GroupLayerListParams();
            params.setGroupName(name);
            // Paging is fixed: up to 1000 entries from offset 0, with layer type 1.
            params.setLimit(1000);
            params.setStart(0);
            params.setLayerType(1);
            return  new DisplayDhTucengListEvent(params,isCheck);
        }catch (JSONException e){
            throw sneakyThrow(e);
        }
    }

    public void login(String username, String password, MyStringCallback callback) {
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("password",password);
        // isCheck is always sent as the string "false".
        params.put("isCheck","false");
        try {
            // An IOException from the helper is only printed, and login returns normally.
            HttpManager.asyncRequest(AppConfig.Api.login,params,callback,HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
