/*
 * Abstract typed adapter for storing, reading and parsing values in an Android Bundle under string
 * keys. Shared int, long and nullable-int instances are built from IndexedBundleType selector
 * codes.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleType {
    public static final IndexedBundleType intType = new IndexedBundleType(1, false);
    public static final IndexedBundleType longType = new IndexedBundleType(2, false);
    public static final IndexedBundleType nullableIntType = new IndexedBundleType(0, false);

    public abstract Object getFromBundle(String key, Bundle bundle);

    public abstract String getTypeName();

    public abstract void putInBundle(Bundle bundle, String key, Object value);

    /**
     * By default the previous value is ignored and the string is parsed fresh.
     */
    public Object readDefault(Object previous, String value) {
        return parseValue(value);
    }

    public abstract Object parseValue(String value);

    @Override
    public final String toString() {
        return getTypeName();
    }
}
