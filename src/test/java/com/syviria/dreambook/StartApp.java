package com.syviria.dreambook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.dreambook.activity.MainManageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (mvn -B test -Dtest=StartApp): starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric with the permissions it asks for granted, lets the splash run into the main screen, and
 * for each screen reached prints its class and the texts it shows and saves a PNG of its window under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    private static final File SCREENS = new File(System.getProperty("dreambook.screens", "target/screens"));

    @BeforeClass
    public static void startServer() {
        System.out.println("backend stand-in: " + TestSupport.server().url());
    }

    @Test
    public void startsIntoTheMainScreen() throws Exception {
        // a fresh install: in one test run the database singleton may still hold an earlier test's database
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        shadowOf(app).grantPermissions((String[]) launcher.getField("PERMISSION").get(null));
        SCREENS.mkdirs();
        System.out.println("first start (fresh install):");
        Activity main = run(launcher, intent);
        assertEquals(MainManageActivity.class, main.getClass());
        // the first-run guide covers the main screen until tapped away
        View guide = main.findViewById(R.id.rl_guide);
        while (guide.getVisibility() == View.VISIBLE) {
            Thread.sleep(250);
            guide.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(main, "guide closed");
        System.out.println("second start (the launch ad saved by the first one is shown with its countdown):");
        main = run(launcher, new Intent(intent));
        assertEquals(MainManageActivity.class, main.getClass());
    }

    /** Starts the launcher and follows the screens it starts until one stays; returns that one. */
    private static Activity run(Class<?> launcher, Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
        while (true) {
            Intent next = runUntilNextScreen(screen);
            show(screen, "");
            if (next == null) {
                return screen;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    /** Runs the main looper (its clock with real time) until the screen starts another one; null after 6 s on a screen that stays. */
    private static Intent runUntilNextScreen(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + (screen instanceof MainManageActivity ? 3000 : 15000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && screen.isFinishing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static int sShown;

    private static void show(Activity screen, String note) throws Exception {
        int n = ++sShown;
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + n + ": " + screen.getClass().getName() + (note.isEmpty() ? "" : " (" + note + ")"));
        System.out.println("  texts: " + texts);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File(SCREENS, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
