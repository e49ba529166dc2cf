/*
 * Collects static helpers for automated test runs. One checks each dependency's required outcome
 * against its case's last run status. One runs a single script, or every script of a scenario,
 * through an AutomationEngine and rolls up the results. The rest zip a directory tree, unzip an
 * archive inside a destination folder, store engine results as a zip, copy streams and files,
 * delete trees and turn objects into serialized bytes and back. The unzip and result-capture paths
 * check each target path with checkIfValidPath before writing.
 */
package com.tcs.stest.util.automation;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.tcs.mc.bs.util.Log;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * @Name  -Utilities
 * @Description  - This Utility class is having common methods which use to be
 *    used across Engines involved in TestExecution
 *
 */
public class Utilities {

	/**
	 * @param scriptVO
	 * @param caseIdStatusMap
	 * @return whether all preconditions are met
	 * @throws Exception
	 */
	public static Boolean validatePreconditions(ScriptVO scriptVO, Map<String, String> caseIdStatusMap)throws Exception
	{
		try
		{
			// Each list element is a map whose keys are the dependency test cases; only the keys
			// are read, the map values are ignored.
			List preconditionList =scriptVO.getPreconditionStatusMapList();
			boolean hasAllPreconditions = true;
			// No preconditions at all means the check passes.
			if(preconditionList==null || preconditionList.isEmpty()){
				hasAllPreconditions = true;
			}else{
				Iterator precondItr = preconditionList.iterator();
				ObjectMapper objMapper = new ObjectMapper();

				Map<TestCaseVO,String> caseIdLastRunStatus ; 
				while(precondItr.hasNext()){
					caseIdLastRunStatus = (HashMap)precondItr.next();
					Iterator mapItr = caseIdLastRunStatus.keySet().iterator();
					while(mapItr.hasNext()){
						TestCaseVO precondCaseVO = (TestCaseVO)mapItr.next();
						Log.logger("precondCaseVO:"+precondCaseVO);
						DomainValueVO onConditionDV = precondCaseVO.getOnCondition();
						// A dependency whose case has no entry in caseIdStatusMap, or whose status
						// is null, is skipped and does not fail the check.
						if(caseIdStatusMap.isEmpty() || !caseIdStatusMap.containsKey(precondCaseVO.getCaseId()))
						{
							continue;

						}else{
							String tcLastRunStatus = caseIdStatusMap.get(precondCaseVO.getCaseId());
							if(tcLastRunStatus==null) {
								continue;
							}else {
								// The first rule that matches fails the check. A PASS condition
								// with last status TC_CON_STATUS_FAIL fails at the first test. A
								// FAIL condition with status TC_CON_STATUS_FAIL clears all three
								// tests. Any status other than the two TC_CON values fails the
								// third test whatever the condition is.
								if(onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_PASS") &&
										!tcLastRunStatus.equals("TC_CON_STATUS_PASS"))
								{hasAllPreconditions = false;break;}
								else if(onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_FAIL")
										&&!tcLastRunStatus.equals("TC_CON_STATUS_FAIL"))
								{hasAllPreconditions = false;break;}
								else if(!tcLastRunStatus.equals("TC_CON_STATUS_PASS")
										&&!tcLastRunStatus.equals("TC_CON_STATUS_FAIL"))
								{hasAllPreconditions = false;break;}
							}
						}
					}
					// The inner break leaves only the key loop, so this second break is what stops
					// the walk over the remaining precondition maps.
					if(!hasAllPreconditions)
					{break;}
				}
			}
			return hasAllPreconditions;
		}
		catch(Throwable localThrowable)
		{ 
			// Any error, such as a list element that is not a map of TestCaseVO keys, is logged
			// and replaced by one generic exception without the original cause.
			Log.logger(localThrowable.getMessage());
			throw new Exception("You have encountered an error in precondition check.");
		}
	}

