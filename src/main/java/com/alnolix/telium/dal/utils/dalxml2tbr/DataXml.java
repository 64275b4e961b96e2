package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Class which contains all characteristics which defined a data.<p>
 */
public class DataXml
{
    /**
     * This length is used only for convert code 8 with an empty value. That value becomes 50
     * spaces.
     */
    final int DEF_LEN_STRING = 50;           /**< String value is fully filled to this length if an alloc size is not set.*/
    protected int lengthData;                /**< Type length.*/
    protected int locData;                   /**< Type location.*/
    protected int typeData;                  /**< Type identifier.*/
    /**
     * Starts at 1. When it is above 1, valueData is a comma-separated list that separeValue
     * consumes one item at a time.
     */
    protected int occursData;                /**< Type ocurrence.*/
    protected int convertData;               /**< Type convert.*/
    protected boolean dataPresent;           /**< Boolean to know if datas are present.*/
    protected String typeName = new String();  /**<Type name which is a string.*/
    protected String nameData = new String();  /**<Data name.*/
    protected String valueData = new String(); /**<Data value.*/

    /**<Class constructor.*/
    public DataXml()
    {
        Init();
    }

    /**<Initialize values and string of a Dataxml.*/
    public void Init()
    {
        lengthData = 0;
        locData = 0;
        typeData = 0;
        occursData = 1;
        convertData = 0;
        dataPresent = false;
        typeName = "";
        nameData = "";
        valueData = "";
    }

    /**
     * <p>To know if type is scalar or not</p>
     * @param type name of type
     * @return true if type is scalar, false otherwise
     */
    static boolean isScalarType(String type)
    {
        // searchTypeData returns -1 when the name is absent from the table.
        return DataXml.searchTypeData(type, Xml2TbrConst.TAB_SCALAR) != -1;
    }

    /**
     * <p>To know if type is struct or not</p>
     * @param type name of type
     * @return true if type is struct, false otherwise
     */
    static boolean isStructType(String type)
    {
        return DataXml.searchTypeData(type, Xml2TbrConst.TAB_STRUCT) != -1;
    }

    /**
     * <p>To know if type is link or not</p>
     * @param type name of type
     * @return true if type is link, false otherwise
     */
    static boolean isLinkType(String type)
    {
        return DataXml.searchTypeData(type, Xml2TbrConst.TAB_LINK) != -1;
    }

    /**
     * <p>To know if type is attribute or not</p>
     * @param type name of type
     * @return true if type is attribute, false otherwise
     */
    static boolean isAttribType(String type)
    {
        return DataXml.searchTypeData(type, Xml2TbrConst.TAB_ATTRIB) != -1;

    }

    /**
     * <p>Search type in interface and affect it to member variable.<p>
     *
     * @param lt type searched
     */
    public void retTypeLength(String lt)
    {
        int ind = -1;
        int [][] tabType = Xml2TbrConst.TYPESCALAR;

        // The trimmed name is the one looked up and later stored in typeName.
        lt = lt.trim();

        // Tables are searched in the order scalar, struct, link, attribute. The first table that
        // holds the name decides the type.
        ind = searchTypeData(lt, Xml2TbrConst.TAB_SCALAR);
        if (ind == -1)
        {
            tabType = Xml2TbrConst.TYPESTRUCT;
            ind = searchTypeData(lt, Xml2TbrConst.TAB_STRUCT);
        }
        if (ind == -1)
        {
            tabType = Xml2TbrConst.TYPELINK;
            ind = searchTypeData(lt, Xml2TbrConst.TAB_LINK);
        }
        if (ind == -1)
        {
            tabType = Xml2TbrConst.TYPEATTRIB;
            ind = searchTypeData(lt, Xml2TbrConst.TAB_ATTRIB);
        }
        // An unknown type name leaves every field unchanged.
        if (ind >= 0)
        {
           typeData = tabType[ind][0];
           lengthData = tabType[ind][1];
           convertData = tabType[ind][2];
           occursData = 1;
           typeName = lt;
           dataPresent = false;

           // String and text conversions start empty. All others start at "0" so numeric parsing
           // has a valid default.
           switch (convertData)
           {
                case Xml2TbrConst.DAL_CONV_STRING:      // string
                case Xml2TbrConst.DAL_CONV_GOAL:        // text
                case Xml2TbrConst.DAL_CONV_RECEIPT:     // receipt text
                    valueData = "";
                    break;
                default :
                    valueData = "0";
                    break;
           }
        }
    }

    /**
     *<p>Intent to get type value.</p>
     * @return typeData
     */
    public int getTypeData()
    {
        return typeData;
    }

    /**
     *<p>Intent to get type name.</p>
     * @return string with type name
     */
    public String getTypeName()
    {
        return typeName;
    }

    /**
     * <p>Intent to affect location data.</p>
     * @param loc location of data
     */
    public void putLocData(int loc)
    {
        locData = loc;
    }

