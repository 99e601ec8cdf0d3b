/*
 * Checks that AssetsManager finds a file by its exact name both at the asset root and inside a
 * subfolder, using a mocked AssetManager.
 */
package com.valterio.neovpn;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Context;
import android.content.res.AssetManager;
import org.junit.Test;

public class AssetsManagerTest {
    @Test
    public void findsExactNamesAtAnyDepthOnly() throws Exception {
        AssetManager assets = mock(AssetManager.class);
        when(assets.list("")).thenReturn(new String[] {"c.txt", "fonts"});
        // The second file sits one level down, so the lookup must go into the fonts folder.
        when(assets.list("fonts")).thenReturn(new String[] {"clock.ttf"});
        Context context = mock(Context.class);
        when(context.getAssets()).thenReturn(assets);
        assertTrue(AssetsManager.isFileInAssets(context, "c.txt"));
        assertTrue(AssetsManager.isFileInAssets(context, "clock.ttf"));
        // b.txt appears nowhere in the mocked tree, so the lookup must answer false.
        assertFalse(AssetsManager.isFileInAssets(context, "b.txt"));
    }
}
