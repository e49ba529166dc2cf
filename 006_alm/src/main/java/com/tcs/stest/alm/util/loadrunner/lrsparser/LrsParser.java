/*
 * Parses a LoadRunner scenario (.lrs) text file, stores what it finds against a test case version,
 * and then checks the unzipped upload folder against it. parseLrsScript first deletes the
 * version's earlier rows. It then calls getScripts, getHosts and getPrivateScenarioConfig, each of
 * which rereads the file line by line, and saves script, host and scenario rows through the
 * Hibernate session. It counts files under the upload folder and, unless exactly one file is
 * present, requires every script name to match a .usr file there. On any failure its finally block
 * deletes the new rows, removes the unzipped upload and restores the previous archive from its
 * temp copy.
 */
package com.tcs.stest.alm.util.loadrunner.lrsparser;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrLgHostsDetails;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrLgHostsDetailsFactory;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrLgHostsDetailsImpl;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioDetails;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioDetailsFactory;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScenarioDetailsImpl;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScriptDetails;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScriptDetailsFactory;
import com.tcs.stest.alm.entity.tcase.loadrunner.LrScriptDetailsImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUnzip;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUtils;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.io.FilenameUtils;
import org.codehaus.plexus.util.FileUtils;
import org.hibernate.Session;

public class LrsParser 
{
	private final static int BUFFER_SIZE = 4096;
	
	private static final StestLogger LOGGER = StestLogger.getLogger(LrsParser.class.getName());
	
