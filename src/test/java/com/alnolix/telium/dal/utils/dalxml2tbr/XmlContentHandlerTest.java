/*
 * Converts small DAL texts and checks what the content handler gives each element: its internal
 * id, counted in document order from 1, its father, child, brother and attribute links, its
 * values, the header typedefs and the resource list.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * <p>The handler's rules: ids, links between descriptors, attributes, typedefs and versions.</p>
 */
public class XmlContentHandlerTest
{
    @Test
    public void keyAttributeIsPatchedWithTheIdOfTheFieldItNames() throws Exception
    {
        // Ids: users 1, its key attribute 2, age 3, id 4, nb 5, nb's key attribute 6. Each key
        // value is the id of the field it names.
        Conversion c = new Conversion("<record name=\"users\" key=\"id\"><int name=\"age\"/><int name=\"id\"/>"
            + "<int name=\"nb\" key=\"age\"/></record>");
        assertEquals(Xml2TbrConst.DAL_ATTR_KEY, c.slot(2, Descriptor.STRUCT_TYPE));
        assertTrue(c.resources().contains("/1A2B/users/id int\n"));
        // The key names a field read after it, so its value 4 is set once that field is met.
        assertArrayEquals(new int[] {4}, c.ints(2));
        // a field declared before the key is patched as well
        assertArrayEquals(new int[] {3}, c.ints(6));
    }

    @Test
    public void setAndRangeGiveTheirOccurrences() throws Exception
    {
        // An attribute gets the id right after its field: a is 1 with its set 2, b is 3 with its
        // range 4.
        Conversion c = new Conversion("<int name=\"a\" set=\"1,2,3\"/><int name=\"b\" range=\"1..20\"/>");
        assertEquals(3, c.slot(2, Descriptor.STRUCT_OCCURS));
        assertArrayEquals(new int[] {1, 2, 3}, c.ints(2));
        assertEquals(2, c.slot(4, Descriptor.STRUCT_OCCURS));
        // A range keeps only its two bounds, so its occurrence count is 2.
        assertArrayEquals(new int[] {1, 20}, c.ints(4));
    }

    @Test
    public void recordFieldsAreLinkedAndTypedefed() throws Exception
    {
        // Ids: cfg 1, port 2, its refreshing attribute 3, host 4, nd 5.
        Conversion c = new Conversion("<record name=\"cfg\"><int name=\"port\" value=\"1\" refreshing=\"10\"/>"
            + "<string name=\"host\" value=\"srv\"/></record><node name=\"nd\"/>");
        assertEquals(2, c.slot(1, Descriptor.STRUCT_CHILD));
        assertEquals(1, c.slot(2, Descriptor.STRUCT_FATHER));
        assertEquals(3, c.slot(2, Descriptor.STRUCT_ATTRIBUTE));
        // the brother of a field with an attribute is the next field
        assertEquals(4, c.slot(2, Descriptor.STRUCT_BROTHER));
        assertEquals(1, c.slot(4, Descriptor.STRUCT_FATHER));
        assertEquals(0, c.slot(4, Descriptor.STRUCT_BROTHER));
        assertArrayEquals(new int[] {10}, c.ints(3));
        // the node, a struct with no field, adds no typedef line after T_cfg
        assertTrue(c.header().contains("\ntypedef struct\n{\n     int     port;\n     string  host;\n}T_cfg;\n\n\n#endif"));
    }

    @Test
    public void recordInsideRecordIsOneOfItsFields() throws Exception
    {
        // Ids: top 1, a 2, in 3, x 4, s 5. The inner record is written inside the typedef as an
        // unnamed struct closed by its name.
        Conversion c = new Conversion("<record name=\"top\"><int name=\"a\"/><record name=\"in\"><byte name=\"x\"/></record>"
            + "<string name=\"s\"/></record>");
        assertTrue(c.header().contains("\ntypedef struct\n{\n     int     a;\n     struct\n     {\n         byte    x;\n"
            + "     }in;\n     string  s;\n}T_top;\n"));
        // Each row is father, child, brother for ids 2 to 5: in has x as its child and s as its
        // brother, and s, the last field, has no brother.
        int [][] links = { {1, 0, 3}, {1, 4, 5}, {3, 0, 0}, {1, 0, 0} };
        for (int id = 2 ; id <= 5 ; id++)
        {
            assertArrayEquals("id " + id, links[id - 2], new int[] {c.slot(id, Descriptor.STRUCT_FATHER),
                c.slot(id, Descriptor.STRUCT_CHILD), c.slot(id, Descriptor.STRUCT_BROTHER)});
        }
    }

    @Test
    public void valueChildElementKeepsThePathOfItsField() throws Exception
    {
        // The value child element sets port to 8080 and makes no descriptor, so host is id 3 and
        // still has cfg as its father.
        Conversion c = new Conversion("<record name=\"cfg\"><int name=\"port\"><value>8080</value></int>"
            + "<string name=\"host\" value=\"srv\"/></record>");
        assertArrayEquals(new int[] {8080}, c.ints(2));
        assertEquals("/1A2B/cfg record\n/1A2B/cfg/port int\n/1A2B/cfg/host string\n", c.resources());
        assertEquals(1, c.slot(3, Descriptor.STRUCT_FATHER));
    }

