// stand-in for React Native, no JS runs.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** What native sent to JS, each {eventName, data}. */
    public final List<Object[]> emittedToJs = Collections.synchronizedList(new ArrayList<>());
    private final List<NativeModule> modules = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Activity activity;

    public ReactContext(Context base) { super(base); }

    /** For ReactInstanceManager. */
    public void registerNativeModule(NativeModule module) { modules.add(module); }

    public <T extends NativeModule> T getNativeModule(Class<T> cls) {
        for (NativeModule m : modules) if (cls.isInstance(m)) return cls.cast(m);
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
        // Only RCTDeviceEventEmitter is served; React Native returns a proxy for any
        // JavaScriptModule interface, but here any other class throws IllegalArgumentException.
        if (cls != RCTDeviceEventEmitter.class) throw new IllegalArgumentException("not served: " + cls.getName());
        RCTDeviceEventEmitter e = (name, data) -> emittedToJs.add(new Object[] {name, data});
        return cls.cast(e);
    }

    public Activity getCurrentActivity() { return activity; }

    /** For ReactInstanceManager. */
    public void setCurrentActivity(Activity activity) { this.activity = activity; }

    public void addActivityEventListener(ActivityEventListener listener) { listeners.add(listener); }

    /** For ReactInstanceManager: passes the result to every listener. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : listeners) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** Invokes a @ReactMethod as JS would; returns its result. */
    public Object callNativeModule(String moduleName, String methodName, Object... args) {
        for (NativeModule m : modules) {
            if (!moduleName.equals(m.getName())) continue;
            for (Method method : m.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)
                        || method.getParameterCount() != args.length) continue;
                try {
                    method.setAccessible(true);
                    return method.invoke(m, args);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException r) throw r;
                    if (e.getCause() instanceof Error err) throw err;
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }
}
