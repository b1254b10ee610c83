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

        assertEquals(16, a.tileBitmaps.size());
        assertEquals(16, a.visitedTileBitmaps.size());
        for (int mask = 0; mask < 16; mask++) {
            assertSize(tile, tile, a.tileBitmaps.get(mask).bitmap);
            assertSize(tile, tile, a.visitedTileBitmaps.get(mask).bitmap);
            assertFalse("visited tile " + mask, a.tileBitmaps.get(mask).bitmap.sameAs(a.visitedTileBitmaps.get(mask).bitmap));
        }

        // A full bar (ammoBarSize, healthBarSize) picks the last frame
        assertEquals(9, a.ammoFrames.size());
        assertEquals(8, a.ammoBarSize / a.ammoFrameStep);
        for (BarFrame f : a.ammoFrames) assertSize(a.ammoBarSize, a.statusHeight, f.bitmap);
        assertEquals(7, a.healthFrames.size());
        assertEquals(6, a.healthBarSize / a.healthFrameStep);
        for (StatusFrame f : a.healthFrames) assertSize(a.healthIconSize, a.healthBarSize, f.bitmap);

        for (List<DiceFaceBitmap> faces : Arrays.asList(a.ghostEastFrames, a.ghostWestFrames, a.ghostNorthFrames, a.ghostSouthFrames)) {
            assertEquals(2, faces.size());
            for (DiceFaceBitmap f : faces) assertSize(32 * scale, 40 * scale, f.bitmap);
        }
        for (List<DialBitmap> dials : Arrays.asList(a.playerFrames, a.playerEastFrames, a.playerWestFrames, a.playerNorthFrames, a.playerSouthFrames, a.playerChargedFrames, a.playerEastChargedFrames, a.playerWestChargedFrames, a.playerNorthChargedFrames, a.playerSouthChargedFrames)) {
            assertEquals(1, dials.size());
            assertSize(48 * scale, 48 * scale, dials.get(0).bitmap);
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
