package com.ibm.wca.XMLTransformer;

/**
 * A failure of the transformation, carrying its text.
 */
public class XMLTransformerException extends Exception {

	public XMLTransformerException() {
		super();
	}

	public XMLTransformerException(String message) {
		super(message);
	}
} //XMLTransformerException
