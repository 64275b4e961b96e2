package com.alnolix.telium.dal.utils.dalxml2tbr;

/** Describe a type (a struct, element or attribute) in the dalXml file.<p>
 */
public class Descriptor 
{
    /**
     * These are indices into descriptor. saveDescriptor writes all nine slots in this index order.
     */
    static final byte STRUCT_ADAL_ID = 0;  /**<AdalID*/
    static final byte STRUCT_INT_ID = 1;   /**<Internal ID*/
    static final byte STRUCT_NAME = 2;     /**<Name ID*/
    static final byte STRUCT_TYPE = 3;     /**<Type ID*/
    static final byte STRUCT_OCCURS = 4;   /**<Occurs ID*/
    static final byte STRUCT_FATHER = 5;   /**<Father ID*/
    static final byte STRUCT_CHILD = 6;    /**<Child ID*/
    static final byte STRUCT_BROTHER = 7;  /**<Brother ID*/
    static final byte STRUCT_ATTRIBUTE = 8;/**<Attribute ID*/

    protected int [] descriptor = new int [9]; /**<Table of descriptor caracteristics*/

    /**
     * <p>Class constructor which calls its initialization</p>
     */
    public Descriptor()
    {
        Init();
    }

    /**
     * <p>Initialize all values to 0 in descriptor except value for occurs and name.</p>
     * <p>Occurs value is 1 and name value is -1.</p>
     */
    public void Init()
    {
        for (int ii=0 ; ii<descriptor.length ; ii++)
        {
            descriptor[ii] = 0;
        }
        descriptor[STRUCT_OCCURS] = 1;
        // Name offsets from saveTabName start at 0, so -1 stands apart from any real offset.
        descriptor[STRUCT_NAME] = -1;
    }

    /**
     * <p>Intent to get value if descriptor.</p>
     * @param num number of desc value to get
     * @return int which is desc to get
     */
    public int get(int num)
    {
        // num must be 0 to 8, otherwise ArrayIndexOutOfBoundsException is thrown.
        return descriptor[num];
    }

    /**
     * <p>Intent to get all value of descriptor.</p>
     * @return array of desc value
     */
    public int [] getAll()
    {
        // Returns a copy, so changes to it do not reach this descriptor.
        int [] tab = new int [descriptor.length];
        for (int ii=0 ; ii<descriptor.length ; ii++)
        {
            tab[ii] = descriptor[ii];
        }
        return tab;
    }

    /**
     * <p>Intent to change values for a dals carcteristics which define the descriptor.</p>
     * @param num number of desc value to get
     * @param value desc value to get
     */
    public void put(int num, int value)
    {
        descriptor[num] = value;
    }

    /**
     * <p>Intent to get the real size of desc.</p>
     * @return int which is value of size
     */
    public int size()
    {
        return descriptor.length;
    }
}
