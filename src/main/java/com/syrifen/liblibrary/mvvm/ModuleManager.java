package com.syrifen.liblibrary.mvvm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Des Module管理：每个实现类只有一个实例；模块接口通过@ProxyTarget对应到实现类
 */
class ModuleManager {

    private static final Map<Class<?>, BaseModuleImpl> impls = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();

    /**
     * @return the one instance of the implementation class
     */
    @SuppressWarnings("unchecked")
    static <T extends BaseModuleImpl> T getImplInstance(Class<T> c) {
        BaseModuleImpl impl = impls.get(c);
        if (impl == null) {
            synchronized (impls) {
                impl = impls.get(c);
                if (impl == null) {
                    try {
                        impl = c.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("can not create module impl " + c.getName(), e);
                    }
                    impls.put(c, impl);
                }
            }
        }
        return (T) impl;
    }

    /**
     * @return an object implementing the module interface c: each call runs the method of the same
     * name and parameter types on the @ProxyTarget implementation and wraps the stream it
     * returns in a ModuleCall
     */
    static Object getModuleImpl(Class<?> c) {
        Object module = modules.get(c);
        if (module != null) {
            return module;
        }
        ProxyTarget proxyTarget = c.getAnnotation(ProxyTarget.class);
        if (proxyTarget == null) {
            throw new IllegalStateException("not have @ProxyTarget in " + c.getName());
        }
        final BaseModuleImpl impl = getImplInstance(proxyTarget.value());
        module = Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(impl, args);
                }
                Method target = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
                Object result;
                try {
                    result = target.invoke(impl, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (ModuleCall.class.equals(method.getReturnType()) && !(result instanceof ModuleCall)) {
                    ModuleCall<Object> call = new ModuleCall<>();
                    call.setTarget(result);
                    return call;
                }
                return result;
            }
        });
        modules.put(c, module);
        return module;
    }
}
