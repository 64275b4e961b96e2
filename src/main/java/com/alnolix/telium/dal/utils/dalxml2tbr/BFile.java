package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;

/**
 * <p>This object allows to build the binary .TBR file.</p>
 * <p>Its intent is to change in the .TBR file the structure, addresses, values tables for each dalXml file.</p>
 */
public class BFile
{
    /**
     * Tab numbers tag each pending change with the table it belongs to. Its address is an index
     * into the byte array given to saveTabBin for that table, not a position in the whole file.
     */
    static final int TAB_OFFSET = 1;      /**< Offset to generate to offset tab position in header.*/ 
    static final int TAB_STRUCT = 2;      /**< Offset to generate to struct tab position in header.*/
    static final int TAB_VALUE = 3;       /**< Offset to generate to value tab position in header.*/
    static final int TAB_NAME = 4;        /**< Offset to generate to name tab position in header.*/

    private byte [] valueChange;          /**< Value to change in tbr file.*/

    OutputStream b_file = null;           /**< OutputStream file.*/
    BufferedOutputStream t_file = null;   /**< Buffer OutputStream file.*/

    /**
     * Each entry is {address, value, numTab}. An entry is removed once it has been written.
     */
    ArrayList<int []> tabChange = new ArrayList<int []>();     /**<Tab which contains the values to be changed in tbr file.*/
    /**
     * Each entry is {address, value}.
     */
    ArrayList<int []> tabChangeValue = new ArrayList<int []>();     /**<Tab which contains the values in header to be changed.*/

    /**
     * <p>Store the OutputStream associated to the BFile file.</p>
     * 
     * @param bfile file in which the file is copied
     */
    public BFile(OutputStream bfile)
    {
        b_file = bfile;
        t_file = new BufferedOutputStream(b_file);
    }

    /**
     * <p>Register a value to be written at the given address of the given tab in the tbr file.</p>
     *
     * @param address address of change or add an offset
     * @param value value to change
     * @param numTab number of tab
     */
    public void changeTab(int address, int value, int numTab)
    {
        int [] tab = {address, value, numTab};
        tabChange.add(tab);
    }

    /**
     * <p>Intent to save in tab to change header value the value of header with the address.</p>
     *
     * @param address address of header value to change
     * @param value value to change
     */
    public void changeTabValue(int address, int value)
    {
        int [] tab = {address, value};
        tabChangeValue.add(tab);
    }

    /**
     * <p>Intent to save binary tab in tbr file from tab associated to numTab number.</p>
     * <p>Address and value to change in the binary file are already stored in tabChange</p>
     *
     * @param datas binary datas
     * @param tab tab to save
     */
    public void saveTabBin(byte [] datas, int tab)
    {
        int ii;
        int address = 0;

        // addressToChange returns the first entry in list order, and the copy loop only matches an
        // address exactly as it moves forward. So this tab's entries must be sorted by ascending
        // address first.
        orderToChange(tab);                   // order modify address
        // A result of -1 never equals an index, so a table with no pending change is copied
        // unchanged.
        int cpt = addressToChange(tab);       // get the first address to change

        try
        {
            while (address< datas.length)
            {
                if (address == cpt)
                {
                    // A change overwrites exactly four bytes with the first four bytes of
                    // valueChange. The address then moves past the bytes it replaced.
                    for (ii=0 ; ii<4 ; ii++)
                    {
                        t_file.write(valueChange[ii]);       // change value
                        address++;
                    }
                    cpt = addressToChange(tab);               // get next value
                }
                else
                {
                    t_file.write(datas[address++]);
                }
            }
        }
        catch (IOException  exception)
        {
            throw new UncheckedIOException(exception);      // the caller learns the file is incomplete
        }
    }

    /**
     * <p>Flush, close buffer and b_file for bfile</p>
     */
    public void closeBFile()
    {
        // The buffer must be flushed before the underlying stream closes, or buffered bytes are
        // lost.
        try
        {
            t_file.flush();
            t_file.close();
            b_file.close();
        }
        catch(IOException exception)
        {
            throw new UncheckedIOException(exception);      // the caller learns the buffered bytes are lost
        }
    }

    /**
     * <p>Get from high priority tabChange the first address to change in order to change value associated to numTab number.</p>
     *
     * @param numTab number of tab in to find value to change
     * @return int which is address in binary tbr file; return  -1 if no change for this tab  number
     */
    private int addressToChange(int numTab)
    {
        int [] tabC;
        ByteArrayOutputStream out = new ByteArrayOutputStream();     /* encoded value to write */
        MyDataOutputStream dataOut = new MyDataOutputStream(out);
        int ii;
        int addr = -1;

        try
        {
            for (ii=0 ; ii<tabChange.size() ; ii++)
            {
                tabC = tabChange.get(ii);
                if ((tabC[2] == numTab))              // take the first change value in array which correspond tab number
                {
                    // The value is encoded with writeInvInt, the same encoding used for the tables
                    // being patched.
                    dataOut.writeInvInt(tabC[1]);
                    dataOut.flush();
                    valueChange = out.toByteArray();

                    // Removing the entry makes the next call return the next change. Each change
                    // is applied once. The loop breaks straight after, so the removal does not
                    // disturb iteration.
                    tabChange.remove(ii);             // value is removed from tabChange
                    addr = tabC[0];
                    break;
                }
            }
        }
        catch (IOException  exception)
        {
            exception.printStackTrace();
        }
        return addr;
    }

    /**
     * <p>Order table to have on the top of list addresses (minimum address) to change for a number of tab.</p>
     *
     * @param numTab number of tab which we want to find priority address to change (find which must be changed before others)
     */
    private void orderToChange(int numTab)
    {
        int[] tabC;
        int[] tabD;
        int adr;

        // This is a selection sort over only the entries of numTab. Entries of other tabs keep
        // their positions. After a swap, tabC holds the smallest address seen so far.
        for (int ii=0 ; ii<tabChange.size() - 1 ; ii++)
        {
            tabC = tabChange.get(ii);
            if (tabC[2] == numTab)
            {
                adr = tabC[0];
                for (int jj=ii+1 ; jj<tabChange.size() ; jj++)    // find minimum address for the same number tab.
                {
                    tabD = tabChange.get(jj);
                    if ((tabD[2] == numTab) && (tabD[0] < adr))
                    {
                        tabChange.set(ii, tabD);
                        tabChange.set(jj, tabC);
                        tabC = tabChange.get(ii);
                        tabD = tabChange.get(jj);
                        adr = tabC[0];
                    }
                }
            }
        }
    }
}
