/*
 * Checks the define lines HFile writes: separators are dropped from the DAL path, the id is
 * written as eight hex digits, and lines end with '\r'.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * <p>Define lines of the header file.</p>
 */
public class HFileTest
{
    @Test
    public void defineLinesDropSeparatorsAndAlignIds()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HFile hfile = new HFile(out);
        hfile.writeDefFile("/1A2B/cfg/port", 0x1a2b0005);
        // A name longer than the padding column still gets two spaces before its id.
        hfile.writeDefFile("/1A2B/a_name_longer_than_the_forty_characters", 255);
        hfile.writeLineFile("#endif", true);

        assertEquals("#define  DALID_1A2Bcfgport                               0x1a2b0005\r"
            + "#define  DALID_1A2Ba_name_longer_than_the_forty_characters  0x000000ff\r"
            + "#endif\r\r", out.toString());
    }
}
