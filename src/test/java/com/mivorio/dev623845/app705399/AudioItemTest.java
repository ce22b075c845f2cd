/*
 * Checks that an AudioItem written with writeParcelable reads back as an AudioItem and leaves the
 * parcel at the int written after it, so it reads exactly what it writes.
 */
package com.mivorio.dev623845.app705399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void readsBackThroughCreatorInStepWithWhatFollows() {
        Parcel parcel = Parcel.obtain();
        // The item is created from the freshly obtained parcel, before anything has been written
        // to it.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }
}