	/**
	 * @param directory
	 * @param zout
	 * @throws Exception
	 */
	public static void zip(File directory, ZipOutputStream zout) throws Exception {
		// Entry names are paths relative to the root's URI, so the root folder itself is not named
		// in the archive; File.toURI ends directory URIs with a slash, which marks subdirectory
		// entries as directories.
		String rootPath = directory.getPath();
		File rootDir = new File(rootPath);
		URI base = rootDir.toURI();
		// The stack gives depth-first order: each popped directory has all its children written,
		// and subdirectories are pushed to be expanded later.
		Stack<File> queue = new Stack<File>();
		queue.push(directory);

		try {
			if (directory.isDirectory()) {
				// For a root with no children, one entry is written, named by relativizing the
				// root against itself, and the loop below then adds nothing.
				if(directory.listFiles().length == 0){
					zout.putNextEntry(new ZipEntry(base.relativize(directory.toURI()).getPath()));
				}   
			}

			while (!queue.isEmpty()) {
				directory = queue.pop();
				for (File kid : directory.listFiles()) {
					String name = base.relativize(kid.toURI()).getPath();
					if (kid.isDirectory()) {
						queue.push(kid);
						ZipEntry zipEntry = new ZipEntry(name);
						// Directory entries carry no data and are left open; the next putNextEntry
						// closes the current entry.
						zout.putNextEntry(zipEntry);
					} else {
						ZipEntry zipEntry = new ZipEntry(name);
						zout.putNextEntry(zipEntry);
						// The caller owns zout and must finish or close it, since copy(File,
						// OutputStream) closes only the file stream.
						copy(kid, zout);
						zout.closeEntry();
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads in 1024-byte chunks until read returns -1; neither stream is closed, so callers
		// such as zip can keep writing later entries to the same output.
		byte[] buffer = new byte[1024];
		while (true) {
			int readCount = in.read(buffer);
			if (readCount < 0) {
				break;
			}
			out.write(buffer, 0, readCount);
		}
	}

	/**
	 * @param file
	 * @param out
	 * @throws IOException
	 */
	public static void copy(File file, OutputStream out) throws IOException {
		// Only the input opened here is closed; out stays open for the caller.
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Extracts the entries of the zip file at the given path into the
	 * destination path.
	 * 
	 */
	public static void unzipFolder(String source, String destination) throws Exception {
		ZipFile zipFile = null;
		FileOutputStream fileOutputSteam = null;
		BufferedOutputStream bufferedOutputSteam = null;
		InputStream zipInputStream = null;
		// Forward slashes in both arguments become Constants.FILE_SEPARATOR; entry names are
		// appended later without that replacement.
		String path = source.replace("/", Constants.FILE_SEPARATOR);
		String dest = destination.replace("/", Constants.FILE_SEPARATOR);
		String fileName = null;
		File file = null;

		try {
			checkIfValidPath(path);
			// The containment base is dest itself when dest is empty or ends with a separator,
			// otherwise the parent of its absolute form. For example, dest "out/" is checked
			// against "out", and dest "out/run1" is also checked against "out".
			File destDir = (dest.isEmpty() || dest.endsWith(File.separator) || dest.endsWith(Constants.FILE_SEPARATOR))
					? new File(dest) : new File(dest).getAbsoluteFile().getParentFile();
			zipFile = new ZipFile(path);
			for (final Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
				final ZipEntry entry = (ZipEntry) entries.nextElement();

				// The entry name is concatenated onto dest with no separator added, so dest
				// "out/run1" and entry "a.txt" give "out/run1a.txt".
				fileName = dest + entry.getName();
				// Each target must pass both the '..' and '*' pattern test and, after canonical
				// resolution, the containment test. A null destDir, which happens when the
				// absolute dest has no parent, is rejected as well.
				checkIfValidPath(fileName);
				file = new File(fileName);
				if (destDir == null || !isInsideFolder(destDir, file)) {
					throw new MasterCraftBSException("FolderPath is invalid");
				}
				if (entry.isDirectory()) {
					// Directory entries create only the immediate parent, with mkdir, so a missing
					// grandparent makes this throw.
					if (!(file.getParentFile().exists())) {

						if (!file.getParentFile().mkdir()) {
							throw new MasterCraftBSException("Cannot create Directory");
						}
					}
					if (!(file.exists())) {
						if (!file.mkdir()) {
							throw new MasterCraftBSException("Cannot create Directory");
						}
					}
				} else {
					zipInputStream = zipFile.getInputStream(entry);
					if (file.getParentFile() != null && !(file.getParentFile().exists())) {
						// File entries create every missing parent directory with mkdirs.
						if (!file.getParentFile().mkdirs()) {
							throw new MasterCraftBSException("Cannot create Directory");
						}
					}
					if (!(file.exists())) {
						if (!file.createNewFile()) {
							throw new MasterCraftBSException("Cannot create File.");
						}
					}
					fileOutputSteam = new FileOutputStream(fileName);
					bufferedOutputSteam = new BufferedOutputStream(fileOutputSteam);
					// copyInputStream closes both the entry stream and this output stream once the
					// entry has been written.
					copyInputStream(zipInputStream, bufferedOutputSteam);
				}
			}

		} catch (Exception ioe) {
			Log.logger("Exception while unxipping the folder");
			throw ioe;
		} finally {
			// Close errors are only logged, so they never replace an exception already propagating
			// from the loop.
			try {
				if (zipInputStream != null) {
					zipInputStream.close();
					zipInputStream = null;
				}
				if (bufferedOutputSteam != null) {
					bufferedOutputSteam.close();
					bufferedOutputSteam = null;
				}
				if (fileOutputSteam != null) {
					fileOutputSteam.close();
					fileOutputSteam = null;
				}
				if (zipFile != null) {
					zipFile.close();
					zipFile = null;
				}
			} catch (IOException e) {
				Log.logger(e.getMessage());
			}
		}
	}

	/**
	 * Compares canonical paths, so '.' segments and symbolic links are resolved first. The
	 * separator appended to the base stops a sibling such as /data/output/x from counting as
	 * inside /data/out. The base itself counts as inside.
	 */
	private static boolean isInsideFolder(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * It checks whether the Path is valid or not.
	 * 
	 * @param path
	 * @throws MasterCraftBSException
	 */
	public static String checkIfValidPath(String path) throws MasterCraftBSException {
		// A null path is returned unchanged without any check.
		if (path != null) {
			// Matches '..' followed by a slash, a backslash or the end of the string, or any '*'.
			// So "a/../b" and "a/.." are rejected, while "a..b" and "..name" pass.
			Pattern pattern = Pattern.compile("([.][.]([/\\\\]|$))|([*])");

			Matcher matcher = pattern.matcher(path);
			if (matcher.find()) {
				throw new MasterCraftBSException("FolderPath is invalid");
			}
		}
		return path;
	}

	/**
	 * Copies the input stream to the output stream and closes both streams
	 * when done.
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int len;
			// Copies until read returns -1, in 1024-byte chunks.
			while ((len = in.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException ioe) {
			// Only the message of the read or write error is kept; its cause and stack trace are
			// dropped.
			throw new IOException(ioe.getMessage());
		} finally {
			// Both streams are closed even after a failure; close errors are logged and not
			// rethrown.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Log.logger(e.getMessage());
			}
		}
	}
	/**
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static Object getBytesAsObject(byte[] data) throws Exception {
		// IO and class-lookup failures are wrapped in a plain Exception that keeps the cause.
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		ObjectInputStream oi=null;
		try {
			oi = new ObjectInputStream(byteStream);
			byteStream.close();
			oi.close();
			return oi.readObject();
		} catch (IOException e) {
			throw new Exception(e);
		} catch (ClassNotFoundException e) {
			throw new Exception(e);
		}
	}
	/**
	 * 
	 * @param scriptVO
	 * @param automationEngine
	 * @return
	 * @throws Exception
	 */
	public static ScriptResultVO prepareForInvocation(ScriptVO scriptVO, com.tcs.stest.alm.util.automation.AutomationEngine automationEngine) throws Exception  {
		ScriptResultVO scriptResultVO = new ScriptResultVO();
		List<ScriptResultVO> scriptResultInnerList = null;
		ScriptResultVO innerScriptResultVO =null;
		List scripVOInnerList = new ArrayList();
		int count = 0;
		ScriptVO scriptVO1=null;
		Boolean isScenarioPass = Boolean.TRUE;
		try {
			// A scenario runs its child scripts in list order and reports one rolled-up result; a
			// plain script goes straight to runTest, and the engine's result is returned as is.
			if (scriptVO.isScenario()) {
				scriptResultInnerList = new ArrayList<ScriptResultVO>();
				scripVOInnerList = new ArrayList();
				scripVOInnerList = scriptVO.getScriptVOList();
				for(int scriptVOInnerCount = 0;scriptVOInnerCount < scripVOInnerList.size();scriptVOInnerCount++){
					innerScriptResultVO = new ScriptResultVO();
					scriptVO1 = (ScriptVO)scripVOInnerList.get(scriptVOInnerCount);
					innerScriptResultVO = automationEngine.runTest(scriptVO1);
					String status = innerScriptResultVO.getStatus();
					// count is how many children were started, and it marks where the no-run
					// filling below begins.
					count++;
					scriptResultInnerList.add(innerScriptResultVO);
					// A failed child marks the scenario failed. The run stops only when that
					// child's onFail is TEST_CASE_ON_FAIL_EXIT; otherwise later scripts still run.
					if (status.equals("SCEN-STATUS-FAIL")) {
						isScenarioPass = false;
						if (scriptVO1.getOnFail().equals("TEST_CASE_ON_FAIL_EXIT")) {
							break;
						}
					} 
				}
				/* Scripts skipped after an exit on failure are marked as not run */
				if(count != scripVOInnerList.size()){
					// For five scripts where the second fails with exit, count is 2, and indices 2
					// to 4 get results with only a no-run status and their step id.
					for(int scriptVOLeftOverCount = count;scriptVOLeftOverCount < scripVOInnerList.size();scriptVOLeftOverCount++){
						innerScriptResultVO = new ScriptResultVO();
						innerScriptResultVO.setStatus("SCEN-STATUS-NO-RUN");
						ScriptVO scriptVOLeft = (ScriptVO)scripVOInnerList.get(scriptVOLeftOverCount);
						innerScriptResultVO.setStepId(scriptVOLeft.getStepId().toString());
						scriptResultInnerList.add(innerScriptResultVO);
					}
				}
				scriptResultVO.setScriptResultList(scriptResultInnerList);
				if (isScenarioPass) {
					// The rolled-up status uses the TC_CON_STATUS values that
					// validatePreconditions compares against, while each child result keeps the
					// engine's SCEN-STATUS value.
					scriptResultVO.setStatus("TC_CON_STATUS_PASS");
				} else {
					scriptResultVO.setStatus("TC_CON_STATUS_FAIL");
				}
				scriptResultVO.setScenario(true);
				return scriptResultVO;
			} else {
				scriptResultVO = new ScriptResultVO();
				scriptResultVO = automationEngine.runTest(scriptVO);
				return scriptResultVO;	
			}
		} catch (Throwable localException) {
			// Any failure, including a null status from runTest, is printed and replaced by a
			// generic exception.
			localException.printStackTrace();
			throw new Exception("You have encountered an error during execution.");
		}
	}

	/**
	 * This method is used to fetch the zipped result folder from the automation engine and store it as a zip file in the result folder.
	 * @param automationEngine
	 * @param executionId
	 * @param caseId
	 * @param runPk
	 * @param autoType
	 * @param apiResultFolder
	 * @return A String path of the stored zip file.
	 * @throws Exception
	 */

	public static String captureExecutionResults(com.tcs.stest.alm.util.automation.AutomationEngine automationEngine, String executionId,String caseId, String runPk, String autoType, String apiResultFolder) throws Exception  {

		String sourcePath = null;
		InputStream fileInputStream = null;
		String entityId = null;
		OutputStream out = null;
		try {	    	    

			// The engine hands over its result folder as a remote stream, which
			// RemoteInputStreamClient.wrap turns into a local InputStream.
			RemoteInputStream ris = automationEngine.captureResults();

			// RAFT automation types name the zip after caseId and all others after runPk. For
			// example, runPk "42" is stored as apiResultFolder/42.zip.
			if (autoType.indexOf("AUTO-TYPE-RAFT-") != -1) {
				entityId = caseId;
			} else {
				entityId = runPk;
			}

			if(ris == null){
				throw new MasterCraftBSException("Result folder is not copied to IntegrationAPI side.");
			}

			fileInputStream =  RemoteInputStreamClient.wrap(ris);			

			sourcePath = apiResultFolder + File.separator + entityId + ".zip";

			if ( fileInputStream != null) {
				// The target path must pass the '..' and '*' check; an existing file with that
				// name is overwritten.
				checkIfValidPath(sourcePath);
				File f = new File(sourcePath);
				out = new FileOutputStream(f);
				byte buf[]=new byte[1024];
				int len;
				while((len=fileInputStream.read(buf))>0)
					out.write(buf,0,len);
			}
			return sourcePath;

		} catch (Exception th) {
			throw th;
		} finally {			
			if ( out != null) {
				out.close();
			}
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		}
	}

	/**
	 * This method is used to delete the Directory Fully.
	 * @param directoryName
	 * @return
	 */
	public static boolean deleteDir(File directoryName) {
		// Deletes depth first, because File.delete removes only empty directories. The first
		// failure stops the walk and returns false, leaving the rest in place.
		boolean isDir = directoryName.isDirectory();
		if (isDir) {
			String[] dirChildren = directoryName.list();
			for (String dirChildName : dirChildren) {
				boolean isSuccess = deleteDir(new File(directoryName, dirChildName));
				if (!isSuccess) {
					return false;
				}
			}
		}
		return directoryName.delete();
	}

	/**
	 * This method returns the Object as Bytes.
	 * @param obj
	 * @return Object as Array of bytes.
	 * @throws Exception
	 */
	public static byte[] getObjectAsBytes(Object obj) throws Exception  {    	 
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos=null;
		try {
			oos = new ObjectOutputStream(bos); 
			oos.writeObject(obj);
			// Flushing and closing the object stream pushes all buffered serialization data into
			// bos before toByteArray reads it. An object that cannot be serialized fails with the
			// generic exception below.
			oos.flush(); 		
			oos.close(); 
			bos.close();    	   
			return bos.toByteArray();    	   	    	   
		} catch (IOException e) {   
			throw new Exception("You have encountered an error during converting to bytes.");
		}    	   
	}

	/**
	 * This method copies the source file to the destination file.
	 * @param sourceFile
	 * @param destinationFile
	 * @throws IOException
	 */
	public static void copyFileUsingStream(File sourceFile, File destinationFile) throws IOException {

		OutputStream outStream = null;
		InputStream inpStream = null;
		byte[] bufferArray = new byte[1024];

		try {
			// destinationFile is created or truncated; both streams are closed in finally, input
			// first.
			inpStream = new FileInputStream(sourceFile);
			outStream = new FileOutputStream(destinationFile);

			int length;
			while ((length = inpStream.read(bufferArray)) > 0) {
				outStream.write(bufferArray, 0, length);
			}
		}finally{
			if (inpStream != null) {
				inpStream.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		}
	}

	/**
	 * Writes the files under the directory into a zip file at the given path.
	 * When skip is set, subdirectories are left out.
	 * @param directory
	 * @param zipPath
	 * @param skip
	 * @throws Exception
	 */
	public static void zipChunks(File directory, String zipPath, boolean skip) throws Exception {

		ZipOutputStream zout = null;
		OutputStream resultOutStream = null;
		File zipFile = new File(zipPath);
		// The zip file is opened before the try block, so a failure here leaves nothing open.
		resultOutStream = new FileOutputStream(zipFile);
		zout = new ZipOutputStream(resultOutStream);
		Closeable res = zout;

		String rootPath = directory.getPath();
		File rootDir = new File(rootPath);
		URI base = rootDir.toURI();
		Stack<File> queue = new Stack<File>();
		queue.push(directory);
		try {
			// Walks depth first like zip but writes no entry for an empty root.
			while (!queue.isEmpty()) {
				directory = queue.pop();
				for (File kid : directory.listFiles()) {
					String name = base.relativize(kid.toURI()).getPath();					
					// Files are always written. With skip set, subdirectories are neither listed
					// nor entered, so only the files directly under directory are archived.
					if (!kid.isDirectory()) {
						ZipEntry zipEntry = new ZipEntry(name);
						zout.putNextEntry(zipEntry);
						copy(kid, zout);
						zout.closeEntry();
					}

					if(!skip) {
						if (kid.isDirectory()) {
							queue.push(kid);
							ZipEntry zipEntry = new ZipEntry(name);
							zout.putNextEntry(zipEntry);
						} 
					}

				}

			}
			// Closing zout writes the end of the archive, so the zip is complete only after this
			// call.
			res.close();
		} catch (Exception e) {
			throw e;
		} finally{			
			try {
				if( zout != null){
					zout.close();
				}
				if( resultOutStream != null) {
					resultOutStream.close();
				}
			} catch (IOException e) {
				Log.logger(e.getMessage());
			}
		}

	}

	/**
	 * This is used to delete a folder
	 * @param element
	 */
	public static void deleteFolder(File element) {
		// Removes only direct children and ignores each result. File.delete leaves a non-empty
		// directory, so a child directory with contents also keeps element from being deleted.
		if (element.isDirectory()) {
			for (File f : element.listFiles()) {
				f.delete();
			}
		}

		element.delete();
	}
	/**
	 * 
	 * @param in
	 * @param file
	 * @throws IOException
	 */
	public static void copy(InputStream in, File file) throws IOException {
		// Creates or truncates file and closes it afterwards; the input stream is left for the
		// caller to close.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
