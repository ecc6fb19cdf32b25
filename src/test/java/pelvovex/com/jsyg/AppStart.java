package pelvovex.com.jsyg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;
import pelvovex.com.jsyg.ui.Login.WelecomActivity;

/**
 * The start command (README): runs the app in its host here, Robolectric, against the local server. It launches the
 * launcher activity as Android would, lets the splash hand over, prints the texts each screen shows and writes a PNG of
 * each under target/start/. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Before the Application is created, so that it reads the setting. */
    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("pelvovex.com.jsyg", WelecomActivity.class.getName());
        Activity splash = Robolectric.buildActivity(WelecomActivity.class, launch).setup().get();
        Idle.run(500);
        show("splash", splash);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Idle.run(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("the splash handed over to no screen");
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Idle.run(3000);
        show("main", main);
    }

    private static void show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + ": " + a.getClass().getSimpleName());
        print(root);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getAbsolutePath());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
