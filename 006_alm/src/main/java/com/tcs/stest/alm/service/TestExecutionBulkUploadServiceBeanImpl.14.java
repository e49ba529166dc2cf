package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.Sheet;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

	/**
	 * Creates a single task in its own transaction and writes the job id or the
	 * error for the row to the output sheet.
	 *
	 * @param session
	 * @param tenantVO
	 * @param utx 
	 * @param jobId
	 * @param taskVO
	 * @param rowNo
	 * @param outputXLWriter
	 * @param bulkUploadParams
	 * @param fieldValidator
	 * @param isFromBacklogModule
	 * @throws StestException 
	 * @throws SystemException 
	 * @throws WriteException 
	 */
	private void commitTask(Session session, TenantVO tenantVO, UserTransaction utx, String jobId, TaskVO taskVO, int rowNo, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadParams, RowFieldValidator fieldValidator,  boolean isFromBacklogModule)
					throws StestException, WriteException, SystemException {
		try {
			try {
				// Each row runs in its own transaction, so a failing row rolls back only its own
				// task and not the rows already committed.
				utx.begin();

				TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();

				Long[] roleIds = null;
				bulkUploadParams.getUserId();
				String roleIdCsv = bulkUploadParams.getRoleIdCsv();
				String groupIdCsv = bulkUploadParams.getGroupIdCsv();

				taskVO.setJobId(jobId);


				// The flag is copied only when true, so a false value leaves whatever the taskVO
				// already holds.
				if(bulkUploadParams.isBulkUpload()){
					taskVO.setBulkUpload(bulkUploadParams.isBulkUpload());
				}

				if(bulkUploadParams.getBacklogId()!=null)
				{
					// A non-numeric backlog id throws NumberFormatException. It is caught below as
					// a Throwable, so the row gets the generic internal error message.
					taskVO.setBacklogPk(Long.parseLong(bulkUploadParams.getBacklogId()));
					LOGGER.debug("taskVO.getBacklogPk() in commit task :"+taskVO.getBacklogPk());
				}

				taskService.handleCreateTask(session, tenantVO, taskVO);

				// The job id is written only after handleCreateTask returns normally. A failed row
				// gets an error in the output sheet instead.
				outputXLWriter.writeJobId(rowNo, jobId);

			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				utx.setRollbackOnly();
				// The exception's own message is written to the output row, so it should be
				// readable by the person who uploaded the sheet.
				outputXLWriter.writeError(rowNo, ex.getMessage());

				throw ex;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				utx.setRollbackOnly();
				// Unexpected errors show only the generic message in the sheet; the stack trace
				// goes to the log.
				outputXLWriter.writeError(rowNo,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);

				throw new StestSystemException(th);
			}
		} catch(Throwable e) {
			try{
				int status = utx.getStatus();

				// The session is flushed only when the transaction is not already marked for
				// rollback.
				if(javax.transaction.Status.STATUS_MARKED_ROLLBACK!=status){
					try{
						session.flush();
					}catch(Throwable th){
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				// This branch uses the status read before the flush, not the state after it.
				if(javax.transaction.Status.STATUS_MARKED_ROLLBACK == status)
					utx.rollback();
				else
					utx.commit();
			} catch(Throwable th){
				// A failure while ending the transaction is thrown instead of the row's own
				// exception.
				throw new StestSystemException(th);
			}

			// Rethrows the StestException or the StestSystemException wrapper, so the caller sees
			// the row failure only after the transaction has ended.
			throw e;
		}

		// This is the success path: the task was created and its job id written, so this block
		// normally flushes and commits.
		try{
			int status = utx.getStatus();

			if(javax.transaction.Status.STATUS_MARKED_ROLLBACK!=status){
				try{
					session.flush();
				}catch(Throwable th){
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
			}

			if(javax.transaction.Status.STATUS_MARKED_ROLLBACK == status)
				utx.rollback();
			else
				utx.commit();
		} catch(Throwable th){
			throw new StestSystemException(th);
		}
	}

	/**
	 * Holds the inputs for uploading one task row: the row number, the input and output sheets,
	 * the lookup maps, the import config and the field register.
	 */
	private class TaskRowUploadParams {
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private HashMap<String,Long> statusDVMap;
		private HashMap<String,String> projectUsersDVMap;
		private HashMap<String,Long> taskRegTypeDVMap;
		private Map customFieldDataVOMap;
		private WritableSheet outputSheet;
		private TaskImportConfigVO importConfig;
		private TaskFieldRegister fieldRegister;
		
		private TaskImportConfigVO getImportConfig() {
			return importConfig;
		}
		private void setImportConfig(TaskImportConfigVO importConfig) {
			this.importConfig = importConfig;
		}
		private Sheet getInputSheet() {
			return inputSheet;
		}
		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}
		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		private BulkUploadParamsVO getParams() {
			return params;
		}
		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}
		private int getRowNo() {
			return rowNo;
		}
		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
		public TaskFieldRegister getFieldRegister() {
			return fieldRegister;
		}
		public void setFieldRegister(TaskFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}

		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}
		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}

		private HashMap<String,Long> getStatusDVMap() {
			return statusDVMap;
		}
		private void setStatusDVMap(HashMap<String,Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		private HashMap<String,String> getProjectUsersDVMap() {
			return projectUsersDVMap;
		}
		private void setProjectUsersDVMap(HashMap<String,String> projectUsersDVMap) {
			this.projectUsersDVMap = projectUsersDVMap;
		}
		private HashMap<String,Long> getTaskRegTypeDVMap() {
			return taskRegTypeDVMap;
		}
		private void setTaskRegTypeDVMap(HashMap<String,Long> taskRegTypeDVMap) {
			this.taskRegTypeDVMap = taskRegTypeDVMap;
		}
	}

}
