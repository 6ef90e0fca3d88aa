// Stand-in for Alibaba Baichuan login SDK, not served: written from the app's calls.
package com.ali.auth.third.core.model;

/** Stand-in for the Baichuan login SDK (not served): the signed-in user. */
public class Session {
    public String nick;
    public String openId;
    public String avatarUrl;
}
