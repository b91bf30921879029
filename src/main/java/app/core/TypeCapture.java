/*
 * Reads T by walking up from the runtime class to the one that directly extends TypeCapture, then
 * taking the first type argument of that class's generic superclass. That class must extend a
 * parameterized TypeCapture, or the cast to ParameterizedType fails.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument that a subclass gives, e.g. new TypeCapture<List<Item>>() {}, also
 * through an abstract subclass such as ItemListBase.
 */
public abstract class TypeCapture<T> {
	private final Type type;

	protected TypeCapture() {
		Class<?> c = getClass();
		while (c.getSuperclass() != TypeCapture.class) {
			c = c.getSuperclass();
		}
		type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
