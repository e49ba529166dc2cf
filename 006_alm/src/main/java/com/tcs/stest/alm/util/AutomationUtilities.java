/*
 * Static helpers for the file work of automated test runs. A run's script project is copied into
 * its execution folder by copyTestScriptsSTM, whose JMeter and LoadRunner variants then point the
 * run's script path into that copy. The folder is zipped by zipFolder, streamed to the adapter by
 * copyScriptsToAdapter, and later removed by cleanUpExecutionPath. The keyword-driven data, sheet
 * and action-map writers all end in writeRaftDataToFile. The result readers parse XML through
 * parseXml and share its child and value lookups. No mutable state is shared between calls.
 */
package com.tcs.stest.alm.util;

import com.healthmarketscience.rmiio.SimpleRemoteInputStream;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.util.jmeter.UpdateJMXFile;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.RaftActionVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.alm.vo.texec.QTPResultVO;
import com.tcs.stest.alm.vo.texec.QtpTestStepVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.vo.DomainValueVO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File work of the automated test runs: copying and zipping scripts for the adapters, writing the
 * keyword-driven data files, reading object repositories and the result files of the tools.
 */
public class AutomationUtilities {

	private static final StestLogger LOGGER = StestLogger.getLogger(AutomationUtilities.class.getName());

	/**
	 * Serializes the object graph with Java serialization, so every object reached must be
	 * Serializable or writeObject throws NotSerializableException.
	 */
	public byte[] getObjectAsBytes(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the stream's buffered block data, so it must come before toByteArray or
		// the returned bytes would be incomplete.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Reverses getObjectAsBytes. The constructor already reads the stream header, so bytes that do
	 * not start with one throw StreamCorruptedException before readObject is reached; a class
	 * missing from the classpath gives ClassNotFoundException.
	 */
	public Object getBytesAsObject(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/** Copies a file or a folder with its content. */
	public static void copy(File source, File destination) throws IOException {
		// isDirectory is also false for a path that does not exist, so a missing source goes to
		// copyFile, which fails with an IOException; copyDirectory puts the source's content
		// inside the destination, creating it.
		if (source.isDirectory()) {
			FileUtils.copyDirectory(source, destination);
		} else {
			FileUtils.copyFile(source, destination);
		}
	}

	/**
	 * Both paths pass checkIfValidPath first; the output stream is closed in finally, so the file
	 * handle is released even when Zip.zip throws.
	 */
	public static void zipFolder(String folderPath, String zipFilePath) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(StestUtilities.checkIfValidPath(zipFilePath)));
		try {
			Zip.zip(new File(StestUtilities.checkIfValidPath(folderPath)), zip);
		} finally {
			zip.close();
		}
	}

	/**
	 * Deletes a folder with all its content and reports failure as false instead of throwing; a
	 * null folder also gives false.
	 */
	public static boolean deleteDir(File folder) {
		return FileUtils.deleteQuietly(folder);
	}

