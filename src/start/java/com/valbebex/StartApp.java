/*
 * The start: runs the app as a user opens it, in its host Robolectric, with the stand-in hotel server.
 * mvn -q test -Dtest=StartApp [-Dsection=rooms]   (a drawer item: home, reservation, rooms, services,
 * seminar, photos, situation, places, contact, about). Saves target/screenshot-<section>.png and prints
 * the texts on screen.
 */
package com.valbebex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbebex.ui.activity.MainMenuActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainMenuActivity activity = launch();
        String section = System.getProperty("section", "");
        if (!section.isEmpty()) {
            open(activity, activity.getResources().getIdentifier(section + "Item", "id", activity.getPackageName()));
        }
        run(activity, 3000);
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        File file = new File("target/screenshot-" + (section.isEmpty() ? "home" : section) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(decorView);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
