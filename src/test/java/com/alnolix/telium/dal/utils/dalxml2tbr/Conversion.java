package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Test helper: converts DAL XML texts in memory, for application 1A2B, and reads back the .TBR tables.</p>
 */
class Conversion
{
    ByteArrayOutputStream tbr = new ByteArrayOutputStream();
    ByteArrayOutputStream header = new ByteArrayOutputStream();
    List<DalResource> resources = new ArrayList<DalResource>();
    ByteBuffer bytes;

    /**
     * <p>Converts each text, put inside a DAL root, as one input file.</p>
     *
     * @param xmls contents of the DAL root elements
     * @throws Exception conversion exception
     */
    Conversion(String... xmls) throws Exception
    {
        List<InputStream> streams = new ArrayList<InputStream>();
        for (String xml : xmls)
        {
            streams.add(new ByteArrayInputStream(("<DAL>" + xml + "</DAL>").getBytes("UTF-8")));
        }
        new Xml2Tbr("1A2B", streams, tbr, header, resources);
        read(tbr.toByteArray());
    }

    /**
     * <p>Reads a .TBR file already written.</p>
     *
     * @param tbrBytes bytes of the .TBR file
     */
    Conversion(byte [] tbrBytes)
    {
        read(tbrBytes);
    }

    private void read(byte [] tbrBytes)
    {
        bytes = ByteBuffer.wrap(tbrBytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * <p>Header int: 0 struct tab offset, 1 value tab offset, 2 name tab offset, 3 total size.</p>
     */
    int offset(int num)
    {
        return bytes.getInt(16 + 4 * num);
    }

    /**
     * <p>Slot of the descriptor of an internal id, as numbered in Descriptor.</p>
     */
    int slot(int id, int num)
    {
        return bytes.getInt(offset(0) + (id - 1) * 36 + num * 4);
    }

    /**
     * <p>Value bytes stored for an internal id in the value tab, or null.</p>
     */
    byte [] value(int id)
    {
        for (int pos = offset(1) ; pos < offset(2) ; pos += 16 + bytes.getInt(pos + 4))
        {
            if (bytes.getInt(pos) == id)
            {
                return Arrays.copyOfRange(bytes.array(), pos + 16, pos + 16 + bytes.getInt(pos + 4));
            }
        }
        return null;
    }

    /**
     * <p>Value of an internal id read as inverted ints.</p>
     */
    int [] ints(int id)
    {
        ByteBuffer val = ByteBuffer.wrap(value(id)).order(ByteOrder.LITTLE_ENDIAN);
        int [] tab = new int[val.remaining() / 4];
        for (int ii = 0 ; ii < tab.length ; ii++)
        {
            tab[ii] = val.getInt();
        }
        return tab;
    }

    /**
     * <p>The header file, with its '\r' line ends as '\n'.</p>
     */
    String header()
    {
        return new String(header.toByteArray()).replace('\r', '\n');
    }

    /**
     * <p>Resources as "dalName tagName" lines.</p>
     */
    String resources()
    {
        StringBuilder sb = new StringBuilder();
        for (DalResource r : resources)
        {
            sb.append(r.getDalName()).append(' ').append(r.getTagName()).append('\n');
        }
        return sb.toString();
    }
}
