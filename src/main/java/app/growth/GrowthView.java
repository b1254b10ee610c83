package app.growth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grows randomly seeded layers of covered cells on a square grid that wraps at its edges, then
 * renders them to a bitmap.
 */
public class GrowthView extends AppCompatImageView {

    public Bitmap image;

    private int pattern_size = 0;
    private int pixel_size = 0;

    private int seed_size = 0;

    // Offsets used to grow in each direction
    final int left_growth = -1;
    final int right_growth = 1;
    final int above_growth = -1;
    final int below_growth = 1;

    // Number of pixels grown in the last pass
    private int pixels_grown = 1;

    // 2D array of pixels
    ArrayList grid = new ArrayList();
    /**
     * Holds RGBClass entries. generatePattern adds exactly one, with each channel from 0 to 69, before any
     * seed is placed.
     */
    ArrayList palette = new ArrayList();
    /**
     * Entry layer - 1 holds the palette position for that layer. One entry is appended per placed
     * seed.
     */
    ArrayList palette_index = new ArrayList();

    // Random number generator
    Random rng;

    Context context;

    public GrowthView(Context cxt) {
        super(cxt);

        this.context = cxt;
    }

    /**
     * Each of the eight neighbours is grown with chance 1 in 3, but only if it is uncovered and
     * none of its own eight neighbours is covered by another layer. Growth therefore never adds a
     * cell touching another layer.
     */
    private void growPixels(int originX, int originY, int originLayer) {
        // Grow above
        if ((!isCoveredAbove(originX, originY))
                && (!overlapping(wrap(originX, 0),
                wrap(originY, above_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, 0),
                    wrap(originY, above_growth), originLayer);
        }

        // Grow below
        if ((!isCoveredBelow(originX, originY))
                && (!overlapping(wrap(originX, 0),
                wrap(originY, below_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, 0),
                    wrap(originY, below_growth), originLayer);
        }

        // Grow to right
        if ((!isCoveredRight(originX, originY))
                && (!overlapping(wrap(originX, right_growth),
                wrap(originY, 0), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, right_growth),
                    wrap(originY, 0), originLayer);
        }

        // Grow to left
        if ((!isCoveredLeft(originX, originY))
                && (!overlapping(wrap(originX, left_growth),
                wrap(originY, 0), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, left_growth),
                    wrap(originY, 0), originLayer);
        }

        // Grow to top-right
        if ((!isCoveredAboveRight(originX, originY))
                && (!overlapping(wrap(originX, right_growth),
                wrap(originY, above_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, right_growth),
                    wrap(originY, above_growth), originLayer);
        }

        // Grow to bottom-right
        if ((!isCoveredBelowRight(originX, originY))
                && (!overlapping(wrap(originX, right_growth),
                wrap(originY, below_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, right_growth),
                    wrap(originY, below_growth), originLayer);
        }

        // Grow to top-left
        if ((!isCoveredAboveLeft(originX, originY))
                && (!overlapping(wrap(originX, left_growth),
                wrap(originY, above_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, left_growth),
                    wrap(originY, above_growth), originLayer);
        }

        // Grow to bottom-left
        if ((!isCoveredBelowLeft(originX, originY))
                && (!overlapping(wrap(originX, left_growth),
                wrap(originY, below_growth), originLayer))
                && (1 == rng.nextInt(3))) {
            growAPixel(wrap(originX, left_growth),
                    wrap(originY, below_growth), originLayer);
        }
    }

    // Check for overlapping with another layer
    private boolean overlapping(int x, int y, int layer) {
        Boolean overlap = false;

        if (overlappingAbove(x, y, layer)) {
            overlap = true;
        } else if (overlappingBelow(x, y, layer)) {
            overlap = true;
        } else if (overlappingRight(x, y, layer)) {
            overlap = true;
        } else if (overlappingLeft(x, y, layer)) {
            overlap = true;
        } else if (overlappingAboveRight(x, y, layer)) {
            overlap = true;
        } else if (overlappingBelowRight(x, y, layer)) {
            overlap = true;
        } else if (overlappingAboveLeft(x, y, layer)) {
            overlap = true;
        } else if (overlappingBelowLeft(x, y, layer)) {
            overlap = true;
        }

        return (overlap);
    }

    // Grow a covered cell
    private void growAPixel(int x, int y, int layer) {
        ((Cell) ((ArrayList) this.grid.get(y)).get(x)).cover(true);
        ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setGrowable(true);
        ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setLayer(layer);
        // Within growth the target was just checked as uncovered and cannot yet be growable, so
        // cover succeeds and each count is one newly covered cell.
        this.pixels_grown += 1;
    }

    // Grow the pixels
    private void growth() {
        // Reset so the loop in generatePattern ends after the first pass that covers nothing. With chance 1
        // in 3 per direction, such a pass can happen while reachable uncovered cells remain.
        this.pixels_grown = 0;

        // Initialise all cells to not growable
        for (int y = 0; y < this.pattern_size; y++) {
            for (int x = 0; x < this.pattern_size; x++) {
                ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                        .setGrowable(false);
            }
        }

        // Try to grow everyone
        for (int y = 0; y < this.pattern_size; y++) {
            for (int x = 0; x < this.pattern_size; x++) {
                // Cells covered earlier in this same scan are growable and are skipped. A pass
                // therefore extends a layer by at most one cell in each direction.
                if (((Boolean) ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                        .getCovered()).equals(true)
                        && ((Boolean) ((Cell) ((ArrayList) this.grid.get(y))
                        .get(x)).getGrowable()).equals(false)) {
                    int layer = ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                            .getLayer();
                    this.growPixels(x, y, layer);
                }
            }
        }
    }

    /**
     * Places a seed of layer at (x, y) unless the cell is already growable, and returns whether it
     * did. A growable cell is a seed or lies in a square reserved by an earlier seed.
     */
    private boolean growASeed(int x, int y, int layer) {
        Boolean rv = true;

        // IF I AM NOT ALREADY A SEED
        if (((Boolean) ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                .getGrowable()).equals(false)) {
            // BECOME A SEED
            ((Cell) ((ArrayList) this.grid.get(y)).get(x)).cover(true);
            ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setGrowable(true);
            ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setLayer(layer);

            // With seed_size 2, dim is 5 and the square starts 3 cells left of and above the seed.
            // That covers offsets -3 to +1 on each axis.
            int dim = 1 + (2 * this.seed_size);
            int initx = wrap(x, -(1 + this.seed_size));
            int inity = wrap(y, -(1 + this.seed_size));

            // Only growable is set here; the square stays uncovered and keeps its layer. wrap
            // corrects by one pattern_size only, so dim must not exceed pattern_size.
            for (int ry = 0; ry < dim; ry++) {
                for (int rx = 0; rx < dim; rx++) {
                    ((Cell) ((ArrayList) this.grid.get(wrap(inity, ry)))
                            .get(wrap(initx, rx))).setGrowable(true);

                    // XXXX What happens if someone else has claimed this layer
                    // ?
                }
            }
        } else {
            rv = false;
        }

        return (rv);
    }

    // If cell above has been covered
    private boolean isCoveredAbove(int x, int y) {
        // Rows are indexed by y and cells within a row by x. Above means y - 1, which wraps to the
        // last row.
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, -1))).get(x))
                .getCovered());
    }

