/*
 * Checks that each pop flag in AppPrefs reads true on its first read and false afterwards, and
 * that two flags keep separate keys.
 */
package com.torrazo.emojikingdom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.emojikingdom.config.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void readOnceFlagsAreTrueOnlyOnFirstRead() {
        // Robolectric gives each test a fresh application and fresh preferences, so this is the
        // first read.
        assertTrue(AppPrefs.popFirstGoToMine());
        assertFalse(AppPrefs.popFirstGoToMine());
        // Each flag is its own key.
        assertTrue(AppPrefs.popFirstCompleteDiyMaking());
        assertFalse(AppPrefs.popFirstCompleteDiyMaking());
    }
}
