/*
 * Holds the user info from an update response in a shared instance and keeps its token in
 * encrypted storage. This lets `getToken` return a value before any info is set in this process,
 * while uid and country code return empty strings until then.
 */
package tracking;

import android.text.TextUtils;

import com.appsflyer.h_2;

import app.update.UpdateResponse;

import app.utils.SystemUtils;

import strings.StringDecoder;

public class UserInfoHolder {
    private static UserInfoHolder instance = new UserInfoHolder();

    private UpdateResponse.UpdateItem userInfo;
    public static UserInfoHolder getInstance() {
        return instance;
    }
    // Keeps the user info and stores its token once if none has been stored yet.
    public void setUserInfo(UpdateResponse.UpdateItem userInfo) {
        this.userInfo = userInfo;
        // Only the first token is persisted; later calls keep the stored token even if it changes,
        // while `getToken` returns the in-memory one. A null argument is assigned and then throws
        // on `.token`.
        if (TextUtils.isEmpty(SystemUtils.getDecryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), ""))){
            SystemUtils.putEncryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), userInfo.token);
        }
    }

    public UpdateResponse.UpdateItem getUserInfo() {
        return userInfo;
    }

    public String getUid() {
        return userInfo != null ? getUserInfo().uid :  "";
    }

    public String getIpCountryCode() {
        return userInfo != null ? userInfo.ipCountryCode : "";
    }

    public String getToken() {
        // Falls back to the encrypted stored token, or an empty string if none was stored.
        return userInfo != null ? userInfo.token : SystemUtils.getDecryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), "");
    }

}
