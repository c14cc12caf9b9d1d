package com.solmerel.xjzpxun.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solmerel.xjzpxun.AppTestBase;

import org.junit.Test;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startsWithItsLibrariesReady() {
        // onCreate ran under Robolectric: the Dagger graph, the replay downloader and the image loader
        assertSame(context(), MyApplication.getContext());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
