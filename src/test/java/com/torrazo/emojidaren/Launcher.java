/*
 * Boots the app under Robolectric the way a device launcher would and records its first screen for
 * inspection. The ServerRule rule starts the loopback stub server and points HttpClient at it
 * before launch runs, so any request the first screen makes reaches that server. launch finds the
 * launcher activity through the package manager and drives it to visible. It then renders the
 * decor view to a PNG and walks the view tree through collectTexts to dump every shown text. The
 * test passes only if at least one shown text was found.
 */
package com.torrazo.emojidaren;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrazo.emojikingdom.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Starts the app the way its host does: the replacement server on a loopback port, the
 * application, then the activity the manifest names as launcher. What the first screen shows is
 * written to the folder given by -Dlauncher.out (default target/launcher): screen.png and
 * texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void launch() throws Exception {
        // Resolving through the package manager follows whatever activity the manifest marks as
        // launcher, so no activity class is named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the activity's lifecycle through resume, so the decor view is laid out and
        // has the size the bitmap below takes.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();

        File out = new File(System.getProperty("launcher.out", "target/launcher"));
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Width and height come from the laid-out decor view, and the class's NATIVE graphics mode
        // lets draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File(out, "screen.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        // Texts are joined one per line in tree order: a parent before its children, and children
        // in index order.
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(out, "texts.txt")), "UTF-8");
        writer.write(texts.toString());
        writer.close();
        System.out.println("Launched " + screen.getName() + " against " + serverRule.server.baseUrl()
                + "; first screen written to " + out.getAbsolutePath());
        // A screen that shows no non-empty text fails here, even though both files have already
        // been written.
        assertTrue(texts.length() > 0);
    }

    /**
     * Depth-first walk that stops at any view that is not shown. Because isShown also looks at
     * ancestors, a hidden container hides all of its children's texts. TextViews with empty text
     * add no line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
