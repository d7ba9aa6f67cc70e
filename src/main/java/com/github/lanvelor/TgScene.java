package com.github.lanvelor;

import android.app.Application;

/**
 * Entry of the scene module: keeps the application's foreground handler and the scene config in
 * effect.
 */
public class TgScene {
    /**
     * The config in effect; the default one until updateConfigs hands a newer one.
     */
    public static SceneConfigs sceneConfigs = new SceneConfigs();

    static Application application;
    static SceneForegroundHandler foregroundHandler;

    public static void init(Application app, SceneForegroundHandler handler) {
        application = app;
        foregroundHandler = handler;
    }

    /**
     * Replaces the config in effect, e.g. with the cached or the server's one.
     */
    public static void updateConfigs(SceneConfigs configs) {
        sceneConfigs = configs;
    }
}
