package maze;

/**
 * Distance is fixed at construction; setX and setY move the point without recomputing it.
 */
public class Waypoint {
    private int distance = 0;
    private int x; // Position of the waypoint
    private int y; // Position of the waypoint

    /**
     * Example: origin (1,2) and target (4,0) give distance 3 + 2 = 5.
     */
    public Waypoint(int xOrigin, int yOrigin, int xTarget, int yTarget) {
        // Save location
        this.x = xOrigin;
        this.y = yOrigin;

        // Calculate Manhattan distance to target
        distance = Math.abs(xTarget - xOrigin) + Math.abs(yTarget - yOrigin);
    }

    public int getDistance() {
        return distance;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
