package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import jxl.Cell;
import jxl.Sheet;
import org.hibernate.Session;

/**
 * Service Bean to import the Test Cases from an Excel file
 * 
 */

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	   /**
	    * Replaces every step of the test case version: all existing steps are deleted first, then
	    * each uploaded step is added in list order, together with its parameters and child steps.
	    */
	   private void deleteExistingStepsAndNewSteps(Session session,TenantVO tenantVO,TestCaseServiceBeanImpl testCaseService,ArrayList<TestStepCrudVO> testStepCrudVOs,Long testCaseVersionId,String userId) throws StestException
	    {
	        LOGGER.debug("Entering addEditDeleteSteps");
	        int size = testStepCrudVOs.size();
	        TestStepCrudVO stepVO = null;
	        // Existing steps are keyed by step number so that their ids can be gathered by number
	        // below.
	        List testStepEntities = TestStepFactory.findAllTestSteps(session, testCaseVersionId);
	        int noOfStepEntities = 0;
	        HashMap<Integer, Long> stepMap = null;
	        if (testStepEntities != null && !testStepEntities.isEmpty())
	        {
	            stepMap = new HashMap<Integer, Long>();
	            noOfStepEntities = testStepEntities.size();
	            TestStep stepEntity = null;
	            for (int i = 0; i < noOfStepEntities; i++)
	            {
	                stepEntity = (TestStep) testStepEntities.get(i);
	                stepMap.put(stepEntity.getStepNo(), stepEntity.getId());
	            }
	        }        
	        
	        // Collect the ids of all existing steps, by step number, as a comma separated list to delete.
	        StringBuffer stepIdBuffer = new StringBuffer();
	        for (int i = 0; i < noOfStepEntities; i++)
	        {
	            LOGGER.debug("TO delete step no: " + (i + 1));
	            if (stepMap != null)
	            {
	                // Looks ids up by numbers 1 to the step count, so this assumes the existing
	                // steps are numbered contiguously from 1.
	                stepIdBuffer.append(stepMap.get(i + 1));
	            }
	            // A comma goes between ids only, never after the last one. For example, ids 11, 12
	            // and 13 give "11,12,13".
	            if (i != noOfStepEntities - 1)
	            {
	                stepIdBuffer.append(",");
	            }
	        }
	        String stepIdCSVToDelete = stepIdBuffer.toString();

	        // The list is empty when the version has no steps yet, and then the delete call is
	        // skipped.
	        if (!"".equals(stepIdCSVToDelete))
	        {
	            testCaseService.handleDeleteTestSteps(session, testCaseVersionId, stepIdCSVToDelete, userId);
	        }
	        
	        Long stepId = null;
	        // Once the existing steps are deleted, add all the new steps
	        for (int i = 0; i < size; i++)
	        {	            
	            stepVO = testStepCrudVOs.get(i);
	            stepVO.setUserId(userId);
	            stepId = stepMap != null ? stepMap.get(stepVO.getStepNo()) : null;
	            stepVO.setVersionId(testCaseVersionId);
	                ALMStatusVO statusVO = testCaseService.handleAddTestStep(session, tenantVO, stepVO);
	                // The id of the newly added step is taken from the returned status, and its
	                // parameters and children are attached to it.
	                stepId = new Long(statusVO.getEntityId());
	                addParameters(session,testCaseService,stepVO, stepId, testCaseVersionId);
	            // Child steps are added only for parent steps that have a non-empty child list.
	            if (stepVO.isParentFlag() && stepVO.getChildStepList() != null && !stepVO.getChildStepList().isEmpty())
	            {
	                addChildSteps(session,tenantVO,stepVO.getChildStepList(), userId, testCaseVersionId, stepId,testCaseService);
	            }           
	        }
	    }
	   
	    /**
	     * Each parameter is bound to the given step and version before it is added. Null or empty
	     * lists add nothing.
	     */
	    private void addParameters(Session session,TestCaseServiceBeanImpl testCaseService,TestStepCrudVO stepVO, Long stepId,  Long testCaseVersionId) throws StestException
	    {
	        List parameterVOList = stepVO.getParameterVOList();
	        InputParamVO inputParamVO = null;
	        Iterator itr = null;
	        if (parameterVOList != null && !parameterVOList.isEmpty())
	        {
	            itr = parameterVOList.iterator();
	            while (itr.hasNext())
	            {
	                inputParamVO = (InputParamVO) itr.next();
	                    // Every imported parameter is marked as a manual case type and set to
	                    // reuse an existing parameter.
	                    inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
	                    inputParamVO.setTestCaseVersionId(testCaseVersionId);
	                    inputParamVO.setSource(null);
	                    inputParamVO.setStepId(stepId);
	                    inputParamVO.setUseExisting(true);
						inputParamVO.setIsFromStepWin(false);                    
	                    testCaseService.handleAddParameter(session, inputParamVO);
	                }
	        }
	    }
	    
	    /**
	     * Adds a single level of child steps under the parent id. Children's own child lists are
	     * not visited.
	     */
	    private void addChildSteps(Session session,TenantVO tenantVO,ArrayList<TestStepCrudVO> childStepList, String userId, Long versionToCommitId, Long parentStepId,TestCaseServiceBeanImpl testCaseService)throws StestException
	    {
	        TestStepCrudVO stepVO = null;
	        Iterator itr = null;
	        ALMStatusVO statusVO = null;
	        if (childStepList != null && !childStepList.isEmpty())
	        {
	            itr = childStepList.iterator();
	            while (itr.hasNext())
	            {
	                stepVO = (TestStepCrudVO) itr.next();
	                stepVO.setVersionId(versionToCommitId);
	                stepVO.setUserId(userId);
	                stepVO.setParentStepId(parentStepId);
	                statusVO = testCaseService.handleAddTestStep(session, tenantVO, stepVO);
	                Long stepId = new Long(statusVO.getEntityId());
                    addParameters(session,testCaseService, stepVO, stepId,versionToCommitId);
	            }
	        }
	    }

    /**
     * Method to find the ending row no of a test case being imported
     * 
     * @throws StestException
     * 
     */
    private int findTestCaseEndRowNo(Sheet inputSheet, HashMap<String, Integer> entityFieldColNos,
                                     TestCaseImportBasicDetailsMapping basicDetailsMapping, String testCaseName,
                                     int startRowNo) throws StestException
    {
        LOGGER.debug("Finding End of Case:" + testCaseName + " for row#" + startRowNo);
        int totalNoOfRows = inputSheet.getRows();
        int caseEndRowNo = -1;
        String caseNameToCmp = null;
        // Rows with a blank name continue the current case. The case ends on the row before the
        // first different non-blank name.
        for (int i = (startRowNo + 1); i < totalNoOfRows; i++)
        {
            caseNameToCmp = RowFieldValidator.getTestCaseName(inputSheet, entityFieldColNos, basicDetailsMapping, i);

            if (caseNameToCmp != null && !"".equals(caseNameToCmp) && !caseNameToCmp.equals(testCaseName))
            {
                caseEndRowNo = (i - 1);
                break;
            }
        }
        // With no differing name, the case runs to the last sheet row. For example, start 5 with
        // another name at row 9 gives 8; in a 20-row sheet with no other name it gives 19.
        caseEndRowNo = caseEndRowNo == -1 ? (totalNoOfRows - 1) : caseEndRowNo;
        LOGGER.debug("caseEndRowNo: " + caseEndRowNo);
        return caseEndRowNo;
    }
    
    
    /**
     * Scans the step column below the start row. Blank cells are skipped, and rowNo keeps the last
     * row holding a non-zero step number.
     */
    private int findTestCaseEndRowNoForRaft(Sheet inputSheet, int stepColNo, int startRowNo)
    {
        int totalNoOfRows = inputSheet.getRows();
        LOGGER.debug("totalNoOfRows in findTestCaseEndRowNoForRaft" + totalNoOfRows);
        LOGGER.debug("startRowNo in findTestCaseENDROwNO" + startRowNo);
        int rowNo = 0;
        Integer stepNo = null;
        for (int i = startRowNo + 1; i < totalNoOfRows; i++)
        {
            Cell inputCell = inputSheet.getCell(stepColNo, i);
            LOGGER.debug("stepColNo is" + stepColNo);
            LOGGER.debug("input cell content in for loop" + inputCell.getContents().toString());
            if(inputCell.getContents().toString() != null && !inputCell.getContents().toString().isEmpty())
            {
            	  // Non-numeric cell contents make this throw a NumberFormatException.
            	  stepNo = new Integer(inputCell.getContents().toString());
            if (stepNo == null)
            {
                break;
            }

            LOGGER.debug("stepNo inside for loop for finding testcaseendPOint is" + stepNo);
            // A step number of 0 marks the start of the next test case
            if (stepNo.intValue() == 0)
            {
                // For example, start 3 with steps 1 and 2 in rows 4 and 5 and a 0 in row 6 gives
                // 5.
                rowNo = i - 1;
                LOGGER.debug("the value of i " + i);
                LOGGER.debug("i-1 is" + rowNo);
                break;
            }
            rowNo = i;
            }
          
        }
        LOGGER.debug("returning rowNO is" + rowNo);
        // Returns 0 when no non-blank step cell follows the start row.
        return rowNo;
    }
}
