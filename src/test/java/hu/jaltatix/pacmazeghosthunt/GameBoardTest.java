package hu.jaltatix.pacmazeghosthunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

import app.bitmap.BarFrame;
import app.bitmap.DialBitmap;
import app.bitmap.DiceFaceBitmap;
import app.bitmap.StatusFrame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameBoardTest {

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    // Every list MazeGame draws from, at the sizes it centres and indexes them by
    private static void checkBoard(int scale) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int tile = a.boardPixels;
        assertEquals(scale, a.scale);
        assertEquals(64 * scale, tile);

        assertEquals(16, a.cornerTilesTop.size());
        assertEquals(16, a.cornerTilesBottom.size());
        for (int mask = 0; mask < 16; mask++) {
            assertSize(tile, tile, a.cornerTilesTop.get(mask).image);
            assertSize(tile, tile, a.cornerTilesBottom.get(mask).image);
            assertFalse("visited tile " + mask, a.cornerTilesTop.get(mask).image.sameAs(a.cornerTilesBottom.get(mask).image));
        }

        // A full bar (statusWidth, frameHeight) picks the last frame
        assertEquals(9, a.barFrames.size());
        assertEquals(8, a.statusWidth / a.barSpacing);
        for (BarFrame f : a.barFrames) assertSize(a.statusWidth, a.statusHeight, f.bitmap);
        assertEquals(7, a.statusFrames.size());
        assertEquals(6, a.frameHeight / a.statusSpacing);
        for (StatusFrame f : a.statusFrames) assertSize(a.frameInset, a.frameHeight, f.bitmap);

        for (List<DiceFaceBitmap> faces : Arrays.asList(a.diceFaces1, a.diceFaces2, a.diceFaces3, a.diceFaces4)) {
            assertEquals(2, faces.size());
            for (DiceFaceBitmap f : faces) assertSize(32 * scale, 40 * scale, f.image);
        }
        for (List<DialBitmap> dials : Arrays.asList(a.dialsA, a.dialsB, a.dialsC, a.dialsD, a.dialsE, a.dialsF, a.dialsG, a.dialsH, a.dialsI, a.dialsJ)) {
            assertEquals(1, dials.size());
            assertSize(48 * scale, 48 * scale, dials.get(0).image);
        }
        assertSize(tile, tile, a.leftBackdrop.bitmap);
        assertSize(tile, tile, a.rightBackdrop.bitmap);
        assertSize(tile, tile, a.mazeLayer.bitmap);
    }

    @Test
    public void boardHoldsEverySpriteAtItsDrawnSizeOnTwoScreens() {
        checkBoard(2);
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
        checkBoard(3);
    }
}
