package com.valbetor.ckd_system.lib.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringConvertTest {
    static final String THAI = "\u0e01\u0e02 A1";

    @Test
    public void thaiAndExtendedAsciiConvertBothWays() throws Exception {
        String ascii = StringConvert.Unicode2ASCII(THAI);
        assertEquals("\u00a1\u00a2 A1", ascii);
        assertEquals(ascii, StringConvert.Unicode2ASCII2(THAI));
        assertEquals(THAI, StringConvert.ASCII2Unicode(ascii));
        assertEquals(THAI, StringConvert.convertToThaiTIS620(ascii));
    }

    @Test
    public void hexStringsConvertBothWays() {
        assertEquals("0E010E02", StringConvert.Unicode2UnicodeString("\u0e01\u0e02"));
        assertEquals("%0E%01", StringConvert.Unicode2UnicodeString("\u0e01", "%"));
        assertEquals("\u0e01\u0e02", StringConvert.UnicodeString2Unicode("0E010E02"));
        assertEquals("0E01", StringConvert.ASCII2UnicodeString("\u00a1"));
        assertEquals("\u00a1", StringConvert.UnicodeString2ASCII("0E01"));
        assertEquals("E0B881", StringConvert.UTF2HexString("\u0e01"));
        assertEquals("AB[C", StringConvert.HexString2Ascii("AB#5BC", '#'));
        assertEquals("A\u0e01", StringConvert.TruemoveUnicode2Unicode("A&#xe01;"));
        assertEquals("\u20ac\nA", StringConvert.TruemoveUnicode2Unicode("\u20ac\nA"));
    }

    @Test
    public void textChecks() {
        assertTrue(StringConvert.isEnglishText("Case 12"));
        assertFalse(StringConvert.isEnglishText(THAI));
        assertEquals(1, StringConvert.getEncodingType("abc"));
        assertEquals(3, StringConvert.getEncodingType(THAI));
        assertEquals(5, StringConvert.getEncodingType("\u00e9"));
        assertTrue(StringConvert.isDigit("0123"));
        assertFalse(StringConvert.isDigit("12a"));
        assertFalse(StringConvert.isDigit(""));
        assertEquals("a&amp;b", StringConvert.stripNonValidXMLCharacters("a&b\u0001"));
        assertEquals("a\ud83d\ude00b", StringConvert.stripNonValidXMLCharacters("a\ud83d\ude00b"));
        assertEquals("x-y-y", StringConvert.replace("x-y-y", "z", "q", true));
        assertEquals("xqy-y", StringConvert.replace("x-y-y", "-", "q", false));
        assertEquals("ab", StringConvert.removeNewline("a \r\n b"));
        assertArrayEquals(new Character[]{'o', 'k'}, StringConvert.toCharacterArray("ok"));
    }

    @Test
    public void hashingAndTripleDes() throws Exception {
        byte[] salt = {1, 2, 3};
        assertArrayEquals(StringConvert.hash(3, "key", salt), StringConvert.hash(3, "key", salt));
        assertNotEquals(new String(StringConvert.hash(3, "key", salt)), new String(StringConvert.hash(4, "key", salt)));
        assertEquals(20, StringConvert.hash(1, "key", salt).length);

        byte[] secret = StringConvert.encrypt("PCLOT-100 \u0e01", "line-key");
        assertEquals(0, secret.length % 8);
        assertEquals("PCLOT-100 \u0e01", StringConvert.decrypt(secret, "line-key"));
        try {
            StringConvert.decrypt(secret, "other-key");
            assertTrue("a wrong key must not give the text back", false);
        } catch (Exception expected) {
        }
        assertEquals(StringConvert.computeHash("abc"), StringConvert.computeHash("abc"));
        assertTrue(StringConvert.randomHex(16).matches("[0-9a-f]+"));
    }
}
