/*
 * Command-line entry point: it opens the XML path and the two output files named in the arguments
 * and passes them to an Xml2Tbr constructor along with an empty resource list. It then prints one
 * "dalName tagName" line for each DalResource the list holds afterwards. Any Throwable prints its
 * stack trace and exits with status 1.
 */
package com.alnolix.telium.dal.utils.dalxml2tbr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;


public class Xml2TbrMain
{


/*------------------------------------------------------------------------------
** @brief : main function (entry)
**
** @param args    array of character strings passed
**                to the program as arguments
**
*-----------------------------------------------------------------------------*/
	public static void main(String[] args)
	{
		ArrayList<InputStream> xmlFileList = new ArrayList<InputStream>();
		ArrayList<DalResource> resourceOut = new ArrayList<DalResource>();

		String tagName;
		String xmlPath;
		String dalName;
		String identifier;

        // Only zero arguments or more than five are rejected here; with one to three, reading the
        // missing args entry throws, and the catch below also ends with status 1.
        if ((args.length == 0) || (5 < args.length))
        {
           System.exit(1);
        }

        try
        {
           identifier = args[0];
           xmlPath = args[1];
           // FileOutputStream creates or truncates both outputs before the input is opened, so a
           // bad XML path still leaves them empty.
           FileOutputStream tbrFile = new FileOutputStream(args[2]);
           FileOutputStream hFile = new FileOutputStream(args[3]);

           if (xmlPath.charAt(xmlPath.length() - 1) != File.separatorChar)
        	  {
        	  xmlPath = xmlPath + File.separator;
        	  }
        		
           xmlFileList.clear();
           xmlFileList.add(new FileInputStream(xmlPath));

           // A fifth argument selects the other constructor, which also receives that value.
           if (5 == args.length)
            	new Xml2Tbr(identifier, xmlFileList, tbrFile, hFile , resourceOut, args[4]);
           else
        	   new Xml2Tbr(identifier, xmlFileList, tbrFile, hFile , resourceOut);
            
            
            // resourceOut is read only after the constructor returns, so it holds whatever Xml2Tbr
            // added to it.
            for (int i = 0; i < resourceOut.size(); i++)	
    		{	
    			dalName = resourceOut.get(i).getDalName();
    			tagName = resourceOut.get(i).getTagName();
    			System.out.println(dalName + " " + tagName);
    		}	
       }

       catch (Throwable e)
       {
    	   // Any failure is printed here, and ends the process with status 1.
    	   e.printStackTrace();
    	   System.exit(1);
       }
	}


}
