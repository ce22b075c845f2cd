/*
 * The application named in the manifest. It keeps the running instance, so that code without a
 * Context of its own (FileAssetProvider's messages, the device checks) can reach resources.
 */
package com.mivorio.dev623845.app705399;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
