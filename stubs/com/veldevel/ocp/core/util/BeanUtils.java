// Stand-in for the core library's BeanUtils, which no registry serves: it plays the application's
// bean container.
package com.veldevel.ocp.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands back one shared instance of each class asked for, made with its no-argument constructor on
 * the first request.
 */
public class BeanUtils {
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    public static <T> T getBean(Class<T> clazz) {
        return clazz.cast(BEANS.computeIfAbsent(clazz, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create bean " + c.getName(), e);
            }
        }));
    }
}
