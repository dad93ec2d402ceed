package com.prinolix.radar.base.mvp;

import java.lang.reflect.ParameterizedType;

public class TypeUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass. Throws when the
     * subclass gives no type arguments.
     */
    public static <T> T getObject(Object o, int i) throws Exception {
        ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
        Class<T> clazz = (Class<T>) type.getActualTypeArguments()[i];
        return clazz.newInstance();
    }
}
