package app.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.growth.GrowthView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import tile.TileSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapsTest {

    // Built as buildGameBoard builds tileBitmaps at scale 2: each set bit of the mask shows the
    // wall texture at the middle of its edge (0 right, 1 bottom, 2 left, 3 top), the floor elsewhere.
    @Test
    public void cornerTileShowsWallOnTheSidesOfItsMask() {
        GrowthView growthView = new GrowthView(RuntimeEnvironment.getApplication());
        growthView.generatePattern(64, 5, 2);
        TileSet tileSet = new TileSet(RuntimeEnvironment.getApplication());
        tileSet.build(64, 8, 32, "#708090", "#2F4F4F", 2);
        int[][] edges = {{124, 64}, {64, 124}, {4, 64}, {64, 4}};

        for (int mask = 0; mask < 16; mask++) {
            Bitmap tile = new CornerTileBitmap(128, mask, 1, 2, 3, 4, "#708090", growthView.image, tileSet.tiles, 2).bitmap;

            for (int bit = 0; bit < 4; bit++) {
                int x = edges[bit][0], y = edges[bit][1];
                Bitmap source = (mask & (1 << bit)) != 0 ? tileSet.tiles : growthView.image;
                assertEquals("mask " + mask + " bit " + bit, source.getPixel(x, y), tile.getPixel(x, y));
            }
            assertEquals(growthView.image.getPixel(64, 64), tile.getPixel(64, 64));
        }
    }

    // The ammo bar fills from the left and the health icon from the bottom, by value pixels.
    @Test
    public void barsFillByValue() {
        int fill = Color.parseColor("#FFD700");
        int[] values = {0, 32, 64};
        int[][] expected = {{Color.DKGRAY, Color.DKGRAY}, {fill, Color.DKGRAY}, {fill, fill}};

        for (int i = 0; i < 3; i++) {
            Bitmap bar = new BarFrame(36, 64, values[i], 4, "#FFD700").bitmap;
            assertEquals(Color.WHITE, bar.getPixel(1, 18));
            assertEquals(expected[i][0], bar.getPixel(16, 18));
            assertEquals(expected[i][1], bar.getPixel(48, 18));
        }

        int green = Color.parseColor("#32CD32");
        assertEquals(Color.DKGRAY, new StatusFrame(36, 0, 48, 2).bitmap.getPixel(24, 27));
        Bitmap half = new StatusFrame(36, 18, 48, 2).bitmap;
        assertEquals(green, half.getPixel(24, 27));
        assertEquals(Color.DKGRAY, half.getPixel(24, 9));
        assertEquals(green, new StatusFrame(36, 36, 48, 2).bitmap.getPixel(24, 9));
    }
}
