// Stand-in for the URIUtils class of the common library that the transformer was shipped with,
// which no package registry serves: only expandSystemId, handed on to Xerces.
package com.ibm.wcm.common;

import org.apache.xerces.impl.XMLEntityManager;
import org.apache.xerces.util.URI;

/**
 * URI helpers for the XML parsers.
 */
public class URIUtils {

	/**
	 * Turn a file path, relative to the working directory or absolute, into an absolute
	 * "file:" system id; an absolute URI is returned as it is.
	 */
	public static String expandSystemId(String systemId) throws URI.MalformedURIException {
		return XMLEntityManager.expandSystemId(systemId, null, false);
	}
} //URIUtils
