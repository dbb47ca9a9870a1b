/*
 * Checks that PrefsStore keeps favorites and consent across instances over one context. Each check
 * reads through a new store, so it tests what was saved, not what one object holds in memory.
 */
package com.talvovan.radio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favoritesSurviveANewStoreAndRemovingOneKeepsTheRest() {
        PrefsStore store = new PrefsStore(context, true);
        store.addFavorite("One");
        store.addFavorite("Two");
        store.addFavorite("Three");
        store.removeFavorite("Two");
        PrefsStore later = new PrefsStore(context, true);
        // Removing the middle entry must leave the other two in the order they were added.
        assertEquals(Arrays.asList("One", "Three"), later.getFavorites());
        assertFalse(later.isFavorite("Two"));
    }

    @Test
    public void consentIsStored() {
        assertFalse(new PrefsStore(context, false).isGdprConsentGiven());
        new PrefsStore(context, false).setGdprConsent();
        assertTrue(new PrefsStore(context, false).isGdprConsentGiven());
    }
}