    // If cell above right has been covered
    private boolean isCoveredAboveRight(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, +1))).getCovered());
    }

    // If cell on right has been covered
    private boolean isCoveredRight(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, 1)))
                .getCovered());
    }

    // If cell bottom right has been covered
    private boolean isCoveredBelowRight(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, +1))).get(wrap(x,
                +1))).getCovered());
    }

    // If cell below has been covered
    private boolean isCoveredBelow(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, +1))).get(x))
                .getCovered());
    }

    // If cell bottom left has been covered
    private boolean isCoveredBelowLeft(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, +1))).get(wrap(x,
                -1))).getCovered());
    }

    // If cell on left has been covered
    private boolean isCoveredLeft(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, -1)))
                .getCovered());
    }

    // If cell top left has been covered
    private boolean isCoveredAboveLeft(int x, int y) {
        return (((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, -1))).getCovered());
    }

    // Does cell above overlap with another layer?
    private boolean overlappingAbove(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, -1))).get(x))
                .getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, -1))).get(x))
                .getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell above-right overlap with another layer?
    private boolean overlappingAboveRight(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, +1))).getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, +1))).getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell below overlap with another layer?
    private boolean overlappingBelow(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, +1))).get(x))
                .getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, +1))).get(x))
                .getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell below-right overlap with another layer?
    private boolean overlappingBelowRight(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, +1)))
                .get(wrap(x, +1))).getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, +1)))
                .get(wrap(x, +1))).getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell right overlap with another layer?
    private boolean overlappingRight(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, +1)))
                .getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, +1)))
                .getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell left overlap with another layer?
    private boolean overlappingLeft(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, -1)))
                .getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(y)).get(wrap(x, -1)))
                .getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell above-left overlap with another layer?
    private boolean overlappingAboveLeft(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, -1))).getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, -1)))
                .get(wrap(x, -1))).getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Does cell below-left overlap with another layer?
    private boolean overlappingBelowLeft(int x, int y, int l) {
        Boolean overlap = false;

        if (((((Cell) ((ArrayList) this.grid.get(wrap(y, +1)))
                .get(wrap(x, -1))).getCovered()).equals(true))
                && (((Cell) ((ArrayList) this.grid.get(wrap(y, +1)))
                .get(wrap(x, -1))).getLayer() != l)) {
            overlap = true;
        }

        return (overlap);
    }

    // Wrap coords to pattern size
    private int wrap(int a, int b) {
        // Corrects by one pattern_size only, so a + b must lie in [-pattern_size, 2 *
        // pattern_size). With size 10, wrap(0, -1) is 9 and wrap(9, 1) is 0.
        int c = a + b;

        if (c < 0) {
            c += this.pattern_size;
        } else if (c >= this.pattern_size) {
            c -= this.pattern_size;
        }

        return (c);
    }

    // Create the initial layers...
    private void generations_of_seeds() {
        // Pick a random starting point
        int x = rng.nextInt(this.pattern_size);
        int y = rng.nextInt(this.pattern_size);

        int tries = 0;
        // gen starts at 1 because setup_colours reads palette_index at layer - 1.
        int gen = 1;

        // Loop until 10 consecutive tries fail to place a new seed
        while (tries < 10) {
            // The first try always succeeds on a fresh grid. Placement stops after 10 failures in
            // a row, and each success resets the count.
            if (growASeed(x, y, gen)) {
                // One palette position is added per seed, which keeps entry gen - 1 in step with
                // layer gen. nextInt needs a non-empty palette, which generatePattern fills first.
                gen += 1;

                // Set up colour layer for this chain
                this.palette_index.add(new PaletteIndex(rng
                        .nextInt(this.palette.size())));
                tries = 0;
            } else {
                tries += 1;
            }

            x = rng.nextInt(this.pattern_size);
            y = rng.nextInt(this.pattern_size);
        }
    }

    // Set RGB colours of each cell
    private void setup_colours() {
        for (int y = 0; y < this.pattern_size; y++) {
            for (int x = 0; x < this.pattern_size; x++) {
                if (((Boolean) ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                        .getCovered()).equals(true)) {
                    int layer = ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                            .getLayer();

                    // Channels are stored swapped, blue into red and red into blue, and render
                    // swaps them back. The pixel thus matches the palette colour; changing only
                    // one side swaps red and blue.
                    int b = ((RGBClass) this.palette.get(
                            ((PaletteIndex) this.palette_index.get(layer - 1))
                                    .getIndex())).getB();
                    int g = ((RGBClass) this.palette.get(
                            ((PaletteIndex) this.palette_index.get(layer - 1))
                                    .getIndex())).getG();
                    int r = ((RGBClass) this.palette.get(
                            ((PaletteIndex) this.palette_index.get(layer - 1))
                                    .getIndex())).getR();

                    ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setColor(b,
                            g, r);
                } else {
                    ((Cell) ((ArrayList) this.grid.get(y)).get(x)).setColor(0,
                            0, 0);
                }
            }
        }
    }

    // Returns the bitmap image generated
    private Bitmap render() {
        // One bitmap pixel per cell. Uncovered cells were set to black.
        Bitmap b = Bitmap.createBitmap(this.pattern_size, this.pattern_size,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // No anti-aliasing, the default of new Paint(), which spreads each point over four pixels.
        Paint p = new Paint(0);

        for (int y = 0; y < pattern_size; y++) {
            for (int x = 0; x < pattern_size; x++) {

                p.setColor(Color.rgb(
                        ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                                .getBlue(),
                        ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                                .getGreen(),
                        ((Cell) ((ArrayList) this.grid.get(y)).get(x))
                                .getRed()));

                c.drawPoint(x, y, p);
            }
        }
        // With pixel_size 1 the bitmap stays size by size. Otherwise it is scaled to (size + 1) *
        // pixel_size, so size 100 and pixel_size 4 give 404. filter false keeps hard cell edges.
        if (this.pixel_size != 1) {
            b = Bitmap.createScaledBitmap(b,
                    (1 + pattern_size) * this.pixel_size,
                    (1 + pattern_size) * this.pixel_size, false);
        }
        return (b);
    }

    // Generate the new image
    public void generatePattern(int size, int seed_size, int pixel_size) {
        // Create a random number generator
        this.rng = new Random();

        // size must be positive, since rng.nextInt(size) throws otherwise. The palette entry and
        // the grid must exist before generations_of_seeds runs.
        this.pattern_size = size;
        this.seed_size = seed_size;
        this.pixel_size = pixel_size;
        // A new image starts from an empty grid and palette and runs at least one growth pass.
        this.pixels_grown = 1;
        this.grid.clear();
        this.palette.clear();
        this.palette_index.clear();

        // Create random colour palette
        this.palette.add(new RGBClass(this.rng.nextInt(70), this.rng
                .nextInt(70), this.rng.nextInt(70)));

        // Set up an XxX grid
        for (int y = 0; y < pattern_size; y++) {
            ArrayList temp1 = new ArrayList();

            for (int x = 0; x < pattern_size; x++) {
                temp1.add(x, new Cell()); // Set up colour, which layer
            }
            this.grid.add(y, temp1);
        }

        // Set up generations
        this.generations_of_seeds();

        // XXXX - new colours are not added to the palette
        while (this.pixels_grown > 0) {
            // Runs until a pass covers nothing. pixels_grown starts at 1 above, so at least one pass runs.
            this.growth();
        }

        // Colours are set after growth because only covered cells take their layer's colour.
        this.setup_colours();

        this.image = this.render();
    }
}
