package app.dp.utils;

import java.lang.reflect.Method;

/**
 * Calls a static method found by name: Reflector.forClass(name).method(name, types).invoke(args).
 * A missing class or method throws, so callers catch Throwable.
 */
public final class Reflector {
    private final Class<?> target;
    private Method method;

    private Reflector(Class<?> target) {
        this.target = target;
    }

    public static Reflector forClass(String className) throws ClassNotFoundException {
        return new Reflector(Class.forName(className));
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method m = target.getDeclaredMethod(name, parameterTypes);
        m.setAccessible(true);
        this.method = m;
        return this;
    }

    public Object invoke(Object... args) throws Exception {
        if (method == null) {
            throw new IllegalStateException("no method chosen on " + target.getName());
        }
        return method.invoke(null, args);
    }
}
