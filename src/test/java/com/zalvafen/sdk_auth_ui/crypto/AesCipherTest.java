package com.zalvafen.sdk_auth_ui.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What is encrypted under one key reads back under that key, and under another key reads as nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void aTextReadsBackOnlyUnderItsOwnKey() {
        String sealed = AesCipher.encrypt("key-of-13300000000", "13300000000");
        assertEquals("13300000000", AesCipher.decrypt("key-of-13300000000", sealed));
        assertNull(AesCipher.decrypt("key-of-13300000001", sealed));
    }
}
