package com.github.lanvelor;

import android.app.Notification;
import android.content.Intent;

/**
 * Supplied by the application to TgScene.init: the foreground notification and the app's main
 * page.
 */
public interface SceneForegroundHandler {
    Notification getForeground();

    int getForegroundId();

    Intent getMainIntent();
}
