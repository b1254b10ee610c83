package app.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowthViewTest {

    // As buildGameBoard calls it: a (64 + 1) * 2 px image, covered cells in the palette colour,
    // the rest black, and no cell touches (wrapping at the edges) a cell of another layer.
    @Test
    public void generatePatternGrowsSeparateLayers() {
        GrowthView view = new GrowthView(RuntimeEnvironment.getApplication());
        view.generatePattern(32, 5, 2);
        // A second image on the same view starts afresh.
        view.generatePattern(64, 5, 2);
        assertEquals(1, view.palette.size());
        assertEquals(64, view.grid.size());
        assertEquals(130, view.image.getWidth());
        assertEquals(130, view.image.getHeight());
        assertTrue(view.palette_index.size() > 1);
        RGBClass colour = (RGBClass) view.palette.get(0);
        int covered = 0;

        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                Cell cell = cell(view, x, y);
                covered += cell.getCovered() ? 1 : 0;
                int pixel = view.image.getPixel((int) ((x + 0.5f) * 130 / 64), (int) ((y + 0.5f) * 130 / 64));
                assertEquals(cell.getCovered() ? Color.rgb(colour.getR(), colour.getG(), colour.getB()) : Color.BLACK, pixel);

                for (int dy = -1; dy <= 1 && cell.getCovered(); dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        Cell other = cell(view, (x + dx + 64) % 64, (y + dy + 64) % 64);
                        assertTrue(!other.getCovered() || other.getLayer() == cell.getLayer());
                    }
                }
            }
        }
        // The seeds grew: more cells are covered than seeds were placed.
        assertTrue(covered > view.palette_index.size());
    }

    private static Cell cell(GrowthView view, int x, int y) {
        return (Cell) ((ArrayList) view.grid.get(y)).get(x);
    }
}
