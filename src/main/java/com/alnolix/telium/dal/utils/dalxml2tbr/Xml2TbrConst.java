/*
 * Holds the integer codes and lookup tables that describe DAL types and attributes, together with
 * keyword tables that map XML names onto them. Each int table row is {code, length, conversion
 * kind}. Each matching name table pairs a keyword with a string holding that row's position:
 * TAB_SCALAR points into TYPESCALAR, TAB_STRUCT into TYPESTRUCT, TAB_LINK into TYPELINK and
 * TAB_ATTRIB into TYPEATTRIB. All members are static with no access modifier, so only classes in
 * this package can read them.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

public class Xml2TbrConst
{

	/**
	 * Unlike marqueur, these two version strings are not final, so code in this package can
	 * reassign them.
	 */
	static String dal_version = "0100";
	static String tbr_version = "0001";
	static final String marqueur = "XML2TBR:";
	
	
	
	/**
	 * Conversion kinds fill the third column of every int table row below; 0 appears in the rows
	 * for record, tagfile, node and control.
	 */
	static final int DAL_CONV_NULL 		   		=  0;
	static final int DAL_CONV_BYTE 		   		=  1;
	static final int DAL_CONV_INT  		   		=  2;
	static final int DAL_CONV_TAG_FILE	   		=  3;
	static final int DAL_CONV_LONG  	   		=  4;
	static final int DAL_CONV_FLOAT  	   		=  5;
	static final int DAL_CONV_DOUBLE   	   		=  6;
	static final int DAL_CONV_CURRENCY 	   		=  7;
	static final int DAL_CONV_STRING   	   		=  8;
	static final int DAL_CONV_USTRING  	   		=  9;
	static final int DAL_CONV_BUFFER   	   		=  10;
	static final int DAL_CONV_TIME_T   	   		=  11;
	static final int DAL_CONV_MESSAGE  	   		=  12;
	static final int DAL_CONV_FIELDTYPE 	   	=  13;
	
	/**
	 * Kinds 14 to 20 have no row in TYPESCALAR; goal and receipt are used by TYPESTRUCT.
	 */
	static final int DAL_CONV_GOAL 	          	= 14;
	static final int DAL_CONV_UNIT 	          	= 15;
	static final int DAL_CONV_ALIGN 	      	= 16;
	static final int DAL_CONV_DIRECTION 	  	= 17; 
	static final int DAL_CONV_BOOLEAN 	      	= 18;
	static final int DAL_CONV_STATE 	      	= 19;
	static final int DAL_CONV_RECEIPT 	      	= 20;
	
	
	/**
	 * Scalar type codes run from 1 to 16, each followed by its length; string, ustring, buffer and
	 * fieldtype carry length 0, while the others are fixed, e.g. currency at 12.
	 */
	static final int DAL_TYPE_CHAR 		  		= 1;
	static final int DAL_LEN_CHAR 		  		= 1; 
	static final int DAL_TYPE_UCHAR 	   		= 2;
	static final int DAL_LEN_UCHAR 		   		= 1;  
	static final int DAL_TYPE_BYTE 		   		= 3;
	static final int DAL_LEN_BYTE 		   		= 1; 
	
	static final int DAL_TYPE_INT 		   		= 4;
	static final int DAL_LEN_INT 		   		= 4; 
	static final int DAL_TYPE_UINT 		   		= 5;
	static final int DAL_LEN_UINT 		   		= 4; 
	static final int DAL_TYPE_LONG 		   		= 6;
	static final int DAL_LEN_LONG 		   		= 8;
	static final int DAL_TYPE_ULONG 	   		= 7;
	static final int DAL_LEN_ULONG 		   		= 8;
	static final int DAL_TYPE_FLOAT 	   		= 8;
	static final int DAL_LEN_FLOAT 		   		= 4;
	static final int DAL_TYPE_DOUBLE 	   		= 9;
	static final int DAL_LEN_DOUBLE 	   		= 8;
	static final int DAL_TYPE_CURRENCY 	   		= 10;
	static final int DAL_LEN_CURRENCY 	   		= 12;
	static final int DAL_TYPE_STRING 	   		= 11;
	static final int DAL_LEN_STRING 	   		= 0;

	static final int DAL_TYPE_USTRING 	   		= 12;
	static final int DAL_LEN_USTRING 	   		= 0;
	static final int DAL_TYPE_BUFFER 	   		= 13;
	static final int DAL_LEN_BUFFER 	   		= 0;
	static final int DAL_TYPE_TIME_T 	   		= 14;
	static final int DAL_LEN_TIME_T 	   		= 4;
	static final int DAL_TYPE_MESSAGE 	   		= 15;
	static final int DAL_LEN_MESSAGE 	   		= 4;
	static final int DAL_TYPE_FIELDTYPE    		= 16;
	static final int DAL_LEN_FIELDTYPE     		= 0;
	
	/**
	 * Structure codes share 0x0001 in the upper 16 bits and the link code uses 0x0002, which keeps
	 * them apart from the scalar range 1 to 16; tagfile is the only one with a nonzero length, 16.
	 */
	static final int DAL_TYPE_RECORD 	   			= 0x00010001;
	static final int DAL_LEN_RECORD 	   			= 0;
	static final int DAL_TYPE_RECFILE 	   			= 0x00010002;
	static final int DAL_LEN_RECFILE 	   			= 0;
	static final int DAL_TYPE_NODE 		   			= 0x00010003;
	static final int DAL_LEN_NODE 		   			= 0;
	static final int DAL_TYPE_TAGFILE 	   			= 0x00010004; 
	static final int DAL_LEN_TAGFILE 	   			= 16;
	static final int DAL_TYPE_GOAL 		   			= 0x00010005; 
	static final int DAL_LEN_GOAL 		   			= 0;
	static final int DAL_TYPE_RECEIPT 	   			= 0x00010006; 
	static final int DAL_LEN_RECEIPT 	   			= 0;
	static final int DAL_TYPE_LINK 		   			= 0x00020001;
	static final int DAL_LEN_LINK 		   			= 0;


	/**
	 * Attribute codes share 0x0010 in the upper 16 bits; length is 4 for exactly the attributes
	 * whose rows convert as DAL_CONV_INT, and 0 for those converting as string or null.
	 */
	static final int DAL_ATTR_CONTROL 	   			= 0x00100001;
	static final int DAL_LEN_CONTROL 	   			= 0;
	static final int DAL_ATTR_REFRESHING 			= 0x00100002;
	static final int DAL_LEN_REFRESHING 			= 4;
	static final int DAL_ATTR_FORMAT 	   			= 0x00100003; 
	static final int DAL_LEN_FORMAT 	   			= 0; 
	static final int DAL_ATTR_KEY 		   			= 0x00100004; 
	static final int DAL_LEN_KEY 		   			= 4;
	static final int DAL_ATTR_MAXRECORDS 	   		= 0x00100005; 
	static final int DAL_LEN_MAXRECORDS 	   		= 4;
	static final int DAL_ATTR_COPY 		   			= 0x00100006; 
	static final int DAL_LEN_COPY 		   			= 0;
	static final int DAL_ATTR_URI 		   			= 0x00100007; 
	static final int DAL_LEN_URI 		      		= 0;
	static final int DAL_ATTR_DAL 		      		= 0x00100008;
	static final int DAL_LEN_DAL 		      		= 0;
	static final int DAL_ATTR_LESS 		      		= 0x00100009;
	static final int DAL_LEN_LESS 		      		= 4;
	static final int DAL_ATTR_GREATER 		      	= 0x0010000A;
	static final int DAL_LEN_GREATER 		      	= 4;
	static final int DAL_ATTR_SET 		      		= 0x0010000B;
	static final int DAL_LEN_SET 		      		= 4;
	static final int DAL_ATTR_RANGE 		      	= 0x0010000C;
	static final int DAL_LEN_RANGE 		      		= 4;


	/**
	 * Row i describes scalar i, e.g. row 13 is {DAL_TYPE_TIME_T, 4, DAL_CONV_TIME_T}, that is {14,
	 * 4, 11}; the rows must keep this order because TAB_SCALAR stores their positions.
	 */
	static final int[][] TYPESCALAR = { {DAL_TYPE_CHAR, DAL_LEN_CHAR,DAL_CONV_BYTE },
			{DAL_TYPE_UCHAR, DAL_LEN_UCHAR, DAL_CONV_BYTE },
			{DAL_TYPE_BYTE, DAL_LEN_BYTE, DAL_CONV_BYTE },
			{DAL_TYPE_INT, DAL_LEN_INT, DAL_CONV_INT },
			{DAL_TYPE_UINT, DAL_LEN_UINT, DAL_CONV_INT },
			{DAL_TYPE_LONG, DAL_LEN_LONG, DAL_CONV_LONG },
			{DAL_TYPE_ULONG, DAL_LEN_ULONG, DAL_CONV_LONG },
			{DAL_TYPE_FLOAT, DAL_LEN_FLOAT, DAL_CONV_FLOAT },
			{DAL_TYPE_DOUBLE, DAL_LEN_DOUBLE, DAL_CONV_DOUBLE },
			{DAL_TYPE_CURRENCY, DAL_LEN_CURRENCY, DAL_CONV_CURRENCY },
			{DAL_TYPE_STRING, DAL_LEN_STRING, DAL_CONV_STRING },
			{DAL_TYPE_USTRING, DAL_LEN_USTRING, DAL_CONV_USTRING },
			{DAL_TYPE_BUFFER, DAL_LEN_BUFFER, DAL_CONV_BUFFER },
			{DAL_TYPE_TIME_T, DAL_LEN_TIME_T, DAL_CONV_TIME_T },
			{DAL_TYPE_MESSAGE, DAL_LEN_MESSAGE, DAL_CONV_MESSAGE },
			{DAL_TYPE_FIELDTYPE, DAL_LEN_FIELDTYPE, DAL_CONV_FIELDTYPE }
	};


	/**
	 * The position is held as a string, so it must be parsed before use as an index; "time_t" and
	 * "date" both give 13, which is why 17 keywords cover 16 rows.
	 */
	static final String[][] TAB_SCALAR = { {"char",  "0"},
			{"unsigned char",  "1"},
			{"byte",  "2"},
			{"int",  "3"},
			{"unsigned int",  "4"},
			{"long",  "5"},
			{"unsigned long",  "6"},
			{"float",  "7"},
			{"double",  "8"},
			{"currency",  "9"},
			{"string",  "10"},
			{"ustring",  "11"},
			{"buffer",  "12"},
			{"time_t",  "13"},
			{"date",  "13"},	
			{"message",  "14"},
			{"fieldtype",  "15"}
	};

	/**
	 * Row order differs from code order: tagfile (0x00010004) sits at row 2, ahead of node
	 * (0x00010003) at row 3, and this matches the positions in TAB_STRUCT.
	 */
	static final int[][] TYPESTRUCT   = {	{DAL_TYPE_RECORD, DAL_LEN_RECORD, DAL_CONV_NULL },
			{DAL_TYPE_RECFILE, DAL_LEN_RECFILE, DAL_CONV_STRING },
			{DAL_TYPE_TAGFILE, DAL_LEN_TAGFILE, DAL_CONV_NULL },
			{DAL_TYPE_NODE, DAL_LEN_NODE, DAL_CONV_NULL },
			{DAL_TYPE_GOAL, DAL_LEN_GOAL, DAL_CONV_GOAL },
			{DAL_TYPE_RECEIPT, DAL_LEN_RECEIPT, DAL_CONV_RECEIPT },
	};

	/**
	 * e.g. "file" gives "1", which is row 1: DAL_TYPE_RECFILE with DAL_CONV_STRING.
	 */
	static final String[][] TAB_STRUCT  = { 
			{"record",  "0" },
			{"file",  "1"},
			{"tagfile",  "2"},
			{"node",  "3"},
			{"goal",  "4"},
			{"receipt",  "5"},
	}; 


	/**
	 * A single row, reached from "link" in TAB_LINK through position 0.
	 */
	static final int[][] TYPELINK     = { {DAL_TYPE_LINK, DAL_LEN_LINK, DAL_CONV_STRING }
	};

	static final String[][] TAB_LINK    = { {"link",  "0" }
	}; 

	/**
	 * Row positions match the indices in TAB_ATTRIB, e.g. "key" gives 3, which is row 3:
	 * {0x00100004, 4, DAL_CONV_INT}.
	 */
	static final int[][] TYPEATTRIB   ={  { DAL_ATTR_CONTROL,	  		DAL_LEN_CONTROL, DAL_CONV_NULL },
			{ DAL_ATTR_REFRESHING,	  	DAL_LEN_REFRESHING, DAL_CONV_INT },
			{ DAL_ATTR_FORMAT,	  		DAL_LEN_FORMAT, DAL_CONV_STRING },
			{ DAL_ATTR_KEY,			  	DAL_LEN_KEY, DAL_CONV_INT },
			{ DAL_ATTR_MAXRECORDS,    	DAL_LEN_MAXRECORDS, DAL_CONV_INT },
			{ DAL_ATTR_COPY,			DAL_LEN_COPY, DAL_CONV_STRING }, 
			{ DAL_ATTR_URI,	  			DAL_LEN_URI, DAL_CONV_STRING },
			{ DAL_ATTR_DAL,				DAL_LEN_DAL, DAL_CONV_STRING },
			{ DAL_ATTR_LESS,			DAL_LEN_LESS, DAL_CONV_INT },
			{ DAL_ATTR_GREATER,			DAL_LEN_GREATER, DAL_CONV_INT },
			{ DAL_ATTR_SET,			  	DAL_LEN_SET, DAL_CONV_INT },
			{ DAL_ATTR_RANGE,			DAL_LEN_RANGE, DAL_CONV_INT },

	};


	static final String[][] TAB_ATTRIB = { {"control",  "0" },
			{"refreshing",  "1"},
			{"format",  "2"},
			{"key",  "3"},
			{"maxrecords",  "4"},
			{"copy",  "5"},
			{"uri",  "6"},
			{"dal",  "7"},
			{"less",  "8"},
			{"greater",  "9"},
			{"set",  "10"},
			{"range",  "11"},
	};

	/**
	 * From here on, no int table goes with the name tables, and their numbers are not row
	 * positions: TAB_ALIGN skips 3 and TAB_STATE starts at 1.
	 */
	static final String[][] TAB_UNIT     = { {"pixel",  "0" },
			{"percent",  "1"},
			{"perthousand",  "2"}
	};


	/**
	 * Left, right, top and bottom each take a distinct bit (1, 2, 4, 8), while center is 0.
	 */
	static final String[][] TAB_ALIGN 		 = { {"center",  "0" },
			{"left",  "1"},
			{"right",  "2"},
			{"top",  "4"},
			{"bottom",  "8"}
	};

	/**
	 * "all" is 3, the bitwise OR of width (1) and height (2).
	 */
	static final String[][] TAB_DIRECTION = { {"none",  "0" },
			{"width",  "1"},
			{"height",  "2"},
			{"all",  "3"}
	};


	static final String[][] TAB_BOOLEAN  = { {"false",  "0" },
			{"true",   "1"}
	};


	/**
	 * Each state is its own bit, from 1 to 8, and there is no 0 entry.
	 */
	static final String[][] TAB_STATE    = { {"focused",  "1" },
			{"unfocused", "2"},
			{"checked",  "4"},
			{"unchecked",	 "8"}
	};

} // end class Xml2TbrConst
