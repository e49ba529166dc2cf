package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterImpl;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValues;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesImpl;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.QueryVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean operations for test data sheets and for Raft parameters and constants.
 * StestException carries a user-facing message and passes through unchanged; any other failure is
 * wrapped in StestSystemException.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean
	implements SessionBean {
		private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	protected ALMStatusVO handleAddTestDataParameter(
		Session session,
		DatasetVO datasetVO)
		throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTestDataParameter");
		ALMStatusVO statusVO = new ALMStatusVO();
		DatasetVersion datasetSheetEntity = null;
		DatasetParameter datasetParameterEntity = null;
		

		try {

			LOGGER.debug("tabType for handleAddTestDataParameter):"+datasetVO.getTabType());
			String tabType=datasetVO.getTabType();
			LOGGER.debug("TabType >>>>>>> : "+tabType);
			// The duplicate check uses the trimmed name and is scoped to this sheet. A duplicate
			// aborts the call before anything is saved.
			Boolean isDuplicateParamName = DatasetParameterFactory.checkDuplicateName(session, datasetVO.getSheetId(), datasetVO.getName().trim());
			
			if(isDuplicateParamName) {
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("dataSetName", datasetVO.getName());
				String msg = "alm.test.errors.paramDuplicateName"; 
				msg = BaseUtilities.getJSONMsgWithLabelParams( msg,labelMap);
				throw new StestException(msg);
			}

			//Query to get Datasheet
			datasetSheetEntity =
				DatasetVersionFactory.findByDatasetVersionPk(
					session,
					datasetVO.getSheetId());
			// the sheet may have been deleted by another user meanwhile
			if(datasetSheetEntity==null){
				String msg = "alm.shared.errors.testDataSheetDeletedByAnotherUser"; 
				msg = BaseUtilities.getJSONMsgWithLabelParams( msg);
				throw new StestException(msg);	
			}
			datasetParameterEntity = new DatasetParameterImpl();
			LOGGER.debug("@Name:"+datasetVO.getName());
			LOGGER.debug("@Sheet Id:"+datasetVO.getSheetId());
			datasetParameterEntity.setName(datasetVO.getName().trim());
			datasetParameterEntity.setSequence(datasetVO.getSequence());
			LOGGER.debug("sequence in service bean impl"+datasetVO.getSequence());
			datasetParameterEntity.setDatasetVersion(datasetSheetEntity);
			LOGGER.debug("after TabType >>>>>>> : "+tabType);
			// Only the "Global" tab marks the sheet parameter with the domain flag.
			if(tabType!=null && !"".equals(tabType) && tabType.equals("Global")){
			datasetParameterEntity.setDomainFlag("Y");
			}
			session.save(datasetParameterEntity);
			
			Project project = null;
			
			// A non-global tab always looks up the project. Otherwise it is looked up only when a
			// project id was sent, and stays null if not.
			if(tabType!=null && !tabType.equals("Global")){
			project = ProjectFactory.findByPrimaryKey(session, datasetVO.getProjectId());
			}else if(datasetVO.getProjectId()!=null){
			project = ProjectFactory.findByPrimaryKey(session, datasetVO.getProjectId()); 
			}
			DatasetParamVO paramVO = new DatasetParamVO();
			paramVO.setName(datasetVO.getName().trim());
			paramVO.setIsFromTestData(true);
			// Also adds the name to the parameter repository. A name already there is skipped, not
			// reported.
			addRaftParameter(session, project, paramVO, true,tabType);

			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");
			statusVO.setName(datasetParameterEntity.getName());
			// save has assigned the generated id by this point.
			statusVO.setEntityId(datasetParameterEntity.getId().toString());

		} catch(StestException se) {
			// Rethrown as is so the message reaches the caller; every other exception is wrapped
			// below.
			throw se;
		} catch (Exception e) {
			throw new StestSystemException(e);
		}finally{
			// Ending the instrument in finally lets it run on failure as well as success.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddTestDataParameter");
		}
		return statusVO;
	}

	protected ALMStatusVO handleSaveTestDataParamValues(
		Session session,
		DatasetVO datasetVO,
		List paramValuesList) {
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveTestDataParamValues");
		ALMStatusVO statusVO = new ALMStatusVO();
		Iterator itr = paramValuesList.iterator();
		DatasetParameterValues datasetParameterValues = null;
		DatasetParameter datasetParameter = null;
		DatasetParamValueVO datasetParamValueVO = null;
		
		Set keySet = null;
		Iterator setItr = null;
		Object oldRowNo = null;
		String newRowNo = null;
		LinkedHashMap changedRowNos = datasetVO.getChangedRowNos();
		

		try {
		
			//Only if any rows has been inserted in middle, we need to reorganize the
			// datasetparametervalues belonging to the sheet with updated row num.
			if (changedRowNos != null && !(changedRowNos.isEmpty())) {
				keySet = changedRowNos.keySet();
				setItr = keySet.iterator();
				// Renumbering runs in the map's insertion order, one old row number to one new one
				// within this sheet. Keys and values are parsed from their string form, so each
				// must be an integer.
				while (setItr.hasNext()) {
					oldRowNo = setItr.next();
					newRowNo = changedRowNos.get(oldRowNo).toString();

					LOGGER.debug("@oldRowNo:"+oldRowNo);
					LOGGER.debug("@newRowNo:"+newRowNo);
					DatasetParameterValuesFactory.updateDatasetParamValuesRowNo(session, new Integer(oldRowNo.toString()), new Integer(newRowNo),datasetVO.getSheetId());
				}
				// Flushing sends the row renumbering to the database before the loop below looks
				// values up by their new row numbers.
				session.flush();
			}
			
			//Entries in safe to update as we now have unique row numbers
			while (itr.hasNext()) {
				datasetParamValueVO = (DatasetParamValueVO) itr.next();

				if (datasetParamValueVO.isAdded()) {

					datasetParameter = DatasetParameterFactory.findByPrimaryKey(session, datasetParamValueVO.getParamId());
					
					datasetParameterValues = new DatasetParameterValuesImpl();
					datasetParameterValues.setDatasetParameter(datasetParameter);
					datasetParameterValues.setRowNo(datasetParamValueVO.getRowNo());
					datasetParameterValues.setValue(datasetParamValueVO.getValue());
					session.save(datasetParameterValues);

				} else {
					datasetParameterValues = DatasetParameterValuesFactory.getByDatasetIdAndParamId(
					session,
					datasetParamValueVO.getRowNo(),
					datasetParamValueVO.getParamId());
					// An edited cell with no stored value yet is inserted rather than updated.
					if (datasetParameterValues != null) {
						datasetParameterValues.setValue(datasetParamValueVO.getValue());
						session.update(datasetParameterValues);
					} else {
					
					datasetParameter = DatasetParameterFactory.findByPrimaryKey(session, datasetParamValueVO.getParamId());
					
					datasetParameterValues = new DatasetParameterValuesImpl();
					datasetParameterValues.setDatasetParameter(datasetParameter);
					datasetParameterValues.setRowNo(datasetParamValueVO.getRowNo());
					datasetParameterValues.setValue(datasetParamValueVO.getValue());
					session.save(datasetParameterValues);
					}
				}
			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");

		} catch (Exception e) {
			
			LOGGER.debug("@Exception");
			
			throw new StestSystemException(e);
		} finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveTestDataParamValues");
		}

		return statusVO;
	}

	protected ALMStatusVO handleDeleteTestData(
		Session session,
		DatasetVO datasetVO)
		throws StestException{
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTestData");
		ALMStatusVO statusVO = new ALMStatusVO();
		Boolean success = false;
		List testConfigList = new ArrayList();
		String message = "";
		Dataset dataSet = null;
		try {
			// This is a check if TD is attached to TestCOnfig then can't delete TD.
			long[] datasetIds = datasetVO.getIdsArray();
			String datasetIdsCSV = null;
			if (datasetIds != null && datasetIds.length > 0) {
				for (int i = 0; i < datasetIds.length; i++) {
					if (datasetIdsCSV == null) {
						// Builds one comma list for a single delete call, e.g. ids {5, 9} give
						// "5,9".
						datasetIdsCSV = "" + datasetIds[i];
					} else {
						datasetIdsCSV = datasetIdsCSV + "," + datasetIds[i];

					}
					dataSet = DatasetFactory.findByPrimaryKey(session,datasetIds[i]);
					testConfigList = TestConfigurationVersionFactory.getConfigsAndRunTimeExtnsByDatasetId(session,datasetIds[i]);
					
					// A dataset used by any test configuration aborts the whole request before
					// anything is deleted, including datasets listed earlier.
					if (testConfigList != null && !testConfigList.isEmpty()) {
						HashMap<String, String> labelMap = 
							new HashMap<String, String>();
						labelMap.put("dataSetId", dataSet.getDataSetId());
						String msg = "alm.test.errors.testDataLinkedToConfiguration"; 
						msg = BaseUtilities.getJSONMsgWithLabelParams( msg,
								  labelMap);
						LOGGER.debug(" test data delete message :"+msg);
						throw new StestException(msg);
					}
				}
				
					success = DatasetFactory.deleteTestData(session, datasetIdsCSV);
					}
			// With no ids nothing is deleted and success stays false.
			statusVO.setSuccessful(success);
			statusVO.setMessage("Successfully Deleted");
		} catch(StestException e) {
			LOGGER.debug("deleteTestData impl:");
			throw e;
		}catch (Throwable th) {
			throw new StestSystemException(th);
		}  finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTestData");
		}
		return statusVO;
	}
	
	protected ALMStatusVO handleDeleteTestDataValues(
			Session session,
			DatasetVO datasetVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
			"handleDeleteTestDataValues");
			ALMStatusVO statusVO = new ALMStatusVO();
			Boolean success = false;
			try {
			Long dataSheetId = datasetVO.getSheetId();
			Integer[] rowNos = datasetVO.getRowNos();
			String rowNosCSV = null;
			
			if (rowNos != null && rowNos.length > 0) {
			for (int i = 0; i < rowNos.length; i++) {
			// Joins the rows for one delete call, e.g. rows {1, 3} give "1,3". The delete is
			// limited to this sheet.
			if (rowNosCSV == null)
			rowNosCSV = "" + rowNos[i];
			else
			rowNosCSV = rowNosCSV + "," + rowNos[i];
			}
			LOGGER.debug("rowNoCSV is " + rowNosCSV);
			success = DatasetParameterValuesFactory
			.deleteTestDataValues(session, rowNosCSV, dataSheetId);
			
			}
			statusVO.setSuccessful(success);
			statusVO.setMessage("Successfully Deleted");
			} catch (Exception e) {
			throw new StestSystemException(e);
			} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleDeleteTestDataValues");
			}
			return statusVO;
			
		}


	protected List handleGetRaftGlobalData(
		Session session,
		AppUserVO appUserVO,
		Boolean isParamRepo,
		String tabType,
		Boolean forParamRepoGrid) {
			
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetRaftGlobalData");
		
		List globalDataList = new ArrayList();
		try {
			List results = null;
			if(isParamRepo) {
				if("Global".equals(tabType))
				{
				// The global tab queries with a null project id.
				results = DatasetParameterFactory.getRepositoryParamsByProjectId(session, null,tabType,forParamRepoGrid);
				} 
				else {
				 results = DatasetParameterFactory.getRepositoryParamsByProjectId(session,new Long(appUserVO.getProjectId()),tabType,forParamRepoGrid);
				}
			} else {
				if("Global".equals(tabType))
				{
				results = DatasetParameterFactory.getGlobalDataByProjectId(session,null,tabType);
				} else {
				results = DatasetParameterFactory.getGlobalDataByProjectId(session,new Long(appUserVO.getProjectId()),tabType);
				}
			}
			
			if (results != null && !results.isEmpty()) {
				Iterator itr = results.iterator();
				DatasetParamVO datasetParamVO = null;
				Object[] row = null;
				
				while (itr.hasNext()) {
					datasetParamVO = new DatasetParamVO();
					row = (Object[]) itr.next();
					// Row columns are 0 id, 1 name, 2 value (may be null) and 3 active flag.
					// Columns 2 and 3 are read only outside the repository.
					datasetParamVO.setId(new Long(row[0].toString()));
					datasetParamVO.setName((String) row[1]);
					//If it is a request is for Parameter repository, then no need to populate the value and active flag
					if(!isParamRepo) {
						if(row[2] != null) {
							datasetParamVO.setValue((String) row[2]);
						}
						datasetParamVO.setActiveFlag((String) row[3]);
					}
					globalDataList.add(datasetParamVO);
				}
			}

			
		} catch (Exception e) {
			throw new StestSystemException(e);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRaftGlobalData");
		}
		return globalDataList;

	}

