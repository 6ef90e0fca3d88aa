/*
 * Tests push registration and the update helpers. The first two tests check that a push token
 * obtained while logged out is saved in preferences. It is sent to the backend only when the user
 * logs in, together with a brand-model device string. The Mi test installs the Mi push service
 * package so the Mi receiver gets the registration id and saves it. The last test covers the
 * version and network checks, the APK download and install intent, and image reading.
 */
package com.privezo.ticket.jobs;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;

import com.privezo.ticket.UserTestBase;
import com.privezo.ticket.activity.LoginActivity;
import com.privezo.ticket.http.HttpControl;
import com.privezo.ticket.model.User;
import com.privezo.ticket.util.BaseUtil;
import com.privezo.ticket.util.Constant;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushUpdateJobTest extends UserTestBase {
    /**
     * Lets LoginActivity finish on its own and then reads back the user the login saved.
     */
    private User loginThroughTheApp() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertTrue(waitFor(login::isFinishing));
        return HttpControl.getInstance(app).getUser().execute().body().getValue();
    }

    @Test
    public void umengTokenKeptWhileLoggedOutGoesWithTheLogin() throws Exception {
        // After 3.1 seconds of idle time the token must already be in preferences. With no login
        // yet, no editUser call has been made.
        idle(3100);
        String token = pref("pushToken");
        assertFalse(token.isEmpty());
        assertFalse(calls.toString().contains("editUser"));
        User me = loginThroughTheApp();
        assertEquals(token, me.getPushToken());
        // The device is saved as Build.BRAND and Build.MODEL joined by "-".
        assertEquals(Build.BRAND + "-" + Build.MODEL, me.getLastLoginDevice());
    }

    @Test
    public void miDeviceRegistersToTheManifestReceiverWhichSavesTheDevice() throws Exception {
        loginAs("local-user");
        ShadowBuild.setBrand("Xiaomi");
        PackageInfo xmsf = new PackageInfo();
        xmsf.packageName = "com.xiaomi.xmsf";
        xmsf.versionCode = 105;
        // A package named com.xiaomi.xmsf with version code 105 is installed, together with the
        // Xiaomi brand set just above.
        shadowOf(app.getPackageManager()).installPackage(xmsf);
        List<BroadcastReceiver> rs = shadowOf(app).getReceiversForIntent(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE"));
        // Exactly one receiver in the manifest answers the Mi push action. Its mRegId field is
        // compared below.
        assertEquals(1, rs.size());
        idle(3100);
        String regId = MiPushClient.getRegId(app);
        assertEquals(regId, ReflectionHelpers.getField(rs.get(0), "mRegId"));
        assertEquals(regId, pref("pushToken"));
        assertTrue(waitFor(() -> answers.contains("getUser=ok") && answers.stream().anyMatch(a -> a.startsWith("editUser") && a.endsWith("=ok"))));
        User me = HttpControl.getInstance(app).getUser().execute().body().getValue();
        // Saved through the receiver, the device keeps the brand as "Xiaomi".
        assertEquals(regId + "|Xiaomi-" + Build.MODEL, me.getPushToken() + "|" + me.getLastLoginDevice());
        me = loginThroughTheApp();
        // The app login then writes the brand in lower case, "xiaomi", while the push token stays
        // the same.
        assertEquals(regId + "|xiaomi-" + Build.MODEL, me.getPushToken() + "|" + me.getLastLoginDevice());
    }

    @Test
    public void updateHelpers() throws Exception {
        assertEquals("1.0", BaseUtil.Companion.getVersion(app));
        assertTrue(BaseUtil.Companion.isNetworkConnected(app));
        // With no active network info, the check reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(BaseUtil.Companion.isNetworkConnected(app));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProgressDialog pd = new ProgressDialog(app);
        File apk = BaseUtil.Companion.getFileFromServer("ticket.apk", pd, app.getFilesDir().getPath());
        // The file is read as ISO-8859-1 so that each byte maps to exactly one char and the
        // comparison is byte for byte.
        assertEquals("PK\5\6" + "\0".repeat(18), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1));
        BaseUtil.Companion.installApk(apk, app);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at update.apk through the app's file provider, not at the
        // ticket.apk name passed to the download.
        assertEquals("content://com.privezo.ticket.fileProvider/files/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Bitmap pic = BaseUtil.Companion.readImage(Constant.HOST + "banner/pic?fileName=b1.png");
        assertEquals(32, pic.getWidth());
        // A picture the backend doesn't have reads as null rather than throwing.
        assertNull(BaseUtil.Companion.readImage(Constant.HOST + "banner/pic?fileName=none.png"));
    }
}
