/*
 * Checks scaleSize: 100 scaled by 300/200 gives 150, and a zero second argument returns 100
 * unchanged.
 */
package com.torlanix.cms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CmsImageUtilsTest {

    @Test
    public void scaleSizeKeepsTheSizeWhenTheOriginalIsZero() {
        assertEquals(150, CmsImageUtils.scaleSize(100, 200, 300));
        assertEquals(100, CmsImageUtils.scaleSize(100, 0, 300));
    }
}
