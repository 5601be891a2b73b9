package com.melmelix.civilenggbtechstudynotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melmelix.civilenggbtechstudynotes.Acts.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command (mvn -B test -Dtest=Start): starts the launcher activity on the stubs/
 * data, lets it settle and saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTest.idle();
        View screen = activity.getWindow().getDecorView();
        // A zero width or height from the decor view would make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only under the class's NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which Maven sets to the project root, so
        // the file lands in target/.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file.getAbsolutePath());
    }
}
