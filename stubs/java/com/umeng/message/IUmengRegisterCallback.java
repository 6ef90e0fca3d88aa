// Stand-in for Umeng, not served: written from the app's calls.
package com.umeng.message;

/** Stand-in for Umeng push (not served): answer of PushAgent.register. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
