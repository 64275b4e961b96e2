/*
 * Saves one default descriptor, two values and one name with TBinVal, then reads back the table
 * offsets from the header.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * <p>The .TBR header and the tables that follow it.</p>
 */
public class TBinValTest
{
    @Test
    public void headerGivesTheOffsetsOfTheTables()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Xml2Tbr.tbrFile = out;
        TBinVal tbinval = new TBinVal();
        tbinval.initVar(true);
        tbinval.saveDescriptor(new Descriptor());
        tbinval.saveTabValue(1, TBinVal.LOC_RAM, new byte[] {1, 2, 3, 4});
        tbinval.saveTabValue(2, TBinVal.LOC_FLASH, new byte[] {5});
        tbinval.saveTabName(1, "ab");
        tbinval.saveBinFile();

        Conversion c = new Conversion(out.toByteArray());
        assertEquals(64, c.offset(0));
        assertEquals(64 + 36, c.offset(1));
        // Each value entry is 16 bytes of header plus its data: 20 + 17 = 37.
        assertEquals(64 + 36 + 20 + 17, c.offset(2));
        // The name entry of "ab" takes 11 bytes: 8 before the text, the two letters and a zero.
        assertEquals(64 + 36 + 37 + 11, c.offset(3));
        assertEquals(c.offset(3), out.size());
        assertEquals(-1, c.slot(1, Descriptor.STRUCT_NAME));
        // Byte 120 = 64 + 36 + 20 starts the second value entry, which begins with its id 2 and
        // then its length 1.
        assertArrayEquals(new int[] {2, 1, -1, 0}, new int[] {c.bytes.getInt(120), c.bytes.getInt(124),
                                                            c.bytes.getInt(128), c.bytes.getInt(132)});
        assertEquals(5, c.value(2)[0]);
    }
}
