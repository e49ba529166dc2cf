package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import jxl.Cell;
import jxl.Sheet;
import jxl.write.WriteException;
import org.hibernate.Session;

@SuppressWarnings({"unused","unchecked"})
public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {
  
  private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
  
  // Holds one test case being built during the upload with its steps and its RAFT step list, which
  // processRowForRaft adds a step to on each call.
  private static class TestCaseDataObject{
    private TestCaseCrudVO  testCaseCrudVO;
    private ArrayList<TestStepCrudVO> testStepCrudVOs;
    private StepListVO raftStepListVO;


    private TestCaseCrudVO getTestCaseCrudVO() {
      return testCaseCrudVO;
    }


    private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
      this.testCaseCrudVO = testCaseCrudVO;
    }

    private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
      return testStepCrudVOs;
    }
    private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
      this.testStepCrudVOs = testStepCrudVOs;
    }

    private StepListVO getRaftStepListVO() {
      return raftStepListVO;
    }

    private void setRaftStepListVO(StepListVO raftStepListVO) {
      this.raftStepListVO = raftStepListVO;
    }


  }


  /**
   * Processes one RAFT sheet row of a test case, adds the resulting step to the test case's RAFT step list
   * and returns the test case data object together with the row errors.
   * @param session Hibernate session object
   * @param rowUploadParams Bean holding bulk upload parameters for this row
   * @param outputXLWriter The output file writer
   * @param params The bulk upload parameter VO
   * @param raftMasterDataVO Master data for RAFT
   * @param testCaseDataObject bean holding the test case and its RAFT step list
   * @param callCaseIdMap map of "sheet:test case" names to the case ids of called test cases
   * @return ArrayList holding the data object and the list of row errors
   * @throws StestException
   * @throws WriteException
   */
  private  ArrayList processRowForRaft(Session session,RowUploadParams rowUploadParams, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, RaftMasterDataVO raftMasterDataVO, TestCaseDataObject testCaseDataObject, HashMap<String,String> callCaseIdMap)
  throws WriteException, StestException,Exception{
    try{
      LOGGER.debug("processRowForRaft processing rowno "+rowUploadParams.getRowNo());
      ArrayList result = new ArrayList();
      TestCaseServiceBeanImpl  testCaseServiceBeanImpl= new TestCaseServiceBeanImpl();
      Cell inputCell  = null;
      int rowNo = rowUploadParams.getRowNo();

      BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
      Long projectId = bulkUploadParamsVO.getProjectId();
      bulkUploadParamsVO.getUserId();
      bulkUploadParamsVO.getRoleIdCsv();
      bulkUploadParamsVO.getGroupIdCsv();

      Sheet inputSheet = rowUploadParams.getInputSheet();
      FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
      rowUploadParams.getImportConfig();
      RowFieldValidator fieldValidator = new RowFieldValidator();
      HashMap<String, Integer> entityFieldColNos = null;
      List raftStepCrudVOs = null;
      StepListVO raftStepListVO = null;

      entityFieldColNos = fieldRegister.getEntityFieldColNos();
      Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, bulkUploadParamsVO.getUserId());

      LOGGER.debug("entityFieldColNos"+entityFieldColNos);
      fieldValidator.setSheet(inputSheet);
      fieldValidator.setEntityFieldColNos(entityFieldColNos);
      fieldValidator.setUserPK(userPK);
      raftStepListVO = testCaseDataObject.getRaftStepListVO();
      raftStepCrudVOs = raftStepListVO.getTestSteps();
      LOGGER.debug("raftStepCrudVOs.size in proceesRowForRaft"+raftStepCrudVOs.size());

      TestStepCrudVO stepCrudVO = new TestStepCrudVO();
      
      String msg = null;
      String colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO;
      String raftStepNo = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      Integer stepNo = null;
      if(raftStepNo !=null) {
        // A non-numeric step number throws NumberFormatException here, which the outer catch turns
        // into a StestSystemException and the whole row fails instead of getting a row error.
        stepNo = new Integer(raftStepNo);
      }
      LOGGER.debug("raftStepNo is"+raftStepNo);
      // Zero and a missing value both leave the step number unset on the step.
      if(stepNo !=null && stepNo !=0) {
        stepCrudVO.setStepNo(stepNo);
      } 
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT;
      String raftObject = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC;
      String raftDescription = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC;
      String raftGoTo = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS;
      String raftParameters = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
      String raftExecute  = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
      String raftData = fieldValidator.getFieldValue(rowNo,colHeaderName,true, false);
      colHeaderName  =ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_ACTION;
      String raftAction = fieldValidator.getFieldValue(rowNo,colHeaderName,true, true);
      String[] raftActionArr  =  null;
      if(raftAction !=null){
        raftActionArr  = raftAction.split("\\:");
      }

      String sheetXlsName =null;
      String sheetName = null;
      String tcaseName = null;
      String appendedCallCaseName=null;
      TestCase testCaseEntity =null;
      Long activeVersion =null;
      String caseId =null;
      String revisionNo =null;


      // The action cell is treated as a called-case reference only when it splits on ":" into
      // exactly three parts, read as workbook, sheet and test case; any other shape, including two
      // or four parts, falls through to the plain action lookup in the else branch. The loop
      // assigns the same three values on every pass, so one pass gives the same result.
      if(raftActionArr !=null && raftActionArr.length ==3){
        for(int k =0; k <raftActionArr.length; k++){
          sheetXlsName  = raftActionArr[0];
          sheetName  = raftActionArr[1];
          tcaseName  = raftActionArr[2];
        }
      }  
      LOGGER.debug("sheetXlsName"+sheetXlsName);
      LOGGER.debug("sheetName"+sheetName);
      LOGGER.debug("tcaseName"+tcaseName);
      // Both sheet and test case name must be present for the called-case path; the key built
      // here, for example "Login:TC01" from "book.xls:Login:TC01", must match the "sheet:test
      // case" keys in callCaseIdMap exactly, with no trimming or case folding.
      if(sheetName !=null &&  tcaseName!=null){
        appendedCallCaseName  = sheetName +":"+tcaseName;
        LOGGER.debug("appendedCallCaseName"+appendedCallCaseName);
        LOGGER.debug("in processRow Raft for action-callCAseId determination"+callCaseIdMap);
        //check if action is calledcase then id should be nt null
        if(callCaseIdMap.get(appendedCallCaseName) !=null){
          LOGGER.debug("inside  if loop nt null check for callCaseId Map get Value");
          LOGGER.debug("callCaseIdMap.get(appendedCallCaseName)"+callCaseIdMap.get(appendedCallCaseName));
          caseId  = callCaseIdMap.get(appendedCallCaseName);
          if(caseId !=null){
           testCaseEntity = TestCaseFactory.findByCaseId(session,caseId , projectId);  
           
         }

          // A case id found in the map but with no matching entity in this project adds no row
          // error, so the step is kept with no description or call version; only a missing map
          // entry or a missing active version is reported.
          if(testCaseEntity  !=null ){
            if(testCaseEntity.getActiveVersion() !=null){
              activeVersion = testCaseEntity.getActiveVersion().getId();
              LOGGER.debug("activeVersion"+activeVersion);
              revisionNo = testCaseEntity.getActiveVersion().getVersionNo();
              LOGGER.debug("revisionNo"+revisionNo);
              // The called step's description is built from the template with the test case name,
              // its case id and the revision prefix joined to the active version number, and the
              // step is bound to that active version id rather than to a later one.
              stepCrudVO.setDescription(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, tcaseName,caseId,ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX+""+revisionNo));
              stepCrudVO.setCallVersionId(activeVersion);
            }else{
              msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_ACTIVE_VERSION_NOT_PRESENT;
              msg= String.format(msg,appendedCallCaseName);
              fieldValidator.getRowErrors().add(msg);
            }
          }

        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_NOT_PRESENT;
          msg= String.format(msg,appendedCallCaseName);
          fieldValidator.getRowErrors().add(msg);
        }

        // For a called case the Execute flag is still mandatory and must be exactly "Y" or "N",
        // compared case-sensitively.
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
        LOGGER.debug("raftExecute from excel"+raftExecute);
        String yesFlag = "Y";
        String noFlag = "N";
        if(raftExecute != null) {
          if(!raftExecute.equals(yesFlag) && !raftExecute.equals(noFlag)) {       
            msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
            msg= String.format(msg,raftExecute,colHeaderName,yesFlag,noFlag);
            fieldValidator.getRowErrors().add(msg);
          }else {
            stepCrudVO.setExecute(raftExecute);
          }
        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
        if(raftData !=null){
          colHeaderName=ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
          //get Domain values for the RAFT iteration level category
          List raftDataList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,"RAFT_ITERATION_LEVEL");
          LOGGER.debug("raftDataList.size"+raftDataList.size());
          Iterator itr = null;
          itr = raftDataList.iterator();
          Object row[] = null;
          String dataDomainValue = null;
          String domainIdData = null;
          Long id = null;
          HashMap<String,Long> raftDataMap = new HashMap<String,Long>();
          // The row fields persist across iterations, so a row with a null column keeps the
          // previous row's value for that column and is still put in the map when an earlier id
          // and domain id were seen.
          while (itr.hasNext()) {
            row = (Object[]) itr.next();
            if (row[0] != null) {
              id = new Long(row[0].toString());
            }
            if (row[1] != null) {
              dataDomainValue = row[1].toString();
              LOGGER.debug("dataDomainValue"+dataDomainValue);
            }
            if (row[3] != null) {
              domainIdData = row[3].toString();
              LOGGER.debug("domainIdData"+domainIdData);
            }
            //populate the map if both id and domainId present
            if(domainIdData !=null && id!=null){
              raftDataMap.put(dataDomainValue, id);
            }
          }
          Long raftDataPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, raftDataMap);
          if(raftDataPk!=null){
            DomainValues dvEntityForRaftData = DomainValuesFactory.findByPrimaryKey(session, raftDataPk);
            stepCrudVO.setDataStr(dvEntityForRaftData.getDomainId());
          }
        } 
      }else{

        HashMap<String,Long> raftActionMap =null;
        List raftActionList =null;
        Long actionId = null;
        if(raftMasterDataVO.getRaftActionList() !=null){
          LOGGER.debug("masterData for action list is nt null ");
          raftActionList = raftMasterDataVO.getRaftActionList();
          raftActionMap = BulkUploadUtilities.getMasterDataAsMap(raftActionList);
        }

        if(raftAction !=null){

          // At this point colHeaderName still holds the Action column header from the read above,
          // so any validation message names the Action column. When no action master data exists
          // the map passed is null.
          actionId = fieldValidator.validateDomainValueField(rowNo, colHeaderName, false, raftActionMap);
          LOGGER.debug("raftAction from excel"+raftAction);

        }
        if(actionId !=null){
          stepCrudVO.setActionId(actionId);
          stepCrudVO.setActionName(raftAction);
        }
      }
      // A called-case step must not carry Object, Go To or Parameters values; any of them being
      // set adds one row error, but the step is still added to the list.
      if(sheetName !=null &&  tcaseName!=null){
        if(raftObject!=null || raftGoTo !=null|| raftParameters !=null){
          LOGGER.debug("called Test Case logger");
          colHeaderName = "Call Test Case "+appendedCallCaseName;
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_DETAILS;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
      }else{

        // Description is mandatory only for ordinary steps; a called-case step gets its
        // description from the called case instead.
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_TEST_DESC;
        LOGGER.debug("raftDescription is"+raftDescription);
        if(raftDescription !=null) {
          stepCrudVO.setDescription(raftDescription);
        }else {  
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        } 
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_OBJECT;
        LOGGER.debug("raftObject from excel"+raftObject);
        if(raftObject !=null) {
          stepCrudVO.setObjectName(raftObject);
        }

        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_LOC;
        // Go To is checked as a number, but the step keeps the original cell text, so "3" and
        // "3.0" are stored as written.
        Float goTo = fieldValidator.validateNumberField(rowNo, colHeaderName, true);
        if(goTo  !=null){
          LOGGER.debug("raftGoTo from excel"+raftGoTo);
          stepCrudVO.setLineOfControl(raftGoTo);
        }



        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_PARAMETERS;
        LOGGER.debug("raftParameters from excel"+raftParameters);
        stepCrudVO.setValues(raftParameters);

        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_EXECUTE;
        LOGGER.debug("raftExecute from excel"+raftExecute);
        String yesFlag = "Y";
        String noFlag = "N";
        if(raftExecute != null) {
          if(!raftExecute.equals(yesFlag) && !raftExecute.equals(noFlag)) {       
            msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
            msg= String.format(msg,raftExecute,colHeaderName,yesFlag,noFlag);
            fieldValidator.getRowErrors().add(msg);
          }else {
            stepCrudVO.setExecute(raftExecute);
          }
        }else{
          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
          msg= String.format(msg,colHeaderName);
          fieldValidator.getRowErrors().add(msg);
        }
        String globalPrefix = "G_";
        String testDataPrefix = "V_";
        colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
        LOGGER.debug("raftData from excel "+raftData);
        List parameterList = null;
        Long validData = null;
        HashMap<String,Long> dataParamMap  = null;

        if(raftMasterDataVO.getDataParamList() !=null){
          parameterList = raftMasterDataVO.getDataParamList();
        }
        if(parameterList !=null){
          LOGGER.debug("parameterList "+parameterList);
          dataParamMap = BulkUploadUtilities.getMasterDataAsMap(parameterList);
        }
        if(raftData !=null){
          // Data beginning with "G_" or "V_" is looked up in the data parameter master list; a
          // match stores both the text and its id, and no match keeps only the text without a row
          // error. Data without either prefix is stored as plain text.
          if(raftData.startsWith(globalPrefix) || raftData.startsWith(testDataPrefix)){
            if(dataParamMap !=null){
              validData  = dataParamMap.get(raftData);
            }
            if(validData !=null){
              LOGGER.debug("raftData  with prefix but nt present"+raftData);
              stepCrudVO.setDataStr(raftData);
              stepCrudVO.setDataId(validData);
            }else{
              stepCrudVO.setDataStr(raftData);
            }
          }else{
            LOGGER.debug("raftData nt with prefix"+raftData);
            stepCrudVO.setDataStr(raftData);
          }
        }
      }
      LOGGER.debug("testCaseName :"+testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getName());
      LOGGER.debug("testCaseDesc :"+stepCrudVO.getDescription());
      LOGGER.debug("testCaseAction :"+ stepCrudVO.getActionId() +"actionName:"+stepCrudVO.getActionName());
      LOGGER.debug("testCaseObject :"+stepCrudVO.getObjectName());
      LOGGER.debug("testCaseLOC :"+stepCrudVO.getLineOfControl());
      LOGGER.debug("testCaseDataId :"+stepCrudVO.getDataId()+"testCaseDataStr :"+stepCrudVO.getDataStr());
      LOGGER.debug("testCaseParameters :"+stepCrudVO.getValues());
      LOGGER.debug("testCaseExecute :"+stepCrudVO.getExecute());
      // The step is appended to the shared RAFT step list even when this row produced errors, so
      // callers must check the returned error list before saving the test case.
      raftStepCrudVOs.add(stepCrudVO);

      LOGGER.debug("raftStepCrudVOs size"+raftStepCrudVOs.size());
      // The result always holds two entries in this order: the same data object passed in, now
      // holding the new step, and then the row error list.
      result.add(testCaseDataObject);
      result.add(fieldValidator.getRowErrors());
      return result;
    }catch (Exception e) {
     
      // Every failure, including WriteException and StestException, leaves this method wrapped as
      // StestSystemException.
      throw new StestSystemException(e);
    }finally{
      StestLogger.endMethodInstrument(this.getClass().getName(), "processRowForRaft");
    }
  }



}
