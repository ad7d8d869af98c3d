package com.ibm.wca.XMLTransformer;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class used to get String resources for mostly internationalization 
 * 
 */
public class UtilityResource {

	/**
	 * Looked up only through getResourceString and getResourceStrings; it is set once, in the
	 * static block below.
	 */
	protected static ResourceBundle resources;
	public static String thePackage =
		"com.ibm.wca." + "XMLTransformer" + ".";

	static {
		try {
			//
			// Get user locale
			//
			resources =
				ResourceBundle.getBundle(
					thePackage + "XMLTransformer",
					Locale.getDefault());
			// This sets the default locale to the value it already holds.
			Locale.setDefault(Locale.getDefault());
		} catch (MissingResourceException mre) {
			resources =
				ResourceBundle.getBundle(thePackage + "XMLTransformer");
		} catch (Exception e) {
			debug("Loading Resource boundle error : " + e);
			// Any load failure other than a missing bundle ends the JVM, because callers use the
			// bundle with no null check.
			System.exit(1);
		}

	}

	private static final void copyright() {
		debug(UtilityResource.getResourceString("Copyright"));
	}

	/**
	 * The body is empty, so all debug text is thrown away.
	 */
	private static void debug(String s) {
	}

	//
	// Get the proper text string "get" it from the
	// argument sent because it is not anything else.
	//
	public static String getResourceString(String s) {
		String rc = null;

		try {
			rc = resources.getString(s);
		} catch (MissingResourceException mre) {
			// A missing key returns the key itself, so callers never get null. For example, an
			// absent "infileOption" entry makes the option string "infileOption".
			rc = s;
		}

		return rc;
	}

	/** Read all the resource strings whose keys start with the given string
	 *	prefix. Return them a array of key=value strings with the "prefix"  
	 *	removed from the key in the return value. 
	 */
	public static String[] getResourceStrings(String prefix) {
		// The keys are enumerated twice: the first pass sizes the array and the second fills it.
		// Both passes must see the same key set.
		String[] rca = null;
		int keylen = 0;

		Enumeration eKeys = resources.getKeys();
		while (eKeys.hasMoreElements()) {
			String key = (String) eKeys.nextElement();
			if (key.startsWith(prefix)) {
				keylen++;
			}
		}

		rca = new String[keylen];
		int keynum = 0;

		Enumeration kKeys = resources.getKeys();
		while (kKeys.hasMoreElements()) {
			String key = (String) kKeys.nextElement();
			if (key.startsWith(prefix)) {
				// With prefix "opt." and key "opt.in" holding "x", the result is "in=x".
				String skey = key.substring(prefix.length());
				String sval = getResourceString(key);
				rca[keynum] = skey + "=" + sval;
				++keynum;
			}
		}
		return rca;
	}
} //UtilityResource
