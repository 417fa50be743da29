package com.valrotra.lib.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose module the parent creates and loads; value names the class to create when it
 * differs from the field's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IM {
    /**
     * EMPTY_MODULE is the default and means no class was named, so the field's own type is
     * created.
     */
    Class<? extends Module> value() default EMPTY_MODULE.class;

    /**
     * Abstract, so it can never be created itself. It only marks that no value was given.
     */
    abstract class EMPTY_MODULE extends Module {
    }
}
