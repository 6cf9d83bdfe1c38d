package tracking;

import android.text.TextUtils;

import com.appsflyer.h_2;

import model.UserResponse;

import app.utils.SystemUtils;

import codec.StringDecoder;

public class UserInfoHolder {
    private static UserInfoHolder instance = new UserInfoHolder();

    private UserResponse.UserInfo userInfo;
    public static UserInfoHolder getInstance() {
        return instance;
    }
    // Keeps the user info and stores its token once if none has been stored yet.
    public void setUserInfo(UserResponse.UserInfo bb) {
        this.userInfo = bb;
        if (TextUtils.isEmpty(SystemUtils.getDecryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), ""))){
            SystemUtils.putEncryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), bb.token);
        }
    }

    public UserResponse.UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUid() {
        return userInfo != null ? getUserInfo().uid :  "";
    }

    public String getToken() {
        return userInfo != null ? userInfo.token : SystemUtils.getDecryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), "");
    }

}
