package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>This tool converts Telium Application XML files for the DAL initialisation to a TBR file and a C header file.</p>
 */
public class Xml2Tbr
{
    /**
     * These are static, so conversions running at the same time overwrite each other's streams and
     * flags.
     */
    static boolean bFirstFile;    // true if first xml file to convert
    static boolean bLastFile;     // true if last xml file to convert.
    static String applicationNumber = new String();    /// application identifier
    static String charsetName;   /// filecharset encoding of Strings set into the TBR file
    static OutputStream tbrFile;     /// tbr OutputStream file to obtain at the end of conversion
    static OutputStream headerFile;  /// h OutputStream file to obtain at the end of conversion

    /**
     * <p>Constructor: convert the xml file to TBR file and C header for Telium devices.</p>
     * <p>First arguments defines Application identifier, second the list of xml files, third the tbr file to generate
     * and last the c header file generated</p>
     *
     * @param appIdentifier application identifier
     * @param xmlFilesList list of xml files to convert in the TBR file
     * @param tbrF tbr output stream to generate
     * @param headerF header output stream to generate
     * @param resourceOut ApplicationDAL resources
     * @param charsetName file charset encoding of Strings set into the TBR file
     * @exception SAXException SAX exception used
     * @exception IOException I/O exception used
     */
    public Xml2Tbr(String appIdentifier, Collection<InputStream> xmlFilesList, OutputStream tbrF, OutputStream headerF,
    			   Collection<DalResource> resourceOut, String charsetName) throws SAXException, IOException
    {
        createTbr(appIdentifier, xmlFilesList, tbrF, headerF, resourceOut, charsetName);
    }

    /**
     * <p>Constructor: convert the xml file to TBR file and C header for Telium devices.</p>
     * <p>First arguments defines Application identifier, second the list of xml files, third the tbr file to generate
     * and last the c header file generated</p>
     *
     * @param appIdentifier application identifier
     * @param xmlFilesList list of xml files to convert in the TBR file
     * @param tbrF tbr output stream to generate
     * @param headerF header output stream to generate
     * @param resourceOut ApplicationDAL resources
     * @exception SAXException SAX exception used
     * @exception IOException I/O exception used
     */
    public Xml2Tbr(String appIdentifier, Collection<InputStream> xmlFilesList, OutputStream tbrF, OutputStream headerF,
    			   Collection<DalResource> resourceOut) throws SAXException, IOException
    {
        // An empty charset makes createTbr fall back to ISO-8859-1.
        createTbr(appIdentifier, xmlFilesList, tbrF, headerF, resourceOut, "");
    }
    
    /**
     * <p>Do the convertion</p>
     *
     * @param appIdentifier application identifier
     * @param xmlFilesList list of xml files to convert in the TBR file
     * @param tbrF tbr output stream to generate
     * @param headerF header output stream to generate
     * @param resourceOut ApplicationDAL resources
     * @param charset file charset encoding of Strings set into the TBR file, ISO-8859-1 if empty
     * @exception SAXException SAX exception used
     * @exception IOException I/O exception used
     */
    private void createTbr(String appIdentifier, Collection<InputStream> xmlFilesList, OutputStream tbrF, OutputStream headerF,
    					   Collection<DalResource> resourceOut, String charset) throws SAXException, IOException
    {
    	applicationNumber = appIdentifier;
        // A null charset throws NullPointerException here.
        charsetName = charset.equals("") ? "ISO-8859-1" : charset;
        headerFile = headerF;
        // Must be set before any TBinVal is created, because TBinVal reads it at construction.
        tbrFile = tbrF;

        // Names the JDK-internal Xerces parser class. createXMLReader throws SAXException if that
        // class cannot be loaded.
        XMLReader saxReader = XMLReaderFactory.createXMLReader("com.sun.org.apache.xerces.internal.parsers.SAXParser");
        // external entities are not resolved
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // One handler serves every file, so its state carries over from one file to the next.
        saxReader.setContentHandler(new XmlContentHandler(resourceOut));

        bFirstFile = true;
        bLastFile = false;

        Iterator<InputStream> iter = xmlFilesList.iterator();

        while (iter.hasNext())
        {
        	InputStream xmlFile = iter.next();

            // Set before parsing so the handler sees it while the last file is read. An empty list
            // parses nothing.
            bLastFile = !iter.hasNext();

            // The input streams are not closed here.
            saxReader.parse(new InputSource(xmlFile));

            bFirstFile = false;
        }
    }
}