	/**
	 * This method will be used to parse the LRS script and perform validation for the uploaded LR folder structure
	 * @param session
	 * @param loadRunnerTestCaseVO
	 * @return
	 */	
	public static boolean parseLrsScript (Session session, LoadRunnerTestCaseVO loadRunnerTestCaseVO)
	{
		// Only the catch blocks set this false, and the finally block reads it to decide whether
		// to roll back.
		boolean    isLrScriptParsed = true;
		List<File> usrFiles = null;
    	LoadRunnerUtils loadrunnerUtils = new LoadRunnerUtils();
    	// These locals are declared outside the try so the finally block can build the restore
    	// paths; if a getter fails first, they keep their initial values.
    	String oldScriptLocation = "";
    	String masterDirLocn = "";
    	String entityDirPath = "";
		long   testCaseVersionId = 0;
    	
		try 
		{
			testCaseVersionId = loadRunnerTestCaseVO.getTestCaseVersionId();
			oldScriptLocation = loadRunnerTestCaseVO.getScriptLocation();
			masterDirLocn = loadRunnerTestCaseVO.getMasterDirLoc();
			entityDirPath = loadRunnerTestCaseVO.getEntityDirPath();
			
			// Loaded once and set as the parent of every script, host and scenario row saved
			// below.
			TestCaseVersion tempTestCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, loadRunnerTestCaseVO.getTestCaseVersionId());
			
			LOGGER.debug("DevPlus LoadRunner Test Case Version ID === "+loadRunnerTestCaseVO.getTestCaseVersionId());			
			LOGGER.debug("DevPlus LoadRunner Scenario File LRS Location === "+loadRunnerTestCaseVO.getLrsFileLocation());
			
			// Rows from an earlier upload of the same version are removed first, so a re-upload
			// replaces data instead of adding to it; that method logs and swallows its own errors.
			cleanLrsDataOnScriptUpload(session, loadRunnerTestCaseVO.getTestCaseVersionId());
			
			// Holds the file names taken from the TestChief block's Path lines, e.g. "Login.usr".
			List< String> testChiefListInLrScript = getScripts(loadRunnerTestCaseVO.getLrsFileLocation());
			
			if(testChiefListInLrScript != null)
			{
				LOGGER.debug("LoadRunner {TestChief Tag Size === "+testChiefListInLrScript.size());				
				if(testChiefListInLrScript.size() > 0)
				{
					for(int counter = 0; counter < testChiefListInLrScript.size(); counter++ )
					{
						LOGGER.debug("LoadRunner {TestChief Tag Value === "+testChiefListInLrScript.get(counter));	
						LrScriptDetails lrScriptDetailsObject = new LrScriptDetailsImpl();
						lrScriptDetailsObject.setScriptName(testChiefListInLrScript.get(counter));		
						lrScriptDetailsObject.setTestcaseversion(tempTestCaseVersion);
						lrScriptDetailsObject.setDeleteFalg(new Character('N'));
						// Flushing after each save sends the insert at once, so a failing row
						// raises its exception here and triggers the rollback below.
						session.save(lrScriptDetailsObject);
						session.flush();	
					}
				}
			}

			// Holds the entry names from the HostChief block, with the leading brace removed.
			List< String> hostChiefListInLrScript = getHosts(loadRunnerTestCaseVO.getLrsFileLocation());
			
			if(hostChiefListInLrScript != null)
			{
				LOGGER.debug("LoadRunner {HostChief Tag Size === "+hostChiefListInLrScript.size());
				if(hostChiefListInLrScript.size() > 0)
				{
					for(int counter = 0; counter < hostChiefListInLrScript.size(); counter++ )
					{
						LOGGER.debug("LoadRunner {HostChief Tag Value === "+hostChiefListInLrScript.get(counter));	
						LrLgHostsDetails lrLgHostsDetailsObject = new LrLgHostsDetailsImpl();
						lrLgHostsDetailsObject.setHost(hostChiefListInLrScript.get(counter));		
						lrLgHostsDetailsObject.setTestcaseversion(tempTestCaseVersion);
						lrLgHostsDetailsObject.setDeleteFlag(new Character('N'));
						session.save(lrLgHostsDetailsObject);
						session.flush();
					}
				}
			}
			
			// This is null when the file has no ScenarioPrivateConfig header line, and then no
			// scenario row is stored.
			ScenarioPrivateConfig scenarioPrivateConfigObject =  getPrivateScenarioConfig(loadRunnerTestCaseVO.getLrsFileLocation());
			
			if(scenarioPrivateConfigObject != null)
			{
				LOGGER.debug("LoadRunner {ScenarioPrivateConfig numberOfHosts Tag Value === "+scenarioPrivateConfigObject.numberOfHosts);
				LOGGER.debug("LoadRunner {ScenarioPrivateConfig scenarioName Tag Value === "+FilenameUtils.getBaseName(loadRunnerTestCaseVO.getLrsFileLocation()));
				LOGGER.debug("LoadRunner {ScenarioPrivateConfig numberOfScripts Tag Value === "+scenarioPrivateConfigObject.numberOfScripts);
				LOGGER.debug("LoadRunner {ScenarioPrivateConfig numberOfGroups Tag Value === "+scenarioPrivateConfigObject.numberOfGroups);
				LOGGER.debug("LoadRunner {ScenarioPrivateConfig numberOfVirtualUsers Tag Value === "+scenarioPrivateConfigObject.numberOfVirtualUsers);
				
				LrScenarioDetails   lrScenarioDetailsObject = new LrScenarioDetailsImpl();
				lrScenarioDetailsObject.setNumOfHosts(scenarioPrivateConfigObject.numberOfHosts);
				// The scenario name comes from the .lrs file name without its extension, e.g.
				// ".../Checkout.lrs" gives "Checkout"; the parsed Subject value is not used.
				lrScenarioDetailsObject.setScenarioName(FilenameUtils.getBaseName(loadRunnerTestCaseVO.getLrsFileLocation()));
				lrScenarioDetailsObject.setNumOfScripts(scenarioPrivateConfigObject.numberOfScripts);
				lrScenarioDetailsObject.setNumOfGroups(scenarioPrivateConfigObject.numberOfGroups);
				lrScenarioDetailsObject.setNumOfVusers(scenarioPrivateConfigObject.numberOfVirtualUsers);
				lrScenarioDetailsObject.setDeleteFlag(new Character('N'));
				lrScenarioDetailsObject.setTestcaseversion(tempTestCaseVersion);	
				session.save(lrScenarioDetailsObject);
				session.flush();
			}

			isLrScriptParsed = true;
			
			boolean  notMatch = false;
			boolean  isOnlyLrs = false;
			int fileCount = 0; 
							
			String unzippath = loadRunnerTestCaseVO.getFolderPath();
			StestUtilities.checkIfValidPath(unzippath);
			
			// Counts regular files in all subfolders, but not the folders themselves. A count of
			// one means the upload is treated as scenario-only and the .usr check is skipped.
			fileCount  = cheekFileCountUploadedLRFolder(new File(unzippath), fileCount);
			LOGGER.debug("In the following path : ( "+unzippath+"), testCaseVersionId == "+testCaseVersionId+ ", fileCount == "+fileCount);
			
			//If package file is only contains the LRS file than we need to avoid usr file checking.
			if(fileCount == 1)
			{
				isOnlyLrs = true;
			}			
			LOGGER.debug("In the following path : ( "+unzippath+"), testCaseVersionId == "+testCaseVersionId+ ", isOnlyLrs == "+isOnlyLrs);			
			
			if(isOnlyLrs == false)
			{
				//If package file contains more than LRS, than checking the USR file should be there or not
				usrFiles = loadrunnerUtils.searchFileByExtension(unzippath, "usr");
				LOGGER.debug("In the following path : ( "+unzippath+"), testCaseVersionId == "+testCaseVersionId+ ", Extension : ( usrFiles ), "+" No of file present == "+usrFiles.size());
				LOGGER.debug("In the following path : ( "+unzippath+"), testCaseVersionId == "+testCaseVersionId+ ", testChiefListInLrScript size == "+testChiefListInLrScript.size());					
				
				// With no .usr file anywhere, the unzip folder and its sibling .zip are deleted
				// before throwing; the finally block still runs its own cleanup afterwards.
				if(usrFiles.size() < 1)
				{
		    		FileUtils.deleteDirectory(unzippath);
		    		File oldZipFile = new File(unzippath+".zip");
		    		oldZipFile.delete();
					throw new StestSystemException("in_upload_no_of_usr_file_not_matched");
				}
	
				notMatch = false;
				
				// Each script name must equal some .usr file's base name plus ".usr", ignoring
				// case, e.g. "LOGIN.usr" matches ".../Login/login.usr". The search stops at the
				// first missing name.
				for(String scriptName : testChiefListInLrScript)
				{
					boolean isFound = false;
					
					for(File  usrFilesPath : usrFiles)
					{
						// getCanonicalPath can throw IOException, which reaches the generic
						// Exception handler and becomes in_upload_lr_parse_file_failed.
						if(scriptName.equalsIgnoreCase(FilenameUtils.getBaseName(usrFilesPath.getCanonicalPath())+".usr"))
						{
							isFound = true;
							break;
						}							
					}
					
					if(isFound == false)
					{
						notMatch = true;
						LOGGER.debug("(testCaseVersionId = "+testCaseVersionId+") scriptName == "+scriptName+" , not found in uploaded folder structure.");
						break;
					}
				}
				
				if(notMatch)
				{
					throw new StestSystemException("in_upload_lrs_script_folder_not_found");
				}
				
				LOGGER.debug("oldScriptLocation(testCaseVersionId = "+testCaseVersionId+") == "+oldScriptLocation);
			}
		}
		catch(StestSystemException th)
		{
			// The message key of this exception is passed to the caller unchanged.
			isLrScriptParsed = false;
			throw th;
		}
		catch(Exception e)
		{
			// Any other exception is logged and wrapped under the in_upload_lr_parse_file_failed
			// key.
			isLrScriptParsed = false;
			LOGGER.printStackTrace(e);
			LOGGER.debug("In LrsParser " + "Catch");
			throw new StestSystemException("in_upload_lr_parse_file_failed", e);
		}
		catch(Throwable th)
		{
			// This handler also catches Errors, rethrowing them with their localized message as
			// the key.
			isLrScriptParsed = false;
			LOGGER.debug("In LrsParser " + "Throwable th.getLocalizedMessage() == "+th.getLocalizedMessage());
			throw new StestSystemException(th.getLocalizedMessage(), th);
		} 
		finally
		{
			if(isLrScriptParsed == false)
			{
		    	try
		    	{
			    	//Need to remove all the newly created entries from DB.
			    	cleanLrsDataOnScriptUpload(session, testCaseVersionId);
			    	
			    	loadrunnerUtils.deleteZipFileAndUnzipFolder(loadRunnerTestCaseVO.getFolderPath());
			    	
			    	// The previous archive was kept as "<base>_temp_<id>.zip" in the entity
			    	// folder, e.g. "Checkout_temp_42.zip", and is renamed back to
			    	// oldScriptLocation. The temp name adds File.separator, but oldScriptLocation
			    	// is appended without one.
			    	loadrunnerUtils.renameFiles(masterDirLocn+entityDirPath+File.separator+FilenameUtils.getBaseName(oldScriptLocation)+"_temp_"+testCaseVersionId+".zip", masterDirLocn+entityDirPath+oldScriptLocation);
			    	
			    	LoadRunnerUnzip lrUnzip = new LoadRunnerUnzip();
			    	// Re-extracts the restored archive into a folder named after its base name.
			    	lrUnzip.unzipFolder(masterDirLocn+entityDirPath+oldScriptLocation, masterDirLocn+entityDirPath+File.separator+FilenameUtils.getBaseName(oldScriptLocation));
		    	}
		    	catch(Exception e)
		    	{
		    		// Cleanup errors are only logged, so the exception already being thrown still
		    		// reaches the caller.
		    		LOGGER.printStackTrace(e);
		    	}
			}
		}
		
