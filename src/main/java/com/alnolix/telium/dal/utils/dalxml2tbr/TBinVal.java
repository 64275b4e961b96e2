package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>This object is like a file that does not exist as a whole but can become a .TBR.</p>
 * <p>It stores the datas of the XML file which describe the struct, values and names to be inserted in a .TBR file.</p>
 */
public class TBinVal
{
    /**
     * The header is padded to 64 bytes, so the struct table always starts at file offset 64.
     */
    final int DEB_STRUCT = 64;                    /**< Offset to generate to begin struct tab in tbr file.*/
    static final byte LOC_RAM = 0;                /**< Data to store in RAM.*/
    static final byte LOC_FLASH = 1;              /**< Data to store in FLASH.*/

    int cptValRam = 0;                            /**< Counter to know offset RAM value.*/
    int cptValFlash = 0;                          /**< Counter to know offset FLASH value.*/
    int nbByteTabValue;                           /**< Number of bytes in tab value.*/

    ByteArrayOutputStream structOut;              /**< OutputStream for struct.*/
    MyDataOutputStream tabStructOut;              /**< Flow for struct tab.*/
    ByteArrayOutputStream valOut;                 /**< OutputStream for values.*/
    MyDataOutputStream tabValOut;                 /**< Tab for values.*/
    ByteArrayOutputStream nameOut;                /**< OutputStream for names.*/
    MyDataOutputStream tabNameOut;                /**< Tab for name..*/

    /**
     * Created when the instance is built from the static Xml2Tbr.tbrFile, which must already be
     * set.
     */
    BFile bfile = new BFile(Xml2Tbr.tbrFile);     /**< Data that will be converted in the .TBR file*/

    /**
     * <p>Init dataOutputStream tables (tabStruct, tabVal, tabName).</p>
     *
     * @param first true if it is the first file to convert
     */
    public void initVar(boolean first)
    {
        // Streams and RAM/FLASH counters reset only for the first file. Later files append to the
        // same tables, and nbByteTabValue is never reset here.
        if (first)
        {
            structOut = new ByteArrayOutputStream();     /* save all struct datas */
            tabStructOut = new MyDataOutputStream(structOut);

            valOut = new ByteArrayOutputStream();     /* save all values */
            tabValOut = new MyDataOutputStream(valOut);

            nameOut = new ByteArrayOutputStream();    /* save all string tabName */
            tabNameOut = new MyDataOutputStream(nameOut);

            cptValRam = 0;
            cptValFlash = 0;
        }
    }

