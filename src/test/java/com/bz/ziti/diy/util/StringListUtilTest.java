package com.bz.ziti.diy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** StringListUtil's rules, which Tab3's word grids rest on: a trailing comma dropped on split, "0" dropped on join. */
@RunWith(RobolectricTestRunner.class)
public class StringListUtilTest {

    @Test
    public void splitAndJoin() {
        assertEquals(Arrays.asList("a", "b"), StringListUtil.split("a,b,"));
        assertEquals("3,5", StringListUtil.join(Arrays.asList("0", "3", "5")));
        assertEquals("", StringListUtil.join(Arrays.asList("0")));
    }
}
