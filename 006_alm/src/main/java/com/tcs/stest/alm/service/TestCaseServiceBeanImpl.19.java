package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RaftAction;
import com.tcs.stest.alm.entity.RaftActionImpl;
import com.tcs.stest.alm.entity.RaftActionToTool;
import com.tcs.stest.alm.entity.RaftActionToToolImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	/**
	 * Reads a Selenium IDE HTML script, turns its rows into raft test steps and
	 * replaces the test steps of the given test case version with them.
	 */
	public HashMap selToRaftConv(Session session, TenantVO tenantVO,
			File selNativescript, HashMap<String, String> selTAMaction,
			HashMap<String, String> raftActionDescriptionMap,
			HashMap<String, Long> actionIdMap,
			Long projectId,
			DomainValues autoTypeEntity,
			Long testCaseVersionId,
			AppUser appUser)
			throws StestException, Exception {
		
		HashMap result = new HashMap();		
		String actionVar = null;
		String objectVar = null;
		String valueVar = null;
		String baseURL = null;
		String raftActionName = null;

	    // Constants for the columnposition
		int actionIndex = 0;
		int objectIndex = 1;
		int valueIndex = 2;

	    ArrayList<TestStepCrudVO> teststepsList = new ArrayList<TestStepCrudVO>();		
		try {
			
		      String nativeScriptPath = selNativescript.getCanonicalPath();

		      Parser selIDEHtmlParser = new Parser(nativeScriptPath);
		      NodeList htmlDocumentNode = selIDEHtmlParser.parse(null);
		      NodeList headNode = htmlDocumentNode.extractAllNodesThatMatch(new TagNameFilter("head"), true);
		      if(headNode.size() > 0) {
		        // Getting the baseURL of the selenium script
		    	  NodeList link = headNode.extractAllNodesThatMatch(new TagNameFilter("link"), true);
		    	  if(link.size() > 0) {
		    		  Node linkTag = link.elementAt(0);
		    		  // The tag text is split on spaces, and only the first <link> in <head> is
		    		  // read.
		    		  String[] linkTextArr = linkTag.getText().split(" ");
		    		  for (String string : linkTextArr) {
						if(string.trim().startsWith("href=")) {
							baseURL = string.trim().split("=", 2)[1];
							// strip the surrounding quotes
							baseURL = baseURL.substring(1,baseURL.length()-1);
							break;
						}
					}
		    		  
		    	  }
		      
		      }
		      
		      // Only the first table is read. With no table at all, nothing is deleted and the
		      // error below is thrown.
		      NodeList tableNode = htmlDocumentNode.extractAllNodesThatMatch(new TagNameFilter("table"),true);
		      if(tableNode.size() > 0){
				
		    	  TableTag table = new TableTag();
		    	  table = (TableTag)tableNode.elementAt(0);
				
			      TableRow[] tableRows = table.getRows();
			      //Read the first row seperately as it contains the URL to open
			      if(tableRows.length > 1){
			    	  // Row 0 is never read. Row 1 is handled here because an OPEN there is merged
			    	  // with the base URL, and the loop below starts at 2. Every row read needs at
			    	  // least three cells, or the column lookups throw.
			    	  TableRow tableFirstRow = tableRows[1];
			    	  TableColumn[] tableFirstcolumn = tableFirstRow.getColumns();
			    	  actionVar = tableFirstcolumn[actionIndex].getStringText().toUpperCase();
			    	  if(actionVar.equalsIgnoreCase("OPEN")){
			    		  objectVar = tableFirstcolumn[objectIndex].getStringText();
			    		  valueVar = tableFirstcolumn[valueIndex].getStringText();
			    		  if(objectVar.length() > 1){
			    			  if(baseURL != null && baseURL.endsWith(objectVar)){    	  
			    	    		addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL, "Y");
			    	    	  }else if (objectVar.startsWith("/")){
			    	    		  if(baseURL != null && baseURL.endsWith("/")){
			    	    			  addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL+objectVar.substring(1), "Y");
			    	    		  }else{
			    	    			  addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL+objectVar, "Y");
			    	    		  }		    	    		  
			    	    	  }else{
			    	    		  addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL, "Y");
							      //create the open URL step with addtoTAMstep method.
							      addtoTAMTestStep(teststepsList, "" ,getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", objectVar, "Y");
			    	    	  }		    	    		  
			    		  }else{
			    			  addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL, "Y");
			    		  }
			    	  }else{
			    		  
			    		  objectVar = objectProcessor(tableFirstcolumn[objectIndex].getStringText());
			    		  valueVar = tableFirstcolumn[valueIndex].getStringText();
			    		  boolean raftActionFlag = checkforTAMaction(actionVar, selTAMaction);
			    		  
			    		  if(raftActionFlag){			    			  
			    			raftActionName = getTAMAction(actionVar,selTAMaction);			    			
			    			// add a test step to the list
			    			addtoTAMTestStep(teststepsList,objectVar,getTAMDocumentation(raftActionName,raftActionDescriptionMap),actionIdMap.get(raftActionName),"",valueVar, "Y");			    			  
			    		  }else{
			    			  
			    			// The first unknown action creates a persisted action. It is also put
			    			// into all three maps, so later rows with the same name take the
			    			// known-action branch instead of creating a duplicate.
			    			addtoCustomActionMap(session,actionVar, projectId, autoTypeEntity, selTAMaction, raftActionDescriptionMap, actionIdMap,result);
			    			raftActionName =  getTAMAction(actionVar,selTAMaction);
			    			addtoTAMTestStep(teststepsList,objectVar,getTAMDocumentation(raftActionName,raftActionDescriptionMap),actionIdMap.get(raftActionName),"",valueVar, "Y");
			    			
			    			  
			    		  }
			    		 }
			      }else{
			    	  //Selenium script had no test steps
			    	  //add the open URL test step
			    	  addtoTAMTestStep(teststepsList, "" , getTAMDocumentation("OPEN",raftActionDescriptionMap), actionIdMap.get("OPEN"), "*firefox", baseURL, "Y");
			    	  
			      }
			      
			      for(int i=2; i<tableRows.length; i++){
			    	  TableRow tableRow = tableRows[i];
			    	  TableColumn[] tablecolumns = tableRow.getColumns();
			    	  			    	  
			    	  raftActionName = null;
			    	  // Map keys are upper case. The name stored for a new custom action is this
			    	  // upper-cased text too, so later lookups match it.
			    	  actionVar = tablecolumns[actionIndex].getStringText().toUpperCase();
			    	  objectVar = objectProcessor(tablecolumns[objectIndex].getStringText());
			    	  valueVar = tablecolumns[valueIndex].getStringText();
			    	  			    	  
			    	  boolean raftActionFlag = checkforTAMaction(actionVar, selTAMaction);
			    		  
	    		  	  if(raftActionFlag){
	    		  
	    		  		raftActionName = getTAMAction(actionVar,selTAMaction);			    			
	    		  		// add a test step to the list
	    		  		addtoTAMTestStep(teststepsList,objectVar,getTAMDocumentation(raftActionName,raftActionDescriptionMap),actionIdMap.get(raftActionName),"",valueVar, "Y");			    			  
	    		  	  }else{
	    		  		  
	    		  		addtoCustomActionMap(session,actionVar, projectId, autoTypeEntity, selTAMaction, raftActionDescriptionMap, actionIdMap,result);
	    	  			raftActionName =  getTAMAction(actionVar,selTAMaction);
	    	  			addtoTAMTestStep(teststepsList,objectVar,getTAMDocumentation(raftActionName,raftActionDescriptionMap),actionIdMap.get(raftActionName),"",valueVar, "Y");
	    	  		  	    	  		  
	    		  	  }

			      }
			      //Delete old test steps , and save each test step in the list.
			      deleteAllRaftTestSteps(session,testCaseVersionId,appUser.getUserId());
			      StepListVO stepListVO = new StepListVO();
			      stepListVO.setTestCaseVersionId(testCaseVersionId);
			      stepListVO.setUserId(appUser.getUserId());
			      stepListVO.setProjectId(projectId);
			      stepListVO.setTestSteps(teststepsList);
			      
			      handleSaveRaftTestSteps(session,tenantVO,stepListVO);
		      }else { 
		    	  // Selenium script had no test steps
		    	  // return failure
		    	  String msg = "alm.test.errors.noTestStepsFound";
		    	  msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
		    	  throw new StestException(msg);
		      }
		      
		     } catch (StestException th) {
		    	LOGGER.printStackTrace(th);
		 		throw th;
		 	} catch (Exception e) {
		 		LOGGER.printStackTrace(e);
		 		throw e;
		 	}finally{
		 		baseURL = null;
		 	}        
		    //Returns back the result of the API        
		    return result;
	}

	/**
	 * Creates an action for the project and links it to the tool under the same name. Returns the
	 * new action's id.
	 */
	private static Long addtoCustomActionMap(Session session, String actionVar,
			Long projectId, DomainValues tool,
			HashMap<String, String> selTAMaction,
			HashMap<String, String> actionDescription,
			HashMap<String, Long> actionIdMap, HashMap result)
			throws Exception {
		
		RaftAction raftAction = new RaftActionImpl();
		raftAction.setName(actionVar);
		raftAction.setDocumentation(actionVar);
		raftAction.setDescription(actionVar);
		
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		raftAction.setProject(projectEntity);
		
		// The flush sends the action insert before the link row that refers to it is built and
		// saved.
		session.save(raftAction);
		session.flush();
		
		RaftActionToTool raftactionToTool = new RaftActionToToolImpl();
		raftactionToTool.setRaftAction(raftAction);
		raftactionToTool.setTool(tool);
		raftactionToTool.setToolFunction(actionVar);
		
		session.save(raftactionToTool);
		session.flush();
		
		selTAMaction.put(actionVar,actionVar);
		actionDescription.put(actionVar,actionVar);
		actionIdMap.put(actionVar, raftAction.getId());

		ArrayList innerList = null;
		// Names of created actions pile up in one list under a fixed key, so the caller gets every
		// action created during this conversion.
		if((innerList = (ArrayList) result.get(ALMApplicationProperties.RAFT_TEST_GENERATION_ACTION_IS_CREATED_MESSAGE)) == null)
			innerList = new ArrayList();

		innerList.add(actionVar);
		result.put(ALMApplicationProperties.RAFT_TEST_GENERATION_ACTION_IS_CREATED_MESSAGE, innerList);			

		return raftAction.getId();
	}

	private static boolean checkforTAMaction(String actionVar,
			HashMap<String, String> selTAMaction) {
		
		if(selTAMaction.containsKey(actionVar.toUpperCase()))
			return true;
		
		return false;
	}


	private static String getTAMDocumentation(String actionVar,
			HashMap<String, String> raftActionDescriptionMap) {
		
		if(raftActionDescriptionMap.containsKey(actionVar.toUpperCase()))
			return raftActionDescriptionMap.get(actionVar.toUpperCase());
		
		// Without a description, the upper-cased action name is used as the description.
		return actionVar.toUpperCase();
	}


	private static String getTAMAction(String actionVar,
			HashMap<String, String> selTAMaction) {
		if(selTAMaction.containsKey(actionVar.toUpperCase()))
			return selTAMaction.get(actionVar.toUpperCase());
		
		// An action missing from the map maps to its own upper-cased name.
		return actionVar.toUpperCase();
	}


	private static void addtoTAMTestStep(ArrayList<TestStepCrudVO> teststepsList, String objectName, String description, Long actionId, String values, String dataValue, String execute) {
		
		// Step numbers are 1-based and follow insertion order. The two-step OPEN case yields steps
		// 1 and 2, and the remaining rows continue from there.
		int stepNumber = teststepsList.size() + 1; 
		TestStepCrudVO testStepVO = new TestStepCrudVO();
		testStepVO.setStepNo(stepNumber);
		testStepVO.setObjectName(objectName);
		testStepVO.setDescription(description);
		testStepVO.setActionId(actionId);
		testStepVO.setValues(values);
		testStepVO.setDataStr(dataValue);
		testStepVO.setExecute(execute);
		testStepVO.setDetached(true);
		testStepVO.setId(-1L);
		teststepsList.add(testStepVO);
	
	}


	// Converts a Selenium IDE locator into the raft locator form
	private static String objectProcessor(String objText) {
		String objTempVar = "";
		if(objText == null || objText.length() == 0){
			return "";
		}
		if(objText.contains("=")){
			objTempVar = objText.split("=",2)[0];
			if(objTempVar.equalsIgnoreCase("id") || objTempVar.equalsIgnoreCase("name") || objTempVar.equalsIgnoreCase("xpath") || objTempVar.equalsIgnoreCase("ui") || objTempVar.equalsIgnoreCase("dom")){
				return objText;
			}
			else if(objTempVar.equalsIgnoreCase("link")){
				return "linktext="+objText.split("=",2)[1];
				
			}
			else if(objTempVar.equalsIgnoreCase("css")){				
				return "cssselector="+objText.split("=",2)[1];
			}
			else{
				return "xpath="+objText;
			}
		}
		else{
			return "xpath="+objText;
		}		
	}
	
}
