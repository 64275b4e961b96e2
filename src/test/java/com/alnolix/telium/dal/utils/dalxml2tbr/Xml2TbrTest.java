/*
 * Converts two XML streams in one call and checks that their resources, ids and values end up in a
 * single .TBR and a single header.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * <p>The library call: several XML streams into one .TBR and one .h.</p>
 */
public class Xml2TbrTest
{
    @Test
    public void convertsSeveralStreamsIntoOneTbrAndHeader() throws Exception
    {
        List<InputStream> xmls = Arrays.<InputStream>asList(
            new ByteArrayInputStream("<DAL><int name=\"a\" value=\"1\"/></DAL>".getBytes("UTF-8")),
            new ByteArrayInputStream("<DAL><string name=\"b\" value=\"\u00e9\"/></DAL>".getBytes("UTF-8")));
        ByteArrayOutputStream tbr = new ByteArrayOutputStream();
        ByteArrayOutputStream h = new ByteArrayOutputStream();
        List<DalResource> resources = new ArrayList<DalResource>();

        // The last argument is the charset the strings are written in.
        new Xml2Tbr("1A2B", xmls, tbr, h, resources, "UTF-8");

        assertEquals(2, resources.size());
        assertEquals("/1A2B/a", resources.get(0).getDalName());
        assertEquals("/1A2B/b", resources.get(1).getDalName());
        assertEquals("string", resources.get(1).getTagName());

        String header = new String(h.toByteArray());
        // Ids keep counting across streams, so b in the second stream gets 0x1a2b0002.
        assertTrue(header.contains("DALID_1A2Ba                                     0x1a2b0001"));
        assertTrue(header.contains("DALID_1A2Bb                                     0x1a2b0002"));
        // There is only one #endif: the header is closed once, after the last stream.
        assertEquals(header.indexOf("#endif"), header.lastIndexOf("#endif"));

        Conversion c = new Conversion(tbr.toByteArray());
        assertEquals(0x1a2b0002, c.slot(2, Descriptor.STRUCT_ADAL_ID));
        assertArrayEquals(new int[] {1}, c.ints(1));
        // In UTF-8 the é takes two bytes, C3 A9, so the length is 3 with the ending zero.
        assertArrayEquals(new byte[] {3, 0, 0, 0, (byte) 0xc3, (byte) 0xa9, 0}, c.value(2));
    }
}
