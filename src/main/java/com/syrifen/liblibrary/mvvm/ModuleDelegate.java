/*
 * Hands out one cached dynamic proxy per module interface and records the ModuleCall objects its
 * methods return, so they can be canceled together. getModule looks up the implementation through
 * ModuleManager and wraps it in a ModuleInvocationHandler that forwards each call to it. clear
 * cancels every recorded call and drops the cached proxies, so a later getModule builds new ones.
 */
package com.syrifen.liblibrary.mvvm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Des Module代理
 */
public class ModuleDelegate {

    private Map<Class<?>, BaseModule> modules = new ConcurrentHashMap<>();
    private ModuleCalls calls = new ModuleCalls();

    public <T extends BaseModule> T getModule(Class<T> c) {
        BaseModule module = modules.get(c);
        if (module != null) {
            return (T) module;
        }

        // Double-checked lookup: the lock only serializes creation, so two threads asking for the
        // same class at once get the same proxy.
        synchronized (modules) {
            module = modules.get(c);
            if (module != null) {
                return (T) module;
            }

            Object moduleImpl = ModuleManager.getModuleImpl(c);
            InvocationHandler handler = new ModuleInvocationHandler(moduleImpl, calls);
            // The proxy implements only c, so c must be an interface; every method on it goes
            // through the handler.
            module = (BaseModule) Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, handler);

            modules.put(c, module);
            return (T) module;
        }
    }

    public void clear() {
        calls.cancelAll();
        modules.clear();
    }

    private static class ModuleInvocationHandler implements InvocationHandler {

        private Object target;
        private ModuleCalls calls;

        public ModuleInvocationHandler(Object target, ModuleCalls calls) {
            this.target = target;
            this.calls = calls;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Exceptions thrown by the implementation come back from reflective invoke wrapped in
            // InvocationTargetException.
            Object result = method.invoke(target, objects);
            // keep track of returned calls so they can be cancelled on clear
            if (ModuleCall.class.equals(method.getReturnType())) {
                // Matching uses equals on the declared return type, so methods declared to return
                // a subclass of ModuleCall are not tracked.
                calls.add((ModuleCall<?>) result);
            }
            return result;
        }
    }

    private static class ModuleCalls {
        /**
         * Created lazily on first add and guarded by this ModuleCalls instance.
         */
        private List<ModuleCall> calls;

        public void add(ModuleCall call) {
            if (call == null) {
                return;
            }

            if (calls == null) {
                synchronized (this) {
                    if (calls == null) {
                        calls = new LinkedList<>();
                    }
                }
            }

            // Once five or more calls are held, each add first removes those whose isDone is true,
            // so the list grows only with calls still running. Example: with five entries of which
            // two are finished, adding a new call leaves four.
            if (calls.size() >= 5) {
                synchronized (this) {
                    Iterator<ModuleCall> iterator = calls.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isDone()) {
                            iterator.remove();
                        }
                    }
                }
            }
            synchronized (this) {
                calls.add(call);
            }
        }

        public void cancelAll() {
            if (calls == null) {
                return;
            }

            synchronized (this) {
                Iterator<ModuleCall> iterator = calls.iterator();
                while (iterator.hasNext()) {
                    // Each call is canceled so it stops delivering, then the list is emptied so
                    // the same calls are not canceled again.
                    iterator.next().cancel();
                }
                calls.clear();
            }
        }
    }
}
