package com.prinolix.radar.base.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass. Throws when the
     * subclass gives no type arguments.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Object o, int i) throws Exception {
        Type arg = ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i];
        return ((Class<T>) arg).newInstance();
    }
}
