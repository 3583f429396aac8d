package unnamed;

public final class MathUtil {

    // value * progress / total: the share of value that progress has reached
    public static int scale(int progress, int total, int value) {
        return value * progress / total;
    }

    public static int sin(int degrees, int radius) {
        return (int) (Math.sin(Math.toRadians(degrees)) * radius);
    }

    public static int cos(int degrees, int radius) {
        return (int) (Math.cos(Math.toRadians(degrees)) * radius);
    }
}
