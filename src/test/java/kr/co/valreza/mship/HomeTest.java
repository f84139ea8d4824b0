package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() throws Exception {
        ContentServer.start();
    }

    @Test
    public void launcherShowsTilesAndAd() {
        mshipHome1 home = Robolectric.buildActivity(mshipHome1.class).setup().get();
        ImageView ad = home.findViewById(R.id.bt_ad);
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        assertNotNull(home.findViewById(R.id.bt_2_5));
    }
}
