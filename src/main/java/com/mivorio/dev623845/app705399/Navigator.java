/*
 * Starts an activity for the given intent on behalf of the calling activity.
 */
package com.mivorio.dev623845.app705399;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
