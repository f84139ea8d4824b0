/*
 * Starts the test content server, builds the launcher screen mshipHome1 through its whole
 * lifecycle in Robolectric, and prints its view tree one view per line. It then clicks bt_ad and
 * prints the data of the activity that click starts.
 */
package kr.co.valreza.mship;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the content stand-in server, then the launcher mshipHome1
 * in Robolectric, and prints what its home screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Jobs.server();
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        System.out.println("\n== " + home.getTitle() + " (mshipHome1)");
        print(home.findViewById(android.R.id.content), "");
        // Jobs.next reads the next activity the screen asked to start, so the printed line shows
        // the data of the intent that bt_ad fires.
        home.findViewById(R.id.bt_ad).performClick();
        System.out.println("bt_ad opens " + Jobs.next(home).getDataString());
    }

    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f, the app's own resource package, get an entry name here;
        // framework and generated ids are skipped so getResourceEntryName is never asked for them.
        if (v.getId() > 0 && v.getId() >>> 24 == 0x7f) line.append(" ").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) v).getDrawable();
            line.append(" image ").append(image.getBitmap().getWidth()).append('x').append(image.getBitmap().getHeight());
        }
        if (!v.isShown()) line.append(" (hidden)");
        System.out.println(line);
        if (v instanceof ViewGroup) {
            // Recurses with two more spaces of indent per level, so nesting shows as depth.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