	/** Removes the run's execution folder and its zip, and the other given paths. */
	public static void cleanUpExecutionPath(String executionPath, String zipFilePath, String resultsPath) {
		// Up to four paths are removed, and the ".zip" sibling is derived only from a non-null
		// executionPath, e.g. "/runs/42" also removes "/runs/42.zip". Null entries are skipped,
		// and failed deletions are ignored.
		for (String path : new String[] { executionPath, executionPath == null ? null : executionPath + ".zip", zipFilePath, resultsPath }) {
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	public static String removeSpacesAndConcatenate(String text) {
		// Strips every whitespace character, not just spaces: "Web Adapter\t2" becomes
		// "WebAdapter2"; null passes through.
		return text == null ? null : text.replaceAll("\\s+", "");
	}

	/** Streams the zip of the run's scripts to the adapter, which unpacks it under the execution folder. */
	public static void copyScriptsToAdapter(AutomationEngine automationEngine, String zipFilePath, String executionFolder)
			throws Exception {
		InputStream in = new FileInputStream(StestUtilities.checkIfValidPath(zipFilePath));
		try {
			// The local file stream is closed as soon as copyTestScripts returns, so the adapter
			// has to read the exported remote stream within that call.
			automationEngine.copyTestScripts(new SimpleRemoteInputStream(in).export(), executionFolder);
		} finally {
			in.close();
		}
	}

	/**
	 * Copies the test's script project into the run's execution folder, under the step id for a
	 * step of a scenario.
	 */
	public static void copyTestScriptsSTM(TestRunVO testRunVO, String caseType, Long stepId) throws Exception {
		// The project location is checked before copying so that a missing script fails with a
		// message naming the case type and path, rather than with a copy error.
		File project = new File(StestUtilities.checkIfValidPath(testRunVO.getTestCaseVO().getProjectLocation()));
		if (!project.exists()) {
			throw new FileNotFoundException("No script was found for the " + caseType + " test at " + project.getPath());
		}
		// The destination comes from scriptFolder, so the project ends up in a folder named after
		// the project inside the execution folder, or inside its step folder.
		copy(project, new File(StestUtilities.checkIfValidPath(scriptFolder(testRunVO, stepId))));
	}

	public static void copyAndUpdateTestScriptsJmeter(TestRunVO testRunVO, String caseType, JMeterTestRunVO jmeterTestRunVO)
			throws Exception {
		copyTestScriptsSTM(testRunVO, caseType, null);
		// The jmx name is appended to the execution folder path as is, with no separator added, so
		// the separator and any folder part must come with one of the two values.
		jmeterTestRunVO.setJmeterJmxFileLocation(testRunVO.getExecutionFolderPath() + jmeterTestRunVO.getJmeterJmxFileName());
		// The thread group settings are written only when JSON for them is present; a false result
		// from updateJMXFile becomes a StestException.
		if (jmeterTestRunVO.getJmeterScriptJmxJson() != null && !UpdateJMXFile.updateJMXFile(jmeterTestRunVO)) {
			throw new StestException("The thread group settings could not be written into " + jmeterTestRunVO.getJmeterJmxFileName());
		}
	}

	public static void copyAndUpdateTestScriptsLoadRunner(TestRunVO testRunVO, String caseType,
			LoadRunnerTestExecVO loadRunnerTestExecVO) throws Exception {
		copyTestScriptsSTM(testRunVO, caseType, null);
		// Overwrites the relative script location with the execution folder path prefixed to it,
		// by the same plain concatenation, so calling this twice on one VO prefixes the path
		// twice.
		loadRunnerTestExecVO.setLrScriptLocation(testRunVO.getExecutionFolderPath() + loadRunnerTestExecVO.getLrScriptLocation());
	}

	/**
	 * For example, execution folder "/runs/42", stepId 7 and project "Login" give
	 * "/runs/42/7/Login"; a null stepId gives "/runs/42/Login".
	 */
	private static String scriptFolder(TestRunVO testRunVO, Long stepId) {
		return testRunVO.getExecutionFolderPath() + (stepId == null ? "" : "/" + stepId) + "/"
				+ testRunVO.getTestCaseVO().getProjectName();
	}

	/** The script files of an uploaded project zip, as "/" + their path in the zip. */
	public static List getScripts(String zipFilePath) throws IOException {
		List scripts = new ArrayList();
		ZipFile zip = new ZipFile(zipFilePath);
		try {
			// Entries come in the zip's own order; directory entries are skipped and "/" is
			// prepended, so "scripts/a.vbs" is listed as "/scripts/a.vbs".
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!entry.isDirectory()) {
					scripts.add("/" + entry.getName());
				}
			}
		} finally {
			zip.close();
		}
		return scripts;
	}

	public static List getScriptsForGenericAdapter(Session session, String zipFilePath, String automationType)
			throws Exception {
		// The adapter type must exist as a domain value before the zip is opened; an unknown type
		// throws StestException and nothing is read.
		if (DomainValuesFactory.findByDomainId(session, automationType) == null) {
			throw new StestException("The adapter type " + automationType + " does not exist.");
		}
		return getScripts(zipFilePath);
	}

