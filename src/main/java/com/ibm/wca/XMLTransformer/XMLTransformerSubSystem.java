package com.ibm.wca.XMLTransformer;

import COM.objectspace.jgl.Array;

import com.ibm.wca.subsys.SubSystemIntf;
import org.apache.xerces.parsers.SAXParser;
import org.apache.xerces.util.URI;
import com.ibm.wcm.common.URIUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class represents the XMLTransformer sub-system
 */

public class XMLTransformerSubSystem extends DefaultHandler implements SubSystemIntf {
    Array theArgumentList = null;

    public XMLTransformerSubSystem() {
        theArgumentList = new Array();
    }
    
    /**
     * Abort the sub-system deployment process
     */
    public boolean abort() {
        return true;
    }

    /**
     * Commit the sub-system deployment process
     */
    public boolean commit() {
        return true;
    }

    /**
     * Utility method to receive notification of the end of the document.
     * endDocument is called at the end of the document.
     */
    public void endDocument() throws SAXException {
    }

    /**
     * Utility method to receive notification of the end of an element.
     */
    public void endElement(String qName) throws SAXException {
    }

    /**
     * Utility method to report a nonfatal XML error.
     */
    public void error(SAXParseException exception) throws SAXException {
    }
    
    /**
     * Execute the sub-system, take information from the input XML file given by inputName
     */
    public String execute(String inputName, String ssID) {

        String rc = new String();
        boolean normalReturn = true;
        String inputFileURIString = new String();

        // Convert the passed input name to a URI string.
        // This will allow this URI string to be used as the
        // input to the XML parser.
        try {
            // The URI is built only to reject a malformed name before parsing, and is then
            // dropped.
            inputFileURIString = URIUtils.expandSystemId(inputName);
            URI inputFileURI = new URI(inputFileURIString);
            inputFileURI = null;
        } catch(URI.MalformedURIException mue) {
            normalReturn = false;
            mue.printStackTrace();
            rc = UtilityResource.getResourceString("ErrorFormingURI");
            rc += ": ";
            rc += inputFileURIString;
            // The exception text is appended directly after the URI string, with no separator
            // between them.
            rc += mue.getMessage();
        } catch (Exception e) {
            normalReturn = false;
            e.printStackTrace();
            rc = UtilityResource.getResourceString("ErrorInitializingEnvironment");
            rc += ": ";
            rc += inputFileURIString;
            rc += e.getMessage();
        }
        
        //
        // 1. Parse the input XML file
        //
        if (normalReturn) {

            try {
                // Parsing fills theArgumentList through the startElement callbacks. The
                // transformation below relies on that list.
                parseInputFile(inputFileURIString);
            } catch (Exception e) {
                normalReturn = false;
                e.printStackTrace();
                rc = UtilityResource.getResourceString("ErrorParseInputFileFailed");
                rc += ": ";
                rc += e.getMessage();
            }
                
            //
            // 2. Execute the transformation
            //
            if (normalReturn) {

                //
                // 2a. Create command-line-style arguments for transformation
                //
                Array args = getArguments();
                int argCount = args.size();
                // Each name/value pair becomes two entries, the name followed by its value. For
                // example, 3 pairs give 6 strings, the same layout as a command line.
                String[] argList = new String[argCount * 2];
                for (int i = 0; i < (argCount * 2); i++) {
                    ArgNameValue argItem = (ArgNameValue)args.at(i/2);
                    argList[i] = argItem.getName();
                    // i advances twice per pass, so i/2 picks the pair: i=0 fills slots 0 and 1
                    // from pair 0, and i=2 fills slots 2 and 3 from pair 1.
                    argList[++i] = argItem.getValue();
                }

                //
                // 2b. Perform transformation
                //
                try {
                    // Any failure comes back as an Exception whose message, if present, follows
                    // "FAILED\n".
                    XMLTransformer.transform(argList);
                    rc = "SUCCESS";
                } catch (Exception e) {
                    String xsltMessage = e.getMessage();
                    rc = "FAILED\n";
                    if ((xsltMessage != null) && (xsltMessage.length() > 0)) {
                        rc += xsltMessage;
                    }
                }
            }
        }
        
        // Returns "SUCCESS", "FAILED\n" plus any message, or a resource error text joined to its
        // detail.
        return rc;
    }
    
    /**
     * Receive notification of a fatal XML error.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
    }
    
    protected Array getArguments() {
        return theArgumentList;
    }

    public static void main(String[] args) {
        XMLTransformerSubSystem subsystem = new XMLTransformerSubSystem();
        // Needs at least one argument. The subsystem id is null and the result string is
        // discarded.
        subsystem.execute(args[0], null);
    }

    /**
     * Parse the input XML file
     */
    protected void parseInputFile(String inputFile) throws Exception
    {
        SAXParser parser = new SAXParser();
        // Validation is switched off through a feature URI read from the resource bundle.
        parser.setFeature(UtilityResource.getResourceString("validationURI"),false);
        // The error callbacks in this class are empty, so recoverable errors and warnings do not
        // stop parsing.
        parser.setErrorHandler(this);
        parser.setContentHandler(this);
        
        parser.parse(inputFile);
    }
    
    /**
     * Rollback the previous successfully committed operation
     */
    public boolean rollback() {
        return true;
    }
    
    /**
     * Utility method to receive notifications of the beginning of a document.
     * startDocument is called at the start of reading the input XML file.
     */
    public void startDocument() throws SAXException {
    }

    /**
     * Utility method to receive notification of the start of an element.
     * startElement is called at the start of each element in the XML document.
     */
    public void startElement(String uri, String localName, 
                             String qName, Attributes attributes) 
        throws SAXException
    {
        // The element is matched by qName, so a prefixed element name does not match the bare
        // resource value.
        if(qName.equals(UtilityResource.getResourceString(
                                           "paramXMLElement"))) {
            int numAtts = attributes.getLength();
            String argName = null;
            String argValue = null;
            for (int i=0;i<numAtts;i++) {
                String name = attributes.getQName(i);
                if(name.equals(UtilityResource.getResourceString("nameXMLAttrib"))) {
                    argName = attributes.getValue(i);
                }
                if(name.equals(UtilityResource.getResourceString("valueXMLAttrib"))) {
                    argValue = attributes.getValue(i);
                }
             }
             // A param element is kept only if it has both attributes. If an attribute appears
             // more than once, the last one read wins.
             if ((argName != null) && (argValue != null)) {
                 ArgNameValue argNameValue = new ArgNameValue (argName, argValue);
                 theArgumentList.add(argNameValue);
             }
        }
    }

    /**
     * Utility method to report a non fatal error while processing a document. 
     */
    public void warning(SAXParseException exception) throws SAXException {
    }
    
    public class ArgNameValue {
        private String theArgName = null;
        private String theArgValue = null;
        public ArgNameValue (String newArgName, String newArgValue) {
            theArgName = newArgName;
            theArgValue = newArgValue;
        }
        public String getName (){
            return theArgName;
        }
        public String getValue (){
            return theArgValue;
        }
    }
    
}
