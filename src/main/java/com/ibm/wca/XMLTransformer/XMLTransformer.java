package com.ibm.wca.XMLTransformer;

import com.ibm.wca.Logger.ErrorMessage;
import com.ibm.wca.Logger.Logger;
import com.ibm.wca.Logger.TraceMessage;

/**
 * Stand alone driver class to transform an XML file. 
 * 
 */
public class XMLTransformer {
    private static boolean theLoggerStarted = false;
    private static XMLTransformerLogger theLogger;

    public static void main(String[] args) throws Exception {
        boolean success = false;
        // Six means the three required options, each followed by its value. Parameter options are
        // optional.
        if (args.length < 6) {
            String message = UtilityResource.getResourceString("Usage");
            System.out.println(message);
        }
        else {
        	// start subsystem logger

        	try {
    			// If the logger cannot start, nothing is transformed, and no success or failure
    			// trace is written.
    			startLogger();
        	} catch (Exception e) {
        		e.printStackTrace();
        		return;
        	}

        	// transform

            try {
                XMLTransform transformer = new XMLTransform();
                transformer.transform(args);
                success = true;
            } catch (XMLTransformerException e) {
                new ErrorMessage(XMLTransformer.class,
					"main",
					"Error",
					UtilityResource.getResourceString("propertiesFile"),
                                  new Object[] { e.getMessage()});
            } catch (Exception e) {
                // any other failure is logged with its text the same way
                new ErrorMessage(XMLTransformer.class,
					"main",
					"Error",
					UtilityResource.getResourceString("propertiesFile"),
                                  new Object[] { e.getMessage()});
            }
            
            // log success or fail
            
            if (success == true) {
                new TraceMessage(
                 XMLTransformer.class,
                 "main",
                 UtilityResource.getResourceString("propertiesFile"),
                 "Success");
            } else {
              new TraceMessage(
                XMLTransformer.class,
                "main",
                UtilityResource.getResourceString("propertiesFile"),
                "Fail");
            }

            // stop subsystem logger

			terminateLogger();
        }
    } // main()

// ---------------------------------------------------------------------------
    /**
     * Starts up the XMLTransformer subsystem logger
     * throws Exception upon an error
     */

    private static void startLogger() throws Exception {
     theLogger = new XMLTransformerLogger();
     theLogger.start();
     theLoggerStarted = true;
    }  // startLogger()

// ---------------------------------------------------------------------------
    /**
     * Cleanly terminate the XMLTransformer subsystem logger
     * throws Exception upon an error
     */

    private static void terminateLogger() throws Exception {
      // Nothing is closed unless startLogger has finished. join blocks until the logger thread
      // ends, so close must be called first.
      if (theLoggerStarted) {
        theLogger.close();
        theLogger.join();
        theLoggerStarted = false;
      }
    }  // terminateLogger()

// ---------------------------------------------------------------------------
    /**
     * Stand alone driver method to transform an XMLFile.
     */
	public static void transform(String[] args) throws Exception {
	    // Unlike main, this does not check the argument count; missing options surface as a thrown
	    // Exception.
	    boolean success = false;
	    // Stays empty unless the failure supplies a message. An empty value makes the rethrow
	    // below carry only the failure, as its cause.
	    String failureText = new String();
	    Exception failure = null;
	
		// start subsystem logger
        try {
            startLogger();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
 
		// transform

        try {
            XMLTransform transformer = new XMLTransform();
            transformer.transform(args);
            success = true;
        } catch (XMLTransformerException e) {
            new ErrorMessage(XMLTransformer.class,
                             "main",
                             "Error",
                             UtilityResource.getResourceString("propertiesFile"),
                             new Object[] { e.getMessage()});
            failureText = e.getMessage();
            failure = e;
        } catch (Exception e) {
            // any other failure is logged and passed on the same way
            new ErrorMessage(XMLTransformer.class,
                             "main",
                             "Error",
                             UtilityResource.getResourceString("propertiesFile"),
                             new Object[] { e.getMessage()});
            failureText = e.getMessage();
            failure = e;
        }
        
        // log success or fail
        
        if (success == true) {
            new TraceMessage(
             XMLTransformer.class,
             "main",
              UtilityResource.getResourceString("propertiesFile"), 
              "Success");
        } else {
          new TraceMessage(
               XMLTransformer.class,
               "main",
               UtilityResource.getResourceString("propertiesFile"),
              "Fail");
        }
     
        // stop subsystem logger
    
        terminateLogger();
    
        // propagate failure exception to upstream clients

        if (!success) {
          if (failureText != null && failureText.length() > 0) {
          	throw new Exception(failureText, failure);
          }
          else {
          	throw new Exception(failure);
          }
        }
	
	} // transform()

// ---------------------------------------------------------------------------
} //XMLTransformer
