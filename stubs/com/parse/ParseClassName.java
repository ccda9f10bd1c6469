/*
 * Stand-in for the Parse Android SDK's @ParseClassName: names the server class that a ParseObject
 * subclass is stored in. See stubs/com/parse/ParseObject.java for the whole stand-in.
 */
package com.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParseClassName {
	String value();
}
