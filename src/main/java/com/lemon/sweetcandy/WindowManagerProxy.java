package com.lemon.sweetcandy;

import com.lemon.sweetcandy.utils.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a proxy in front of the process's window manager service, so that a remote failure while
 * the lock screen adds or removes its window is logged by this module.
 */
public class WindowManagerProxy {
    private static boolean installed;

    /**
     * Returns false, and leaves the process as it was, when the service cannot be reached.
     */
    public static synchronized boolean install() {
        if (installed) {
            return true;
        }
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getService = globalClass.getMethod("getWindowManagerService");
            final Object service = getService.invoke(null);
            if (service == null) {
                return false;
            }
            Class<?> serviceClass = Class.forName("android.view.IWindowManager");
            Object proxy = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(service, args);
                            } catch (InvocationTargetException e) {
                                LogHelper.logException("WindowManagerProxy", method.getName(), e.getCause());
                                throw e.getCause();
                            }
                        }
                    });
            Field field = globalClass.getDeclaredField("sWindowManagerService");
            field.setAccessible(true);
            field.set(null, proxy);
            installed = true;
            return true;
        } catch (Throwable e) {
            LogHelper.logException("WindowManagerProxy", "install", e);
            return false;
        }
    }
}
