/*
 * Checks UrlUtils.isMarketOrWebUrl on three strings: a market: link counts even when other text
 * comes before it, while a web URL counts only when it is the whole string.
 */
package net.obrarix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void marketLinkMayStandAnywhereButWebUrlMustMatchWhole() {
        assertTrue(UrlUtils.isMarketOrWebUrl("open market://details?id=net.obrarix.pro"));
        assertTrue(UrlUtils.isMarketOrWebUrl("https://example.org/page"));
        assertFalse(UrlUtils.isMarketOrWebUrl("see https://example.org/page"));
    }
}
