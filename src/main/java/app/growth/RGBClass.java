/*
 * Stores three channel ints exactly as given, with no range check, and offers only getters, so a
 * value outside 0 to 255 is kept as it is.
 */
package app.growth;

/**
 * Holds one colour as red, green and blue channels. It is set once and never changed.
 */
public class RGBClass {
    private int r;
    private int g;
    private int b;

    public RGBClass(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return (this.r);
    }

    public int getG() {
        return (this.g);
    }

    public int getB() {
        return (this.b);
    }
}
