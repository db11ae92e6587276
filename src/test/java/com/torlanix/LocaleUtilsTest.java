/*
 * Checks that LocaleUtils splits AppConfig's language tag into a language and a region, and falls
 * back to zh and TW for a tag without that form, such as none.
 */
package com.torlanix;

import static org.junit.Assert.assertEquals;

import com.torlanix.module.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void defaultLanguageAndRegionAreSplitFromTheTag() {
        AppConfig.getInstance().languageTag = "en-US";
        assertEquals("en US", LocaleUtils.getDefaultLanguage() + " " + LocaleUtils.getDefaultRegion());
        AppConfig.getInstance().languageTag = "none";
        assertEquals("zh TW", LocaleUtils.getDefaultLanguage() + " " + LocaleUtils.getDefaultRegion());
    }
}
