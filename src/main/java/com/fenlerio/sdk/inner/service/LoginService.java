/*
 * Wraps account actions, each one by pairing an endpoint path with the caller's values and passing
 * them to inherited HttpUtility helpers. The actions are login, registration, SMS, phone binding,
 * passwords, tasks, balance, WeChat binding, withdrawal and red-packet lists. Every wrapper
 * catches any exception, prints it and returns null, so callers must treat null as failure.
 * Arguments are positional, and the getResult overload is chosen by argument count, so the order
 * of values matters.
 */
package com.fenlerio.sdk.inner.service;

import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.net.HttpResultArrayData;
import com.fenlerio.sdk.inner.net.HttpUtility;

/**
 * <b>ClassName</b> LoginService
 * 提供登录服务
 *
 */
public class LoginService  extends HttpUtility {
    public LoginService() {

    }

    public HttpResultData login(String unionid, String userName, String password, String user_type) {

        try {
            // Passes an empty first value, then name, password and account type, to the
            // five-argument overload with the doLogin path.
            return getResult("", userName,password,user_type,"Sdk/Login/doLogin");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //判断是否悬浮
    public HttpResultData checkFloatState() {

        try {
            // The single-argument overload receives only the path.
            return getResult("Sdk/Install/is_float");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData register(String userName,String password,String user_type) {
        try {
            return getResult(userName,password,user_type,"Sdk/Register/doRegister");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData registerWithAuth(String userName,String password,String phone,String auth) {

        try {
            // Nine-argument overload with the register path in fifth place, the fixed value "3" in
            // eighth place and empty strings elsewhere.
            return getResult(userName,password,phone,auth,"Sdk/Register/doRegister","","","3","");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData sendSms(String phoneNum,String type) {
        try {
            return getResult(phoneNum,type,"Sdk/User/sendSms");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData verifyCode(String userName, String phoneNum,String code) {
        try {
            // The path slot is empty and the base URL sits in sixth place. verifySmsCode builds
            // exactly the same call from its arguments.
            return getResult(userName,"",phoneNum,code,"","http://gamesdk.example/","","","");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData bindMobile(String userName,String psw,String phoneNum,String code) {
        try {
            // The slot order differs from the parameter order: empty, code, name, password, phone,
            // then the path.
            return getResult("",code,userName,psw, phoneNum,"Sdk/User/bindMobile");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public HttpResultData modifyMobileBind(String userName,String old_mobile,String new_mobile,String code) {
        try {
            // Eight-argument overload: code second, the user name and both mobile numbers in
            // places five to seven, and the path last.
            return getResult("", code,"","",userName,old_mobile, new_mobile,"Sdk/User/modifyMobileBind");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData verifySmsCode(String userName, String phoneNum,String code) {
        try {
            return getResult(userName,"",phoneNum,code,"","http://gamesdk.example/","","","");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public HttpResultData modifyPassword(String username,String psd,String phoneNum,String code) {
        try {
            // Here the path is fourth, followed by an empty string, the code and another empty
            // string.
            return getResult(username,psd,phoneNum, "Sdk/User/modifyPassword","",code,"");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public HttpResultData resetPassword(String username, String psd,String phoneNum,String code) {
        try {
            // Same layout as verifyCode, except that the password fills the second slot.
            return getResult(username,psd,phoneNum,code,"","http://gamesdk.example/","","","");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultArrayData getUserTask() {
        try {
            // Task, red-level and red-list calls return HttpResultArrayData through their own
            // dedicated helpers.
            return getUserTaskResult("Sdk/User/userTask");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData getBalance( int id) {
        try {
            return getBalanceResult(id, "Sdk/User/balance");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData bindWechat(String unionId){
        try {
            return getWxResult(unionId, "Sdk/User/bindWechat");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData extractMoney(float money){
        try {
            // The float amount goes unchanged to getExtractResult along with the extract path.
            return getExtractResult(money, "Sdk/User/extract");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultArrayData getRedLevel(){
        try {
            return getRedLevelResult("Sdk/User/redLevel");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultArrayData getRedList(){
        try {
            return getRedListResult("Sdk/User/redList");
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
