package com.ibm.wca.Logger;

/**
 * An error message of the subsystem log; making one logs it.
 */
public class ErrorMessage {

	public ErrorMessage(
		Class source,
		String method,
		String key,
		String propertiesFile) {
		this(source, method, key, propertiesFile, null);
	}

	public ErrorMessage(
		Class source,
		String method,
		String key,
		String propertiesFile,
		Object[] arguments) {
		Logger.log("ERROR", source, method, key, propertiesFile, arguments);
	}
} //ErrorMessage
