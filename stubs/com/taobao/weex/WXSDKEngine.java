// Stand-in for the Weex SDK (not served; the real one needs its native JS engine): the host's
// registry. It keeps the module and component classes registered under each name, the custom
// options and the start configuration; and, as the script bridge would, it calls a registered
// module's @JSMethod by module name and method name (see WXSDKInstance.callModuleMethod).
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    private static final Map<String, Class<?>> components = new LinkedHashMap<>();
    private static final Map<String, Object> customOptions = new LinkedHashMap<>();
    private static Application application;
    private static InitConfig config;

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    /**
     * Like the engine, it initialises once per process (here: per application instance, as the JVM
     * keeps statics between runs): a second call keeps the first configuration.
     */
    public static void initialize(Application app, InitConfig initConfig) {
        // A different Application replaces the first configuration, while the engine initialises
        // once per process whatever is passed.
        if (application == app) {
            return;
        }
        application = app;
        config = initConfig;
    }

    public static Application getApplication() {
        return application;
    }

    public static IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return config == null ? null : config.getImgAdapter();
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("invalid module registration: " + moduleName + " -> " + moduleClass);
        }
        // The entry in this map is all a registration does here; the engine also hands the module
        // to its script framework.
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null) {
            throw new WXException("invalid component registration: " + type + " -> " + componentClass);
        }
        components.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return modules.get(moduleName);
    }

    public static Class<?> getComponentClass(String type) {
        return components.get(type);
    }

    public static Map<String, Class<? extends WXModule>> getModules() {
        return Collections.unmodifiableMap(modules);
    }

    public static Map<String, Class<?>> getComponents() {
        return Collections.unmodifiableMap(components);
    }

    /**
     * What a page's script does with `weex.requireModule(module)[method](args...)`: a page instance on
     * the given context calls the registered module. JSCallback arguments are passed as they are.
     */
    public static Object callModuleMethod(Context context, String module, String method, Object... args) {
        return new WXSDKInstance(context).callModuleMethod(module, method, args);
    }
}
