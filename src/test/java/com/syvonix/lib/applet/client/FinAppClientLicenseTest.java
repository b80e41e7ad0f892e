package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.utils.AppKeyUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Without a licence the applet host refuses: no licence passes and no archive key is given. */
public class FinAppClientLicenseTest {

    @Test
    public void withoutLicenceTheCheckRefusesAndNoKeyIsGiven() {
        assertFalse(FinAppClient.checkLicense());
        assertEquals("", AppKeyUtils.getZipPassword("applet-seed"));
        assertEquals("", AppKeyUtils.generateKey("framework-seed"));
    }
}
