/*
 * Runs the command line on a small DAL file in a temporary folder, with System.out caught, and
 * checks the printed resources, the header defines and the .TBR bytes.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * <p>The command line: one XML file in, the .TBR and .h written, the resources printed.</p>
 */
public class Xml2TbrMainTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void convertsOneFileAndPrintsItsResources() throws Exception
    {
        File xml = folder.newFile("app.xml");
        File tbr = new File(folder.getRoot(), "app.tbr");
        File h = new File(folder.getRoot(), "app.h");
        Files.write(xml.toPath(), ("<DAL><version dal_version=\"01.02\" this_version=\"00.03\"/>"
            + "<int name=\"counter\" value=\"5\"/><string name=\"label\" value=\"hi\"/></DAL>").getBytes("UTF-8"));

        // The previous System.out is restored in the finally block, so a failing conversion does
        // not leave later tests printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            // Arguments: application id, XML file, .TBR file, header file.
            Xml2TbrMain.main(new String[] {"1A2B", xml.getPath(), tbr.getPath(), h.getPath()});
        }
        finally
        {
            System.setOut(out);
        }

        // Carriage returns are dropped so the check does not depend on the platform line
        // separator.
        assertEquals("/1A2B/counter int\n/1A2B/label string\n", printed.toString().replace("\r", ""));

        String header = new String(Files.readAllBytes(h.toPath())).replace('\r', '\n');
        assertTrue(header.contains("#define  DALID_1A2Bcounter                               0x1a2b0001\n"));
        assertTrue(header.contains("#define  DALID_1A2Blabel                                 0x1a2b0002\n"));
        assertTrue(header.trim().endsWith("#endif"));

        byte [] bytes = Files.readAllBytes(tbr.toPath());
        // The signature is followed by the two versions with their dots removed: 01.02 and 00.03
        // give 01020003.
        assertEquals("XML2TBR:01020003", new String(bytes, 0, 16, "ISO-8859-1"));
        Conversion c = new Conversion(bytes);
        assertEquals(64, c.offset(0));
        assertEquals(64 + 2 * 36, c.offset(1));
        assertEquals(bytes.length, c.offset(3));
        assertArrayEquals(new int[] {5}, c.ints(1));
        // The length 3 counts the two letters and the ending zero.
        assertArrayEquals(new byte[] {3, 0, 0, 0, 'h', 'i', 0}, c.value(2));
    }
}
