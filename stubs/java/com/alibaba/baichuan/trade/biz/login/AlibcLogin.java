// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.trade.biz.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/**
 * Stand-in for the Baichuan sign-in (not served). showLogin signs in a local user of this machine
 * (nick from the setting "ticket.user", default the OS user name; openId derived from the nick) and
 * answers onSuccess; isLogin and getSession follow it; logout clears it. Once AlibcTradeSDK.asyncInit
 * has given it the application, the sign-in is kept in the app's preferences like the real SDK keeps it.
 */
public final class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private SharedPreferences prefs;
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("alibc_login", Context.MODE_PRIVATE);
        if (prefs.contains("openId")) {
            session = new Session();
            session.nick = prefs.getString("nick", null);
            session.openId = prefs.getString("openId", null);
            session.avatarUrl = prefs.getString("avatarUrl", null);
        }
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session s = new Session();
        s.nick = System.getProperty("ticket.user", System.getProperty("user.name"));
        s.openId = UUID.nameUUIDFromBytes(("local:" + s.nick).getBytes()).toString();
        s.avatarUrl = "";
        session = s;
        if (prefs != null) {
            prefs.edit().putString("nick", s.nick).putString("openId", s.openId).putString("avatarUrl", s.avatarUrl).apply();
        }
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        callback.onSuccess(0);
    }
}
