/*
 * Checks two edge cases of DownFileUtils: free space read through a shadowed StatFs on external
 * storage, and collecting PDF files from a folder that does not exist.
 */
package com.solmerel.xjzpxun.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.solmerel.xjzpxun.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownFileUtilsTest extends AppTestBase {

    @Test
    public void plentyOfFreeSpaceIsNotInsufficient() {
        // 4096-byte blocks, 1,000,000 of them available: about 4 GB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000);
        assertFalse(DownFileUtils.isFreeSpaceInsufficient());
    }

    @Test
    public void missingFolderHasNoDocuments() {
        List<File> list = new ArrayList<>();
        // A missing folder adds nothing and raises nothing, so the passed list stays empty.
        DownFileUtils.getPdfFiles(list, new File(Environment.getExternalStorageDirectory(), "no-such-folder").getPath());
        assertTrue(list.isEmpty());
    }
}
