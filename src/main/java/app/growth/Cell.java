package app.growth;

/**
 * An individual cell.
 */
public class Cell {

    private boolean covered = false;
    /**
     * Growable marks a seed, a cell in a seed's reserved square, or a cell grown in the current
     * pass. Such cells are neither expanded nor reseeded.
     */
    private boolean growable = false;
    /**
     * Zero is the starting value; seeded layers are numbered from 1.
     */
    private int layer = 0;
    private RGBClass rgbColor = new RGBClass(0, 0, 0);

    private RGBClass defaultColor = new RGBClass(0, 0, 0);

    public Boolean getCovered() {
        return this.covered;
    }

    public int getRed() {
        return rgbColor.getR();
    }

    public int getGreen() {
        return rgbColor.getG();
    }

    public Boolean getGrowable() {
        return this.growable;
    }

    public int getLayer() {
        return this.layer;
    }

    public int getBlue() {
        return rgbColor.getB();
    }

    // Returns true if this call covered a cell that was neither covered nor growable
    public Boolean cover(Boolean c) {
        Boolean rv = false;
        // The argument is ignored. Covering fails on a growable cell, so callers must call cover
        // before setGrowable.
        if ((!this.growable) && (!this.covered)) {
            this.covered = true;

            rv = true;
        }

        return (rv);
    }

    // Set the color of pixel
    public void setColor(int r, int g, int b) {
        this.rgbColor = new RGBClass(r, g, b);
    }

    // Set the growable of a pixel to true or false
    public void setGrowable(Boolean g) {
        this.growable = g;
    }

    // Set the layer of pixel
    public void setLayer(int l) {
        this.layer = l;
    }
}
