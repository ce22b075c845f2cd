/*
 * Checks under Robolectric that the Glide instance built for the application has picked up the
 * app's module from the manifest, by reading its decode format and expecting ARGB_8888.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        // The accessor is reached by reflection and opened with setAccessible, so the test can
        // read a format that Glide does not expose publicly.
        decodeFormat.setAccessible(true);
        // Glide 3's own default is PREFER_RGB_565.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
