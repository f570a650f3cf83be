package unnamed;

import androidx.collection.SimpleArrayMap;

public final class ArrayKeyMap extends SimpleArrayMap<Object, Long> {
}
