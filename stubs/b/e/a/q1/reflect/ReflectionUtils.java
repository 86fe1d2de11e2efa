package b.e.a.q1.reflect;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the reflection helper of an outside library that is not part of this project: finds a class's
 * declared constructor by name and parameter types.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Constructor<?> findConstructor(String className, Class<?>[] paramTypes) throws ClassNotFoundException {
        try {
            return Class.forName(className).getDeclaredConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            throw new ClassNotFoundException(className, e);
        }
    }
}
