/*
 * Drives DataXml directly: set the type, then the occurrence count, then the value, and compare
 * the bytes it returns for each type code.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * <p>Type and conversion rules: the bytes each conversion code writes.</p>
 */
public class DataXmlTest
{
    /**
     * The charset is a static field of Xml2Tbr, so it is set once before any test of the class.
     */
    @BeforeClass
    public static void defaultCharset()
    {
        Xml2Tbr.charsetName = "ISO-8859-1";
    }

    private static byte [] convert(String type, int occurs, String value) throws Exception
    {
        DataXml data = new DataXml();
        data.retTypeLength(type);
        data.putOccursData(occurs);
        // With a null value no value is put, so the bytes show what the type writes by default.
        if (value != null)
            data.putValueData(value);
        return data.getDataToArray();
    }

    private static byte [] bytes(int... values)
    {
        byte [] tab = new byte[values.length];
        for (int ii = 0 ; ii < values.length ; ii++)
            tab[ii] = (byte) values[ii];
        return tab;
    }

    @Test
    public void numbersAreWrittenByTheirCode() throws Exception
    {
        assertArrayEquals(bytes(0xff), convert("byte", 1, "-1"));
        // Ints come out least significant byte first: 300 is 0x12C, written 2C 01 00 00.
        assertArrayEquals(bytes(0x2c, 1, 0, 0), convert("int", 1, "300"));
        assertArrayEquals(bytes(0x1f, 0, 0, 0), convert("int", 1, "0x1F"));
        // Floats come out in the other order: 1.5 is 0x3FC00000, written 3F C0 00 00. In the
        // currency below, 978 is 0x3D2, written D2 03 00 00.
        assertArrayEquals(bytes(0x3f, 0xc0, 0, 0), convert("float", 1, "1.5"));
        // amount, currency code and exponent
        assertArrayEquals(bytes(0x3f, 0xa0, 0, 0, 0xd2, 3, 0, 0, 2, 0, 0, 0), convert("currency", 1, "1.25,978,2"));
    }

    @Test
    public void stringsAndTextsEndWithZero() throws Exception
    {
        // A string is its 4-byte length, counting the ending zero, then its bytes. With one
        // occurrence the comma stays in the text.
        assertArrayEquals(bytes(3, 0, 0, 0, 'a', ',', 0), convert("string", 1, "a,"));
        byte [] empty = convert("string", 1, null);
        assertEquals(4 + 50 + 1, empty.length);
        assertEquals(51, empty[0]);
        assertEquals(' ', empty[53]);
        // A goal text has no length before it, and a goal with no value writes nothing at all.
        assertArrayEquals(bytes('H', 'i', 0), convert("goal", 1, "Hi"));
        assertArrayEquals(bytes(), convert("goal", 1, null));
    }

    @Test
    public void arrayValuesAreSplitOnCommas() throws Exception
    {
        assertArrayEquals(bytes(1, 2, 0x10), convert("byte", 3, "1,2,0x10"));
        assertArrayEquals(bytes(2, 0, 0, 0, 'a', 0, 2, 0, 0, 0, 'b', 0), convert("string", 2, "a,b"));
    }

    @Test
    public void fieldtypeConvertsAndTheNextFieldToo() throws Exception
    {
        Conversion c = new Conversion("<int name=\"before\" value=\"1\"/><fieldtype name=\"ftype\" value=\"x\"/>"
            + "<int name=\"after\" value=\"2\"/>");
        assertEquals(Xml2TbrConst.DAL_TYPE_FIELDTYPE, c.slot(2, Descriptor.STRUCT_TYPE));
        assertEquals(Xml2TbrConst.DAL_TYPE_INT, c.slot(3, Descriptor.STRUCT_TYPE));
        assertArrayEquals(new int[] {2}, c.ints(3));
        assertTrue(c.resources().endsWith("/1A2B/after int\n"));
    }
}
