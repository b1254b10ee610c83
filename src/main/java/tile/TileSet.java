package tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Builds the wall texture: rows of bricks in colour on mortar in colour2, each row shifted by
 * half a brick. All sizes are in units.
 */
public class TileSet {
    Context context;
    public Bitmap tiles;

    public TileSet(Context cxt) {
        this.context = cxt;
    }

    public void build(int size, int brickHeight, int brickWidth, String colour, String colour2, int unit) {
        this.tiles = Bitmap.createBitmap(size * unit, size * unit, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.tiles);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawColor(Color.parseColor(colour2));
        paint.setColor(Color.parseColor(colour));

        // Each brick leaves one unit of mortar on its right and bottom. Bricks past the right
        // edge are clipped by the canvas.
        for (int y = 0; y < size; y += brickHeight) {
            int shift = (y / brickHeight) % 2 == 0 ? 0 : -brickWidth / 2;

            for (int x = shift; x < size; x += brickWidth) {
                canvas.drawRect(x * unit, y * unit, (x + brickWidth - 1) * unit, (y + brickHeight - 1) * unit, paint);
            }
        }
    }
}
