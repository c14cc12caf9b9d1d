/*
 * Checks that a download thread registered for a course id is not reported as canceled, and that
 * pausing that id makes isCanceled report true.
 */
package com.solmerel.xjzpxun.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solmerel.xjzpxun.AppTestBase;

import org.junit.Test;

public class CourseDownDataManagerTest extends AppTestBase {

    @Test
    public void pausedDownloadReadsAsCanceled() {
        CourseDownDataManager.addThread("7001");
        assertFalse(CourseDownDataManager.isCanceled("7001"));
        CourseDownDataManager.onPause("7001");
        assertTrue(CourseDownDataManager.isCanceled("7001"));
    }
}
