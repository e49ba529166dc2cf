package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
    
    /**
     * Flattens the steps of a test version into one list of StepExecutionVO in display order,
     * expanding parent steps and linked test cases in place by recursion. Returns null when the
     * version has no execution type or the row query returns nothing. Every checked exception is
     * wrapped in a StestSystemException.
     */
    private List getStepExecutionListForView(Session session, Long testRunId, Long testVersionId,
                                        boolean isCalled, String calledStepNo, String parentStepName,
                                        String parentStepNo, boolean fetchDefect, Long projectId,
                                        String userId,Long dataset_id,Long scenarioStep ,String caseType,TestCaseVersion linkTestCaseEntity,String editableStepNo,DomainValueVO onFail,String statusForMetc,String executionTypeDomainId,Long parentStepId,UserSettings userSettings,ALMQueryVO qvo){

        LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl","getStepExecutionList");
        LOGGER.debug("dataset_id: "+dataset_id);
        List stepExecVOList = null;
        StepExecutionVO stepExecutionVO = new StepExecutionVO();

        // An unknown userId leaves userPK null. Custom-field and dataset lookups further down
        // still run and receive that null.
        AppUser user = AppUserFactory.findByUserId(session, userId);
        Long userPK=null;
        if(user!=null){
        	userPK=user.getId();
        }
        try {
        	String executionType=null;
        	List editableStepIds=null;
        	  if(calledStepNo!=null)
                  calledStepNo=calledStepNo.trim();
            LOGGER.debug("testRunId "+testRunId+" testVersionId "+testVersionId+ " calledStepNo "+calledStepNo);
            
            LOGGER.debug("caseType :" + caseType);

            Collection rowList = null;
            // The execution type chooses between the manual and the automation row queries. If it
            // is null, rowList stays null and the method returns null rather than an empty list.
            executionType=StepExecutionFactory.getExecutionTestScriptTypeByVersionId(session,testVersionId);            		
            LOGGER.debug("executionType :" + executionType);
            if(executionType!=null){
            
	            // The total count is read only for the top-level call. Every recursive call passes
	            // a null qvo, so nested lists never carry a count.
	            if(qvo!=null){
	            	Integer totalTestsCount=TestStepFactory.getTotalStepsByVersion(session,testVersionId).intValue();
	            	stepExecutionVO.setTotalCount(totalTestsCount);
	            	LOGGER.debug("totalTestsCount@@"+totalTestsCount);
	            }
            	if(executionType.contains("TCASE_TYPE_MANUAL")){
            		LOGGER.debug("Manual");
            		// A parentStepId is set only when the caller is expanding a parent step. In
            		// that case the query is scoped to that parent's children, and editableStepNo
            		// is not passed.
            		if(parentStepId==null){
            		LOGGER.debug("ManualParentIdNull");
            		rowList = StepExecutionFactory.getExecutionTestStepByManualTestRunIdVersionId(session, testRunId, testVersionId, calledStepNo, executionTypeDomainId,editableStepNo,qvo);
            		
            		}else{
            			LOGGER.debug("ManualParentId");
            			LOGGER.debug("Manual");
            			rowList = StepExecutionFactory.getExecutionTestStepByManualTestRunIdVersionIdAndParentStepId(session, testRunId, testVersionId, calledStepNo, executionTypeDomainId,parentStepId,qvo);
            		}
            	}else{            	
            		LOGGER.debug("AutomationType");
            		if(parentStepId==null){
            			LOGGER.debug("AutoParentIdNull");
            			rowList = StepExecutionFactory.getExecutionTestStepByTestRunIdVersionId(session, testRunId, testVersionId, calledStepNo, executionTypeDomainId,editableStepNo,qvo);
            		}else{
            			LOGGER.debug("AutoParentId");
            			rowList = StepExecutionFactory.getExecutionTestStepByTestRunIdVersionIdAndParentStepId(session, testRunId, testVersionId, calledStepNo, executionTypeDomainId,parentStepId,qvo);
            		}
            	}	            
            }
            
            if (rowList != null) {
                stepExecVOList = new ArrayList(rowList.size());
                LOGGER.debug("size is " + rowList.size());
                Iterator it = rowList.iterator();
                // These holders are declared outside the loop, so a null column keeps the previous
                // row's value. A row with a null step number therefore inherits the prior step's
                // number and name.
                Object[] row = null;
                String stepNoStr = null;
                String modifiedStepNo = null;
                String modifiedStepName = null;
                String stepName = null;
                while (it.hasNext()) {
                    row = (Object[])it.next();
                    LOGGER.debug("rowww: "+row);                   
                        LOGGER.debug("Step Id: "+row[5]);
                    if (row[9] != null){
                        stepNoStr = row[9].toString();
                    }
                    LOGGER.debug("stepNoStr: "+stepNoStr);

                    if (row[6] != null)
                        stepName =  row[6].toString();

                    // Called steps get a name and number composed from their parent. For example,
                    // parent "Login" numbered "2" and child "Submit" numbered "3" give "Login -
                    // Submit" and "2.3". Deeper nesting repeats this, giving "2.3.1".
                    if (isCalled) {
                        modifiedStepName = parentStepName + " - " + stepName;
                        modifiedStepNo = parentStepNo + "." + stepNoStr;
                    }
                    else {
                        modifiedStepName = stepName;
                        modifiedStepNo = stepNoStr;

                    }
                    LOGGER.debug("parentFlag: "+row[17]);
                    // if this step is a parent, recurse.
                    if (row[17] != null) {
                    	LOGGER.debug("step id:-> "+row[5] + "----" +calledStepNo);
                        List childStepList = new ArrayList();
                        Long calledStepId=null;
                        
                        LOGGER.debug("scenarioStep: "+scenarioStep);
                        // The parent step's id overwrites scenarioStep. This value is kept for all
                        // remaining rows of this loop, not only for this parent's children.
                        scenarioStep = new Long(row[5].toString());
                        
                        LOGGER.debug("scenarioStep: "+scenarioStep);
                        LOGGER.debug("calledStepId: "+calledStepId);
                        DomainValueVO onFailCondition=new DomainValueVO();
                        // A step-level on-fail condition overrides the inherited one. Column 14 is
                        // read whenever column 13 is present and must not be null then.
                        if(row[13]!=null){
                        	LOGGER.debug("row[13] :" + row[13]);
                        	
                        	onFailCondition.setDomainValue(row[13].toString());
                        	onFailCondition.setDomainId(row[14].toString());                        		
                        	
                        }else{
                        	onFailCondition=onFail;
                        }
                        String statusMetc=null;
                        if(row[15]!=null){
                        	LOGGER.debug("row[15] :" + row[15]);
                        	statusMetc=row[15].toString(); 
                        }else{
                        	 statusMetc=statusForMetc;
                        }
                        
                        childStepList = getStepExecutionListForView(session, testRunId, testVersionId, true,modifiedStepNo, modifiedStepName,
                                modifiedStepNo, fetchDefect, projectId, userId,dataset_id,scenarioStep,caseType,null,editableStepNo,onFailCondition,statusMetc,executionTypeDomainId,new Long(row[5].toString()),userSettings,null);
                        if (childStepList != null) {
                            Iterator childIt = childStepList.iterator();
                            while (childIt.hasNext()) {
                                StepExecutionVO childVO = (StepExecutionVO)childIt.next();
                                stepExecVOList.add(childVO);
                            }
                        }
                     }
                     else {
                         // A null column 10 means an ordinary step with no linked test case. A
                         // non-null value is the id of a test case version to expand at this
                         // point.
                         if(row[10] == null) {
                        	//if dataset_id is set take dataset values, else the step's own parameters
                             StepExecutionVO stepExecVO = new StepExecutionVO();
                             // A non-null column 0 means the step has already been executed in
                             // this run. In that case columns 1, 2, 4, 11 and 12 are dereferenced
                             // without null checks.
                             if (row[0] != null) {
                                 stepExecVO.setId(new Long(row[0].toString()));
                                 stepExecVO.setActualResult(row[1].toString()); 
                                 
                                   Timestamp executedOn=(Timestamp) row[12];
                                   LOGGER.debug("executedOn: "+executedOn);
                                   stepExecVO.setExecutedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,executedOn));
                                   LOGGER.debug("DateFormat"+stepExecVO.getExecutedOn());
                                   // Column 11 holds the primary key of the executing user. The
                                   // factory result is used directly, so a missing user fails the
                                   // whole call.
                                   AppUser appUser=AppUserFactory.findByPrimaryKey(session,new Long(row[11].toString()).longValue());                                                                      
                                   stepExecVO.setExecutedBy(appUser.getName());
                                   LOGGER.debug("executedBy.getName()"+appUser.getName());
                                 
                                 DomainValueVO stepStatus = new DomainValueVO();
                                 stepStatus.setId(new Long(row[2].toString()));
                                 if (row[3] != null)
                                     stepStatus.setDomainId(row[3].toString());
                                 if (row[18] != null)
                                     stepStatus.setColorCode(row[18].toString());

                                 if (row[19] != null)
                                     stepStatus.setStateType(row[19].toString());

                                 stepStatus.setDomainValue(row[4].toString());
                                 stepExecVO.setStatus(stepStatus);
                                 stepExecVO.setUpdated(false);
                                 LOGGER.debug("STepExecutionId"+stepExecVO.getId());
                                 int noOfAttachments = StepExecutionFactory.getNoOfAttachments(session,stepExecVO.getId());
                                 if (noOfAttachments > 0)
                                     stepExecVO.setHasAttachments(true);
                             }
                             else {
                                 // A step that has not been executed gets an empty status object
                                 // and no id. Because of the missing id, the defect lookup below
                                 // is skipped.
                                 DomainValueVO stepStatus = new DomainValueVO();
                                 stepExecVO.setStatus(stepStatus);
                             }


                             TestStepCrudVO stepVO = new TestStepCrudVO();
                             if (row[5] != null)
                                 stepVO.setId(new Long(row[5].toString()));

                             stepVO.setEditable(true);
                             List parameterVOList=null;
                             LOGGER.debug("dataset_id: "+dataset_id);
                             // Parameter values come from one of three sources, in this priority
                             // order: the dataset when a nonzero dataset_id is given, then the
                             // values recorded for this execution, and otherwise the step's
                             // parameter definitions.
                             if(dataset_id!=null &&dataset_id!=0){
                            	 
                            	 LOGGER.debug("getStepExecutionListForView# scenarioStep: "+scenarioStep);
                    			 LOGGER.debug("getStepExecutionListForView# stepId: "+stepVO.getId());
                    			 LOGGER.debug("getStepExecutionListForView# dataset_id: "+dataset_id);
                    			 
                            	 parameterVOList = fetchParamterValueForDataset(session,stepVO.getId(),dataset_id,userPK,userSettings);
                            	 LOGGER.debug("parameterVOList: "+parameterVOList);
                             	 stepVO.setParameterVOList(parameterVOList);
                             }else if (row[0] != null) {
                            
                                     parameterVOList  = new ArrayList();
                                     if(stepExecVO.getId() != null   && stepVO.getId() != null ){

                                     List parameterList = TestStepFactory.findAllParametersValuesForStep(session, stepExecVO.getId(), stepVO.getId());
                                     LOGGER.debug("came back");
                                     if (parameterList != null) {
                                         Iterator it_param = parameterList.iterator();
                                         Object[] param = null;
                                         while (it_param.hasNext()) {

                                             InputParamVO ipVO = new InputParamVO();
                                             param = (Object[])it_param.next();
                                             ipVO.setId(new Long(param[0].toString()));
                                             ipVO.setName(param[1].toString());
                                             ipVO.setParam_type(param[2].toString());
                                             if(param[3] != null){
                                            	 // Date-typed parameter values are reformatted for
                                            	 // the user's settings. All other values are copied
                                            	 // as text, and a null value becomes the empty
                                            	 // string.
                                            	 if(param[2].toString().equalsIgnoreCase("PARAM_TYPE_DATE"))
                                            		 ipVO.setValue(DateTimeUtilities.formatAsUserDate(userSettings,param[3].toString()));
                                            	 else
                                            		 ipVO.setValue(param[3].toString());
                                             }
                                             else
                                                 ipVO.setValue("");
                                              parameterVOList.add(ipVO);
                                         }
                                     }
                                     }

                                     stepVO.setParameterVOList(parameterVOList);
                             }else{
                            	 
                            	 parameterVOList = fetchParamterListForStep(session,stepVO.getId());
                                 stepVO.setParameterVOList(parameterVOList);
                            	 
                             }
                             
                             if (isCalled) {
                            	 LOGGER.debug("Step is a called step!");
                                 stepExecVO.setIsCalledStep(true);
                                 stepExecVO.setCalledStepNo(parentStepNo);
                              }
                             if (row[7] != null)
                                 stepVO.setDescription(row[7].toString());
                             if (row[8] != null)
                                 stepVO.setExpectedResult(row[8].toString());

                             stepVO.setName(modifiedStepName);
                             if (stepNoStr != null)
                                 stepVO.setStepNo(new Integer(stepNoStr));                                                  
                             if (modifiedStepNo != null)
                                 stepVO.setModifiedStepNo(modifiedStepNo);
                             // For multi-entity cases, only steps under the top-level number equal
                             // to editableStepNo stay editable. This uses the prefix before the
                             // first dot, so for "3.2" the prefix "3" is compared. A
                             // modifiedStepNo without a dot makes indexOf return -1, and substring
                             // then throws.
                             if(editableStepNo!=null&& caseType!=null){
                            	 if(caseType.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")){
                            		 LOGGER.debug("editableStepNo :" +editableStepNo );
                            		 LOGGER.debug("dd"+modifiedStepNo.substring(0, modifiedStepNo.indexOf(".")));
                            		 if(modifiedStepNo.substring(0, modifiedStepNo.indexOf(".")).equalsIgnoreCase(editableStepNo)){
                            			 
                            			 stepVO.setEditable(true);
                            			 
                            		 }else{
                            			 stepVO.setEditable(false);
                            		 }
                            	 }else{
                            		 stepVO.setEditable(true);
                            	 }
                             }
                             // When no scenario step is known, the execution VO defaults to 1,
                             // while the step VO's scenario id is left unset.
                             if(scenarioStep!=null && scenarioStep!=0){
                             stepVO.setScenarioStepId(scenarioStep);
                             stepExecVO.setScenarioStepId(scenarioStep);
                             }
                             else{
                             stepExecVO.setScenarioStepId(new Long(1));	
                             }
                             if(linkTestCaseEntity!=null){
                             stepVO.setLinkTestCaseName(linkTestCaseEntity.getName());
                             stepVO.setLinkTestCaseId(linkTestCaseEntity.getTestCase().getCaseId());	                        
                             stepExecVO.setCaseId(linkTestCaseEntity.getTestCase().getCaseId());
                             stepExecVO.setTestCaseName(linkTestCaseEntity.getName());	                        
                             }
                         
                             // When a step is called through a parent step rather than a linked
                             // case, the parent step's name and step number stand in for the
                             // linked case name and id.
                             if(linkTestCaseEntity==null&&isCalled&&parentStepId!=null){
                            	 TestStep tstep=TestStepFactory.findByPrimaryKey(session, parentStepId);
                            	 if(tstep!=null){
                            		 stepVO.setLinkTestCaseName(tstep.getName());
                            		 stepVO.setLinkTestCaseId(tstep.getStepNo().toString());
                            		 stepExecVO.setCaseId(tstep.getStepNo().toString());
                            		 stepExecVO.setTestCaseName(tstep.getName());
                            	 }
                            	 
                             }
                             
                             stepVO.setOnFailCondition(onFail);
                             stepVO.setScenarioTestCaseStatus(statusForMetc);
                             // The step VO is attached to the execution VO only inside this
                             // branch. A row with a null column 5 therefore yields an execution VO
                             // with no step VO.
                             if(row[5]!=null){
                            	 TestStep teststepEntity = TestStepFactory.findByPrimaryKey(session,Long.valueOf(row[5].toString()));
	                            	 CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
	                            	 EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
	                            	 entityCustomFieldVO.setProjectId(projectId);
	                            	 entityCustomFieldVO.setEntityId(teststepEntity.getId());
	                            	 entityCustomFieldVO.setEntityType("TestCaseStep");
	                            	 entityCustomFieldVO.setUserPk(userPK);   
	                            	 if(teststepEntity.getCustomFields() != null){
	                            		 entityCustomFieldVO.setCustomFieldId(teststepEntity.getCustomFields().getId());
	                            	 }
	                            	 entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
	                            	 LOGGER.debug("entityCustomFieldVO getStepExecutionListForView >>> "+entityCustomFieldVO.getEntityType());
	                            	 stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
	                            	 stepExecVO.setTestStepVO(stepVO); 
                            	 
                             }
                             
                     
                           // Defects are fetched only for executed steps and only when requested.
                           // An executed step without defects still gets empty strings rather than
                           // nulls.
                           if (stepExecVO.getId() != null && stepExecVO.getId() != 0) {
                                if (fetchDefect) {
                                String defects = "";
                                String defectsCSV = "";

                                Collection defectList = DefectFactory.getIdDefectIdByStepExecId(session,stepExecVO.getId(), userId);
                                if (defectList != null && !defectList.isEmpty()) {
                                    Iterator defIt = defectList.iterator();
                                    while (defIt.hasNext()) {
                                        Object[] rowDef = (Object[])defIt.next();
                                        //entries as "id,defectId#"
                                        defects +=  rowDef[0].toString() + "," + rowDef[1].toString() + "#";
                                        // defectsCSV starts with a leading comma. For example,
                                        // defects 10 and 12 give ",10,12".
                                        defectsCSV += ("," + rowDef[1].toString());
                                    }
                                    stepExecVO.setHasDefects(true);
                                }
                                 stepExecVO.setDefects(defects);
                                 stepExecVO.setDefectsCSV(defectsCSV);
                             }

                            }

                          stepExecVOList.add(stepExecVO);

                         }
                     else {                      
                         LOGGER.debug("step id:-> "+row[5] + "----" +calledStepNo);
                         List childStepList = new ArrayList();
                         Long calledStepId=null;
                         LOGGER.debug("scenarioStep: "+scenarioStep);
                          // For scenarios and multi-entity cases at top level, the row's step id
                          // becomes the scenario step. For a plain test case, or when nested, it
                          // becomes the called step used to locate a per-call dataset.
                          if(caseType!=null){
                        	  if(calledStepNo==null && (caseType.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")|| caseType.equalsIgnoreCase("TEST_SCENARIO"))){
                              	  if(row[5]!=null)
                              	  scenarioStep = new Long(row[5].toString());
                              	  if(row[10]!=null)
                              		  linkTestCaseEntity=TestCaseVersionFactory.findByPrimaryKey(session, new Long(row[10].toString()));
                              }else if(calledStepNo==null&&caseType.equalsIgnoreCase("TEST_CASE")){
                            	  if(row[5]!=null)
                            	  calledStepId = new Long(row[5].toString());
                            	  if(row[10]!=null)
                            		  linkTestCaseEntity=TestCaseVersionFactory.findByPrimaryKey(session, new Long(row[10].toString()));
                              }else if(calledStepNo!=null){
                            	  if(row[5]!=null)
                            	  calledStepId = new Long(row[5].toString());
                              }
                          }
                         LOGGER.debug("scenarioStep: "+scenarioStep); 
                         LOGGER.debug("calledStepId: "+calledStepId);
                         DomainValueVO onFailCondition=new DomainValueVO();
                         if(row[13]!=null){
                         	LOGGER.debug("row[13] :" + row[13]);                        	
                         	onFailCondition.setDomainValue(row[13].toString());
                         	
                         	onFailCondition.setDomainId(row[14].toString());
                         	                       		
                         	
                         }else{
                         	onFailCondition=onFail;
                         }
                         String statusMetc=null;
                         if(row[15]!=null){
                         	LOGGER.debug("row[15] :" + row[15]);
                         	statusMetc=row[15].toString(); 
                         }else{
                         	 statusMetc=statusForMetc;
                         }
                         
                         // A dataset bound to the called step (or to the scenario step) replaces
                         // the current dataset for the linked case. If there is none, the current
                         // dataset carries over. With no dataset at all, the child receives null.
                         if(dataset_id!=null){
                        	 Long calledDataSetId=null;
                        	 if(calledStepId!=null)
                        	  calledDataSetId = DatasetValuesFactory.findCalledDatasetByDatasetAndCalledStepId(session,calledStepId,dataset_id);
                        	 else
                        	  calledDataSetId = DatasetValuesFactory.findCalledDatasetByDatasetAndCalledStepId(session,scenarioStep,dataset_id);
                        	 if(calledDataSetId!=null){
                        		 // The recursion runs on the linked version id from column 10
                        		 // instead of testVersionId, and the linked case entity is passed
                        		 // down so the child steps are labelled with it.
                        		 childStepList = getStepExecutionListForView(session, testRunId, new Long(row[10].toString()), true,modifiedStepNo, modifiedStepName,
                                  modifiedStepNo, fetchDefect, projectId, userId,calledDataSetId,scenarioStep,caseType,linkTestCaseEntity,editableStepNo,onFailCondition,statusMetc,executionTypeDomainId,null,userSettings,null);
                        	 	}else{
                        	 		childStepList = getStepExecutionListForView(session, testRunId, new Long(row[10].toString()), true,modifiedStepNo, modifiedStepName,
                                  modifiedStepNo, fetchDefect, projectId, userId,dataset_id,scenarioStep,caseType,linkTestCaseEntity,editableStepNo,onFailCondition,statusMetc,executionTypeDomainId,null,userSettings,null);
      
                        	 	}
                         }else{
                         
                        	 childStepList = getStepExecutionListForView(session, testRunId, new Long(row[10].toString()), true,modifiedStepNo, modifiedStepName,
                                  modifiedStepNo, fetchDefect, projectId, userId,null,scenarioStep,caseType,linkTestCaseEntity,editableStepNo,onFailCondition,statusMetc,executionTypeDomainId,null,userSettings,null);
                         }
                           if (childStepList != null) {
                                Iterator childIt = childStepList.iterator();
                                while (childIt.hasNext()) {
                                    StepExecutionVO childVO = (StepExecutionVO)childIt.next();
                                    stepExecVOList.add(childVO);
                                }
                            }

                      }
                }
            }
          
            }
        }
        catch (Exception e) {
        	LOGGER.printStackTrace(e);
            throw new StestSystemException(e); 
        }
        StestLogger loggerAtEnd = LOGGER;
        loggerAtEnd.endMethodInstrument("TestExecutionServiceBeanImpl","getStepExecutionList");        
        return stepExecVOList;
    }
}
