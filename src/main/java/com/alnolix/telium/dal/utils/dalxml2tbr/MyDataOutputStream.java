package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Data output stream which also writes int values with their bytes inverted, as the terminal reads the .TBR file.</p>
 */
public class MyDataOutputStream extends DataOutputStream
{
    /**
     * <p>Store the OutputStream in which the datas are written.</p>
     *
     * @param out output stream to write to
     */
    public MyDataOutputStream(OutputStream out)
    {
        super(out);
    }

    /**
     * <p>Write an int with its bytes inverted: least significant byte first.</p>
     *
     * @param value int to write
     * @throws IOException write exception of stream
     */
    public void writeInvInt(int value) throws IOException
    {
        for (int ii=0 ; ii<4 ; ii++)
        {
            writeByte(value >>> (8 * ii));
        }
    }
}
