package com.zwwl.bindinterfaceapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Service registry: getService(I.class) returns the one @BindImpl implementation of I, created on
 * first use and then shared. Implementations are listed in META-INF/services/&lt;I&gt; provider files;
 * null when none is listed.
 */
public class InterfaceBinder {
    private static final InterfaceBinder instance = new InterfaceBinder();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Context context;

    public static InterfaceBinder getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            ClassLoader loader = context != null ? context.getClassLoader() : clazz.getClassLoader();
            Iterator<T> impls = ServiceLoader.load(clazz, loader).iterator();
            if (!impls.hasNext()) return null;
            service = impls.next();
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
