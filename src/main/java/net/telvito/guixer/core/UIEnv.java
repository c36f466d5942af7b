/*
 * Runtime-retained class annotation that gives a test class its base URL, readable by reflection.
 */
package net.telvito.guixer.core;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

@Retention(RUNTIME)
@Target(ElementType.TYPE)
public @interface UIEnv {

	String baseURL();
}
