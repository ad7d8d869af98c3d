package com.ibm.wca.XMLTransformer;

import COM.objectspace.jgl.HashMap;

import com.ibm.wca.Logger.ErrorMessage;
import com.ibm.wca.Logger.TraceMessage;
import org.apache.xerces.util.URI;
import org.apache.xml.utils.DefaultErrorHandler;
import com.ibm.wcm.common.URIUtils;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import java.io.File;
import java.util.Enumeration;

/**
 * This class represents the XML transformer. It applies an XSLT rule file
 * to an input XML file and writes the result to an output file.
 *
 */
public class XMLTransform {

	private HashMap theParameterMap = new HashMap();
	private String theInFileURIString = null;
    private String theRuleFileURIString = null;
	private String theTargetXMLPath = null;

	/**
	 * Method call used for testing
	 */
	public boolean message(String message) {
		// The message is logged as a trace, and the method always returns false.
		new TraceMessage(
			this.getClass(),
			"message",
			"Message",
			UtilityResource.getResourceString("propertiesFile"),
			new Object[] { message });
		return false;
	}

	/**
	 * Transformer method
	 * @param inputArguments
	 * @throws Exception
	 */
	public void transform(String[] inputArguments) throws Exception {
		Transformer transformer;
		StreamSource xsltTransform;
		StreamSource xmlInputFile;
		StreamResult xmlOutputFile;

		try {
			//
			// 1. Determine arguments and validate
			//
			validateAndStoreArguments(inputArguments);

			//
			// 2. Find the source to be transformed
			//
			xmlInputFile = new StreamSource(theInFileURIString);

			//
			// 3. Instantiate a javax.xml.transform.Transformer factory
			//
			TransformerFactory factory = TransformerFactory.newInstance();
			// JAXP setAttribute throws IllegalArgumentException if the factory does not recognise
			// the attribute. That case reaches the generic catch below.
			factory.setAttribute(
				"http://xml.apache.org/xalan/features/incremental",
				Boolean.TRUE);
			// The default error listeners only print errors. These throw them, so that a rule or
			// input file that cannot be read fails the transformation.
			factory.setErrorListener(new DefaultErrorHandler(true));
            
			//
			// 4. Load the stylesheet
			//
			xsltTransform = new StreamSource(theRuleFileURIString);

			//
			// 5. Instantiate a transformer with the loaded rules
			//
			transformer = factory.newTransformer(xsltTransform);
			transformer.setErrorListener(new DefaultErrorHandler(true));

			//
			// 6. Set user specified parameters
			//
			if (!theParameterMap.isEmpty()) {
				// Each parameter is passed to the stylesheet as a String. Keys are stored by
				// validateAndStoreArguments, so it must run first.
				Enumeration e = theParameterMap.keys();
				while (e.hasMoreElements()) {
					String paramName = (String) e.nextElement();
					if (paramName != null) {
						transformer.setParameter(
							paramName,
							theParameterMap.get(paramName));
					}
				}
			}

			//
			// 7. Invoke the Transformer, directing its output to the target file
			//
			xmlOutputFile = new StreamResult(theTargetXMLPath);
			// The output is written only after every parameter is set. Parameters set later would
			// not reach this run.
			transformer.transform(xmlInputFile, xmlOutputFile);

		} catch (TransformerConfigurationException e) {
			throw new XMLTransformerException(e.getMessage());
		} catch (TransformerException e) {
			throw new XMLTransformerException(e.getMessage());
		} catch (Exception e) {
			// An exception with no message is rethrown as a plain Exception, not an
			// XMLTransformerException. It carries the exception as its cause, and its name as text.
			if (e.getMessage() != null) {
				throw new XMLTransformerException(e.getMessage());
			} else {
				throw new Exception(e);
			}
		}
	} //transform