protected ALMStatusVO handleSaveRaftGlobalData(
		Session session,
		AppUserVO appUserVO, 
		List paramsList,
		Boolean isParamRepo,
		String tabType)
		throws StestException {
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRaftGlobalData");
		ALMStatusVO statusVO = new ALMStatusVO();
		Iterator itr = paramsList.iterator();
		DatasetParameter datasetParamEntity = null;
		DatasetParameterValues datasetParamValueEntity = null;
		DatasetParamVO paramVO = null;
		
		LOGGER.debug("@Size VOList:"+paramsList.size());
		
		Project project = null;

		try {
		    if(!"Global".equals(tabType)){
			project = ProjectFactory.findByPrimaryKey(session, new Long(appUserVO.getProjectId()));
		    	}else if(appUserVO.getProjectId()!=null){
			project = ProjectFactory.findByPrimaryKey(session, new Long(appUserVO.getProjectId()));
		    	}
			while (itr.hasNext()) {
				paramVO = (DatasetParamVO) itr.next();

				LOGGER.debug("@Name:"+paramVO.getName());
				LOGGER.debug("@Id:"+paramVO.getId());
				LOGGER.debug("@Value:"+paramVO.getValue());
				LOGGER.debug("@activeFlag:"+paramVO.getActiveFlag());
				// Marking the parameter as not from test data makes a duplicate name raise an
				// error instead of being skipped.
				paramVO.setIsFromTestData(false);
				// An id of -1 marks a parameter not yet stored.
				if(paramVO.getId().longValue() == -1){
					LOGGER.debug("@New");
					if(project!=null){
					LOGGER.debug("project not null in saveraftglobaldata");
					addRaftParameter(session, project, paramVO, isParamRepo,tabType);
					}else{
					LOGGER.debug("project  null in saveraftglobaldata");
					addRaftParameter(session, null, paramVO, isParamRepo,tabType);
					}

				} else {
					LOGGER.debug("@Update");
					datasetParamEntity = DatasetParameterFactory.findByPrimaryKey(session, paramVO.getId());
					datasetParamEntity.setName(paramVO.getName());
					
					// Active flag and value are kept only for constants, not for repository
					// entries.
					if(!isParamRepo) {
						datasetParamEntity.setActiveFlag(paramVO.getActiveFlag());
					}
					session.update(datasetParamEntity);
					if(!isParamRepo) {		
						// Row 0 holds the constant's only value, as written by addRaftParameter.
						datasetParamValueEntity = DatasetParameterValuesFactory.getByDatasetIdAndParamId(session, 0, paramVO.getId());
						datasetParamValueEntity.setValue(paramVO.getValue().trim());
						session.update(datasetParamValueEntity);
					}
				}
				
			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");
		} catch(StestException se) {
			throw se;
		} catch (Exception e) {	
			throw new StestSystemException(e);
		} finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRaftGlobalData");
		}
		return statusVO;
	}

    private void addRaftParameter(
    		Session session, 
    		Project project, 
    		DatasetParamVO paramVO, 
    		Boolean isParamRepo, 
    		String tabType) 
	throws StestException {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "addRaftParameter");
		
		try {
		LOGGER.debug("@New addRaftParameter"+tabType);
			// From the global data and repository screens a duplicate name is an error. Test-data
			// sheets only skip creating the repository entry.
			if(!paramVO.getIsFromTestData()){
			Boolean isDuplicateParamName = true;
			
			if (!"Global".equals(tabType)) {
			isDuplicateParamName = DatasetParameterFactory.checkDuplicateNameForParamRepo(
					session, 
					project.getId(), 
					paramVO.getName().trim());
			} else {
				QueryVO queryVO = new QueryVO();
			    queryVO.setFilterMap(null);
			    queryVO.setSortBy(null);
			    queryVO.setDirection(null);
			    if(project!=null){
				LOGGER.debug("else project not null in addRaftParameter");
				// On the global tab with a project, the name must be unique across every project
				// returned here.
				Collection projectList = com.tcs.stest.base.entity.ProjectFactory.getProjects(session, null, queryVO, false);
				Collection projectIdList = new ArrayList();
				Iterator it = projectList.iterator();
				Object[] obj = null;
				while(it.hasNext())
				{
				obj = (Object[]) it.next();
				// first column of each row holds the project
				Project pro = (Project) obj[0];
				projectIdList.add(pro.getId());
				}
				LOGGER	.debug("projectList size:"+	projectList.size()+	"projectIdList:"+	projectIdList.size());
				isDuplicateParamName = DatasetParameterFactory
				.checkDuplicateNameForGlobalParamRepo(
						session, projectIdList, paramVO.getName().trim());
			    } else{
			    LOGGER.debug(" project null in addRaftParameter");
		        isDuplicateParamName = DatasetParameterFactory.checkDuplicateNameForParamRepo(session, null, paramVO.getName().trim()); 
			    }
			}
			
			if (isDuplicateParamName) {
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("raftParamOrConstantName", paramVO.getName());
				String msg = null;
					if(isParamRepo) { 
						msg = "alm.test.errors.raftParamDuplicateName";
					} else {
						msg = "alm.test.errors.raftConstDuplicateName"; 
					}
				msg = BaseUtilities.getJSONMsgWithLabelParams( msg,labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"System Error Occurred. Please contact Administrator.");
			}
			} else {
			Boolean isDuplicateParamName = true;
			
			if (!"Global".equals(tabType)) {
			isDuplicateParamName = DatasetParameterFactory.checkDuplicateNameForParamRepo(
					session, 
					project.getId(), 
					paramVO.getName().trim());
			} else {
				if(project!=null){
			    LOGGER.debug("else project not null in addRaftParameter");
			    isDuplicateParamName = DatasetParameterFactory.checkDuplicateNameForParamRepo(
						session, 
						project.getId(), 
						paramVO.getName().trim());
				}else {
				LOGGER.debug("else project null in addRaftParameter");
			    isDuplicateParamName = DatasetParameterFactory.checkDuplicateNameForParamRepo(
						session, 
						null, 
						paramVO.getName().trim());
				}
			}
			// On the test-data path an existing parameter of the same name is reused silently, so
			// the sheet parameter still saves without an error.
			if (isDuplicateParamName) {
				return;
			}
			}
			DatasetParameter datasetParamEntity = new DatasetParameterImpl();
			datasetParamEntity.setName(paramVO.getName().trim());
			if (!"Global".equals(tabType)) { // global params get no project
			datasetParamEntity.setProject(project);
			}
			if(!isParamRepo) {
			datasetParamEntity.setActiveFlag(paramVO.getActiveFlag());
			} else {
			// Repository entries get the repository flag and no value row.
			datasetParamEntity.setRepositoryFlag("Y");
			}
			// Global parameters get the domain flag and no project, overriding anything set above.
			if(tabType!=null && !"".equals(tabType) && tabType.equals("Global")){
			datasetParamEntity.setDomainFlag("Y");
			datasetParamEntity.setProject(null);
			}
			session.save(datasetParamEntity);
		
		if (!isParamRepo) {
		DatasetParameterValues datasetParamValueEntity =
		new DatasetParameterValuesImpl();
		datasetParamValueEntity.setDatasetParameter(datasetParamEntity);
		// A constant keeps its single value in row 0. The update and delete paths for constants
		// read that same row.
		datasetParamValueEntity.setRowNo(0);
		datasetParamValueEntity.setValue(paramVO.getValue().trim());
		session.save(datasetParamValueEntity);
		}
		} catch(StestException se) {
		throw se;
		} catch (Exception e) {
		throw new StestSystemException(e);
		} finally{
		StestLogger.endMethodInstrument(this.getClass().getName(), "addRaftParameter");
		}
}

