/*
 * Runs XMLTransformer.main and transform, XMLTransformerSubSystem.execute, XMLTransform.message
 * and UtilityResource against small files in a temporary folder. setUp sends standard output into
 * a buffer, so the tests can search the lines that Logger prints there, and tearDown puts the real
 * stream back. Expected message texts come from UtilityResource.getResourceString, so the
 * assertions do not depend on the wording in the bundle.
 */
package com.ibm.wca.XMLTransformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the XMLTransformer, run on small files in a temporary folder, with the log lines
 * read from standard output.
 */
public class XMLTransformerTest {

	/**
	 * A new folder is made before each test and deleted after it, so an output file from one test
	 * cannot reach another test's exists check.
	 */
	@Rule
	public TemporaryFolder theFolder = new TemporaryFolder();

	/**
	 * Holds the real standard output so that tearDown can restore it after each test.
	 */
	private PrintStream theSystemOut;
	/**
	 * JUnit makes a new test object for each test, so each test starts with an empty buffer.
	 */
	private ByteArrayOutputStream theLog = new ByteArrayOutputStream();
	private String theInFile;
	private String theRuleFile;
	private String theOutFile;

	@Before
	public void setUp() throws Exception {
		theSystemOut = System.out;
		// Autoflush is on, so every println reaches the buffer before the assertions read it.
		System.setOut(new PrintStream(theLog, true));
		theInFile = write("in.xml", "<greeting><name>World</name></greeting>");
		theRuleFile =
			write(
				"rule.xsl",
				"<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
					+ "<xsl:param name='salute' select=\"'Hello'\"/>"
					+ "<xsl:template match='/greeting'><message><xsl:value-of select='$salute'/>, "
					+ "<xsl:value-of select='name'/>!</message></xsl:template></xsl:stylesheet>");
		// Only a path; no file is made here, so a test can assert that a failed run left no output
		// file.
		theOutFile = new File(theFolder.getRoot(), "out.xml").getPath();
	}

	@After
	public void tearDown() {
		System.setOut(theSystemOut);
	}

	/**
	 * Writes the text as UTF-8 and returns the path, for use as a command-line value.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(theFolder.getRoot(), name);
		FileOutputStream stream = new FileOutputStream(file);
		stream.write(text.getBytes("UTF-8"));
		stream.close();
		return file.getPath();
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/**
	 * Looks up the text the same way the code under test does, so a key the bundle lacks comes
	 * back as the key itself.
	 */
	private String text(String key) {
		return UtilityResource.getResourceString(key);
	}

	@Test
	public void mainWritesTheOutputWithTheParameterAndLogsSuccess() throws Exception {
		XMLTransformer.main(
			new String[] {
				"-infile", theInFile, "-transform", theRuleFile, "-outfile", theOutFile,
				"-param", "salute=Goodbye" });

		assertTrue(read(theOutFile).contains("<message>Goodbye, World!</message>"));
		assertTrue(theLog.toString().contains("TRACE " + XMLTransformer.class.getName() + ".main: Success"));
	}

	@Test
	public void mainWithFewerThanSixArgumentsPrintsTheUsage() throws Exception {
		XMLTransformer.main(new String[] { "-infile", theInFile, "-transform", theRuleFile });

		assertTrue(theLog.toString().contains(text("Usage")));
		assertFalse(new File(theOutFile).exists());
	}

	@Test
	public void transformThrowsTheTextOfTheFirstMissingOption() throws Exception {
		// The last element of each row is the key of the expected message, and the rest are the
		// arguments. In the fourth row, -outfile has no value and must still give
		// OutputFileNotSpecified.
		String[][] cases = {
			{ "-transform", theRuleFile, "-outfile", theOutFile, "InputFileNotSpecified" },
			{ "-infile", theInFile, "-outfile", theOutFile, "RuleFileNotSpecified" },
			{ "-infile", theInFile, "-transform", theRuleFile, "OutputFileNotSpecified" },
			{ "-infile", theInFile, "-transform", theRuleFile, "-outfile", "OutputFileNotSpecified" }};
		for (int i = 0; i < cases.length; i++) {
			try {
				// copyOf drops the trailing key, so the first row passes four arguments.
				XMLTransformer.transform(Arrays.copyOf(cases[i], cases[i].length - 1));
				fail("no exception for " + cases[i][cases[i].length - 1]);
			} catch (Exception e) {
				assertEquals(text(cases[i][cases[i].length - 1]), e.getMessage());
			}
		}
		// The log is checked only once, after the loop, so one Fail trace from any of the rows is
		// enough to pass.
		assertTrue(theLog.toString().contains("TRACE " + XMLTransformer.class.getName() + ".main: Fail"));
	}