	/** A QTP test zip holds the test's .tsp file. */
	public static boolean validateQtpProject(File zipFile) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				// The match ignores case and folder depth and stops at the first hit; an empty
				// zip, or one without a .tsp entry, gives false.
				if (((ZipEntry) entries.nextElement()).getName().toLowerCase().endsWith(".tsp")) {
					return true;
				}
			}
			return false;
		} finally {
			zip.close();
		}
	}

	/**
	 * Builds the download zip of a custom adapter: the generic adapter zip with the adapter's jar
	 * added under lib/. Returns the zip's name in the adapter's version folder.
	 */
	public static String formCustomerAdapterZip(Session session, String adapterFolderPath, String jarName, String adapterLabel,
			Long adapterId, Long versionNumber) throws Exception {
		// Label "Web Adapter", id 5 and version 3 give the folder adapterFolderPath + "/V-3" and
		// the name "WebAdapter_5_V-3.zip". The jar must already sit in that same version folder.
		String versionFolder = adapterFolderPath + "/V-" + versionNumber;
		String zipName = removeSpacesAndConcatenate(adapterLabel) + "_" + adapterId + "_V-" + versionNumber + ".zip";
		File genericZip = new File(StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.GENERIC_ADAPTER_ZIP_PATH + "/" + ALMApplicationProperties.GENERIC_ADAPTER_ZIP_NAME));
		// The output zip is opened before the generic zip, and the finally closes both, so it also
		// runs when reading an entry fails.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(StestUtilities.checkIfValidPath(versionFolder + "/" + zipName)));
		ZipFile zip = new ZipFile(genericZip);
		try {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// A fresh entry carrying only the name lets the output stream compute size and CRC
				// itself; directory entries are copied too, with an empty body.
				out.putNextEntry(new ZipEntry(entry.getName()));
				InputStream in = zip.getInputStream(entry);
				org.apache.commons.io.IOUtils.copy(in, out);
				in.close();
				out.closeEntry();
			}
			// The adapter's jar is added as the last entry, after every entry of the generic zip.
			out.putNextEntry(new ZipEntry("lib/" + jarName));
			FileUtils.copyFile(new File(StestUtilities.checkIfValidPath(versionFolder + "/" + jarName)), out);
			out.closeEntry();
		} finally {
			zip.close();
			out.close();
		}
		return zipName;
	}

	/**
	 * Objects of an object repository as rows {number, name}, numbered on from objectCount. The
	 * repository is read from whichever path is given: XML (elements with a Name attribute), text
	 * (one object per line, "name=..." allowed), properties (the keys) or an RFT object map
	 * (its Name elements).
	 */
	public static List getAllObjectsFromRepository(String xmlPath, String txtPath, String propertiesPath, String rftDefPath,
			int objectCount) throws Exception {
		List<String> names = new ArrayList<String>();
		// Only the first non-null path is read, in the order xml, text, properties, RFT map; when
		// all four are null the result is empty.
		if (xmlPath != null) {
			// "*" matches elements at every depth, and getAttribute returns "" when Name is
			// absent, so the empty check drops those elements.
			NodeList nodes = parseXml(xmlPath).getElementsByTagName("*");
			for (int i = 0; i < nodes.getLength(); i++) {
				String name = ((org.w3c.dom.Element) nodes.item(i)).getAttribute("Name");
				if (name != null && !name.isEmpty()) {
					names.add(name);
				}
			}
		} else if (txtPath != null) {
			for (Object line : FileUtils.readLines(new File(StestUtilities.checkIfValidPath(txtPath)), "UTF-8")) {
				// The split is made at the first '=' only, so "btnLogin=xpath=//a" gives
				// "btnLogin"; a line without '=' is taken whole, and blank lines are dropped.
				String name = ((String) line).split("=", 2)[0].trim();
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
		} else if (propertiesPath != null) {
			Properties properties = new Properties();
			InputStream in = new FileInputStream(StestUtilities.checkIfValidPath(propertiesPath));
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			// The keys come from a set, so a name appears only once and the order does not follow
			// the file.
			names.addAll(properties.stringPropertyNames());
		} else if (rftDefPath != null) {
			NodeList nodes = parseXml(rftDefPath).getElementsByTagName("Name");
			for (int i = 0; i < nodes.getLength(); i++) {
				// Takes the trimmed text of every Name element at any depth, in document order.
				names.add(nodes.item(i).getTextContent().trim());
			}
		}
		List objects = new ArrayList();
		for (String name : names) {
			// Numbering goes on from the count passed in: objectCount 10 and the names a and b
			// give {11, a} and {12, b}.
			objects.add(new Object[] { Long.valueOf(++objectCount), name });
		}
		return objects;
	}

	/**
	 * The datapool of an RFT script, from the .rftdp file beside it: [0] the variable names, [1]
	 * the records, each a list of cell values. Empty when the script has no datapool.
	 */
	public static List<List> getRftTestDatapool(String scriptLocation, String scriptLocationInServer) throws Exception {
		List<List> datapool = new ArrayList<List>();
		String scriptPath = scriptLocationInServer + scriptLocation;
		int dot = scriptPath.lastIndexOf('.');
		// The extension is replaced only when the last dot comes after the last '/'. Thus
		// "pkg/Login.java" becomes "pkg/Login.rftdp", while "/srv/v1.2/Login" gets ".rftdp"
		// appended.
		File datapoolFile = new File(StestUtilities.checkIfValidPath((dot > scriptPath.lastIndexOf('/') ? scriptPath.substring(0, dot) : scriptPath) + ".rftdp"));
		if (!datapoolFile.isFile()) {
			// With no datapool file the list is empty rather than holding two empty lists, so
			// callers have to check its size before reading [0] and [1].
			return datapool;
		}
		Document document = parseXml(datapoolFile.getPath());
		List variables = new ArrayList();
		List records = new ArrayList();
		NodeList nodes = document.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element element = (org.w3c.dom.Element) nodes.item(i);
			// Tags are matched by lowercase suffix, so "DataVariable" or "RECORD" count too; a
			// variable element without a name attribute is skipped.
			String tag = element.getTagName().toLowerCase();
			if (tag.endsWith("variable") && !element.getAttribute("name").isEmpty()) {
				variables.add(element.getAttribute("name"));
			} else if (tag.endsWith("record")) {
				List cells = new ArrayList();
				// Only direct child elements become cells, so text and whitespace between them is
				// ignored.
				for (Node cell = element.getFirstChild(); cell != null; cell = cell.getNextSibling()) {
					if (cell.getNodeType() == Node.ELEMENT_NODE) {
						cells.add(cell.getTextContent().trim());
					}
				}
				records.add(cells);
			}
		}
		datapool.add(variables);
		datapool.add(records);
		return datapool;
	}

	/** The first group of every match of the pattern in the file. */
	public static ArrayList searchPattern(String regex, String filePath) throws IOException {
		ArrayList matches = new ArrayList();
		// Reads the whole file into memory and takes group 1 when the pattern has groups,
		// otherwise the whole match. For example, "id=(\\d+)" on "id=4 id=9" gives ["4", "9"].
		Matcher matcher = Pattern.compile(regex).matcher(FileUtils.readFileToString(new File(filePath), "UTF-8"));
		while (matcher.find()) {
			matches.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
		}
		return matches;
	}

	/** Column titles of a keyword-driven test script file, in the order its rows are written. */
	public static List getRaftTestScriptDataHeader() {
		// The order of these titles is the column order of the script rows handed to
		// writeRaftDataToFile.
		List header = new ArrayList();
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_ACTION);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE);
		header.add(ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA);
		return header;
	}

	/**
	 * Writes rows as CSV (each row cut or padded to numberOfColumns) or, for the key-value type,
	 * as "key=value" lines of the first two cells.
	 */
	public static void writeRaftDataToFile(String filePath, String fileType, int numberOfColumns, List rows, String encoding)
			throws Exception {
		StringBuilder text = new StringBuilder();
		// The type is compared ignoring case; any other type, null included, is written as CSV.
		boolean keyValue = ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_KEY_VALUE_PAIR.equalsIgnoreCase(fileType);
		for (Object rowObject : rows) {
			List row = (List) rowObject;
			if (keyValue) {
				// Key-value lines ignore numberOfColumns and any cells past the second; missing
				// cells become "".
				text.append(cell(row, 0)).append('=').append(cell(row, 1)).append('\n');
				continue;
			}
			// A column count of zero or less uses each row's own size. A positive count cuts or
			// pads, so 3 columns and the row [a] give "a,,".
			int columns = numberOfColumns > 0 ? numberOfColumns : row.size();
			for (int i = 0; i < columns; i++) {
				text.append(i == 0 ? "" : ",").append(csvCell(cell(row, i)));
			}
			text.append('\n');
		}
		// The text is built fully in memory and written in one call, overwriting any existing
		// file; a null encoding means UTF-8.
		FileUtils.writeStringToFile(new File(StestUtilities.checkIfValidPath(filePath)), text.toString(), encoding == null ? "UTF-8" : encoding);
	}

	/**
	 * Splits a data sheet wider than the 255 columns a QTP sheet takes into several CSV files;
	 * the first column (the row key) starts every part. Returns the file names as CSV.
	 */
	public static String writeRaftQTPDataToFile(String folderPath, int numberOfColumns, List rows, String encoding)
			throws Exception {
		StringBuilder fileNames = new StringBuilder();
		int part = 0;
		// Each part holds the key column plus at most 254 further ones, 255 in all. With 600
		// columns, starts 1, 255 and 509 give three parts; Math.max makes 0 or 1 columns still
		// produce one part holding only the key column.
		for (int start = 1; start < Math.max(numberOfColumns, 2); start += 254) {
			List partRows = new ArrayList();
			for (Object rowObject : rows) {
				List row = (List) rowObject;
				List partRow = new ArrayList();
				partRow.add(cell(row, 0));
				// Cells are read up to index numberOfColumns - 1, and short rows are padded with
				// "" by cell.
				for (int i = start; i < Math.min(start + 254, numberOfColumns); i++) {
					partRow.add(cell(row, i));
				}
				partRows.add(partRow);
			}
			String fileName = ALMApplicationProperties.RAFT_EXEC_DATA_SHEET_FILE_NAME + "_part" + (++part) + "."
					+ ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV;
			// Zero columns lets each part row be written at its own length.
			writeRaftDataToFile(folderPath + "/" + fileName, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV, 0, partRows, encoding);
			// The result holds file names only, not paths, e.g.
			// "<sheet>_part1.csv,<sheet>_part2.csv" for two parts.
			fileNames.append(fileNames.length() == 0 ? "" : ",").append(fileName);
		}
		return fileNames.toString();
	}

	/** Writes the action map of the automation tool: one "action,function" line per action the tool supports. */
	public static void writeRaftActionMapToFile(Collection actions, String automationType, String filePath) throws Exception {
		List rows = new ArrayList();
		if (actions != null) {
			for (Object actionObject : actions) {
				RaftActionVO action = (RaftActionVO) actionObject;
				// Any automation type other than the QTP and RFT ones, null included, takes the
				// Selenium function; actions with no function for the chosen tool are left out.
				String function = "AUTO-TYPE-RAFT-QTP".equalsIgnoreCase(automationType) ? action.getQtpFunction()
						: "AUTO-TYPE-RAFT-RFT".equalsIgnoreCase(automationType) ? action.getRftFunction() : action.getSeleniumFunction();
				if (function != null && !function.isEmpty()) {
					List row = new ArrayList();
					row.add(action.getAction());
					row.add(function);
					rows.add(row);
				}
			}
		}
		// Always writes two columns, action then function, in UTF-8.
		writeRaftDataToFile(filePath, ALMApplicationProperties.RAFT_EXEC_FILE_TYPE_CSV, 2, rows, null);
	}

	/**
	 * Reads the keyword-driven engine's result file of a test: one test per TestCase element (or
	 * the root), its Step elements with the step values as attributes or child elements, steps of
	 * called tests nested in their calling step.
	 */
	public static ArrayList<TestCaseDetailsCrudVO> parseRAFTXmlResult(String resultFilePath) throws Exception {
		org.w3c.dom.Element root = parseXml(resultFilePath).getDocumentElement();
		// Only direct children are looked at, matched by local name ignoring case; without any
		// TestCase child the root itself is read as the one test.
		List<org.w3c.dom.Element> testCases = childElements(root, "TestCase");
		if (testCases.isEmpty()) {
			testCases.add(root);
		}
		ArrayList<TestCaseDetailsCrudVO> results = new ArrayList<TestCaseDetailsCrudVO>();
		for (org.w3c.dom.Element testCase : testCases) {
			TestCaseDetailsCrudVO details = new TestCaseDetailsCrudVO();
			// Each result carries only its steps list; no other field of the VO is set here.
			details.setTestStepsList(raftSteps(testCase));
			results.add(details);
		}
		return results;
	}

	/**
	 * Recurses, so Step children of a step become its stepExecList, to any depth the document
	 * nests them.
	 */
	private static ArrayList raftSteps(org.w3c.dom.Element parent) {
		ArrayList steps = new ArrayList();
		for (org.w3c.dom.Element stepElement : childElements(parent, "Step")) {
			StepExecutionVO step = new StepExecutionVO();
			// value takes an attribute first, then a child element's text; when neither exists the
			// field is null.
			step.setStepNo(value(stepElement, "StepNo"));
			step.setCalledStepNo(value(stepElement, "CalledStepNo"));
			step.setDocumentation(value(stepElement, "Documentation"));
			step.setExpectedResult(value(stepElement, "ExpectedResult"));
			step.setActualResult(value(stepElement, "ActualResult"));
			step.setExecutedOn(value(stepElement, "ExecutedOn"));
			step.setParamValue(value(stepElement, "ParamValue"));
			step.setAttachmentName(value(stepElement, "Attachment"));
			// The status is a new DomainValueVO carrying only the raw status text, not a looked-up
			// domain value.
			DomainValueVO status = new DomainValueVO();
			status.setDomainValue(value(stepElement, "Status"));
			step.setStatus(status);
			step.setStepExecList(raftSteps(stepElement));
			steps.add(step);
		}
		return steps;
	}

	/** Reads a QTP run report (Report/Results.xml): the summary and every Step in document order. */
	public static QTPResultVO parseQtpResultXml(String resultFilePath) throws Exception {
		Document document = parseXml(resultFilePath);
		QTPResultVO result = new QTPResultVO();
		// Only the first Summary is read; without one the summary fields stay unset, and absent
		// attributes give "".
		NodeList summaries = document.getElementsByTagName("Summary");
		if (summaries.getLength() > 0) {
			org.w3c.dom.Element summary = (org.w3c.dom.Element) summaries.item(0);
			result.setStartTime(summary.getAttribute("sTime"));
			result.setEndTime(summary.getAttribute("eTime"));
			result.setTotalPassed(summary.getAttribute("passed"));
			result.setTotalFailed(summary.getAttribute("failed"));
			result.setWarnings(summary.getAttribute("warnings"));
		}
		ArrayList<QtpTestStepVO> steps = new ArrayList<QtpTestStepVO>();
		// getElementsByTagName returns Step elements at every depth in document order, so parents
		// and their nested steps end up in one flat list.
		NodeList stepNodes = document.getElementsByTagName("Step");
		for (int i = 0; i < stepNodes.getLength(); i++) {
			org.w3c.dom.Element stepElement = (org.w3c.dom.Element) stepNodes.item(i);
			QtpTestStepVO step = new QtpTestStepVO(childText(stepElement, "Obj"), childText(stepElement, "Details"),
					childText(stepElement, "Time"), null);
			List<org.w3c.dom.Element> nodeArgs = childElements(stepElement, "NodeArgs");
			// The status comes from the first direct NodeArgs child, or is null when the step has
			// none.
			step.setStatus(nodeArgs.isEmpty() ? null : nodeArgs.get(0).getAttribute("status"));
			step.setRId(stepElement.getAttribute("rID"));
			// parentFlag marks the steps that have direct Step children, which are the ones
			// followed by their nested steps in this flat list.
			step.setParentFlag(!childElements(stepElement, "Step").isEmpty());
			steps.add(step);
		}
		result.setQtpTestStepVO(steps);
		return result;
	}

	/** Reads a SoapUI test case run log: one entry per test step with its name, status, time and messages. */
	public static TestRunDetailsVO parseSOAPUIResultXml(String resultFilePath) throws Exception {
		Document document = parseXml(resultFilePath);
		TestRunDetailsVO result = new TestRunDetailsVO();
		org.w3c.dom.Element root = document.getDocumentElement();
		result.setCaseName(root.getAttribute("testCase"));
		result.setStatus(root.getAttribute("status"));
		List<TestRunDetailsVO> steps = new ArrayList<TestRunDetailsVO>();
		NodeList nodes = document.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element element = (org.w3c.dom.Element) nodes.item(i);
			// The match is on the local name, so with the namespace-aware parser a prefixed tag
			// such as "con:testCaseRunLogTestStep" still matches; case must be exact.
			if (!localName(element).equals("testCaseRunLogTestStep")) {
				continue;
			}
			TestRunDetailsVO step = new TestRunDetailsVO();
			// Steps are numbered from 1 in document order.
			step.setStepNo(Integer.valueOf(steps.size() + 1));
			step.setTestStepName(element.getAttribute("name"));
			step.setTestStatus(element.getAttribute("status"));
			step.setExecutionOn(element.getAttribute("timestamp"));
			StringBuilder messages = new StringBuilder();
			// The trimmed text of each direct child element is joined with newlines into the step
			// description.
			for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					messages.append(messages.length() == 0 ? "" : "\n").append(child.getTextContent().trim());
				}
			}
			step.setTestDescription(messages.toString());
			steps.add(step);
		}
		result.setListOfTestRunDetailsVO(steps);
		return result;
	}

	/**
	 * Reads the rows of an RFT HTML log as {description, actual result, screenshot file name,
	 * status}; a row without a PASS, FAIL or WARNING cell keeps its last cell's HTML as status.
	 */
	public static List RFTHtmlPaser(String htmlFilePath) throws IOException {
		List rows = new ArrayList();
		// select("tr") also finds rows of nested tables, while "> td" keeps only a row's own
		// cells; rows with fewer than two, such as th-only header rows, are skipped.
		for (Element row : Jsoup.parse(new File(htmlFilePath), "UTF-8").select("tr")) {
			List<Element> cells = row.select("> td");
			if (cells.size() < 2) {
				continue;
			}
			// The last cell's inner HTML is the fallback status; any cell reading exactly PASS,
			// FAIL or WARNING replaces it, and the last such cell wins.
			String status = cells.get(cells.size() - 1).html().trim();
			for (Element cell : cells) {
				String text = cell.text().trim().toUpperCase();
				if (text.equals("PASS") || text.equals("FAIL") || text.equals("WARNING")) {
					status = text;
				}
			}
			Element image = row.select("img[src]").first();
			// Only the file name of the first image's src is kept: "shots/step3.png" gives
			// "step3.png".
			String screenshot = image == null ? null : new File(image.attr("src")).getName();
			rows.add(new String[] { cells.get(0).text(), cells.get(1).text(), screenshot, status });
		}
		return rows;
	}

	private static Document parseXml(String path) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A document that declares a DOCTYPE fails to parse with an exception. Namespace awareness
		// gives elements and attributes a local name for localName.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new File(StestUtilities.checkIfValidPath(path)));
	}

	private static List<org.w3c.dom.Element> childElements(org.w3c.dom.Element parent, String name) {
		List<org.w3c.dom.Element> children = new ArrayList<org.w3c.dom.Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only direct children are checked, in document order, and names are compared by local
			// name ignoring case.
			if (child.getNodeType() == Node.ELEMENT_NODE && localName(child).equalsIgnoreCase(name)) {
				children.add((org.w3c.dom.Element) child);
			}
		}
		return children;
	}

	private static String localName(Node node) {
		// getLocalName is null for nodes built without namespace support, so the node name is used
		// then.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static String childText(org.w3c.dom.Element parent, String name) {
		List<org.w3c.dom.Element> children = childElements(parent, name);
		// Only the first matching child counts, and its text is trimmed; with no such child the
		// result is null.
		return children.isEmpty() ? null : children.get(0).getTextContent().trim();
	}

	private static String value(org.w3c.dom.Element element, String name) {
		// An attribute wins over a child element of the same name, and attribute names are
		// compared by local name ignoring case.
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attribute = element.getAttributes().item(i);
			if (localName(attribute).equalsIgnoreCase(name)) {
				return attribute.getNodeValue();
			}
		}
		return childText(element, name);
	}

	private static String cell(List row, int index) {
		// Missing indexes and null cells become "", which is how short rows get padded.
		return index < row.size() && row.get(index) != null ? row.get(index).toString() : "";
	}

	private static String csvCell(String text) {
		// Cells with a comma, a quote or a line break are wrapped in quotes with inner quotes
		// doubled, so He said "hi" becomes "He said ""hi""".
		boolean quote = text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0;
		return quote ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
	}
}
