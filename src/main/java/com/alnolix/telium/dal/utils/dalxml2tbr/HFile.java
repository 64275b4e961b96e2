package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * <p>This object allows to build the header file.</p>
 * <p>It defines the define according to the ID label of dal.</p>
 */
public class HFile
{
    final String C_DEFINE_TYPE = "#define  DALID_";          /**< Define type to copy.*/
    /**
     * Names are padded to at least 42 characters. lenMaxName only grows from here.
     */
    final int C_DEF_LEN_MAX_NAME = 40;                        /**< Max length used to copy name and give the same context to whole file.*/

    OutputStream  h_file = null;                              /**< OutputStream file.*/
    BufferedOutputStream t_file = null;                       /**< Buffer OutputStream file.*/

    int lenMaxName;                                           /**< Max length of name in the whole file. Use to compensate name and give a same view to the file.*/

    /**
     * <p>Store the OutputStream associated to the HFile file.</p>
     *  
     * @param headerFile file in which the file is copied
     */
    public HFile(OutputStream headerFile)
    {
        h_file = headerFile;
        t_file = new BufferedOutputStream(h_file);
        lenMaxName = C_DEF_LEN_MAX_NAME;
    }

    /**
     * <p>Close the header file.</p>
     */
    public void closeFile()
    {
        try
        {
            // t_file is flushed before closing, though writes below go straight to h_file.
            t_file.flush();
            t_file.close();
            h_file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <p>Write in output file a define line built from the name and the id.</p>
     *
     * @param line name string
     * @param num id value
     */
    public void writeDefFile(String line, int num)
    {
        int ii;
        String idHex;

        /* remove path associated */
        do
        {
          /* delete path before name with unix */
          ii = line.indexOf("/", 0);
          /* delete path before name with windows */
          if (ii < 0)
              ii = line.indexOf("\\", 0);
          // Only the separator characters are removed, and directory names stay joined. For
          // example, "/dir/name" becomes "dirname".
          if (ii == 0)
              line = line.substring(1);
          else if (ii >= 0)
              line = line.substring(0, ii) + line.substring(ii+1);
        }
        while(ii >= 0);

        // Growth affects only lines written from now on. Earlier lines keep their shorter padding.
        if (line.length() > lenMaxName)               // save max length associated with name
            lenMaxName = line.length();

        // Leaves at least two spaces between the name and the id.
        while (line.length() < lenMaxName + 2)        // to write DALID file with same lenMaxName as defined above.
            line += " ";

        // A negative id prints as its 32-bit two's complement, so -1 gives ffffffff. 255 is padded
        // to 0x000000ff.
        idHex = Integer.toHexString(num);
        while (idHex.length() < 8)      // number is define with 8 characters
            idHex = "0" + idHex;

        idHex = "0x" + idHex;          // hex number starts with 0x...

        try
        {
            String defLine = C_DEFINE_TYPE + line + idHex;
            // Writes bypass t_file and use the platform default charset. Each line ends with '\r'
            // only.
            h_file.write(defLine.getBytes());
            h_file.write('\r');
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * <p>Set in output file ligne with possibility to add one line feed if newLine.</p>
     *
     * @param ligne line to set in header file
     * @param newLine set to true to add one line feed at the end of name
     */
    public void writeLineFile(String ligne, boolean newLine)
    {
        try
        {
            h_file.write(ligne.getBytes());
            h_file.write('\r');
            if (newLine)
                h_file.write('\r');
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
