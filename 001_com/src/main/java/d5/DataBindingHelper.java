package d5;

import java.util.HashMap;

/** What the modules' data-binding mappers share: the tag-to-layout table. */
public final class DataBindingHelper {
    private DataBindingHelper() {
    }

    /** Puts each (layout id, tag) pair of [pairs] into [layouts] under its tag. */
    public static void putLayouts(int firstId, HashMap<String, Integer> layouts, String firstTag, Object... pairs) {
        layouts.put(firstTag, firstId);
        for (int i = 0; i + 1 < pairs.length; i += 2) layouts.put((String) pairs[i + 1], (Integer) pairs[i]);
    }
}
