// Stand-in for Icepick (frankiesardo:icepick, not served by Maven Central). Icepick finds the
// "<Class>$$Icepick" helper that its annotation processor writes; there is no processor here, so a
// class without such a helper gets its @State fields saved by reflection instead.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class Icepick {
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injector(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state != null) {
            injector(target.getClass()).restore(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injector(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector == null) {
            try {
                injector = (Injector.Object<Object>) Class.forName(cls.getName() + "$$Icepick", true, cls.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Where the helper class is missing, the real Icepick uses the nearest
                // superclass's helper instead, with no helper at all for android and java classes,
                // and it never reads fields by reflection; this stub turns to FieldInjector.
                injector = new FieldInjector(cls);
            }
            INJECTORS.put(cls, injector);
        }
        return injector;
    }

    /** Saves each @State field of the class and its superclasses under "<declaring class>.<field>". */
    private static final class FieldInjector extends Injector.Object<java.lang.Object> {
        private final Class<?> cls;

        FieldInjector(Class<?> cls) {
            this.cls = cls;
        }

        @Override
        public void save(java.lang.Object target, Bundle state) {
            for (Class<?> c = cls; c != null && c != java.lang.Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    State s = f.getAnnotation(State.class);
                    if (s == null || Modifier.isStatic(f.getModifiers())) continue;
                    String key = c.getName() + "." + f.getName();
                    try {
                        f.setAccessible(true);
                        put(state, key, f.get(target), s);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(key, e);
                    }
                }
            }
        }

        @Override
        public void restore(java.lang.Object target, Bundle state) {
            for (Class<?> c = cls; c != null && c != java.lang.Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    State s = f.getAnnotation(State.class);
                    String key = c.getName() + "." + f.getName();
                    if (s == null || Modifier.isStatic(f.getModifiers()) || !state.containsKey(key)) continue;
                    try {
                        f.setAccessible(true);
                        f.set(target, get(state, key, s));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(key, e);
                    }
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void put(Bundle state, String key, java.lang.Object value, State s) throws ReflectiveOperationException {
            if (s.value() != Bundler.class) {
                ((Bundler) s.value().getDeclaredConstructor().newInstance()).put(key, value, state);
            } else if (value == null) {
                state.putString(key, null);
            } else if (value instanceof Parcelable) {
                state.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                state.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("no Bundler for " + key);
            }
        }

        @SuppressWarnings("rawtypes")
        private static java.lang.Object get(Bundle state, String key, State s) throws ReflectiveOperationException {
            if (s.value() != Bundler.class) {
                return ((Bundler) s.value().getDeclaredConstructor().newInstance()).get(key, state);
            }
            return state.get(key);
        }
    }
}
