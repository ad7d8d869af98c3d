package com.ibm.wca.Logger;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The subsystem logger. While it runs, its thread writes the messages made by ErrorMessage and
 * TraceMessage, in the order they were made; when no logger runs, a message is written at once.
 * Each message is one line on standard output.
 */
public class Logger extends Thread {

	/**
	 * The logger that takes the messages, or null when none runs. It, and the pending lines of
	 * every logger, are guarded by the Logger class.
	 */
	private static Logger theRunningLogger = null;
	private LinkedList thePendingLines = new LinkedList();
	private boolean theClosed = false;

	public Logger() {
		// The thread does not keep the program alive; close and join write what is pending.
		setDaemon(true);
	}

	/**
	 * Take the messages from now on and start the thread that writes them.
	 */
	public void start() {
		synchronized (Logger.class) {
			theRunningLogger = this;
		}
		super.start();
	}

	/**
	 * Write the pending lines as they come, until close is called and none is left.
	 */
	public void run() {
		synchronized (Logger.class) {
			while (!theClosed || !thePendingLines.isEmpty()) {
				if (thePendingLines.isEmpty()) {
					try {
						Logger.class.wait();
					} catch (InterruptedException e) {
						return;
					}
				} else {
					System.out.println(thePendingLines.removeFirst());
				}
			}
		}
	}

	/**
	 * Take no more messages; the thread ends once the pending lines are written.
	 */
	public void close() {
		synchronized (Logger.class) {
			theClosed = true;
			if (theRunningLogger == this) {
				theRunningLogger = null;
			}
			Logger.class.notifyAll();
		}
	}

	/**
	 * Log one message: its kind, the class and method it came from, and the entry of the key in
	 * the resource bundle propertiesFile, formatted with the arguments.
	 */
	static void log(
		String kind,
		Class source,
		String method,
		String key,
		String propertiesFile,
		Object[] arguments) {
		String text;
		try {
			text = ResourceBundle.getBundle(propertiesFile).getString(key);
		} catch (MissingResourceException mre) {
			// A key that the bundle lacks is written as the key itself.
			text = key;
		}
		String line =
			kind + " " + source.getName() + "." + method + ": "
				+ MessageFormat.format(text, arguments);

		// Hand the line to the running logger, or write it now when none runs.
		synchronized (Logger.class) {
			if (theRunningLogger != null) {
				theRunningLogger.thePendingLines.addLast(line);
				Logger.class.notifyAll();
			} else {
				System.out.println(line);
			}
		}
	}
} //Logger
