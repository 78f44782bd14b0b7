// Stand-in for the Weex SDK (not served): one rendered page, with the Android context it lives in.
// It holds the page's script URL (the script itself is not run here) and the page's module instances,
// and it is the bridge a script's module calls go through: callModuleMethod finds the registered
// module class, makes one instance per page with mWXSDKInstance set, and invokes the @JSMethod of that
// name with the arguments converted to the parameter types (missing trailing arguments are null).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final Map<String, WXModule> moduleInstances = new LinkedHashMap<>();
    private String pageName;
    private String bundleUrl;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Takes the page's name and script URL; the script is not run (no JS engine here). */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
        // The options and jsonInitData arguments are dropped and no view is built, where Weex
        // hands both to the page's script.
        this.pageName = pageName;
        this.bundleUrl = url;
    }

    public String getPageName() {
        return pageName;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public WXModule getModule(String moduleName) {
        WXModule module = moduleInstances.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(moduleName);
        if (cls == null) {
            throw new IllegalArgumentException("no module registered as " + moduleName);
        }
        try {
            module = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("module " + moduleName + " cannot be made", e);
        }
        module.mWXSDKInstance = this;
        moduleInstances.put(moduleName, module);
        return module;
    }

    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = getModule(moduleName);
        Method method = findMethod(module.getClass(), methodName, args == null ? 0 : args.length);
        if (method == null) {
            throw new IllegalArgumentException("module " + moduleName + " has no method " + methodName);
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args != null && i < args.length ? args[i] : null, types[i]);
        }
        try {
            return method.invoke(module, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only modules already made for this page through getModule hear the result, and the picture
     * entry is then called directly; Weex also passes the result to the page's component tree and
     * knows nothing of that entry.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : moduleInstances.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
        eeui.android.eeuiPicture.entry.eeuiPictureEntry.onActivityResult(requestCode, resultCode, data);
    }

    /** The JS method of that name; where two share it, the one taking as many arguments as the page sent. */
    private static Method findMethod(Class<?> cls, String name, int argCount) {
        Method found = null;
        for (Method m : cls.getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js == null) {
                continue;
            }
            String jsName = "_".equals(js.alias()) ? m.getName() : js.alias();
            if (jsName.equals(name) && (found == null || m.getParameterCount() == argCount)) {
                found = m;
            }
        }
        return found;
    }

    private static Object convert(Object arg, Type type) {
        Class<?> raw = rawClass(type);
        if (arg == null) {
            return raw.isPrimitive() ? TypeUtils.cast(raw == boolean.class ? Boolean.FALSE : (Object) 0, box(raw),
                    ParserConfig.getGlobalInstance()) : null;
        }
        Class<?> boxed = raw.isPrimitive() ? box(raw) : raw;
        if (boxed.isInstance(arg) && !(type instanceof ParameterizedType)) {
            return arg;
        }
        if (raw == String.class || raw == CharSequence.class) {
            return arg instanceof Map || arg instanceof Collection ? JSON.toJSONString(arg) : String.valueOf(arg);
        }
        if (arg instanceof String && !raw.isPrimitive() && !Number.class.isAssignableFrom(raw)
                && raw != Boolean.class && raw != Character.class && raw != Object.class) {
            return JSON.parseObject((String) arg, type);
        }
        return TypeUtils.cast(arg, raw.isPrimitive() ? boxed : type, ParserConfig.getGlobalInstance());
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }
}
