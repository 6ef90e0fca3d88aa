/*
 * Adds to the per-test setup a recording proxy around the app's API interface, plus small helpers
 * that drive screens. resetStandIns logs out and resets the trade and H5 settings. It then uses
 * reflection to replace HttpControl's cached interface with a dynamic proxy. Each API method call
 * is logged to calls, and the returned Call is wrapped so that enqueue logs the outcome to answers
 * before passing it to the app's callback. The helpers log in with a blocking request, open
 * activities, read views, prefs and the clipboard, and take started intents from the application
 * shadow.
 */
package com.privezo.ticket;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.login.*;
import com.privezo.ticket.activity.BaseActivity;
import com.privezo.ticket.base.model.BaseResult;
import com.privezo.ticket.http.*;
import com.privezo.ticket.model.*;
import org.junit.Before;
import org.robolectric.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import retrofit2.*;
import static org.robolectric.Shadows.shadowOf;

/** Resets the service stand-ins; records the app's api calls ("name[args]") and their answers ("name[args]=ok|fail"). */
public abstract class UserTestBase extends AppTestBase {
    /**
     * Copy-on-write lists, so entries added on other threads can be read while the test iterates
     * over them.
     */
    protected final List<String> calls = new CopyOnWriteArrayList<>();
    protected final List<String> answers = new CopyOnWriteArrayList<>();
    protected Application app;
    /**
     * A login callback that ignores both outcomes, used where a logout needs no answer.
     */
    protected static final AlibcLoginCallback NONE = new AlibcLoginCallback() {
        public void onSuccess(int code) {}
        public void onFailure(int code, String msg) {}
    };

    @Before
    public void resetStandIns() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets state held in static fields across tests: the login, the pages recorded as shown,
        // the last trade result and the H5 setting.
        AlibcLogin.getInstance().logout(NONE);
        AlibcTrade.shownPages.clear();
        AlibcTrade.result = null;
        CommonPrefs.INSTANCE.setUseH5(false);
        // Called first so the real interface is built again after AppTestBase cleared the field;
        // the proxy delegates every call to it.
        MyApiEndpointInterface real = HttpControl.getInstance(app);
        Field f = HttpControl.class.getDeclaredField("myApiEndpointInterface");
        f.setAccessible(true);
        ClassLoader cl = getClass().getClassLoader();
        // From here to the next test, getInstance and api() return this proxy in place of the real
        // interface.
        f.set(null, Proxy.newProxyInstance(cl, new Class<?>[]{MyApiEndpointInterface.class}, (p, m, a) -> {
            // A method with no arguments is recorded by its bare name; one with arguments gets
            // them appended by Arrays.toString, as in name[arg1, arg2].
            String name = m.getName() + (a == null ? "" : Arrays.toString(a));
            calls.add(name);
            Call<Object> call = (Call<Object>) m.invoke(real, a);
            return Proxy.newProxyInstance(cl, new Class<?>[]{Call.class}, (p2, m2, a2) -> {
                // Only enqueue is intercepted. execute, cancel and the rest go straight to the
                // real call, so a synchronous request shows up in calls but never in answers.
                if (!m2.getName().equals("enqueue")) return m2.invoke(call, a2);
                Callback<Object> cb = (Callback<Object>) a2[0];
                call.enqueue(new Callback<Object>() {
                    public void onResponse(Call<Object> c, Response<Object> r) {
                        // A success needs HTTP 200 and, when the body is a BaseResult, its
                        // isSuccess flag; a 200 whose BaseResult reports failure counts as fail.
                        boolean ok = r.code() == 200 && (!(r.body() instanceof BaseResult) || ((BaseResult) r.body()).isSuccess());
                        // Recorded before the app's callback runs, so the answer is in the list
                        // even if that callback throws.
                        answers.add(name + (ok ? "=ok" : "=fail"));
                        cb.onResponse(c, r);
                    }

                    public void onFailure(Call<Object> c, Throwable t) {
                        answers.add(name + "=fail");
                        cb.onFailure(c, t);
                    }
                });
                // enqueue returns void, so the proxy's result is null.
                return null;
            });
        }));
    }

    /** Logs in as BaseActivity's login does. */
    protected void loginAs(String tbThirdId) throws Exception {
        User u = new User();
        u.setTbThirdId(tbThirdId);
        // Goes through the proxy, so thirdLogin is recorded in calls while execute passes straight
        // through; a response with no body throws here.
        String token = HttpControl.getInstance(app).thirdLogin(u).execute().body().getValue();
        // Stores the token and the third-party flag under the keys the app reads, so screens
        // opened afterwards see them.
        BaseActivity.Companion.setSharePreference(app, "token", token);
        BaseActivity.Companion.setSharePreference(app, "isThird", "true");
    }

    protected <T extends Activity> T open(Class<T> c, Intent i) {
        // Takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The shop app, by the name the code asks for. */
    protected void installShopApp() {
        PackageInfo p = new PackageInfo();
        p.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    protected String clip() {
        ClipboardManager c = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Waits about 5 s at most for any clip; returns null if none appears, else the text of the
        // first item.
        return waitFor(c::hasPrimaryClip) ? c.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    protected String pref(String name) {
        return BaseActivity.Companion.getSharePreference(app, name);
    }

    protected String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Each call takes one intent off the queue. It gives the class name, or the action for an
        // intent with no component, and null once the queue is empty.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** Waits for an activity of class c to be started, passing over others. */
    protected Intent waitStarted(Class<?> c) {
        // A one-element array so the lambda can hand back the match.
        Intent[] found = {null};
        waitFor(() -> {
            // Drains started intents until one matches; the ones passed over are gone and cannot
            // be read again.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
