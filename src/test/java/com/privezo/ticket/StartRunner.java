/*
 * Walks the app from its launcher activity through the chain of activities each screen starts,
 * saving a picture of every screen reached and of each tab of a screen with a tab host. start()
 * resolves the launcher through the package manager, builds each activity through its lifecycle,
 * then polls the paused main looper until the screen starts another activity or the polling runs
 * out. save() lays the decor view out at a fixed 480x800 and writes it as a numbered PNG, so the
 * files sort in the order the screens were reached.
 */
package com.privezo.ticket;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start runner (the host's part, as a device would do it): Robolectric creates App from the manifest,
 * the manifest's launcher activity starts, the main looper runs, and every screen that is started is
 * printed and saved as a PNG under build/app/target/screens. Home's five tabs are each shown once.
 * Run by ./start.sh, which starts the backend stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class StartRunner {
    // The screens.dir system property overrides this relative default folder.
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    // Count of pictures saved so far; it becomes the two-digit prefix of each file name.
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved launcher activity is used; an empty result makes found.get(0) throw
        // before any screen starts.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        // Ends when a screen starts nothing within the polling, or after five screens, so a chain
        // of redirects cannot run forever.
        for (int step = 0; next != null && step < 5; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible
            // before it is saved.
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("screen reached: " + cls.getSimpleName());
            save(activity, cls.getSimpleName());
            next = null;
            // Up to 12 rounds, each idling 500 ms of looper time plus a real 100 ms sleep so
            // network threads can post their answers: about 6 s of looper time at most.
            for (int s = 0; s < 12 && next == null; s++) {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The tab pictures are taken after the next intent is chosen, so an activity started
            // by a tab switch does not change which screen comes next.
            FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
            if (tabs != null) {
                for (int t = 0; t < tabs.getTabWidget().getTabCount(); t++) {
                    tabs.setCurrentTab(t);
                    // Six rounds, 3 s of looper time, give each tab's fragment time to load before
                    // its picture is taken.
                    for (int s = 0; s < 6; s++) { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); Thread.sleep(100); }
                    System.out.println("screen reached: " + cls.getSimpleName() + " tab " + tabs.getCurrentTabTag());
                    save(activity, cls.getSimpleName() + "-" + tabs.getCurrentTabTag());
                }
            }
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact measure and layout at 480x800 gives the view the same size as the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names such as 01-HomeActivity.png, or 03-HomeActivity-seckill.png for a tab, where the
        // tab tag follows the dash.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }
}
