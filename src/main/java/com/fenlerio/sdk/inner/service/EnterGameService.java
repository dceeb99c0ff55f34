/*
 * Reports a player's character entering the game to the SDK server. It reads the app id and key
 * from the BaseInfo held by ControlCenter and builds a JSON body of user, character, game and
 * server ids. It signs that body, posts it with OkHttp and copies the reply's code, msg and data
 * into an HttpResultData. The call uses execute(), so it blocks the calling thread until the
 * server answers or the request fails.
 */
package com.fenlerio.sdk.inner.service;

import com.alibaba.fastjson.JSON;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.EnterGameBean;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdkall.utils.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <b>ClassName</b> EnterGameService
 * 进入游戏时上报角色信息
 *
 */
public class EnterGameService extends HttpUtility {
    public EnterGameService() {
    }

    /**
     * Returns null only if setup or signing throws. Once the request phase starts, any failure
     * returns rt, whose fields stay at their defaults if the failure came before parsing.
     */
    public HttpResultData enterGame(EnterGameBean enterGameBean) {
        HttpResultData rt;
        JSONObject json;
        String serviceName;
        String sign;
        try {
            rt = new HttpResultData();

            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            final String appkey = baseInfo.gAppKey;
            final String appid = baseInfo.gAppId;
            final String uid = enterGameBean.getUid();
            final String username = enterGameBean.getUserName();
            final String roleName = enterGameBean.getRoleName();
            final String roleID = enterGameBean.getRoleID();
            final String roleLV = enterGameBean.getRoleLV();
            final String serverid = enterGameBean.getServerID();
            final String server = enterGameBean.getServerName();
            final String rechargeLV = enterGameBean.getRechargeLV();
            final String channel = baseInfo.gChannnel;
            final String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            final String extendstr = enterGameBean.getExtendstr();
            serviceName = "Sdk/Login/player";
            json = new JSONObject();

            try {
                json.put("user_id", uid);
                json.put("player_name", roleName);//角色名称
                // game_id is not taken from BaseInfo; Utils.getMeTaData reads it under the key
                // "ls_game_id" using the context that ControlCenter holds.
                json.put("game_id", Utils.getMeTaData(ControlCenter.getInstance().getContext(), "ls_game_id"));//game_id:游戏id
                json.put("player_id", roleID);//player_id:角色id
                json.put("game_server_id", serverid);//game_server_id:区服ID
                LogUtil.i("enterGame: " + json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The sign is computed before "sign" is put into the JSON, so the signed content never
            // includes the sign field itself. Moving the put above this line would change what
            // gets signed.
            sign = CommonFunctionUtils.getSignString(serviceName, appid, appkey, json);
            LogUtil.i("enterGame: " + sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            OkHttpClient client = new OkHttpClient();
            json.put("sign", sign);
            String desc = json.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), desc);
            Request request = new Request.Builder().url("https://gamesdk.example/" + serviceName).post(body).build();
            Response response = client.newCall(request).execute();
            // A non-success status closes the response and throws. The outer catch turns that into
            // returning rt with unfilled fields.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("无法连接到服务器，请检查网络连接");
            } else {
                String responseBody = response.body().string();
                LogUtil.e("entergame responseBody--->>" + responseBody);
                com.alibaba.fastjson.JSONObject result = JSON.parseObject(responseBody);
                // fastjson's getIntValue yields 0 when "code" is absent, and getJSONObject yields
                // null when "data" is missing.
                rt.code = result.getIntValue("code");
                rt.msg = result.getString("msg");
                rt.data = result.getJSONObject("data");
                LogUtil.e("getResult data : " + rt.data);

                // If transformsException throws, the catch below still returns rt, which by then
                // already holds code, msg and data.
                this.transformsException(response.code(), rt.data);
                return rt;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return rt;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }
}
