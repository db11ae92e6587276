package com.torlanix.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlanix.AppDriver;
import com.torlanix.ShadowGoogleApiAvailability;
import com.torlanix.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire does not run it): the app as a user starts it, run by StartApp. Starts the
 * stub server, opens WelcomePageActivity, follows each screen the app opens, prints its visible
 * text and saves a screenshot under target/screens/. The system property "deeplink" (optional) is
 * opened after startup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public class StartTool {
    private int screenCount;
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomePageActivity.class);
            String deepLink = System.getProperty("deeplink", "");
            if (!deepLink.isEmpty()) {
                intent.putExtra("com.torlanix.welcomepageactivity.url", deepLink);
            }
            Activity activity = AppDriver.start(WelcomePageActivity.class, intent);
            show(activity);
            while ((activity = AppDriver.follow(15000)) != null) {
                // let the screen load its content
                AppDriver.idleUntil(() -> false, 2000);
                show(activity);
            }
        } finally {
            driver.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + (++screenCount) + ": " + activity.getClass().getSimpleName());
        for (String text : AppDriver.visibleText(root)) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screenCount + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            System.out.println("== Dialog: " + AppDriver.visibleText(dialog.getWindow().getDecorView()));
        }
    }
}