    /**
     * <p>Intent to get location data.</p>
     * @return int with data location
     */
    public int getLocData()
    {
        return locData;
    }

    /**
     * <p>Intent to affect name data.</p>
     * @param name name of data
     */
    public void putNameData(String name)
    {
        nameData = name;
    }

    /**
     * <p>Intent to get name of data.</p>
     * @return string with data name
     */
    public String getNameData()
    {
        return nameData;
    }

    /**
     * <p>Intent to affect length data.</p>
     * @param size length value of type
     */
    public void putLengthData(int size)
    {
        lengthData = size;
    }

    /**
     * <p>Intent to get length data.</p>
     * @return int with data length
     */
    public int getLengthData()
    {
        return lengthData;
    }

    /**
     * <p>Intent to affect value data.</p>
     * @param value value data
     */
    public void putValueData(String value)
    {
        // Only the first value is kept until razDataPresent is called. The length comes from the
        // value only when the type gave none.
        if (!dataPresent)
           {
               if (lengthData == 0)
                   lengthData = value.length();
               valueData = value;
               dataPresent = true;
           }
    }

    /**
     * <p>Intent to get value of data.</p>
     * @return string with data value
     */
    public String getValueData()
    {
        return valueData;
    }

    /**
     * <p>Intent to affect dataPresent to false.</p>
     */
    public void razDataPresent()
    {
        dataPresent = false;
    }

    /**
     * <p>Intent to affect occurs data.</p>
     * @param value number of occurs data
     */
    public void putOccursData(int value)
    {
        // Multiplies the current length, so call it once after retTypeLength. For example, length
        // 4 with 3 occurrences gives 12; a second call with 3 gives 36.
        lengthData *= value;
        occursData = value;
    }

    /**
     *<p>Intent to get occurs data.</p>
     *@return int with occurs value
     */
    public int getOccursData()
    {
        return occursData;
    }

    /**
     * <p>Intent to get value data in byte array.</p>
     * <p>Convert data depends of its type.</p>
     * <p>Value which are stored separated by ',' are separated (table of several values for arrays).</p>
     * @see Xml2TbrConst
     * @return byte [] which is data to store in the binary file
     * @throws IOException read exception of file
     */
    public byte [] getDataToArray() throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MyDataOutputStream dataOut = new MyDataOutputStream(out);
        String value;
        int cpt = occursData;
        int i, size = 0;
        long l;
        float f; // float size is 4 bytes

