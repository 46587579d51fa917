// Stand-in for Icepick (frankiesardo:icepick, not served by Maven Central): the @State marker.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field whose value Icepick keeps across recreation; value() names a Bundler for other types. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
    @SuppressWarnings("rawtypes")
    Class<? extends Bundler> value() default Bundler.class;
}
