/*
 * Stand-in for the ad service's configuration (not rebuilt here): only the ad type the screens
 * name.
 */
package com.mivorio.dev623845.app705399;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdType {
        CONTENT
    }
}
