/*
 * Checks that BFile keeps int changes queued per table and, when a table is saved, writes each one
 * least significant byte first over that table's bytes at its offset.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * <p>Pending changes are written over the tables they belong to.</p>
 */
public class BFileTest
{
    @Test
    public void appliesChangesOfItsTabInAddressOrder()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BFile bfile = new BFile(out);
        bfile.changeTab(8, 0x11223344, BFile.TAB_STRUCT);
        bfile.changeTab(0, 7, BFile.TAB_STRUCT);
        // Offsets count from the start of their own table, so this change lands at 12 + 4 = 16 in
        // the output.
        bfile.changeTab(4, 9, BFile.TAB_VALUE);

        bfile.saveTabBin(new byte[12], BFile.TAB_STRUCT);
        bfile.saveTabBin(new byte[8], BFile.TAB_VALUE);
        bfile.closeBFile();

        assertArrayEquals(new byte[] {7, 0, 0, 0, 0, 0, 0, 0, 0x44, 0x33, 0x22, 0x11,
                                      0, 0, 0, 0, 9, 0, 0, 0}, out.toByteArray());
    }
}
