package com.zwwl.bindinterfaceannoatation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the implementation of a service interface. The class is also named in
 * META-INF/services/&lt;interface&gt;, where InterfaceBinder finds it.
 */
@Target(ElementType.TYPE)
public @interface BindImpl {
}