	@Test
	public void transformRejectsAParameterWithoutEquals() {
		try {
			XMLTransformer.transform(
				new String[] {
					"-infile", theInFile, "-transform", theRuleFile, "-outfile", theOutFile,
					"-param", "salute" });
			fail("no exception");
		} catch (Exception e) {
			assertEquals(text("ParameterSyntexError"), e.getMessage());
		}
		assertFalse(new File(theOutFile).exists());
	}

	@Test
	public void transformFailsOnAMissingInputFileOrARuleFileThatIsNoStylesheet() {
		String missing = new File(theFolder.getRoot(), "missing.xml").getPath();
		// The second row names the input XML as the rule file, and that file is no stylesheet.
		String[][] cases = { { missing, theRuleFile }, { theInFile, theInFile } };
		for (int i = 0; i < cases.length; i++) {
			try {
				XMLTransformer.transform(
					new String[] { "-infile", cases[i][0], "-transform", cases[i][1], "-outfile", theOutFile });
				fail("no exception for " + cases[i][0] + " and " + cases[i][1]);
			} catch (Exception e) {
				// the failure is thrown
			}
		}
	}

	/**
	 * The caller supplies the -outfile entry, so one test can give it no value attribute.
	 */
	private String config(String outParam) throws Exception {
		return write(
			"config.xml",
			"<config><param name='-infile' value='" + theInFile + "'/>"
				+ "<param name='-transform' value='" + theRuleFile + "'/>"
				+ outParam
				+ "<param name='-param' value='salute=Hi'/></config>");
	}

	@Test
	public void subSystemRunsTheTransformOfItsConfigFile() throws Exception {
		String config = config("<param name='-outfile' value='" + theOutFile + "'/>");

		// The sub-system id is passed as null.
		assertEquals("SUCCESS", new XMLTransformerSubSystem().execute(config, null));
		assertTrue(read(theOutFile).contains("<message>Hi, World!</message>"));
	}

	@Test
	public void subSystemReturnsTheFailureText() throws Exception {
		String config = config("<param name='-outfile'/>");

		assertEquals(
			"FAILED\n" + text("OutputFileNotSpecified"),
			new XMLTransformerSubSystem().execute(config, null));
	}

	@Test
	public void subSystemReportsAConfigFileThatCannotBeParsed() {
		String missing = new File(theFolder.getRoot(), "missing.xml").getPath();

		String result = new XMLTransformerSubSystem().execute(missing, null);
		// The message is passed to assertTrue, so a failure shows the text that was actually
		// returned.
		assertTrue(result, result.startsWith(text("ErrorParseInputFileFailed") + ": "));
	}

	@Test
	public void messageLogsTheTextAsATrace() {
		// message returns false, and its text is logged as a trace from XMLTransform.message.
		assertFalse(new XMLTransform().message("hello"));
		assertTrue(theLog.toString().contains("TRACE " + XMLTransform.class.getName() + ".message: hello"));
	}

	@Test
	public void resourceStringsDropThePrefixAndUnknownKeysComeBackAsThemselves() {
		// Compared as sets, so the order in which getResourceStrings returns the entries does not
		// matter.
		assertEquals(
			new HashSet(Arrays.asList(new String[] { "Option=-param", "XMLElement=param" })),
			new HashSet(Arrays.asList(UtilityResource.getResourceStrings("param"))));
		assertEquals("NoSuchKey", UtilityResource.getResourceString("NoSuchKey"));
	}
}
