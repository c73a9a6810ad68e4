package com.pellania.zalvalia;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.navigation.NavDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app's activity on the Robolectric host, writes a screenshot of the first
 * screen to target/screenshot.png and prints which screen is shown. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A device with Google Photos, so the picker offers all four sources.
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(photos);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NavDestination destination = activity.getNavController().getCurrentDestination();
        System.out.println("Shown destination: " + activity.getResources().getResourceEntryName(destination.getId())
                + "; screenshot: " + file.getAbsolutePath());
    }
}