protected ALMStatusVO handleDeleteRaftGlobalParams(
	Session session,
	DatasetParamVO paramVO,
	Boolean isParamRepo) {
	StestLogger.startMethodInstrument(this.getClass().getName(),
		"handleDeleteRaftGlobalParams");
	
	ALMStatusVO statusVO = new ALMStatusVO();
	DatasetParameter datasetParameter = null;
	DatasetParameterValues datasetParamValue = null;
	Boolean success = false;
	String message = "";
	
	try {
	String paramIdCSV = paramVO.getParamIdCSV().trim();
	// e.g. "12,15" gives ids 12 and 15. Each must parse as a long.
	String[] paramIds = paramIdCSV.split(",");
	String rowNosCSV = null;
	
	if (paramIds != null && paramIds.length > 0) {
	for (int i = 0; i < paramIds.length; i++) {
	//delete paramValue if coming from Raft Global data Tab. 
	if (!isParamRepo) {	
	// The row-0 value refers to the parameter, so it is deleted before the parameter itself.
	datasetParamValue = DatasetParameterValuesFactory.getByDatasetIdAndParamId(session, 0, new Long(paramIds[i]));
	session.delete(datasetParamValue);
	}
	datasetParameter = DatasetParameterFactory.findByPrimaryKey(session, new Long(paramIds[i]));
	session.delete(datasetParameter);
	}
	}
	statusVO.setSuccessful(success);
	statusVO.setMessage("Successfully Deleted");
	} catch (Throwable th) {
	LOGGER.debug(" in throwable service handleDeleteRaftGlobalParams");
	LOGGER.printStackTrace(th);
	throw new StestSystemException(th);
	} finally {
	StestLogger.endMethodInstrument(this.getClass().getName(),
	"handleDeleteRaftGlobalParams");
	}
	return statusVO;
	}
	
	
	
}
