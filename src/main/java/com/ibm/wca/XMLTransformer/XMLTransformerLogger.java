package com.ibm.wca.XMLTransformer;

import com.ibm.wca.Logger.Logger;

/**
 * The XMLTransformer subsystem logger.
 */
public class XMLTransformerLogger extends Logger {
} //XMLTransformerLogger
