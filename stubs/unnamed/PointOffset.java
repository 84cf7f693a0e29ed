/*
 * Stand-in for Compose's Offset: a float pair packed in a long, x in the high half and y in the
 * low half. 9205357640488583168L (both halves NaN) is the unspecified offset.
 */
package unnamed;

public final class PointOffset {
    public final long packedValue;

    public PointOffset(long packedValue) {
        this.packedValue = packedValue;
    }

    private static float x(long value) {
        return Float.intBitsToFloat((int) (value >> 32));
    }

    private static float y(long value) {
        return Float.intBitsToFloat((int) value);
    }

    public float getX() {
        return x(packedValue);
    }

    public float getY() {
        return y(packedValue);
    }

    public float distance() {
        return distance(packedValue);
    }

    public PointOffset minus(PointOffset other) {
        return new PointOffset(minus(this, other.packedValue));
    }

    public static long plus(long value, PointOffset other) {
        return ComposeUtils.packSize(x(value) + other.getX(), y(value) + other.getY());
    }

    public static long minus(PointOffset value, long other) {
        return ComposeUtils.packSize(value.getX() - x(other), value.getY() - y(other));
    }

    public static long divide(int divisor, long value) {
        return ComposeUtils.packSize(x(value) / divisor, y(value) / divisor);
    }

    public static boolean areEqual(long a, long b) {
        return a == b;
    }

    public static float distance(long value) {
        return (float) Math.hypot(x(value), y(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PointOffset && ((PointOffset) o).packedValue == packedValue;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(packedValue);
    }
}
