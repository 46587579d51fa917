// Stand-in for AppJoint (io.github.prototypez:app-joint-core, not served by Maven Central). AppJoint
// hands a module the implementation of a service interface that another module provides; its
// Gradle plugin wires them at build time. Here the providers are listed the Java way, in
// META-INF/services/<interface name> files.
package io.github.prototypez.appjoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class AppJoint {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private AppJoint() {
    }

    /** The provider of the service, created once; null when no module provides it. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> service) {
        if (!SERVICES.containsKey(service)) {
            Iterator<T> it = ServiceLoader.load(service, service.getClassLoader()).iterator();
            SERVICES.put(service, it.hasNext() ? it.next() : null);
        }
        return (T) SERVICES.get(service);
    }
}