	//
	//	Input arguments validation
	//
	private void validateAndStoreArguments(String[] inputArguments)
		throws XMLTransformerException {

		String inArgStr = null;
		String transformArgStr = null;
		String outArgStr = null;
		String paramArgStr = null;
		boolean isInArg = false;
		boolean isTransformArg = false;
		boolean isOutArg = false;

		String inOpt = UtilityResource.getResourceString("infileOption");
		String transformOpt =
			UtilityResource.getResourceString("transformOption");
		String outOpt = UtilityResource.getResourceString("outfileOption");
		String paramOpt = UtilityResource.getResourceString("paramOption");

		// Options may come in any order, and each one takes the next element as its value. If an
		// option appears more than once, the last occurrence wins for the in, transform and out
		// options. Given last, with no value, they count as not given, and the parameter option
		// takes an empty value, which fails its syntax check.
		for (int i = 0, limit = inputArguments.length; i < limit; i++) {
			if (inputArguments[i].equals(inOpt) && i + 1 < limit) {
				inArgStr = inputArguments[i + 1];
				isInArg = true;
			} else if (inputArguments[i].equals(transformOpt) && i + 1 < limit) {
				transformArgStr = inputArguments[i + 1];
				isTransformArg = true;
			} else if (inputArguments[i].equals(outOpt) && i + 1 < limit) {
				outArgStr = inputArguments[i + 1];
				isOutArg = true;
			} else if (inputArguments[i].equals(paramOpt)) {
				paramArgStr = i + 1 < limit ? inputArguments[i + 1] : "";
				String paramName = null;
				String paramValue = null;

				// The text is split at the first '='. For example, "a=b=c" gives name "a" and
				// value "b=c", and "=x" gives an empty name.
				int index = paramArgStr.indexOf('=');
				if (index == -1) {
					//invalid parameter
					new ErrorMessage(
						this.getClass(),
						"validateAndStoreArguments",
						"ParameterSyntexError",
						UtilityResource.getResourceString("propertiesFile"));

					String message =
						UtilityResource.getResourceString("ParameterSyntexError");
					throw new XMLTransformerException(message);
				}
				paramName = paramArgStr.substring(0, index);
				paramValue = paramArgStr.substring(index + 1);

				theParameterMap.add(paramName, paramValue);
			} //paramOpt
		} //for loop

		// Required options are checked in the order input, rule, output, and only the first one
		// missing is reported.
		if (!isInArg) {
			//this might be fatal
			String message =
				UtilityResource.getResourceString("InputFileNotSpecified");
			throw new XMLTransformerException(message);
		}

		if (!isTransformArg) {
			//this might be fatal error
			String message =
				UtilityResource.getResourceString("RuleFileNotSpecified");
			throw new XMLTransformerException(message);
		}

		if (!isOutArg) {
			//this might be fatal error
			String message =
				UtilityResource.getResourceString("OutputFileNotSpecified");
			throw new XMLTransformerException(message);
		}

		//
		//	Validate input file
		//
		URI theInFileURI;

		theInFileURIString = new String();
		try {
			// expandSystemId turns a plain path into a system-id string. The URI object is built
			// only so that a malformed string fails here, before any transformation starts.
			theInFileURIString = URIUtils.expandSystemId(inArgStr);
			theInFileURI = new URI(theInFileURIString);
		} catch (Exception e) {
			throw new XMLTransformerException(e.getMessage());
		}

		//
		// Validate rule file
		//
		URI theRuleFileURI;

		theRuleFileURIString = new String();
		try {
			theRuleFileURIString =
				URIUtils.expandSystemId(transformArgStr);
			theRuleFileURI = new URI(theRuleFileURIString);
		} catch (Exception e) {
			throw new XMLTransformerException(e.getMessage());
		}

		//
		//	Validate output file
		//
		File outFile = new File(outArgStr);
		// A missing output file is accepted. Only an existing file that cannot be written is
		// rejected.
		if (outFile.exists() && !outFile.canWrite()) {
			new ErrorMessage(
				this.getClass(),
				"validateAndStoreArguments",
				"OutFileIsReadOnly",
				UtilityResource.getResourceString("propertiesFile"),
				new Object[] { outFile.getAbsolutePath()});
			// The detail, including the absolute path, goes into the ErrorMessage above, not into
			// this exception.
			throw new XMLTransformerException();
		} else {
			theTargetXMLPath = outArgStr;
		}

	} // validateAndStoreArguments() 
} // XMLTransform