        // One pass per occurrence, each consuming one list item. Codes 3 and 7 consume four and
        // three items in a single pass.
        while (cpt > 0)             // allows to separated values if several
        {
            value = separeValue();
            size = value.length();
            switch (convertData)
            {
                case Xml2TbrConst.DAL_CONV_BYTE:
                    {
                        i = stringToIntValue(value);        // value is signed in file
                        // writeByte keeps only the low 8 bits of the int.
                        dataOut.writeByte(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_INT:
                    {
                        i = stringToIntValue(value);        // value is signed in file
                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_TAG_FILE:
                    {
                        i = stringToIntValue(value);        // four successive values
                        dataOut.writeInvInt(i);
                        value = separeValue();

                        i = stringToIntValue(value);
                        dataOut.writeInvInt(i);
                        value = separeValue();

                        i = stringToIntValue(value);
                        dataOut.writeInvInt(i);
                        value = separeValue();

                        i = stringToIntValue(value);
                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_LONG:
                    {
                        // The parsed long is converted to float by the writeFloat call, so the
                        // file holds a float.
                        l = Long.valueOf(value.trim());         // for long size = 4 bytes
                        dataOut.writeFloat(l);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_FLOAT:
                    {
                        f = Float.valueOf(value.trim());        // float size = 4 bytes
                        dataOut.writeFloat(f);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_DOUBLE:
                    {
                        size = 0;   // size = 0
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_CURRENCY:
                    {
                        f = Float.valueOf(value.trim());            // float size = 4 bytes
                        dataOut.writeFloat(f);
                        value = separeValue();

                        i = stringToIntValue(value);            // value is signed in file
                        dataOut.writeInvInt(i);
                        value = separeValue();

                        i = stringToIntValue(value);            // value is signed in file
                        dataOut.writeInvInt(i);

                        break;
                    }
                case Xml2TbrConst.DAL_CONV_STRING:
                    {
                        // size equals the value's own length here, so padding happens only for an
                        // empty value. For example, "" becomes 50 spaces, the count 51, then 50
                        // bytes and a zero.
                        if (value.length() == 0)                // if size of alloc is not defined, size is DEF_LEN_STRING = 50
                            size = DEF_LEN_STRING;

                        while (value.length() < size)           // string is filled to size defined with space at the end
                            value = value + " ";

                        // The count is of the encoded bytes, and includes the terminating zero byte
                        // written below.
                        byte [] encoded = value.getBytes(Xml2Tbr.charsetName);
                        dataOut.writeInvInt(encoded.length + 1);                // to put number of value
                        dataOut.write(encoded);                                 // store value
                        dataOut.writeByte(0);
                        // dataOut.size() counts every byte written so far, including earlier
                        // occurrences.
                        size = dataOut.size();                  // store size of string
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_USTRING:
                    {
                        size = 0;   // size = 0
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_BUFFER:
                    {
                        size = 0;   // size = 0
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_TIME_T:
                    {
                        i = stringToIntValue(value);        // value is signed in file
                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_MESSAGE:
                    {
                        size = 0;   // size = 0
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_GOAL:
                case Xml2TbrConst.DAL_CONV_RECEIPT:
                    {
                        // An empty text writes no bytes, and size stays 0.
                        if (value.length() == 0)                  // nothing to write
                            break;

                        dataOut.write(value.getBytes(Xml2Tbr.charsetName));          // store text
                        dataOut.writeByte(0);
                        size = dataOut.size();                  // store size of string
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_UNIT:
                    {
                        value = value.trim();
                        // Names not found in the table encode as 0.
                        i = searchTabConvert(value, Xml2TbrConst.TAB_UNIT);

                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_ALIGN:
                    {
                        value = value.trim();
                        i = searchTabConvert(value, Xml2TbrConst.TAB_ALIGN);

                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_DIRECTION:
                    {
                        value = value.trim();
                        i = searchTabConvert(value, Xml2TbrConst.TAB_DIRECTION);

                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_BOOLEAN:
                    {
                        value = value.trim();
                        i = searchTabConvert(value, Xml2TbrConst.TAB_BOOLEAN);

                        dataOut.writeInvInt(i);
                        break;
                    }
                case Xml2TbrConst.DAL_CONV_STATE:
                    {
                        value = value.trim();
                        i = searchTabConvert(value, Xml2TbrConst.TAB_STATE);

                        dataOut.writeInvInt(i);
                        break;
                    }
                default:
                    {
                        size = 0;
                        break;
                    }
            }
            cpt--;
        }
        // Holds the size from the last pass only. That is the byte count for codes 8, 14 and 20, 0
        // for codes 6, 9, 10, 12 and unknown codes, and the text length of the last value for the
        // other codes.
        lengthData = size;
        dataOut.flush();

        return out.toByteArray();
    }

    /**
     *  <p>Convert a string in int variable, search if value is hex or decimal.</p>
     *  <p>Allow to convert sting value to int.</p>
     * @param value to convert
     *@return int which is value
     */
    private int stringToIntValue (String value)
    {
        int radix = 10;

        // Only a lowercase "0x" prefix on a string longer than two characters selects hex, so
        // "0x1F" gives 31. Malformed input makes parseInt throw NumberFormatException.
        if (value.length() > 2)
            if ((value.substring(0, 2)).equals("0x"))
            {
                value = value.substring(2);
                radix = 16;
            }
        return Integer.parseInt(value, radix);
    }

    /**
     * <p>Intent to search in tab type function data which name is data.</p>
     * @param data name of data to search
     * @param tabname tab with all well defined name
     * @return number of data to store in adt
     */
    private static int searchTypeData(String data, String [][] tabname)
    {
        // Returns the column-1 number of the last matching row, or -1 when no row matches.
        int ind = -1;

        for (String[] x : tabname)
        {
            if (data.equals(x[0]))
                ind = Integer.parseInt(x[1], 10);
        }

        return ind;
    }

    /**
     * <p>Intent to search in table which corresponds to type function data which name is data.</p>
     * @param data name of data to search
     * @param tabconv tab with all well defined name
     * @return number of data to store in adt
     */
    private static int searchTabConvert(String data, String [][] tabconv)
    {
        // Returns 0 when no row matches.
        int i = 0;

        for (String[] x : tabconv)
        {
            if (data.equals(x[0]))
                i = Integer.parseInt(x[1], 10);
        }

        return i;
    }

    /**
     * <p>Separated values which are given in border dalxml file (separated by ',' value have to be read one after the other).</p>
     * @return string which is a value
     */
    private String separeValue()
    {
        String value;

        // With a single occurrence the whole string is returned, commas included, except for a
        // currency, whose three values are read one after the other.
        if (occursData == 1 && convertData != Xml2TbrConst.DAL_CONV_CURRENCY)
        {
            value = valueData;
        }
        else
        {
            int ii = valueData.indexOf(",", 0);    // find the first separator
            // A comma at index 0, or no comma at all, returns the remaining text whole without
            // consuming it. Later calls then return the same text.
            if (ii > 0)
            {
                // The ii++ skips the comma. For example, "1,2,3" yields "1" and leaves "2,3".
                value = valueData.substring(0, ii++);
                valueData = valueData.substring(ii);
            }
            else
                value = valueData;
        }
        return value;
    }
}