    @Test
    public void typesSectionGivesTypedefsAndInstances() throws Exception
    {
        // Definitions inside types make no descriptors: origin is 1, its members x and y are 2 and
        // 3, and b is 4.
        Conversion c = new Conversion("<types><point basetype=\"record\"><int name=\"x\"/><int name=\"y\"/></point></types>"
            + "<point name=\"origin\"><x/><y/></point><int name=\"b\"><value>6</value></int>");
        assertTrue(c.header().contains("\ntypedef struct\n{\n     int     x;\n     int     y;\n}T_point;\n"));
        assertEquals("/1A2B/origin record\n/1A2B/origin/x int\n/1A2B/origin/y int\n/1A2B/b int\n", c.resources());
        assertEquals(Xml2TbrConst.DAL_TYPE_RECORD, c.slot(1, Descriptor.STRUCT_TYPE));
        assertEquals(2, c.slot(1, Descriptor.STRUCT_CHILD));
        assertEquals(1, c.slot(3, Descriptor.STRUCT_FATHER));
        // an element that names no type, after the section, is no field
        assertEquals(4, (c.offset(1) - c.offset(0)) / 36);
        assertArrayEquals(new int[] {6}, c.ints(4));
    }

    @Test
    public void instanceMembersAreLinkedAsRecordFields() throws Exception
    {
        // Ids: s 1, from 2, to 3, the refreshing attribute of to 4, z 5.
        Conversion c = new Conversion("<types><span basetype=\"record\"><int name=\"from\"/><int name=\"to\"/></span></types>"
            + "<span name=\"s\" array=\"2\"><from values=\"3,5\"/><to values=\"4,6\" refreshing=\"7\"/></span>"
            + "<record name=\"z\"><int name=\"b\"/></record>");
        assertArrayEquals(new int[] {3, 5}, c.ints(2));
        assertArrayEquals(new int[] {4, 6}, c.ints(3));
        assertEquals(2, c.slot(3, Descriptor.STRUCT_OCCURS));
        assertEquals(4, c.slot(3, Descriptor.STRUCT_ATTRIBUTE));
        assertArrayEquals(new int[] {7}, c.ints(4));
        // the last member closes the instance, whose brother is the record
        assertEquals(0, c.slot(3, Descriptor.STRUCT_BROTHER));
        assertEquals(5, c.slot(1, Descriptor.STRUCT_BROTHER));
    }

    @Test
    public void eachTypeIsClosedOnceUnderItsOwnName() throws Exception
    {
        // the attributes of a type element may come before basetype
        Conversion c = new Conversion("<types><pt name=\"p\" basetype=\"record\"><int name=\"x\"/><int name=\"y\"/></pt><pair name=\"pr\" basetype=\"record\">"
            + "<byte name=\"lo\"/></pair></types><types><span basetype=\"record\"><int name=\"from\"/><int name=\"to\"/>"
            + "</span></types><span name=\"s\"><from/><to/></span>");
        // Typedefs take the name of the type element (pt, pair), not its name attribute, and come
        // in the order the types are defined, across both types sections.
        assertTrue(c.header().contains("\ntypedef struct\n{\n     int     x;\n     int     y;\n}T_pt;\n\ntypedef struct\n{\n     byte    lo;\n"
            + "}T_pair;\n\ntypedef struct\n{\n     int     from;\n     int     to;\n}T_span;\n\n\n#endif"));
        assertEquals("/1A2B/s record\n/1A2B/s/from int\n/1A2B/s/to int\n", c.resources());
    }

    @Test
    public void goalTreeLinksFathersSonsAndBrothers() throws Exception
    {
        // Ids: menu 1, screen 2, label 3, its refreshing attribute 4, button 5, footer 6. Each row
        // below is father, child, brother.
        Conversion c = new Conversion("<goal name=\"menu\"><screen><label value=\"Hi\" refreshing=\"5\"/>"
            + "<button>OK</button></screen><footer/></goal>");
        int [][] links = { {0, 2, 0}, {1, 3, 6}, {2, 0, 5}, {0, 0, 0}, {2, 0, 0}, {1, 0, 0} };
        for (int id = 1 ; id <= 6 ; id++)
        {
            assertArrayEquals("id " + id, links[id - 1], new int[] {c.slot(id, Descriptor.STRUCT_FATHER),
                c.slot(id, Descriptor.STRUCT_CHILD), c.slot(id, Descriptor.STRUCT_BROTHER)});
        }
        // The name text starts 8 bytes after the start of its entry in the name tab, at the offset
        // kept in the name slot.
        assertEquals("screen", new String(c.bytes.array(), c.offset(2) + c.slot(2, Descriptor.STRUCT_NAME) + 8, 6));
        assertArrayEquals(new byte[] {'O', 'K', 0}, c.value(5));
        // Only the goal itself is listed as a resource.
        assertEquals("/1A2B/menu goal\n", c.resources());
    }

    @Test
    public void versionOutOfFormLeavesTheVersions() throws Exception
    {
        // These static versions stay set for any test that runs after this one.
        Xml2TbrConst.dal_version = "0100";
        Xml2TbrConst.tbr_version = "0001";
        Conversion c = new Conversion("<version dal_version=\"1.2\" this_version=\"0003\"/><int name=\"a\"/>");
        // The out-of-form 1.2 leaves the versions set above, so 0100 and 0001 end the signature
        // instead of the given ones.
        assertEquals("XML2TBR:01000001", new String(c.bytes.array(), 0, 16, "ISO-8859-1"));
        assertFalse(c.header().contains("version"));
    }
}
