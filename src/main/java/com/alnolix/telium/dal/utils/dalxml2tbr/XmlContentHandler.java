package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class XmlContentHandler implements ContentHandler {

	/* SAX content handler for DAL xml files
	 */

	String sDomainName = new String();                        // Domain name of current data 
																	

	boolean bFirstFile,                                            // First file reading
			bLastFile,                                             // Last file reading
			bXmlDal = false,                                       // DAL xml file
			bAttribute = false,                                    // An Attribute is found
			bStruct = false,                                       // A struct field is found
			bGoal = false,                                         // A Goal field is found
	    	bNode = false;                                         // A Node field is found
	
	int    cptVar,                                                 // Variable counter in DAL
		   cptDalId,                                               // Counter simple build Id (Name application << 16)
		   idBrother,                                              // Name brother for offset
		   cptPrevious = 0,                                        // to manage node when valid
		   cptType = 0,                                            // Level of current typedef
		   cptRead = 0;                                            // Current level of typedef
															  
	
	HFile  hfile;                                                  // Header file to save
	
	DataXml   currentData,                                         // Current field data (Go,Node,...)
              attribData;                                          // Attribut data when defined
	
	Descriptor currentStruct,                                      // Current descriptor field field
		       attribStruct;                                       // Attribut descriptor when defined
	
	TBinVal tbinval;                                               // Constructor of Binary file
	
	ArrayList <String> listTag = new ArrayList<String>();          // List of reading nodes
	
	ArrayList <int[]> node = new ArrayList<int[]>(),               // Info for reading node [0]:hierachy level
                      listAttrib = new ArrayList<int[]>();         // List of Descriptor attribut  
	
	ArrayList <String> typeDef = new ArrayList<String>();          // *.h file to variable definition
	
	ArrayList <String[]> valueAttrib = new ArrayList<String[]>(),  // Current value of attribut
					   	 baseType = new ArrayList<String[]>(),     // Typedef base type 
					   	 valueChange = new ArrayList<String[]>();  // Pending address changes (BROTHER, ATTRIB)
	
	Collection <DalResource> rOut = new ArrayList <DalResource>(); // Collected DAL resources
	
	HashMap <String,Integer> declared = new HashMap<String,Integer>(); // Variable id of each long name declared
	
	public XmlContentHandler(final Collection<DalResource> resourceOut) { 
		hfile = new HFile(Xml2Tbr.headerFile);
		tbinval = new TBinVal();
		currentStruct = new Descriptor();
		attribStruct  = new Descriptor();
		currentData   = new DataXml();
		attribData    = new DataXml();
		rOut = resourceOut;
		// The caller's collection is emptied here, and every declared long name is added to it.
		rOut.clear();
	}
	
	public void setDocumentLocator( Locator value ) { }
	 
	
	/* 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		// Per-file state is reset on every document. typeDef and cptVar are reset only on the
		// first file, so ids keep increasing across files and typedef lines pile up until the last
		// one.
		bFirstFile = Xml2Tbr.bFirstFile;
		bLastFile =  Xml2Tbr.bLastFile;
		tbinval.initVar(bFirstFile);
		sDomainName ="";                             // Initialized domain name reading
		listTag.clear();
		node.clear();
		listAttrib.clear();
		valueAttrib.clear();
		valueChange.clear();
		baseType.clear();
		

		if( bFirstFile ){
			typeDef.clear();
			cptVar = 0;
			// Address useful to calculate the address of the Brother and Son
			cptDalId = Integer.parseInt(Xml2Tbr.applicationNumber,16)<< 16;  // Application number  
			
			 try 
			 {
				 hfile.writeLineFile("#ifndef  _DAL_GENERATED_H", false);
				 hfile.writeLineFile("#define  _DAL_GENERATED_H",  true);
			 }
			 catch (Exception e) 
			 {
				 e.printStackTrace();
			 }   
		}
	}

	public void endDocument() throws SAXException 
	{
		// Flushes the field still pending before the per-document state is dropped.
		saveCurrentStruct( currentStruct );
		listTag.clear();
		node.clear();
		baseType.clear();
		bXmlDal = false;
	
		// The header trailer and the binary file are written only once, after the last input file.
		if(bLastFile) 
		{
			try 
			{
				hfile.writeLineFile("", false);                                       // Init first line
				while( typeDef.size() > 0 )
				{				
					String line = typeDef.get(0);                
					for(int ii = line.indexOf("|");ii >= 0;ii=line.indexOf("|"))
					{
						// Expands each "|" to reach the next tab-like column. The width is 5 -
						// ii%4, so a bar at index 0 becomes 5 spaces and one at index 6 becomes 3.
						int jj = 5 - ( ii%4);
						String mot = "";
						while (mot.length()<jj){mot=mot+" ";}
						if ( ii >1 ){line = line.substring(0,ii)+mot+line.substring(ii+1);}
						else 	   {line = mot + line.substring(1);}
					}
					hfile.writeLineFile(line, line.charAt(0)=='}');
					typeDef.remove(0);
				}
				hfile.writeLineFile("", false);        // Init first line
				hfile.writeLineFile("#endif",  true);
				hfile.closeFile();
				tbinval.saveBinFile();
			}
			catch (Exception e) 
			{
				throw new SAXException(e);                 // A failed write reaches the caller
			}   	
		}	
	}

	/* 
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	public void startPrefixMapping(String prefix,String URI) throws SAXException { }

	
	/* 
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException { }

	
	/**
	 * Reads the start of the tag (name, attributs)
	 * Start processing depending on the current tag
	 * @param nameSpaceURI: empty URI
	 * @param localName: tag name
	 * @param rawName:localName after qualification
	 * @param attributs: type, value attributs list
	 */
	public void startElement( String nameSpaceURI, String localName, String rawName, Attributes attributs) 
			throws SAXException 
	{
		int indNode = 0, iBaseType = 0, ii = 0;	 String[] tabC = new String[5],tabN =  new String[5];
		
		// Elements before <DAL> are ignored, and the match on "DAL" is case-sensitive.
		if( localName.equals("DAL") ) { bXmlDal = true; return;}

		if ( !listTag.isEmpty()){indNode = listTag.size();}
		if ( !baseType.isEmpty()){iBaseType = baseType.size();}
		
		if ( bXmlDal )
		{
			String localSave = localName;
			// Tags are compared in lower case, while localSave keeps the original case for typedef
			// member names.
			localName = localName.toLowerCase();
			listTag.add(localName);
			

			// cptType 0 means ordinary fields, and a non-zero value means the types section is
			// being read.
			if( cptType == 0 )                     // Classical descriptor field
			{
				if      ( localName.equals("version") ) { localName = "";}
				else if ( localName.equals("types") ) 
				{
					cptType = 1;
					localName = "";
					saveCurrentStruct( currentStruct );              // Data for last field recording
					currentData.Init();
				}
				else if ( localName.equals("goal") ){ node.clear();cptPrevious = 0;bGoal = true;}
				else if ( bGoal ) 
				{
					// Comparing the previous depth with the current one chooses between opening a
					// level, adding a sibling and closing levels.
					if 		( cptPrevious < indNode ) { saveNodeStruct(true, false, indNode,0);}
					else if ( cptPrevious == indNode) { saveNodeStruct(false, false, indNode,0);}
					else if ( cptPrevious > indNode ) { saveNodeStruct(false, true, cptPrevious,indNode);}
				}
				// A struct met inside a struct is one of its fields, as a scalar is.
				else if( DataXml.isScalarType(localName) || ( bStruct && DataXml.isStructType(localName) ) )
				{
					if( bStruct )
					{
						if 		( cptPrevious < indNode )  
						{ 
							saveTypedefLine(true,false,"");
							saveNodeStruct(true, false, indNode,0);
						}
						else if ( cptPrevious == indNode )
						{ 
							saveTypedefLine(false,false,"");		
							saveNodeStruct(false, false, indNode,0);
						}
						else if ( cptPrevious > indNode ) 
						{
							saveNodeStruct(false, true, cptPrevious,0);
						}
					}
				}
				else if( DataXml.isLinkType(localName) )
				{
					if( bStruct )
					{
						if 		( cptPrevious < indNode )  
						{ 
							saveTypedefLine(true,false,"");	
							saveNodeStruct(true, false, indNode,0);
						}
						else if ( cptPrevious == indNode )
						{ 
							saveTypedefLine(false,false,"");		
							saveNodeStruct(false, false, indNode,0);
						}
						else if ( cptPrevious > indNode ) 
						{
							saveNodeStruct(false, true, cptPrevious,0);
						}
					}
				}
				else if( DataXml.isStructType(localName) )
				{
					bStruct = true;
				}
				else if( cptRead != 0 )       // Name use
				{
					// Search if next baseType is definited
					for(ii = cptRead-1;ii<baseType.size();ii++)
					{
						tabC = baseType.get(ii);
						if (tabC[2].equals(localSave)){localName = tabC[1];break;}	
					}
					if (localName != tabC[1]) { localName = "";}
					// A member is handled as a record field: the first opens the level, the next saves the one before.
					else if ( cptPrevious < indNode ) { saveNodeStruct(true, false, indNode,0);}
					else { saveNodeStruct(false, false, indNode,0);}
				}
				else if( !baseType.isEmpty() && cptType == 0 && cptRead == 0 )                       // New name 
				{
					for (Iterator <String[]>iter = baseType.iterator() ; iter.hasNext() ; )
					{
						tabC = iter.next();
						cptRead++;
						// cptRead counts the entries scanned up to the matching type and becomes
						// the start index for the next lookups; it goes back to 0 when none matches.
						if (tabC[0].equals(localName)){ localName = "record"; bStruct = true;break;}
					}
					if ( !localName.equals("record") ){ localName = ""; cptRead = 0;}
				}
				else { localName = ""; }
				
				
				if( !localName.isEmpty() )
				{
					initNewData(localName);
					if (bGoal && indNode > 0 ){ currentStruct.put(Descriptor.STRUCT_NAME,saveDomainName(localName,false));}
					else if ( cptRead != 0 )  // Store type names
					{
						// A member only takes its name here, once the level of its instance is open.
						if(!node.isEmpty()){currentStruct.put(Descriptor.STRUCT_NAME, saveDomainName(tabC[2],true));}
						// Takes array value when defined by internal array
						if(currentStruct.get(Descriptor.STRUCT_TYPE)==Xml2TbrConst.DAL_TYPE_RECORD && "array".equals(tabC[3]))
						{
							currentStruct.put(Descriptor.STRUCT_OCCURS,Integer.parseInt(tabC[4],10));
							actualData().putOccursData(currentStruct.get(Descriptor.STRUCT_OCCURS));
							currentData.putOccursData(Integer.parseInt(tabC[4]));
						}
					} 
					cptPrevious = indNode;
				}
			}
			else  if( !baseType.isEmpty() )                      // Recording typedef declaration
			{
			   if(DataXml.isScalarType(localName))                 // scalar type for BaseType
			   { 
				   tabC = baseType.get(iBaseType-1); tabC[1] = localName;
				   searchTypeLength(currentData,tabC[1]);
			   }
			   else if( localName.equals("record") )               
			   {
				   tabC = baseType.get(iBaseType-1); tabC[1] = localName;
			   }
			}

			
			for(int index = 0; index < attributs.getLength(); index++) 
			{
				String attribName = attributs.getLocalName(index).toLowerCase();
				
				if( cptType != 0 )           // Recording name of BaseType
				{
					if ( attribName.equals("basetype"))
					{
						if ( attributs.getValue(index).equals("record") )      // is structured
						{
							// A baseType entry holds [0] type name, [1] base type ("" until known,
							// then "record" or a scalar), [2] field name, and [3]/[4] an extra
							// attribute name and its value.
							tabC[0] = localName; tabC[1] = ""; baseType.add( tabC );
							saveTypedefLine(true,false,localName); cptType = 1;
						}
					}
					// Only a member has the newest baseType entry in tabC, from the lines above. A type
					// element keeps its own entry, or none before basetype: attributes come in any order.
					if ( tabC[1] != null && !tabC[1].isEmpty() )
					{
						if( attribName.equals("name") ) { tabC[2] = attributs.getValue(index); 
											              saveTypedefLine(false,false,attributs.getValue(index));}
						else { tabC[3] = attribName; tabC[4] = attributs.getValue(index); }
						
						if( index == attributs.getLength()-1 )   // new basetype object
						{
							// After the last attribute of a typedef member, a fresh entry for the
							// same type is added to receive the next member.
							cptType++; tabN[0] = tabC[0];tabN[1] = ""; baseType.add( tabN );
						}
					}
				}
				else
				{
					if ( attribName.equals("name")) //attribName = "name"
					{
						currentStruct.put(Descriptor.STRUCT_NAME,saveDomainName(attributs.getValue(index),true));

					}
					else if ( attribName.equals("array")) //attribName = "array"
					{
						currentStruct.put(Descriptor.STRUCT_OCCURS,Integer.parseInt(attributs.getValue(index),10));
						actualData().putOccursData(currentStruct.get(Descriptor.STRUCT_OCCURS));
					}
					else if (attribName.equals("value") || attribName.equals("values")) 
					{
						actualData().putValueData(attributs.getValue(index));
					}
					else if (attribName.equals("filename") && currentData.getTypeData() == Xml2TbrConst.DAL_TYPE_RECFILE ) 
					{
						actualData().putValueData(attributs.getValue(index));
					}
					else if ( attribName.equals("size")) 
					{ 
						actualData().putLengthData(Integer.parseInt(attributs.getValue(index),10));
					}
					else if ( attribName.equals("storage")) 
					{ 
						if (attributs.getValue(index).equals("volatile")) 
							actualData().putLocData(TBinVal.LOC_RAM);
						else if (attributs.getValue(index).equals("static")) 
							actualData().putLocData(TBinVal.LOC_FLASH);
					}
					else if (DataXml.isAttribType(attribName)) 
					{
						initNewAttribut(attributs.getValue(index),attribName,true);
					}
					else if( attribName.equals( "dal_version") && 
							 localSave.toLowerCase().equals("version") )
					{
						String lv = attributs.getValue(index);
						// Only a "NN.NN" form is accepted. "01.23" is stored as "0123", and any
						// other form leaves the constant unchanged.
						if ( lv.length() == 5 && lv.charAt(2) == '.')
		   				{
							lv = lv.substring(0,2) + lv.substring(3,5);
							Xml2TbrConst.dal_version = lv;
		   				}
					}
					else if( attribName.equals("this_version") && 
						     localSave.toLowerCase().equals("version") )
					{
						String lv = attributs.getValue(index);
						if ( lv.length() == 5 && lv.charAt(2) == '.')
		   				{
							lv = lv.substring(0,2) + lv.substring(3,5);
							Xml2TbrConst.tbr_version = lv;
		   				}
					}
				}			
			}
		}
	}

	
	/*
	 * Read the end of XML field
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String nameSpaceURI, String localName,String rawName) throws SAXException 
	{
		String lastTag;

		if( localName.equals("DAL") ) { bXmlDal = false; return;}
		
		if (bXmlDal)
		{
			localName = localName.toLowerCase();
			lastTag = listTag.get(listTag.size() - 1);
			if( lastTag.equals( localName ) )                  // last tag completed
			{
				listTag.remove(listTag.size() - 1);
				// A type is closed where its own element ends: the last entry of baseType names it.
				if( cptType != 0  && !baseType.isEmpty() && baseType.get(baseType.size() - 1)[0].equals(localName))
				{
					if ( !typeDef.isEmpty() )
					{ saveTypedefLine(false, true,localName);}
					baseType.remove(baseType.size() - 1);
				}
				if(listTag.isEmpty())
				{   
					 if (bGoal){saveNodeStruct(false, true, cptPrevious,0);} 
					 if ( bStruct) 
					 { 
						 if ( cptRead == 0 && !node.isEmpty())          // a typedef was opened by a first field
						 {
							 if( currentData.getNameData().length() != 0 ) 
							 {
								 saveTypedefLine(false, false,"");
								 currentData.putNameData("");
							 }
							 if ( !typeDef.isEmpty()){
							 // The typedef is named after the last segment of the current path.
							 saveTypedefLine(false, true,sDomainName.substring(sDomainName.lastIndexOf("/")+1));
							 }
						 }
						 saveNodeStruct(false, true, 1,0);
					 }
					 cptType = 0; cptRead = 0;bStruct = false;bGoal = false;					 
					 node.clear();
				}
				else if ( !bGoal && DataXml.isStructType(localName) && !node.isEmpty() && node.get(node.size() - 1)[0] == listTag.size() + 1 )
				{
					// A nested struct is closed where its element ends: its last member, then its close.
					if( currentData.getNameData().length() != 0 ) { saveTypedefLine(false, false,""); }
					saveTypedefLine(false, true,sDomainName.substring(sDomainName.lastIndexOf("/")+1));
					saveNodeStruct(false, true, listTag.size() + 1,0);
				}
			}
			
			// While tags remain, the last path segment is removed when the element ends. Otherwise
			// the path is emptied. Paths of 6 characters or fewer are left unchanged, and so is the
			// path when a value or values element ends, as it added no segment.
			if ( sDomainName.length() > 6 && !localName.equals("value") && !localName.equals("values") )
			{
				int ii = sDomainName.lastIndexOf("/");
				if(   !listTag.isEmpty() && ii > 6 ){sDomainName=sDomainName.substring(0, ii );}
				else  { sDomainName = "";}
			}
		}
	}
	
	/* 
	 * Read characters between tags
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int end) throws SAXException 
    {
    	String tag = new String(ch, start, end);
  
        // The third argument is a length, as SAX passes it. Text chunks starting with a newline or
        // a tab are skipped.
        if(!listTag.isEmpty() && ch[start]!='\n'&& ch[start]!='\t' && tag.length()>0)
		{
			tag = listTag.get(listTag.size() - 1); // XML Tag
	          
	        if ( bGoal ) {actualData().putValueData(new String(ch, start, end));}
			else if ( tag.equals("value") )         {actualData().putValueData(new String(ch, start, end));}
			else if ( tag.equals("values") )        
			{
				// List text is taken only when a length is known and the field has more than one
				// occurrence.
				if ( actualData().getLengthData() != 0 && currentStruct.get(Descriptor.STRUCT_OCCURS) > 1 )
				{
					actualData().putValueData(new String(ch, start, end));
				}
			}
			else if (DataXml.isAttribType(tag)) 
			{
				initNewAttribut(new String(ch, start, end ),tag,false);
			}
		}
    }

	public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException {}

	public void processingInstruction(String target, String data) throws SAXException { }

	public void skippedEntity(String name) throws SAXException { }

	
	/**
	 * Save the nesting between structs in the binary file
	 * Update the current node table
	 * @param first     openning struct ?
	 * @param last      closing struct ?
	 * @param indNode   current level node
	 * @param cptNode   level to close back to when last
	 */
	private void saveNodeStruct(boolean first,boolean last,int indNode,int cptNode) 
	{
		int[] struct = new int[3];
		
		if( !node.isEmpty() ){struct = node.get(node.size() - 1);}
		
		// The first pending BROTHER entry recorded for the parent id struct[1] is patched with the
		// current field id and dropped. With an empty node stack struct stays zeros, so it matches
		// entries recorded with parent 0. After a nested close the descriptor stays emptied until
		// the next field starts, and it patches nothing.
		Iterator<String []> itera = valueChange.iterator();                                // Brother address updated
		while( itera.hasNext() ) 
		{
			String[] tabR = itera.next();
			if( currentStruct.get(Descriptor.STRUCT_ADAL_ID) != 0 && tabR[0].equals("BROTHER") && Integer.parseInt(tabR[1], 16) == struct[1] ) 
			{
				tbinval.changeTabStruct( Integer.parseInt( tabR[2], 16 ),currentStruct.get(Descriptor.STRUCT_INT_ID));
				itera.remove();
				break;
			}
		}
		
		if(first)
		{
			if( currentStruct.get(Descriptor.STRUCT_ADAL_ID) != 0 )
			{
				if( !node.isEmpty() ){ currentStruct.put(Descriptor.STRUCT_FATHER,struct[1]);}                           // Father value
				currentStruct.put(Descriptor.STRUCT_CHILD,cptVar + 1);                                                  // Son
				int varId;
		     	// if close and one attribut at end
				if( currentStruct.get(Descriptor.STRUCT_ATTRIBUTE) != 0 ) { varId = currentStruct.get(Descriptor.STRUCT_INT_ID); }                 
				else{ varId = cptVar;}
				// A node entry holds [0] nesting level, [1] the variable id used as son, and [2]
				// occurs.
				int[] tab = { indNode,varId, currentStruct.get(Descriptor.STRUCT_OCCURS)};
				node.add( tab );                          // Update node and valueChange and table current struct
				
				// Byte offset of this descriptor's brother slot, taking each descriptor as size()
				// ints of 4 bytes after a 28-byte start; for example, id 3 with 9 entries gives
				// 2*36+28 = 100. It is kept as hex text and parsed back with radix 16 when
				// patched.
				int addressC = (currentStruct.get(Descriptor.STRUCT_INT_ID) - 1) * (currentStruct.size() * 4) + 28;                        // Address brother field before saving                                           
				String[] tabC = { "BROTHER", Integer.toHexString(struct[1]), Integer.toHexString(addressC) };     // Store information address brother
				valueChange.add(tabC);
			}
 		}
		else if ( !last )
		{
			currentStruct.put(Descriptor.STRUCT_CHILD,0);                                                               // Son = 0
			// idBrother starts at 1 for each field and grows by one for each attribute, so the
			// brother id, counted from the field's own id, steps past the attribute ids.
			currentStruct.put(Descriptor.STRUCT_BROTHER,currentStruct.get(Descriptor.STRUCT_INT_ID) + idBrother);                                // Brother
			currentStruct.put(Descriptor.STRUCT_FATHER,struct[1]);                                                       // Father = node value
			currentStruct.put(Descriptor.STRUCT_OCCURS,struct[2]);                                                       // Occurs = node value
			currentData.putOccursData(struct[2]);
			saveCurrentStruct(currentStruct);
			initNextStruct(true,true);
		}
		else if ( last && struct[0] == indNode )
		{
			if( currentStruct.get(Descriptor.STRUCT_ADAL_ID) != 0 )
			{
				if( node.isEmpty() ){ struct[1] = 0;}
				currentStruct.put(Descriptor.STRUCT_CHILD,0);
				currentStruct.put(Descriptor.STRUCT_BROTHER,0);
				currentStruct.put(Descriptor.STRUCT_FATHER,struct[1]);
				currentStruct.put(Descriptor.STRUCT_OCCURS,struct[2]);
				currentData.putOccursData(struct[2]);
				saveCurrentStruct(currentStruct);
			}
			initNextStruct(true,true);
			
			// With cptNode 0 only the innermost level is closed.
			if( cptNode == 0 ) { node.remove(node.size() - 1); }
			else 
			{
				// Pops one node per level from cptNode up to indNode. For example, cptNode 1 and
				// indNode 3 remove two entries, and any BROTHER change still pending for a popped
				// node is discarded because no sibling will follow.
				while( cptNode++ < indNode ) 
				{
					struct = node.get(node.size() - 1);
					Iterator<String []> iter = valueChange.iterator();               // Brother address updated
					while( iter.hasNext() ) 
					{
						String[] tabC = iter.next();
						if( tabC[0].equals("BROTHER") && Integer.parseInt( tabC[1], 16 ) == struct[1] ) 
						{
							iter.remove();
						}
					}
					node.remove(node.size() - 1);
				}
			}
		}
	}
	
	/**
	 * Record of the name of current field with imbrication level indicated
	 * In addition, the phasing " |" at the beginning of the line
	 * Managed the "struct{" "}varName;" with semicolon at end
	 */
	private void saveTypedefLine( boolean openNode,boolean closeNode, String chaine ) 
	{
		int[]  struct = new int[3];
		if( bGoal ) return;
		String name = chaine.length() == 0 ? currentData.getNameData() : chaine;
		int ii = node.size();
		if( ii > 0) { struct = node.get(ii - 1); }
		String indent = "";
		
		while(ii-->0){indent=indent+"|";}
		ii = node.size();
		if( openNode ) 
		{
			// The outermost level opens a typedef, and nested levels open a plain struct.
			if( ii == 0 ) typeDef.add( indent + "typedef struct" );
			else typeDef.add( indent + "struct" );
			typeDef.add( indent + "{" );
		}
		else if (!closeNode )
		{
			// Members are always indented by at least one bar.
			if( indent.isEmpty()){indent= "|";}
			indent += currentData.getTypeName() + "|" + name + ";";
			
			typeDef.add( indent );
		}
		else
		{
			// The outermost close gives "}T_name;". Nested closes keep one bar less than the
			// current depth, and "[n]" is added when occurs exceeds 1.
			if( ii < 2 ) { name = "}T_" + name;}
			else         { name = indent.substring(1) + "}" + name; }
			
			if( struct[2] > 1 ) { name = name + "[" + struct[2] + "]"; }
			typeDef.add( name + ";" );
		}
	}
	
	/**
	 * Recording structure in binary tbr file and search & remplace name & value
	 * @param struct, structure currently analyzed
	 */
	private void saveCurrentStruct(Descriptor struct)
	{
		int[] tab;
		DataXml dataXml = new DataXml();                    // Subsidiary structure creation
		if( currentStruct.get(Descriptor.STRUCT_ADAL_ID) != 0 )         // DAL ID exist
		{ 
			writeTabValue(currentData,currentStruct.get(Descriptor.STRUCT_INT_ID));
			tbinval.saveDescriptor(struct);
			

			// Description of attribute structure after descriptors
			while(bAttribute)
			{
				if(!listAttrib.isEmpty())   // Save information about array
				{
					dataXml.Init();
					String[] tablt = valueAttrib.get(0);
					dataXml.retTypeLength(tablt[1]);
					dataXml.putValueData(tablt[0]);
					tab = listAttrib.get(0);
					dataXml.putOccursData(tab[Descriptor.STRUCT_OCCURS]);
					valueAttrib.remove(0);
					listAttrib.remove(0);			
					tab[Descriptor.STRUCT_TYPE]= dataXml.getTypeData();
					writeTabValue(dataXml,tab[Descriptor.STRUCT_INT_ID]);
					tbinval.saveStruct(tab);
				}
				else        // Save descriptor with last value built
				{
					String[] tablt = valueAttrib.get(0);
					attribStruct.put(Descriptor.STRUCT_TYPE, searchTypeLength(attribData,tablt[1]));
					attribData.putValueData(tablt[0]);
					attribData.putOccursData(attribStruct.get(Descriptor.STRUCT_OCCURS));
					valueAttrib.remove(0);
					writeTabValue(attribData,attribStruct.get(Descriptor.STRUCT_INT_ID));
					tbinval.saveDescriptor(attribStruct);
					bAttribute = false;
				}
			}
			// Clearing slot 0 marks the descriptor as saved, so a further call does nothing until
			// initNewData sets a new id.
			currentStruct.put(Descriptor.STRUCT_ADAL_ID,0);              // Data for last field recording Indicator
		}
	}
	
	/**
	 * this function save the binary value in tab value
	 * save table value 
	 * @param data, data of current field
	 * @param id,   id of current field
	 */
	private void writeTabValue(DataXml data,int id)
	{
		int    type = data.getTypeData();
		
		// A value of this type refers to another variable by name. A "0" placeholder is written and
		// patched with the variable id: at once when the full path is already declared, otherwise an
		// ATTRIB change is queued with the path and the table offset, and saveDomainName patches it
		// once that path is declared.
		if( type == Xml2TbrConst.DAL_ATTR_KEY )  // Value replaced later by the referenced variable id
		{
			String[] tabC;
			int addressC = tbinval.offsetTabValue( ) + 16;
			tabC = new String[] {"ATTRIB", sDomainName+"/"+data.getValueData(), Integer.toHexString(addressC)};     // Updated with variable id
			if ( declared.containsKey(tabC[1]) ) { tbinval.changeTabValue(addressC, declared.get(tabC[1]));}
			else { valueChange.add(tabC);}
			data.razDataPresent();
			data.putValueData("0");
		}
		try 
		{	
			byte[] val = data.getDataToArray();
			if(data.getLengthData()!=0){tbinval.saveTabValue(id, data.getLocData(), val);}
		} 
		catch (IOException exception1) 
		{
			exception1.printStackTrace();
		}
	}
	
	/**
	 * Reset the current field and/or attribute structures
	 * @param bCurrent , reset struct of current field
	 * @param bAttrib  , reset current attribute
	 */
	private void initNextStruct(boolean  bCurrent,boolean bAttrib) 
	{
		if( bCurrent )
		{
			currentStruct.Init();
			currentData.Init();
			listAttrib.clear();
			valueAttrib.clear();
			attribData.Init();
			idBrother = 1;
		}
		if( bAttrib )
		{
			attribStruct.Init();
			if ( !bCurrent ){ idBrother++; }
		}
	}
	
	/**
	 * Initiatialize new data reading for attributs
	 * Attributs are associated to current field
	 * @param value
	 * @param name
	 * @param domaine
	 */
	private void initNewAttribut(String value,String name,boolean domaine)
	{
		cptVar++;
		
		// The path is restored only when the attribute came from an XML attribute. For text
		// content the added segment stays until endElement trims it.
		String domainSave = sDomainName;
			
		// The first attribute's id is stored in the field's slot 8. Each later one stores its id
		// in slot 8 of the previous attribute, which is then queued on listAttrib.
		if( !bAttribute){ currentStruct.put(Descriptor.STRUCT_ATTRIBUTE, cptVar);}
		else 
		{ 
			attribStruct.put(Descriptor.STRUCT_ATTRIBUTE, cptVar);                   // Update id struct of last attribut
			int[] tab = attribStruct.getAll();
			listAttrib.add(tab);
		}
		initNextStruct(false,true); bAttribute = true;
		
		attribStruct.put(Descriptor.STRUCT_ADAL_ID, cptDalId|cptVar);
		attribStruct.put(Descriptor.STRUCT_INT_ID, cptVar);        // Id variable    
		// saveDomainName stores the attribute name in currentData: the field keeps its own name.
		String nameSave = currentData.getNameData();
		if (!bGoal) {	attribStruct.put(Descriptor.STRUCT_NAME,saveDomainName(name,true)); currentData.putNameData(nameSave);}

		if(name.equals("set")) // Number of enumeration is changed
		{
			int ii = 1, jj = 0;     // Count of values separated by commas
			// Counts comma-separated values. "a,b,c" gives 3, and occurs is changed only when
			// there is more than one.
			do { jj = value.indexOf(",", jj); if (jj++ > 0 ){ii++;}} while (jj > 0);
			if( ii > 1 ){ attribStruct.put(Descriptor.STRUCT_OCCURS, ii );}
		}	
		else if ( name.equals("range"))         // Range is changed to set
		{
			// A range is stored as a two-value set, for example "1..20" becomes "1,20". The ".."
			// must come after the first character, otherwise the value is kept as is.
			int ii = value.indexOf("..", 0);
			if( ii > 0 )
			{
				value = value.substring(0, ii) + "," + value.substring(ii + 2);
				attribStruct.put(Descriptor.STRUCT_OCCURS, 2);
			}
		}
		String[] tablt = {value, name};
		valueAttrib.add(tablt);               // array for save different value set associated
		
		if (domaine){sDomainName=domainSave;}
	}

	/**
	 * Initiatialize new data reading
	 * The previous field is saved before the new one is started
	 * @param type
	 * @return always true
	 */
	private boolean initNewData(String type) 
	{
		saveCurrentStruct(currentStruct );                         // Save current struct before new one
		initNextStruct(true,true);                                 // Updated struct if type is checked
		bAttribute = false;
		cptVar++;
		currentStruct.put(Descriptor.STRUCT_ADAL_ID, cptDalId|cptVar);                     // Id variable  
		currentStruct.put(Descriptor.STRUCT_INT_ID, cptVar);                              // Id variable  
		if ( bGoal ) { type = "goal"; }
		currentStruct.put(Descriptor.STRUCT_TYPE, searchTypeLength(currentData,type ));
		return true;
	}
	
	/**
	 * Save name in Data and Type element 
	 * @param name
	 * @param longName
	 * @return offset of the saved name
	 */
	private int saveDomainName(String name, boolean longName) 
	{
		currentData.putNameData(name );
		String stName;
		if( longName ) 
		{
			// Builds the full path. A path not starting with '/' gets "/"+applicationNumber+"/" in
			// front, for example "X" becomes "/1A/X".
			if( sDomainName.length() > 0 ) { sDomainName += "/"; }
			sDomainName = sDomainName+name;
			if (sDomainName.charAt(0) != '/' )
			{
				sDomainName = "/"+Xml2Tbr.applicationNumber+"/"+sDomainName;
			}
			int ii = 0;
			// Resolves the first pending ATTRIB reference whose path equals the name just
			// declared, writing cptVar at the queued offset. Only one entry is consumed per
			// declaration.
			while( ii < valueChange.size() ) 
			{
				String[] tabC = valueChange.get(ii);   // Attribute and UNION case
				if( tabC[0].equals("ATTRIB") && tabC[1].equals(sDomainName) ) 
				{
					tbinval.changeTabValue(Integer.parseInt( tabC[2],16),cptVar);
					valueChange.remove(ii);
					break;
				}
				ii++;
			}
			declared.put(sDomainName, cptVar);
			stName = sDomainName;
			// Every long name gives one header define, one DalResource for the caller and one
			// name-table entry.
			hfile.writeDefFile(sDomainName, cptDalId|cptVar );              // write *.h line  
			rOut.add(new DalResource(sDomainName,currentData.getTypeName()));
		}
		else{ stName = name; }
		return tbinval.saveTabName( cptVar, stName );
	}
	
	/**
	 * actualData depende necessary of current data or of Attribute when defined
	 * @return data of current field when no attribut else attributData
	 */
	private DataXml actualData( ){ return ( bAttribute == false ) ? currentData : attribData; }
	
	/**
	 * define length of data
	 * @param data     object data of current field
	 * @param typeName current string type
	 * @return int value
	 */
	private int searchTypeLength( DataXml data, String typeName )
	{
		typeName  = typeName.toLowerCase();
		data.retTypeLength( typeName );
		return data.getTypeData();
	}

}