		// Every catch block rethrows, so this line is reached only on success; the method returns
		// true or throws.
		return isLrScriptParsed;
	}
    
	/**
	 * This method will be used to check count of the file inside the unzip folder.
	 * 
	 * @param dir
	 * @param count
	 * @return
	 */
    public static int cheekFileCountUploadedLRFolder(File dir, int count)
    {
        // The running total is passed down into each subfolder and its result taken back; e.g.
        // "a.lrs" plus "s/b.usr" and "s/c.c" gives 3.
        File[] files = dir.listFiles();

        for (File file : files) 
        {
            if (file.isDirectory()) 
            {
            	count = cheekFileCountUploadedLRFolder(file, count);
            } 
            else
            {
            	++count;
            }   
        }
        
        return count;
    }
	
    /**
     * Returns the text of each brace-opened line inside the HostChief block. An IOException,
     * including a missing file, is logged, and the hosts found so far are returned.
     */
    public static List<String> getHosts(String scenarioPath)
    {
		BufferedReader reader = null;		
		List<String> hosts = new ArrayList<String>();
    	
    	try 
    	{
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(scenarioPath)));

            String line = null;
            Stack<String> tokens = new Stack<String>();
            boolean startToProcess = false;
            
            // This first brace stands for the block opened by the header line, which is never
            // pushed because the loop skips past it.
            tokens.push("{");
            
            while ((line = reader.readLine()) != null) 
            {
                line = line.trim();                
                
                // The stack empties on the block's closing brace, but the check runs on the next
                // line read, so reading stops one line later. If the file ends first, the loop
                // ends normally.
                if(tokens.isEmpty()) 
                {
                	startToProcess = false;
                	break;
                }
                else if(line.startsWith("{HostChief")) 
                {
                	startToProcess = true;
                	continue;
                }
                
                if(startToProcess) 
                {
					if (line.startsWith("{") && line.length() > 1)
					{
						tokens.push("{");
						// substring(1) drops the brace, e.g. "{LG01" becomes "LG01". Nested brace
						// lines inside the block are also pushed and recorded.
						hosts.add(line.substring(1));
					} 
					else if (line.startsWith("}"))
					{
						tokens.pop();
					}
                }
            }
        } 
    	catch (IOException e) 
    	{    		
            LOGGER.printStackTrace(e);
        } 
    	finally 
    	{
            if (reader != null)
            {
                try 
                {
                    reader.close();
                } 
                catch (IOException e) 
                {
                	LOGGER.printStackTrace(e);
                }
            }
        }
    	
    	return hosts;
    }
    
    /**
     * Uses the same brace-stack walk as getHosts, but only lines starting with "Path" inside the
     * TestChief block contribute names. IO failures are logged and the partial list is returned.
     */
    public static List<String> getScripts(String scenarioPath)
    {
		BufferedReader reader = null;		
		List<String> scripts = new ArrayList<String>();
    	
    	try 
    	{
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(scenarioPath)));

            String line = null;
            Stack<String> tokens = new Stack<String>();
            boolean startToProcess = false;
            
            tokens.push("{");
            
            while ((line = reader.readLine()) != null) 
            {
            	if(tokens.isEmpty()) 
                {
                	startToProcess = false;
                	break;
                }
            	
                line = line.trim();                
                
                if(line.startsWith("{TestChief")) 
                {
                	startToProcess = true;
                	continue;
                }
                
                if(startToProcess) 
                {
					if (line.startsWith("{") && line.length() > 1)
					{
						tokens.push("{");
					} 
					else if (line.startsWith("Path")) 
					{
						// A value containing another "=" splits into more than two parts and is
						// skipped.
						String[] parts = line.split("=");
						
						if(parts != null && parts.length==2) 
						{
							String script = parts[1].trim();
							int lastIndexOfSeparator = parts[1].trim().lastIndexOf("\\");
							
							// Keeps only names longer than ".usr". For "C:\s\Login.usr" (length
							// 14, last backslash at 4), 14-4=10 > 5, so "Login.usr" is kept. A
							// bare "\.usr" gives exactly 5 and is dropped. With no backslash the
							// index is -1, so the whole value is kept.
							if(script.length() - lastIndexOfSeparator > ".usr".length()+1) 
							{
								script = script.substring(lastIndexOfSeparator+1);
								scripts.add(script);
							}							
						}
					}
					else if (line.startsWith("}"))
					{
						tokens.pop();
					}
                }
            }
        } 
    	catch (IOException e) 
    	{    		
            LOGGER.printStackTrace(e);
        } 
    	finally 
    	{
            if (reader != null)
            {
                try 
                {
                    reader.close();
                } 
                catch (IOException e) 
                {
                	LOGGER.printStackTrace(e);
                }
            }
        }
    	
    	return scripts;
    }
	   
    /**
     * Returns null unless a ScenarioPrivateConfig header line is seen, since the object is created
     * only there. Keys are matched by line prefix, so any line starting with "Hosts" counts, and
     * numeric values pass through castFromString.
     */
    public static ScenarioPrivateConfig getPrivateScenarioConfig(String scenarioPath)
    {
		BufferedReader  reader = null;
		ScenarioPrivateConfig scenarioPrivateConfig = null;  
		
    	try 
    	{
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(scenarioPath)));

            String line = null;
            Stack<String> tokens = new Stack<String>();
            boolean startToProcess = false;            
            tokens.push("{");
                        
            while ((line = reader.readLine()) != null) 
            {
                if(tokens.isEmpty()) 
                {
                	startToProcess = false;
                	break;
                }
                            	
                line = line.trim();                
                
                if(line.startsWith("{ScenarioPrivateConfig")) 
                {
                	startToProcess = true;                	
                	scenarioPrivateConfig = new ScenarioPrivateConfig();
                	continue;
                }
                
                if(startToProcess) 
                {
					// Nested blocks push too, so keys inside them are read until the matching
					// close empties the stack.
					if (line.startsWith("{") && line.length() > 1)
					{
						tokens.push("{");
					}
					else if(line.startsWith("Subject")) 
					{
						String [] parts = line.split("=");
						if(parts != null && parts.length==2) 
						{
							String value = parts[1].trim();
							
							if(scenarioPrivateConfig!=null) 
							{
								scenarioPrivateConfig.scenarioName = value;								
							}
						}
					}
					else if(line.startsWith("Hosts")) 
					{
						String [] parts = line.split("=");
						if(parts != null && parts.length==2) 
						{
							String value = parts[1].trim();
							if(scenarioPrivateConfig!=null) 
							{
								scenarioPrivateConfig.numberOfHosts = castFromString(value);								
							}							
						}
					}
					else if(line.startsWith("Scripts")) 
					{
						String [] parts = line.split("=");
						if(parts != null && parts.length==2) 
						{
							String value = parts[1].trim();
							if(scenarioPrivateConfig!=null) 
							{
								scenarioPrivateConfig.numberOfScripts = castFromString(value);								
							}							
						}
					}
					else if(line.startsWith("Groups")) 
					{
						String [] parts = line.split("=");
						if(parts != null && parts.length==2) 
						{
							String value = parts[1].trim();
							if(scenarioPrivateConfig!=null) 
							{
								scenarioPrivateConfig.numberOfGroups = castFromString(value);								
							}							
						}
					}
					else if(line.startsWith("Vusers")) 
					{
						String [] parts = line.split("=");
						if(parts != null && parts.length==2) 
						{
							String value = parts[1].trim();
							if(scenarioPrivateConfig!=null) 
							{
								scenarioPrivateConfig.numberOfVirtualUsers = castFromString(value);								
							}							
						}
					}
					else if (line.startsWith("}"))
					{
						tokens.pop();
					}
                }
            }
        } 
    	catch (IOException e) 
    	{    		
            LOGGER.printStackTrace(e);
        } 
    	finally 
    	{
            if (reader != null)
            {
                try 
                {
                    reader.close();
                } 
                catch (IOException e) 
                {
                	LOGGER.printStackTrace(e);
                }
            }
        }
    	
    	return scenarioPrivateConfig;
    }
    
    /**
     * Parses a whole decimal int; text such as "3.5" or "" logs and yields 0. This 0 is then
     * stored in the config's double fields.
     */
    private static int castFromString(String number) 
    {
    	int numberAfterCast = 0;
    	
    	try 
    	{
    		numberAfterCast = Integer.parseInt(number);	
    	}
    	catch(NumberFormatException nfe) 
    	{
    		LOGGER.debug("In LrsParser " + "Catch");
    	}
    	
    	return numberAfterCast;
    }
    
    /**
     * Its fields are package-private and read directly by parseLrsScript. The counts are held as
     * doubles although only ints are parsed into them.
     */
    static class ScenarioPrivateConfig 
    {
    	String scenarioName;
    	double numberOfHosts;
    	double numberOfScripts;
    	double numberOfGroups;
    	double numberOfVirtualUsers;
    	
		@Override
		public String toString() 
		{
			return "ScenarioPrivateConfig [scenarioName=" + scenarioName + ", numberOfHosts=" + numberOfHosts
					+ ", numberOfScripts=" + numberOfScripts + ", numberOfGroups=" + numberOfGroups
					+ ", numberOfVirtualUsers=" + numberOfVirtualUsers + "]";
		}
    }
    
    
    /**
     * Deletes the stored LRS script, host and scenario data of the test case version
     * @param session
     * @param tempTestCaseVersionId
     * @return
     */
    private static boolean cleanLrsDataOnScriptUpload(Session session, long tempTestCaseVersionId)
	{
		// Only the last delete's result is returned, and earlier results are just logged. If any
		// delete throws, the rest are skipped and the last assigned value is returned.
		boolean isDataDeleted = false;

		try
		{
			LOGGER.debug("tempTestCaseVersionId === "+tempTestCaseVersionId);
			isDataDeleted = LrScriptDetailsFactory.deleteLrScriptDetailsData(session, tempTestCaseVersionId);
			LOGGER.debug("LrScriptDetailsFactory deleted === "+isDataDeleted);
			
			isDataDeleted = LrLgHostsDetailsFactory.deleteLrHostDetailsData(session, tempTestCaseVersionId);
			LOGGER.debug("LrLgHostsDetailsFactory deleted === "+isDataDeleted);
			
			isDataDeleted = LrScenarioDetailsFactory.deleteLrScenarioDetailsData(session, tempTestCaseVersionId);
			LOGGER.debug("LrScenarioDetailsFactory deleted === "+isDataDeleted);
		}
		catch (Exception exception)
		{
			LOGGER.printStackTrace(exception);
		}

		return isDataDeleted;
	}
}