    /**
     * <p>Store each desc value in the struct tab.</p>
     *  @see Descriptor
     * @param struct table with element descriptor caracteristics
     */
    public void saveDescriptor(Descriptor struct)
    {
        try
        {
            for (int ii=0 ; ii<struct.size() ; ii++)
            {
                tabStructOut.writeInvInt(struct.get(ii));
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * <p>Store in the struct tab the values which describe the struct.</p>
     *
     * @param struct table with element descriptor caracteristics
     */
    public void saveStruct(int [] struct)
    {
        try
        {
            for (int ii=0 ; ii<struct.length ; ii++)
            {
                tabStructOut.writeInvInt(struct[ii]);
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

   /**
    * <p>Record the adal which describe the resource name in a table.</p>
    * @param idInt adal id which defined resource name
    * @param name name of resource to stored
    * @return int which is offset of this name in the name tab
    */
    public int saveTabName(int idInt, String name)
    {
        int offsetName = 0;

        try
        {
            // The offset is relative to the start of the name table, not the file.
            offsetName = tabNameOut.size();

            tabNameOut.writeInvInt(idInt);
            // The length includes the terminating zero byte.
            tabNameOut.writeInvInt(name.length() + 1);
            tabNameOut.writeBytes(name);
            tabNameOut.writeByte(0);
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
        return offsetName;
    }

    /**
     * <p>Register resource values in the value tab.</p>
     *  @see Descriptor
     * @param idInt in struct associated to the value to save
     * @param loc location associated with value
     * @param value to stored in bytes
     */
    public void saveTabValue(int idInt, int loc, byte[] value)
    {
        int size = value.length;
        int ii;

        try
        {
            tabValOut.writeInvInt(idInt);        // idInt
            tabValOut.writeInvInt(size);         // size value

            // Each entry has one real offset and -1 in the other area's slot. For example, RAM
            // values of 4 and 12 bytes get offsets 0 and 4, and the next gets 16.
            if (loc == LOC_RAM)
            {
                tabValOut.writeInvInt(cptValRam);    // offset address page RAM
                tabValOut.writeInvInt(-1);           // offset address <empty> in page FLASH
                cptValRam += size;
            }
            else
            {
                tabValOut.writeInvInt(-1);           // offset address <empty> in page RAM
                tabValOut.writeInvInt(cptValFlash);  // offset address page FLASH
                cptValFlash += size;
            }
            // The four ints above are counted as 4 bytes each.
            nbByteTabValue += 4 * 4;

            for (ii=0 ; ii<value.length ; ii++)
            {
                tabValOut.writeByte(value[ii]);   // value
                nbByteTabValue++;
            }
            // size equals value.length, so this adds no bytes.
            while (ii<size)                               // while value is not alloc in tab value put 0
            {
                tabValOut.writeByte(0);
                ii++;
                nbByteTabValue++;
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * <p>Register the struct element Tab position to change.</p>
     *
     * @param address of value to change
     * @param value to store in tbr file
     */
    public void changeTabStruct(int address, int value)
    {
        bfile.changeTab(address, value, BFile.TAB_STRUCT);
    }

    /**
     * <p>Store the values tab position change.</p>
     *
     * @param address of value to change
     * @param value to store in tbr file
     */
    public void changeTabValue(int address, int value)
    {
        bfile.changeTab(address, value, BFile.TAB_VALUE);
    }

    /**
     * <p>Number of bytes written so far in the value tab.</p>
     *
     * @return offset to nbValue in tbr file
     */
    public int offsetTabValue()
    {
        return nbByteTabValue;
    }

    /**
     * <p>For each tbr data type, save the buffered datas to a .TBR file.</p> 
     */
    void saveBinFile()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();     /* header of the tbr file */
        MyDataOutputStream dataOut = new MyDataOutputStream(out);
        int cptTabStruct, cptTabName, cptTabVal;

        try
        {
            tabStructOut.flush();
            tabNameOut.flush();
            tabValOut.flush();
            cptTabStruct = tabStructOut.size();
            cptTabName = tabNameOut.size();
            cptTabVal = tabValOut.size();

            /* create header file */
            dataOut.writeBytes(Xml2TbrConst.marqueur);
            dataOut.writeBytes(Xml2TbrConst.dal_version);
            dataOut.writeBytes(Xml2TbrConst.tbr_version);
            // With struct S, value V and name N bytes, the offsets are 64, 64+S, 64+S+V and a
            // total of 64+S+V+N. For example, S=36, V=20, N=10 gives 64, 100, 120, 130.
            dataOut.writeInvInt(DEB_STRUCT);               // offset tabStruct
            dataOut.writeInvInt(cptTabStruct + DEB_STRUCT);    // offset tabVal
            dataOut.writeInvInt(cptTabVal + cptTabStruct + DEB_STRUCT); // offset tabName
            dataOut.writeInvInt(cptTabVal + cptTabStruct + cptTabName + DEB_STRUCT);    // total size of file
            // The tag, both versions and four ints must fit in 64 bytes, or the struct table no
            // longer starts at the offset written above.
            while (out.size() < DEB_STRUCT)                 // begin to write struct after 64 byte
                dataOut.writeByte(0);             // other byte are set to 0

            dataOut.flush();
            // Pending changes for each table are applied as that table is copied.
            bfile.saveTabBin(out.toByteArray(), BFile.TAB_OFFSET);      // save header in tbr

        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
        // Tables are written in struct, value, name order, which must match the header offsets.
        bfile.saveTabBin(structOut.toByteArray(), BFile.TAB_STRUCT);    // save structure infos in tbr
        bfile.saveTabBin(valOut.toByteArray(), BFile.TAB_VALUE);        // save values infos in tbr
        bfile.saveTabBin(nameOut.toByteArray(), BFile.TAB_NAME);        // save names infos in tbr

        // Closes the tbr stream, so a second call writes nothing useful.
        bfile.closeBFile();
    }
}
