/*
 * Robolectric test that runs the app headless and records its first screen. It starts a local
 * server on port 8086 backed by an H2 database under target, then builds whichever activity the
 * manifest marks as launcher through create, start and resume. Visible texts are printed
 * depth-first, and the screen plus any dialog showing at launch is drawn into one PNG. The server
 * is stopped in finally even when a step throws.
 */
package com.seltalin.ssjz;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start (see README): starts the server stand-in, launches the manifest's launcher
 * activity, prints the texts of the first screen and saves it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8086, "jdbc:h2:./target/stub-server/ssjz");
        try {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage("com.seltalin.ssjz");
            android.app.Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                    .setup().get();
            View screen = activity.getWindow().getDecorView();
            // Read right after setup, so a dialog the launcher opens while starting is caught
            // here; with none this is null.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(screen);
            // The class's NATIVE graphics mode lets draw() produce real pixels; the bitmap takes
            // the decor view's size from setup's layout.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dv = dialog.getWindow().getDecorView();
                printTexts(dv);
                // The dialog window is not part of the screen's view tree, so it is measured at
                // 90% of the screen width, laid out by hand and centred. On a 1080-wide screen w
                // is 972 and the left offset is 54.
                int w = screen.getWidth() * 9 / 10;
                dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
                dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
                canvas.translate((screen.getWidth() - w) / 2f, (screen.getHeight() - dv.getMeasuredHeight()) / 2f);
                dv.draw(canvas);
            }
            File png = new File("target/first-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // EditText and Button extend TextView, so their texts print too; hidden views and empty
        // texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
