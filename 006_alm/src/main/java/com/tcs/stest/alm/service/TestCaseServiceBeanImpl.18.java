package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RaftActionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that turns an uploaded automation script into RAFT test steps for one test case
 * version.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	@Override
	protected HashMap handleUploadRaftScript(Session session, TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, Long testCaseVersionId) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUploadRaftScript");

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		HashMap result = new HashMap();
		try {
			LOGGER.debug("Inside Upload Raft Script service method");
			// Check for null for the input arguments
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(automationType, "automationType");
			String attachmentName = attachmentVO.getAttachmentName();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentName, "attachmentName");
			byte[] data = attachmentVO.getFileByteStream();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

			// Get the automation type
			DomainValues autoTypeEntity = DomainValuesFactory.findByDomainId(session, automationType);
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, attachmentVO.getUserPk());
			List raftActionList = RaftActionFactory.getAllRaftActionsForRaftScript(
					session, attachmentVO.getProjectId(), autoTypeEntity.getId());
			HashMap<String, Long> raftActionMap = new HashMap<String, Long>();
			HashMap<String, String> raftActionDocumentationMap = new HashMap<String, String>();
			HashMap<String, String> raftActionToolFunctionMap = new HashMap<String, String>();
			// Each row holds the action id, name, documentation and tool function at indexes 0 to
			// 3. If two rows share a name, the later row wins in all three maps.
			ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(raftActionList);

			int i = 0;
			int size = masterDataList.size();
			Object[] row = null;
			for(i=0;i<size;i++)
			{
				row = (Object[])masterDataList.get(i);
				// Keys are trimmed and upper-cased so they match the upper-cased action words
				// taken from script lines.
				raftActionMap.put(row[1].toString().trim().toUpperCase(),new Long(row[0].toString()));
				raftActionDocumentationMap.put(row[1].toString().trim().toUpperCase(), row[2].toString().trim());
				// An empty tool function falls back to the action's own name, so every listed
				// action has a mapping.
				if (row[3].toString().isEmpty())
					raftActionToolFunctionMap.put(row[1].toString().trim().toUpperCase(), row[1].toString().trim().toUpperCase());
				else 
					raftActionToolFunctionMap.put(row[1].toString().trim().toUpperCase(), row[3].toString().trim().toUpperCase());
			}

			String tempDirPath = System.getProperty("java.io.tmpdir");
			// Only the file name part is used so the upload stays inside the temp directory
			File attachmentFile = new File(tempDirPath + Constants.FILE_SEPARATOR + new File(attachmentVO.getAttachmentName()).getName());
			fileOutputStream = new FileOutputStream(attachmentFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(data);
			// The converters open this same file while the stream is still open, so the bytes must
			// be flushed first.
			bufferedOutputStream.flush();
			if (autoTypeEntity.getDomainId().equals(
					"AUTO-TYPE-RAFT-SELENIUM")) {
				result= selToRaftConv(session,tenantVO,attachmentFile,raftActionToolFunctionMap,raftActionDocumentationMap,raftActionMap,attachmentVO.getProjectId(),autoTypeEntity,testCaseVersionId,appUser);
			}
			else if(autoTypeEntity.getDomainId().equals("AUTO-TYPE-RAFT-QTP")){
				result= qtpToRaftConv(session,tenantVO,attachmentFile,raftActionToolFunctionMap,raftActionDocumentationMap,raftActionMap,attachmentVO.getProjectId(),autoTypeEntity,testCaseVersionId,appUser);
			}
		} catch (StestException th) {
			LOGGER.printStackTrace(th);
			throw th;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Close the streams
			try {
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUploadTestScript");
		}
		return result;
	}
	
	/**
	 * Parses a QTP script line by line and replaces the test case's RAFT steps with the converted
	 * ones. Lines that cannot be converted are returned as messages and do not stop the save.
	 */
	public  HashMap qtpToRaftConv(Session session, TenantVO tenantVO, File qtpNativescript,
			HashMap<String, String> qtpTAMaction, HashMap<String, String> raftActionDescriptionMap,
			HashMap<String, Long> actionIdMap, Long projectId, DomainValues autoTypeEntity,
			Long testCaseVersionId, AppUser appUser ) throws StestException,Exception {
			
		HashMap result= new HashMap();
		ArrayList<TestStepCrudVO> teststepsList = new ArrayList<TestStepCrudVO>();
		ArrayList<String> lineNumbersString =new ArrayList<String>();
		String line = null;
		BufferedReader qtpScriptReader = null;
		int lineNumber = 0;
		try{
			qtpScriptReader = new BufferedReader(new FileReader(
					qtpNativescript));
			
			while ((line = qtpScriptReader.readLine()) != null) {
				// Every physical line is counted, blank and comment lines included, so reported
				// numbers match the file.
				lineNumber = lineNumber + 1;
				// When a line starts with this three-character prefix, everything up to and
				// including the first '¿' is dropped.
				if(line.startsWith("ï»¿"))
					line=line.substring(line.indexOf("¿")+1)==null?"":line.substring(line.indexOf("¿")+1);
				
				// The marker and everything after it are cut off before parsing.
				if(line.contains("@@ hightlight"))
				{
					try{
					 line=line.substring(0,line.indexOf("@@ hightlight")).trim();
					}catch(Exception e){
					line=line.substring(0,line.indexOf("@@ hightlight")-1).trim();	
					}
				}
				nativeScriptProcessor(session, lineNumber, line,
						teststepsList, qtpTAMaction,
						raftActionDescriptionMap, actionIdMap, autoTypeEntity,
						result, lineNumbersString, projectId);
				
			}
			// This check runs before the delete, so a script with no usable step leaves the
			// existing steps untouched.
			if(0==teststepsList.size()){
				String msg = "alm.test.errors.noTestStepsFound";
		    	msg=BaseUtilities.getJSONMsgWithLabelParams(msg);
		    	
		    	throw new StestException(msg);
			}
			deleteAllRaftTestSteps(session, testCaseVersionId, appUser.getUserId());
			StepListVO stepListVO = new StepListVO();
			stepListVO.setTestCaseVersionId(testCaseVersionId);
			stepListVO.setUserId(appUser.getUserId());
			stepListVO.setProjectId(projectId);
			stepListVO.setTestSteps(teststepsList);
			handleSaveRaftTestSteps(session, tenantVO, stepListVO);
		
			if((lineNumbersString.size()!=0)){
				result.put(ALMApplicationProperties.RAFT_TEST_GENERATION_NOT_ABLE_TO_CONVERT_LINE_MESSAGE,lineNumbersString);
			}
		}catch(StestException th){
			LOGGER.printStackTrace(th);
			throw th;
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}finally{
			if (qtpScriptReader != null) {
				qtpScriptReader.close();
			}
		}
		return result;
		
	}

	/**
	 * Turns one script line into at most one step, or adds a "Line No n - ..." message to
	 * lineNumbersString.
	 */
	public static void nativeScriptProcessor(Session session,int lineNumber, String line,
			ArrayList<TestStepCrudVO> teststepsList,
			HashMap<String, String> qtpTAMaction,
			HashMap<String, String> raftActionDescriptionMap,
			HashMap<String, Long> actionIdMap, DomainValues autoTypeEntity,
			HashMap result,ArrayList<String> lineNumbersString, Long projectId) throws Exception
			{
		try{
		// This copy is cut back from the end while searching for a usable dot. Because it stays a
		// prefix of line, its indexes are valid in line.
		String lineProc= line.toString();
		String executeStep="Y";
		
		// Lines starting with a single quote are comments and are reported under the same message
		// as empty lines.
		if(!(line.length()<1) && !line.startsWith("\'")){
		if((line.toUpperCase(Locale.ENGLISH).startsWith("SYSTEMUTIL.RUN"))){
			String[] lineSplitter=line.split(" ", 2);
			String lineAction=lineSplitter[0];
			String lineData=lineSplitter[1];
			// Catches a longer first word, such as SystemUtil.RunX.
			if(!(lineAction.equalsIgnoreCase("SYSTEMUTIL.RUN"))){
				lineNumbersString.add("Line No "+Integer.toString(lineNumber)
						+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_PROPER_SPACE_NOT_GIVEN);
			}
			else{
				ArrayList<Integer> doublequotesCount = new ArrayList<Integer>();
				for(int itr=0;itr<lineData.length();itr++){
				if(lineData.charAt(itr)=='\"'){
					doublequotesCount.add(itr);
				}
				}
				if((doublequotesCount.size()%2)!=0){
					lineNumbersString.add("Line No "+Integer.toString(lineNumber)
							+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_DATA_IS_NOT_ENCLOSED_PROPERLY);
				}
				else{
					// With four or more quotes, the first quoted string goes to STARTAPP and the
					// second becomes the data. Any further quoted strings are ignored.
					if(doublequotesCount.size()>3){
						addtoTAMTestStep(teststepsList,"", getTAMDocumentation
								("STARTAPP", raftActionDescriptionMap),actionIdMap.get("STARTAPP"),
								lineData.substring(doublequotesCount.get(0)+1, doublequotesCount.get(1)),
								lineData.substring(doublequotesCount.get(2)+1, doublequotesCount.get(3)),executeStep);
					}
					else{
						if(doublequotesCount.size()>1){
							addtoTAMTestStep(teststepsList,"",
									getTAMDocumentation("OPEN", raftActionDescriptionMap),actionIdMap.get("OPEN"),
									"", lineData.substring(doublequotesCount.get(0)+1, doublequotesCount.get(1)),executeStep);
						}
						else{
							// Without quotes, the whole rest of the line is the data.
							addtoTAMTestStep(teststepsList,"",
									getTAMDocumentation("OPEN", raftActionDescriptionMap),actionIdMap.get("OPEN"),
									"", lineData,executeStep);
						}
					}
					
				}
				
			}
		}
		
		else if (line.contains(".")&&line.contains("\"")){
		ArrayList<Integer> doublequoteoccurences = new ArrayList<Integer>();
			int index=0;
			int dotIndex=0;
			String action = "";
			String data = "";
			String object = "";
			int objStart=0;
			int objEnd=0;
			for(int itr=0;itr<line.length();itr++){
				if(line.charAt(itr)=='\"'){
					doublequoteoccurences.add(itr);
				}
			}
			if(!(doublequoteoccurences.size()==0||(doublequoteoccurences.size()%2)!=0)){

				Boolean dotFlagIterator=true;
				Boolean dotPosition=false;
				// Look for the last dot that lies outside the quoted object names, dropping dots from the end until one fits
				while(dotFlagIterator){
				// Example: in Browser("B").Click the quotes sit at 8 and 10 and the dot at 12. The
				// dot follows a closing quote, so the object is B and the action is CLICK.
				dotIndex=lineProc.lastIndexOf(".");	
				for(int itr=0;itr<doublequoteoccurences.size();itr++){
					if(itr==(doublequoteoccurences.size()-1)){
						if(!((doublequoteoccurences.size())%2==0)){
							
						}
						else{
							dotPosition=true;
							index=dotIndex;
							objStart=doublequoteoccurences.get(doublequoteoccurences.size()-2)+1;
							objEnd=doublequoteoccurences.get(doublequoteoccurences.size()-1);
							break;
						}
					}
					else
					{
					if(!(dotIndex<=doublequoteoccurences.get(itr)||dotIndex>=doublequoteoccurences.get(itr+1))){
						// An even itr means the dot is inside a quoted name. The search stops and
						// the next earlier dot is tried.
						if(!((itr+1)%2==0)){
							break;
						}
						else{
							dotPosition=true;
							index=dotIndex;
							objStart=doublequoteoccurences.get(itr-1)+1;
							objEnd=doublequoteoccurences.get(itr);
							break;
						}
					}
					}
				}
				
				if(dotPosition){
					break;
				}
				else{
					lineProc=lineProc.substring(0, lineProc.lastIndexOf("."));
					if(!lineProc.contains(".")){
						dotFlagIterator=false;
					}
				}
				}
				if(dotPosition)
				{
					dotFlagIterator=false;
					String SplitNativeline = line.substring(index+1);
				 // Example: Set "abc" gives action SET and data abc, taken between the first and
				 // last quote. With no space, the whole remainder is the action and the data is
				 // empty.
				 if(SplitNativeline.contains(" ")&&SplitNativeline.length()>1){
					 action=SplitNativeline.split(" ")[0].toUpperCase();
					 if(SplitNativeline.split(" ", 2)[1].contains("\"")){	 
					 try{
					 data=SplitNativeline.split(" ", 2)[1].substring(SplitNativeline.split(" ", 2)[1].indexOf("\"")+1, SplitNativeline.split(" ", 2)[1].lastIndexOf("\""));
					 }
					 catch(StringIndexOutOfBoundsException e){
						 // The line is reported, but a step is still added with empty data.
						 lineNumbersString.add("Line No "+Integer.toString(lineNumber)
							+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_DATA_IS_NOT_VALID);
					 }
					 }
					 else
					 {
						 data=SplitNativeline.split(" ", 2)[1];
					 }
					 object = line.substring(objStart, objEnd);
				 }
				 else{
					 
					 action=SplitNativeline.toUpperCase();
					 object = line.substring(objStart, objEnd);
					 data="";
				 }
				
				Boolean raftActionFlag=checkforTAMaction(action,qtpTAMaction);
				if(raftActionFlag){
					addtoTAMTestStep(teststepsList,object, getTAMDocumentation
							(action, raftActionDescriptionMap),actionIdMap.get(action),
							"", data,executeStep);
				}
				else{	
					
					//add to custom action Map
					
					try{
					
					// The action is empty when the text after the dot starts with a space. Such a
					// step is saved with no action id and no documentation.
					if(("").equalsIgnoreCase(action)){
						
						addtoTAMTestStep(teststepsList,object, "",null,
								"", data,executeStep);
					}else{
					// This must run before getTAMAction and the actionIdMap lookup, since it is
					// given the same maps those lookups read.
					addtoCustomActionMap(session, action, projectId, autoTypeEntity, qtpTAMaction, raftActionDescriptionMap, actionIdMap, result);
					action = getTAMAction(action, qtpTAMaction);
					addtoTAMTestStep(teststepsList,object, getTAMDocumentation(
							action, raftActionDescriptionMap),actionIdMap.get(action),
							"", data,executeStep);
					}
					}catch(Exception e){
						LOGGER.printStackTrace(e);
						throw e;
					}
				}	
			
				}
				
				else{
					lineNumbersString.add("Line No "+Integer.toString(lineNumber)+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_NOT_VALID_FORMAT);
				}
			}
			else{
				lineNumbersString.add("Line No "+Integer.toString(lineNumber)+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_DOUBLE_QUOTES_NOT_GIVEN);
		}
		}

		else{
			lineNumbersString.add("Line No "+Integer.toString(lineNumber)+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_NOT_VALID_FORMAT);
		}
		
		}
		else{
			lineNumbersString.add("Line No "+Integer.toString(lineNumber)+" - "+ALMApplicationProperties.RAFT_QTP_IMPORT_SCRIPT_CONVERSION_LINE_EMPTY);
		}
	    }catch(Exception e){
	    	LOGGER.printStackTrace(e);
	  		throw e;
	  	}
	
			}
	

}
