// Stand-in for Icepick (frankiesardo:icepick, not served by Maven Central): the base of the
// "$$Icepick" helpers, written by hand here, and the Bundle helper they use.
package icepick;

import android.os.Bundle;
import java.util.Map;

public class Injector {

    /** Saves and restores the @State fields of one class; a subclass handles its own fields. */
    public static class Object<T> extends Injector {
        public void save(T target, Bundle state) {
        }

        public void restore(T target, Bundle state) {
        }
    }

    /** Reads and writes values under keys that start with the helper's prefix. */
    public static class Helper {
        private final String prefix;

        /** The helpers here keep strings and booleans only, so none of them names a bundler. */
        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }
    }
}
