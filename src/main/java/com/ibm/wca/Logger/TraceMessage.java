package com.ibm.wca.Logger;

/**
 * A trace message of the subsystem log; making one logs it.
 */
public class TraceMessage {

	public TraceMessage(
		Class source,
		String method,
		String key,
		String propertiesFile,
		Object[] arguments) {
		Logger.log("TRACE", source, method, key, propertiesFile, arguments);
	}

	/**
	 * A trace with no arguments; the bundle's name comes before the key.
	 */
	public TraceMessage(
		Class source,
		String method,
		String propertiesFile,
		String key) {
		this(source, method, key, propertiesFile, null);
	}
} //TraceMessage
