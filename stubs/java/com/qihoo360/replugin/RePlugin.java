// Stand-in for RePlugin (360's plugin framework, not served here): a small plugin framework.
// A plugin is a jar whose manifest names it (Plugin-Name) and its version (Plugin-Version);
// install copies it under the app's data dir (app_p_a), and its classes load through a class
// loader over that jar with the host's loader as parent. Plugins publish binders by name.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class RePlugin {
    private static Context sContext;
    private static RePluginConfig sConfig = new RePluginConfig();
    private static final Map<String, IBinder> sGlobalBinders = new HashMap<>();
    private static final Map<String, Map<String, IBinder>> sPluginBinders = new HashMap<>();
    private static final Map<String, URLClassLoader> sLoaders = new HashMap<>();
    private static final Map<String, Long> sLoaderStamps = new HashMap<>();

    public static class App {
        public static void attachBaseContext(android.app.Application app, RePluginConfig config) {
            synchronized (RePlugin.class) {
                sContext = app;
                sConfig = config;
                sGlobalBinders.clear();
                sPluginBinders.clear();
                sLoaders.clear();
                sLoaderStamps.clear();
            }
        }

        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration config) {
        }
    }

    public static void enableDebugger(Context context, boolean enable) {
    }

    public static synchronized boolean registerGlobalBinder(String name, IBinder binder) {
        sGlobalBinders.put(name, binder);
        return true;
    }

    public static synchronized IBinder getGlobalBinder(String name) {
        return sGlobalBinders.get(name);
    }

    /**
     * Installs the plugin jar at path; reports the result to the configured event callbacks.
     */
    public static PluginInfo install(String path) {
        RePluginEventCallbacks events = sConfig.getEventCallbacks();
        PluginInfo source = readInfo(new File(path));
        if (source == null) {
            if (events != null) events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            return null;
        }
        File target = pluginFile(source.getName());
        try {
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            if (events != null) events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.COPY_APK_FAIL);
            return null;
        }
        PluginInfo info = new PluginInfo(source.getName(), source.getVersion(), target.getPath());
        if (events != null) events.onInstallPluginSucceed(info);
        return info;
    }

    public static boolean preload(PluginInfo info) {
        return info != null && fetchClassLoader(info.getName()) != null;
    }

    /**
     * The installed plugin's info, or null when it is not installed.
     */
    public static PluginInfo getPluginInfo(String name) {
        return readInfo(pluginFile(name));
    }

    /**
     * A class loader over the installed plugin (host loader as parent), or null.
     */
    public static synchronized ClassLoader fetchClassLoader(String name) {
        File file = pluginFile(name);
        if (!file.isFile()) {
            sLoaders.remove(name);
            return null;
        }
        Long stamp = sLoaderStamps.get(name);
        if (sLoaders.get(name) == null || stamp == null || stamp != file.lastModified()) {
            try {
                sLoaders.put(name, new URLClassLoader(new URL[]{file.toURI().toURL()}, RePlugin.class.getClassLoader()));
                sLoaderStamps.put(name, file.lastModified());
            } catch (Exception e) {
                return null;
            }
        }
        return sLoaders.get(name);
    }

    /**
     * The plugin's context (its class loader over the host's context), or null.
     */
    public static Context fetchContext(String name) {
        ClassLoader loader = fetchClassLoader(name);
        if (loader == null) return null;
        return new ContextWrapper(sContext) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        };
    }

    /**
     * Called by a plugin to publish a binder; the plugin is the one whose classes define it.
     */
    public static synchronized boolean registerPluginBinder(String name, IBinder binder) {
        for (Map.Entry<String, URLClassLoader> entry : sLoaders.entrySet()) {
            if (entry.getValue() == binder.getClass().getClassLoader()) {
                Map<String, IBinder> binders = sPluginBinders.get(entry.getKey());
                if (binders == null) sPluginBinders.put(entry.getKey(), binders = new HashMap<>());
                binders.put(name, binder);
                return true;
            }
        }
        return false;
    }

    /**
     * What the installed plugin published under name, or null.
     */
    public static synchronized IBinder fetchBinder(String plugin, String name) {
        ClassLoader loader = fetchClassLoader(plugin);
        Map<String, IBinder> binders = sPluginBinders.get(plugin);
        IBinder binder = binders == null ? null : binders.get(name);
        return binder != null && loader == binder.getClass().getClassLoader() ? binder : null;
    }

    /**
     * Starts an activity of a plugin; when the plugin is not installed the host's callbacks
     * decide.
     */
    public static boolean startActivity(Context context, Intent intent, String plugin, String activity) {
        if (fetchClassLoader(plugin) == null) {
            RePluginCallbacks callbacks = sConfig.getCallbacks();
            return callbacks != null && callbacks.onPluginNotExistsForActivity(context, plugin, intent, 0);
        }
        intent.setClassName(context, activity);
        context.startActivity(intent);
        RePluginEventCallbacks events = sConfig.getEventCallbacks();
        if (events != null) events.onStartActivityCompleted(plugin, activity, true);
        return true;
    }

    private static File pluginFile(String name) {
        return new File(sContext.getDir("p_a", Context.MODE_PRIVATE), name + ".jar");
    }

    private static PluginInfo readInfo(File file) {
        if (!file.isFile()) return null;
        try (JarFile jar = new JarFile(file)) {
            Attributes attributes = jar.getManifest().getMainAttributes();
            String name = attributes.getValue("Plugin-Name");
            String version = attributes.getValue("Plugin-Version");
            if (name == null || version == null) return null;
            return new PluginInfo(name, Integer.parseInt(version.trim()), file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
