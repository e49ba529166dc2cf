package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUtils;
import com.tcs.stest.alm.vo.ScriptDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.ejb.SessionBean;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	/** Logger for this class. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This method is to get the test script for a corresponding test case
	 * version.
	 * 
	 * @param session
	 *            The hibernate session from invoking block
	 * @param tenantVO
	 *            Holds the tenant object
	 * @param pathToActionScript
	 * 					Holds the path of the Action Script inside the Test Script.
	 * @param testCaseVersionId
	 *            Holds the test case version Id
	 * 
	 * @return scriptDataVO The ScriptdataVO. If there is any error due to
	 *         exception then it shows a custom error message.
	 */
	@Override
	protected ScriptDataVO handleGetTestScriptForTestCase(Session session,
			TenantVO tenantVO, String pathToActionScript, Long testCaseVersionId) {

		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetTestScriptForTestCase");

		String fileLocation;
		String scriptText = "";
		String preferenceNameForLink = "";
		String packageName = "";
		ScriptDataVO scriptDataVO = new ScriptDataVO();

		// Only the LoadRunner and plain-file branches open this stream, and it is closed in
		// finally.
		InputStream is = null;
		String scriptSourceType = "File";
		try {
			TestCaseVersion version = TestCaseVersionFactory
					.findByPrimaryKey(session, testCaseVersionId);

			if (version != null && version.getScriptSourceType() != null) {
				scriptSourceType = version.getScriptSourceType();
			}

			String caseId = version.getTestCase().getCaseId();
			// For example, caseId "TC1" and version 42 give "//TC1//42".
			String versionLocation = "//" + caseId + "//" + testCaseVersionId;
			String scriptLocation = version.getScriptLocation();
			String scriptLocInServer = null;
			String testName = null;

			DomainValues autoScriptType = version.getAutoScriptType();

			LOGGER.debug("pathToActionScript: " + pathToActionScript);

			if (autoScriptType.getDomainId().equalsIgnoreCase(
					"AUTO-TYPE-QTP")
					&& scriptLocation != null) {
				// The configured QTP prefix and every "/" are removed to leave the bare test name,
				// e.g. a remainder of "/Login/" becomes "Login".
				testName = scriptLocation.replace(
						ALMApplicationProperties.AUTO_TEST_CASE_QTP_SCRIPT_LOCATION, "");
				testName = testName.replace("/", "");

				if(pathToActionScript != null) {
					scriptLocation = "/" + testName + "/" + pathToActionScript;
				}
			}

			if (scriptLocation != null && (!"".equalsIgnoreCase(scriptLocation))) {
				scriptLocInServer = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION)
						+ versionLocation;
				if (autoScriptType.getDomainId().equalsIgnoreCase(
						"AUTO-TYPE-RFT")) {
					List<List> datapoolList = AutomationUtilities
							.getRftTestDatapool(scriptLocation, scriptLocInServer);
					if (!datapoolList.isEmpty()) {
						scriptDataVO.setDpVariables(datapoolList.get(0));
						scriptDataVO.setTestData(datapoolList.get(1));
					}
				}
				LOGGER.debug("scriptLocation: " + scriptLocation);
				// From here on scriptLocation is absolute on the server. The RFT datapool call
				// above needs the stored relative form and the server base separately, so it must
				// run before this line.
				scriptLocation = scriptLocInServer + scriptLocation;

				if (autoScriptType.getDomainId().equalsIgnoreCase(
						"AUTO-TYPE-QTP")) {
					// A caller-supplied action path is checked only here, because it alone can
					// push scriptLocation out of the test folder. Both paths are compared in
					// canonical form, so ".." segments cannot escape.
					if (pathToActionScript != null
							&& !isWithinFolder(new File(scriptLocInServer, testName),
									new File(scriptLocation.replace("\\", "/")))) {
						throw new IOException("Invalid action script path");
					}
					// This matches .usr entries of the form "name=Action1\Script.mts", with the
					// action name as the captured group.
					String actionsPattern = "([a-zA-Z0-9`~=\\#\\$@\\^&\\(\\)\\-\\.,\\+ \\[\\]_]+)=Action[0-9]+\\\\Script\\.mts";
					fileLocation = StestUtilities.stringConcat(
							scriptLocInServer, "/", testName, "/", testName, ".usr");
					LOGGER.debug("File Location: " + fileLocation);
					StestUtilities.checkIfValidPath(fileLocation);
					File testFile = new File(fileLocation);
					if (testFile.exists()) {
						ArrayList actionPathList = AutomationUtilities
								.searchPattern(actionsPattern, fileLocation);
						if (actionPathList != null) {
							scriptDataVO.setActionsList(actionPathList);
						}
					}
				}				
			} else {
				scriptText = "Script has not been uploaded for this version.";
			}

			LOGGER.debug("Version Location " + versionLocation);
			LOGGER.debug("Script Location " + scriptLocation);

			if ("AUTO-TYPE-JUNIT"
					.equalsIgnoreCase(autoScriptType.getDomainId())) {
				if (scriptLocation != null
						&& !scriptLocation.equalsIgnoreCase("")) {

					TestConfigurationVersion testConfigVersion =
							TestCaseVersionFactory
							.getLinkedconfigVersionByVersionId(session,
									testCaseVersionId);
					TestResourcesVersion testResourcesVersion = null;
					String configVersionName = testConfigVersion.getName();
					String configVersionNo = testConfigVersion.getVersionNo();
					LOGGER.debug("configVersionName Name:" + configVersionName);
					Long projectID = null;
					if (testConfigVersion.getTestConfiguration().getProject() != null) {
						projectID = testConfigVersion.getTestConfiguration().getProject().getId();
					}
					LOGGER.debug("Project ID>>>>> : " + projectID);

					Long tenantId = null;
					tenantId = tenantVO.getId();
					LOGGER.debug("tenantId>>>>> : " + tenantId);

					// Resource jars are stored under the project id when the configuration belongs
					// to a project, and under the tenant id otherwise.
					Long projectOrTenantID = (testConfigVersion.getTestConfiguration()
							.getProject() != null) ? projectID : tenantId;
					LOGGER.debug("projectOrTenantID >>>> : " + projectOrTenantID);

					Collection resourceList = testConfigVersion
							.getTestResourcesVersion();
					if (resourceList != null && !resourceList.isEmpty()) {
						Iterator itr = resourceList.iterator();
						// Only the first resource version of the collection is used.
						testResourcesVersion = (TestResourcesVersion) itr.next();
					}
					String configJarName = "";
					if (testResourcesVersion != null
							&& testResourcesVersion.getFileLocation() != null) {
						// The jar name is the text after the last "//", e.g. ".../12//lib.jar"
						// gives "lib.jar".
						configJarName = testResourcesVersion.getFileLocation()
								.substring(
										testResourcesVersion.getFileLocation()
												.lastIndexOf("//") + 2,
										testResourcesVersion.getFileLocation()
												.length());
					}
					LOGGER.debug("configJarName::" + configJarName);

					List fixedParamsList = TestConfigOptionsFactory
							.getFixedConfigOptionsByConfigVersionId(session, testConfigVersion.getId());

					if (fixedParamsList != null && !fixedParamsList.isEmpty()) {
						TestConfigOptions fixedParam = (TestConfigOptions) fixedParamsList.get(0);
						if (fixedParam != null) {
							String junitLibraryPath = fixedParam.getValue();
							LOGGER.debug("Library Path from config:" + junitLibraryPath);
						}
					}

					String projectLocation = "";
					if (testResourcesVersion != null) {
						projectLocation = StestUtilities.getAttachmentPath(
								session, ALMApplicationProperties.TEST_RESOURCE_LOCATION)
								+ "//"
								+ testResourcesVersion.getTestResource().getType()
										.getId()
								+ "//"
								+ projectOrTenantID
								+ "//"
								+ testResourcesVersion.getId()
								+ "//"
								+ configJarName;
						LOGGER.debug("Project Location:" + projectLocation);
					}

					String fileName = configJarName.replace(".jar", "");
					LOGGER.debug("fileName ::" + fileName);

					// jarLocation below dereferences testResourcesVersion without a guard, so this
					// check must come before it.
					ReqAndTestCaseServiceUtilities
							.throwErrorIfNull(testResourcesVersion,
									"testResourcesVersion");

					String jarLocation = StestUtilities.getAttachmentPath(session,
							ALMApplicationProperties.TEST_RESOURCE_LOCATION)
							+ "//"
							+ testResourcesVersion.getTestResource().getType()
									.getId() + "//" + projectOrTenantID + "//"
							+ testResourcesVersion.getId() + "//"
							+ configJarName;
					scriptText = getJUnitTestScript(jarLocation, version.getScriptLocation());

					// The script path becomes a class name, e.g. "com/x/FooTest.java" becomes
					// "com.x.FooTest". Backslashes are removed rather than converted.
					packageName = version.getScriptLocation();
					LOGGER.debug("packageName:" + packageName);
					packageName = packageName.replace("\\", "");
					packageName = packageName.replace(".java", "");
					packageName = packageName.replace("/", ".");
					LOGGER.debug("packageName final:" + packageName);

					scriptDataVO.setPreferenceName(configVersionName);
					scriptDataVO.setVersionNo(configVersionNo);
					scriptDataVO.setPackageName(packageName);
				}
			} else if ("AUTO-TYPE-HP-LOADRUNNER".equalsIgnoreCase(autoScriptType.getDomainId())) {
				//file in loadrunner will have extension .lrs
				if(scriptLocation != null && !scriptLocation.equalsIgnoreCase("")){

					// The .lrs file is looked for under a folder named after the uploaded file's
					// base name, e.g. "demo.zip" gives "demo".
					String lrsScriptfileBaseName = FilenameUtils.getBaseName(scriptLocation);
					String lrsScriptLocation = scriptLocInServer + File.separator +
							lrsScriptfileBaseName;
					LOGGER.debug("lrsScriptLocation in view script : " + lrsScriptLocation);
					
					if (lrsScriptLocation != null && !lrsScriptLocation.equalsIgnoreCase("")) {
						String lrsFileLocation = "";
						LoadRunnerUtils loadrunnerUtils = new LoadRunnerUtils();
						List<File> lrsFiles = loadrunnerUtils.searchFileByExtension(
								lrsScriptLocation, "lrs");
						// Only the last .lrs file found is kept when the folder holds several.
						for(File file : lrsFiles){
							lrsFileLocation = file.getCanonicalPath();
							LOGGER.debug("lrsFileLocation in view Script(From searchFileByExtension): " + lrsFileLocation);
						}

						StestUtilities.checkIfValidPath(lrsFileLocation);

						//get content of .lrs
						File file = new File(lrsFileLocation);
						is = new FileInputStream(file);
						long length = file.length();
						// The int cast only works for files under 2 GB.
						byte[] bytes = new byte[(int) length];

						int offset = 0;
						int numRead = 0;
						// A single read may return fewer bytes than asked for, so this loops until
						// the buffer is full or read returns -1 at end of file.
						while (offset < bytes.length
								&& (numRead = is.read(bytes, offset, bytes.length
										- offset)) >= 0) {
							offset += numRead;
						}

						// Reaching end of file early means the file is shorter than the length
						// taken before reading, so the content is incomplete.
						if (offset < bytes.length) {
							throw new IOException("Could not completely read file ");
						}

						// Put file content in scriptText
						scriptText = new String(bytes);
						LOGGER.debug("Script Text: " + scriptText);
					}
				} 
			} else if (autoScriptType.getDomainId().startsWith("GENERIC-AUTO-TYPE") && scriptSourceType.equals("Path")) {
				//set Source command script location for viewSource
				scriptText = version.getScriptLocation();
				scriptDataVO.setScriptSourceType(scriptSourceType);
			} else if (scriptLocation != null
					&& !scriptLocation.equalsIgnoreCase("")) {

				LOGGER.debug("scriptLocation1  :: " + scriptLocation);
				StestUtilities.checkIfValidPath(scriptLocation);
				scriptLocation = scriptLocation.replace("\\", "/");
				LOGGER.debug("scriptLocation2  :: " + scriptLocation);
				File file = new File(scriptLocation);
				is = new FileInputStream(file);
				long length = file.length();
				byte[] bytes = new byte[(int) length];

				int offset = 0;
				int numRead = 0;
				while (offset < bytes.length
						&& (numRead = is.read(bytes, offset, bytes.length
								- offset)) >= 0) {
					offset += numRead;
				}

				if (offset < bytes.length) {
					throw new IOException("Could not completely read file ");
				}

				// Put file content in scriptText
				scriptText = new String(bytes);
				LOGGER.debug("Script Text: " + scriptText);
			}
		} catch (IOException e) {
			LOGGER.printStackTrace(e);
			scriptText = "Error reading the upload Script file. Contact System Administrator.";
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
			// This runs in finally, so the VO carries the error text whenever an IOException was
			// caught.
			scriptDataVO.setScriptText(scriptText);
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetTestScriptForTestCase");
		}

		return scriptDataVO;
	}

	/**
	 * Checks whether the given file lies below the given folder.
	 */
	private static boolean isWithinFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps a sibling folder sharing the prefix, such as "Login2"
		// beside "Login", from passing as inside "Login".
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * To get the file contents.
	 * 
	 * @param jarLocation
	 * @param scriptLocation
	 * 
	 * @return scriptText String
	 * @throws IOException
	 */
	private String getJUnitTestScript(String jarLocation, String scriptLocation)
			throws IOException {

		StestLogger.startMethodInstrument(getClass().getName(),
				"getJUnitTestScript");
		String scriptText = "";
		InputStream input = null;
		JarFile file = null;
		StringWriter output = new StringWriter();
		try {
			StestUtilities.checkIfValidPath(jarLocation);
			file = new JarFile(jarLocation);
			// Backslashes are dropped so the name matches jar entry names, which use "/".
			scriptLocation = scriptLocation.replace("\\", "");
			JarEntry jarEntry = file.getJarEntry(scriptLocation);
			if (jarEntry != null) {
				LOGGER.debug("entry: " + jarEntry);
				input = file.getInputStream(jarEntry);
				IOUtils.copy(input, output, null);
				scriptText = output.toString();
				LOGGER.debug("scriptText::" + scriptText);
			} else {
				scriptText = "No source file found for the selected JUnit Test.";
			}
		}

		catch (IOException ioEx) {
			LOGGER.printStackTrace(ioEx);
			scriptText = "Error reading the upload Script file. Contact System Administrator.";
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException();
		} finally {
			if (input != null)
				input.close();
			if (file != null) {
				file.close();
			}
			if (output != null) {
				output.close();
			}
			StestLogger.endMethodInstrument(getClass().getName(),
					"getJUnitTestScript");
		}
		return scriptText;
	}

}
