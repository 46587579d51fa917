// Stand-in for Icepick (frankiesardo:icepick, not served by Maven Central): the base of the
// "$$Icepick" helpers, written by hand here, and the Bundle helper they use.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;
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
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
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

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putLong(Bundle state, String key, long value) {
            state.putLong(prefix + key, value);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return (P) state.getParcelable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <S extends Serializable> S getSerializable(Bundle state, String key) {
            return (S) state.getSerializable(prefix + key);
        }

        @SuppressWarnings("unchecked")
        public <V> void putWithBundler(Bundle state, String key, V value) {
            ((Bundler<V>) bundlers.get(key)).put(prefix + key, value, state);
        }

        @SuppressWarnings("unchecked")
        public <V> V getWithBundler(Bundle state, String key) {
            return ((Bundler<V>) bundlers.get(key)).get(prefix + key, state);
        }
    }
}
