/*
 * Holds a palette position set at construction; GrowthView keeps one per seed layer and reads it
 * when colouring cells.
 */
package app.growth;

public class PaletteIndex {
    private int index;

    public PaletteIndex(int pi) {
        this.index = pi;
    }

    public int getIndex() {
        return (this.index);
    }
}
