/*
 * Keeps one value and turns it into a bar length in pixels with integer arithmetic.
 */
package hud;

/**
 * A value shown as a bar of barSize pixels at full max.
 */
public class Gauge {
    private int max;
    private int barSize;
    private int value = 0;

    // Kind and position are not kept: the game draws the bars itself
    public Gauge(int kind, int x, int y, int max, int barSize) {
        this.max = max;
        this.barSize = barSize;
    }

    public void setValue(int value) {
        this.value = value;
    }

    // Example: value 15, max 20 and barSize 40 give 30.
    public int getBarValue() {
        // max must not be zero, or the integer division throws; the result rounds down, e.g. value
        // 1, max 3 and barSize 40 give 13.
        return value * barSize / max;
    }
}
