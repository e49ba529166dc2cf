package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * <p> Release Planning Session Bean implementation</p>
 *
 */

public class ReleaseServiceBeanImpl extends com.tcs.stest.alm.service.ReleaseServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	/**
	 * Relinks each set-to-case map to its test case's active version and returns the case ids
	 * whose active version is not executable; a null id array fails with NPE, wrapped as a system
	 * exception.
	 */
	protected List handleUpgradeLinkedTestCases(Session session,Long[] set2CaseMapIds, String userId)
	throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpgradeLinkedTestCases");
		try
		{
			List nonExecutableTestsList = new ArrayList();
			String executableFlag = null;
			for(int i=0;i < set2CaseMapIds.length ; i++)
			{	
				Long id = set2CaseMapIds[i];
				// A count of zero for this map id means the set-to-case link is gone, so the whole
				// call is aborted with TEST_SET_DELETED before any map is touched by this
				// iteration.
				if(SetToCaseMapFactory.findBySet2CaseMapId(session,id).longValue()==0){
	        		String msg = "alm.rplan.messages.testSetDeleted";
    				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_SET_DELETED");
				}
				 SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(session,id);
				 TestSet tSet = map.getTestset();
				 AppUser creator = AppUserFactory.findByUserId(session, userId);
				 TestCaseVersion tVer = map.getTestCaseVersion();
				 TestCase tcase = tVer.getTestCase(); 
				 TestCaseVersion activeVersion = TestCaseVersionFactory.findByPrimaryKey(session,tcase.getActiveVersion().getId());
				 LOGGER.debug("executableFlag "+activeVersion.getExecutableFlag());
				 executableFlag = activeVersion.getExecutableFlag();
				 // Only upgrade when the linked version differs from the active one and the active
				 // one is executable ("Y"); otherwise the link is left as it is and the set is
				 // still stamped as modified below.
				 if((!tVer.equals(activeVersion)) && "Y".equals(executableFlag)){	// Linked is old and active version is top. 
					LOGGER.debug("To be upgraded: "+tcase.getCaseId());
					map.setTestCaseVersion(activeVersion);
					map.setLinkedOn(new java.sql.Timestamp(System.currentTimeMillis()));	// upgraded to current time
					if(activeVersion.getAutoScriptType()!=null) {
						String automationDomainId = activeVersion.getAutoScriptType().getDomainId();
						// SOAPUI and JUNIT scripts always take the active version's configuration
						// version, even when that is null.
						if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationDomainId) || "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationDomainId))
							map.setTestConfigurationVersion(activeVersion.getTestConfigurationVersion());
						// non-private configuration versions of RAFT scripts follow the active version
						 if(automationDomainId.indexOf("AUTO-TYPE-RAFT-") != -1 && activeVersion.getTestConfigurationVersion() != null &&
								 !"P".equals(activeVersion.getTestConfigurationVersion().getTestConfiguration().getScopeFlag())) {
							 // RAFT scripts only take it when it exists and its configuration is
							 // not scoped "P"; otherwise the map keeps its old configuration
							 // version.
							 map.setTestConfigurationVersion(activeVersion.getTestConfigurationVersion());
						}
					}
					session.save(map);
					// Flush per map so each upgrade reaches the database before the next id is
					// checked for deletion.
					session.flush();
				}else{
					if(tVer.equals(activeVersion))
						LOGGER.debug("Already upgraded: "+tcase.getCaseId());
					// Only cases whose active version is explicitly "N" are reported back; an
					// upgraded case or a null flag is never added to the returned list.
					if("N".equals(executableFlag)){
						nonExecutableTestsList.add(tcase.getCaseId());
						LOGGER.debug("tcase.getCaseId()"+tcase.getCaseId());
					}
				}
				// The owning set is stamped as modified by the caller for every id processed,
				// whether or not its link was upgraded.
				tSet.setLastModifiedBy(creator);
				tSet.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				session.save(tSet);
			}
			return nonExecutableTestsList;	
		}
		catch(StestException ste){
	        	LOGGER.debug("Error: " + ste.getMessage());
					LOGGER.printStackTrace(ste);
					throw ste;
		}
		catch(java.lang.Throwable th)
		{
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateBuild");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} 
		finally 
		{
			
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpgradeLinkedTestCases");
		}
	}
	/**
	 * Moves every set linked to each given version's test case onto that version; a null or empty
	 * array does nothing.
	 */
	protected void handleUpgradeAllMappedTestSets(Session session,Long[] testcaseVersionIds)
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpgradeAllMappedTestSets");
		try
		{
			if(testcaseVersionIds!=null && testcaseVersionIds.length>0)
			{
				LOGGER.debug("testcaseVersionIds length: "+testcaseVersionIds.length);
				for(int i=0;i < testcaseVersionIds.length ; i++)
				{
					Long versionId = testcaseVersionIds[i];
					TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,versionId); 
					// An unknown version id aborts the whole loop, and the IllegalStateException
					// reaches the caller wrapped as a system exception.
					if(testCaseVersion==null){
						throw new IllegalStateException("testCaseVersion does not exist");
					}
					TestCase testcase = testCaseVersion.getTestCase();
					java.sql.Timestamp linked_on = new java.sql.Timestamp(System.currentTimeMillis());
					SetToCaseMapFactory.upgradeSetsToVersion(session, testcase.getId(), testCaseVersion.getId(), linked_on);	// to be linked to testcaseviersion which is top.
				}
			}
		}
		catch(Exception e)
		{
			throw new StestSystemException(e);
		}
		finally 
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpgradeAllMappedTestSets");
		}
	}
	/**
	 * Reorder given list of test Cases with respect to Test Set.
	 *  @param session 
	 *  @param setToCaseMapCSV
	 *  @param setToCaseMapSeqCSV
	 *  @param testSetId
	 *  @param userId
	 *  @return Boolean
	 */
	
	protected Boolean handleReorderTestCasesOfTestSet(Session session,String setToCaseMapCSV,String setToCaseMapSeqCSV,Long testSetId,String userId)
	{
		Long createdId=null;
		LOGGER.debug("ReleaseServiceBeanImpl->handleReorderTestCasesOfTestSet");
		LOGGER.debug("setToCaseMapCSV: "+setToCaseMapCSV);
		LOGGER.debug("setToCaseMapSeqCSV: "+setToCaseMapSeqCSV);
		List tsetToTcaseList = null;
		Boolean isUpdated= false;
		
		try{
			// Both CSVs must be non-empty; when either is empty or null nothing is reordered and
			// the set is not stamped.
			if(!("".equalsIgnoreCase(setToCaseMapCSV)) && setToCaseMapCSV!=null && !("".equalsIgnoreCase(setToCaseMapSeqCSV)) && setToCaseMapSeqCSV!=null) {
				LOGGER.debug("inside reorder :"+setToCaseMapCSV);
				String testCaseMapIds[] = setToCaseMapCSV.split(",");
				String testCaseMapIdSeqs[] = setToCaseMapSeqCSV.split(",");
				LOGGER.debug("testCaseMapIds: "+testCaseMapIds.length);
				LOGGER.debug("testCaseMapIdSeqs: "+testCaseMapIdSeqs.length);
				// Ids and sequences are paired by position, so reordering only runs when both
				// lists have the same length; on a mismatch isUpdated stays false but the set is
				// still stamped as modified.
				if(testCaseMapIds.length == testCaseMapIdSeqs.length){                  
					isUpdated = SetToCaseMapFactory.reorderTestCasesToTestSet(session,testCaseMapIds,testCaseMapIdSeqs);
					LOGGER.debug("isUpdated :"+isUpdated);
				}
				AppUser creator = AppUserFactory.findByUserId(session, userId);
				TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);
				tSet.setLastModifiedBy(creator);
				tSet.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				session.save(tSet);
			 }            
        }catch(java.lang.Throwable th)
            {
                LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
                LOGGER.printStackTrace(th);
                throw new StestSystemException(th);
            }   
        finally 
         {
                LOGGER.debug("ReleaseServiceBeanImpl->handleMapAllTestCasesToTestSet");
         }
	return isUpdated;
	}
	
	/**
	 * Builds one level-2 leaf row per step of the multi-entity test case, each inheriting the
	 * delete flag, status, sign-off and sequence of the parent set-to-case map.
	 */
	protected TestSetVO handleGetMultiEntityTestcaseSteps(Session session,Long testcaseVersionId,Long projectId,Long setToCaseMapId,String teamId){
		
		TestSetVO tsvo = new TestSetVO();
	    Collection testCaseList = new ArrayList();
	    Collection stepList = null;
	    TestCaseVO stepCaseVO = null;
	    Long caseVersionId = null;
	       try {
	    	  stepList = TestStepFactory.findAllTestStepsForMultiEntityTestcase(session,testcaseVersionId);
		    	
	          List stcmDeleteNA = SetToCaseMapFactory.findStcmDeleteNaFlag(session, setToCaseMapId);
	          // Assumes the lookup returns at least one row of [map, delete flag, status,
	          // sign-off]; an empty result throws and is wrapped as a system exception.
	          Object[] obj = (Object[])stcmDeleteNA.get(0);
	          SetToCaseMap setToCaseMap=(SetToCaseMap)obj[0];
	          String deleteFlagParent=obj[1].toString();
	          DomainValues statusParent=(DomainValues)obj[2];
	          DomainValues signOffParent=(DomainValues)obj[3];	            
	          Integer parentSeq = setToCaseMap.getSequence();
	          String typeColor = null;
	          String priorityColor = null;
	          Long stepId = null;
	          Long roleId = null;
	          Collection testers = null;
	          DomainValueVO parentStatusVo = null;
	          DomainValueVO signOffVO = null;
	          Map<Long,Collection> rolemap = new HashMap<Long,Collection>();
	          
	          if(stepList!=null){
	          LOGGER.debug("stepList.size()"+stepList.size());
	          Iterator stepItr = stepList.iterator();
	          Integer count = 0;
	          while(stepItr.hasNext()){
	        	count++;
	        	stepCaseVO = new TestCaseVO();
	        	TestStep calledStep = (TestStep)stepItr.next();
	        	LOGGER.debug("calledStep"+calledStep);
	        	TestCaseVersion calledTcaseVer = calledStep.getCallTestCaseVersion();
	        	TestCase calledTcase = null;
	            if(calledTcaseVer==null)
	            	calledTcase = null;
	            else
	            	calledTcase = calledTcaseVer.getTestCase();
	            String teamIdCSV = null;
	            // Steps calling another test case look up testers in that case's team; plain steps
	            // use the team passed in.
	            if(calledTcase!=null)
	            	teamIdCSV = calledTcase.getTeam().getId().toString();
	            else
	            	teamIdCSV = teamId;
	            LOGGER.debug("teamIdCSV"+teamIdCSV);
	        	LOGGER.debug("calledStep.getName()"+calledStep.getName());
	        	LOGGER.debug("calledStep.getId()"+calledStep.getId());
	        	
	        	stepId = calledStep.getId();
	        	stepCaseVO.set_id(stepId);
	        	stepCaseVO.set_is_leaf(true);
	        	stepCaseVO.set_level(2);
	        	stepCaseVO.set_parent(setToCaseMapId);	
	        	stepCaseVO.setCalledStepId(stepId);
	        	stepCaseVO.setCalledStepName(calledStep.getName());
	        	stepCaseVO.setCalledStepDesc(calledStep.getDescription());
	        	stepCaseVO.setStepNo(calledStep.getStepNo().toString());
	        	//set delete flag same as parent testcase
	        	stepCaseVO.setDeleteFlag(deleteFlagParent);
	        	//set status, sign off status same as parent testcase
	        	parentStatusVo = new DomainValueVO();
	        	parentStatusVo.setDomainValue(statusParent.getDomainValue());
	        	parentStatusVo.setDomainId(statusParent.getDomainId());
	        	stepCaseVO.setStatus(parentStatusVo);
	        	
	        	signOffVO = new DomainValueVO();
	        	// A missing parent sign-off still yields an empty sign-off object rather than
	        	// null.
	        	if(signOffParent!=null){
	        		signOffVO.setDomainValue(signOffParent.getDomainValue());
	        		signOffVO.setStateType(signOffParent.getStateType());
	        	}
	        	stepCaseVO.setSignOffVO(signOffVO);
	        	
	            //Set Tester list.
	            testers = new ArrayList();
	            roleId = new Long(calledStep.getRole().getId().longValue());
	            
	            LOGGER.debug("roleId "+roleId+"calledStep.getRole().getId() "+calledStep.getRole().getId());
	            // Testers are cached per role so repeated roles across steps hit the database only
	            // once.
	            if(rolemap.containsKey(roleId)){
	            	testers = rolemap.get(roleId);
	            }else{
	            	testers = TaskFactory.getTestersForRole(session,projectId,roleId.toString(),"Test Run",teamIdCSV);
	            	rolemap.put(roleId, testers);
	            }
	            // When testers are assigned per step, the row lists the role's testers plus the
	            // step's assigned users; duplicates are not removed.
	            if("Y".equals(setToCaseMap.getAssignedTesterFlag())){
					LOGGER.debug("Get Step Assigned Ids");
	            	Collection stepToUserIdCol = StepToUserMapFactory.findAssignedUsers(session,stepId,setToCaseMapId);
	            	String assigedToIds = StestUtilities.convertToCsv(stepToUserIdCol,0);
	            	String assigedToNames = StestUtilities.convertToCsv(stepToUserIdCol,1);
	            	stepCaseVO.setAssignedToIdCsv(assigedToIds);
	            	stepCaseVO.setAssignedToNameCsv(assigedToNames);
	            	LOGGER.debug("assigedToIds "+assigedToIds);
	            	// copy so the testers cached per role are not extended with this step's assigned users
	            	Collection combinedUsersCol = new ArrayList(testers);
	            	combinedUsersCol.addAll(stepToUserIdCol);
	            	LOGGER.debug("Testers "+testers.size()+" stepToUserIdCol "+stepToUserIdCol.size());
					stepCaseVO.setTestersList((List)combinedUsersCol);
	            }else{
	            	stepCaseVO.setTestersList((List)testers);
	            	}
	           
	            if(calledTcaseVer!=null)
	            {
	            	caseVersionId = calledTcaseVer.getId();
	            	stepCaseVO.setVersionId(caseVersionId);
	            	stepCaseVO.setVersionNo(calledTcaseVer.getVersionNo());
	                	if(calledTcase!=null)
	                	stepCaseVO.setCaseId(calledTcase.getCaseId());
	                stepCaseVO.setName(calledTcaseVer.getName());
	            }
	            else{
	                	// Steps that call no test case show an empty case id and their own step
	                	// name instead of a version name.
	                	stepCaseVO.setCaseId("");
	                stepCaseVO.setName(calledStep.getName());
	            }
	            	// The run date fields carry the current time, not a stored run date.
	            	stepCaseVO.setLastRunDate(new Date());
	            
			    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			    stepCaseVO.setLastRunDateString(sdf.format(new Date()));
			      
			    LOGGER.debug("sequence value : "+parentSeq+(count/10));
			    if(parentSeq!=null)
			    	stepCaseVO.setSequenceTC(parentSeq+(count/10));
				testCaseList.add(stepCaseVO);
	        
	          }}
	          tsvo.setCount((long) testCaseList.size());
	          tsvo.setTestCases(testCaseList);
	          return tsvo;
	    }
	    catch (java.lang.Throwable th) {
	      LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetMultiEntityTestcaseSteps");
	      LOGGER.printStackTrace(th);
	      throw new StestSystemException(th);
	    }
		
}
}
