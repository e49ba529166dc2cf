package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.EffortTrackerVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.InboxAlertMasterDataVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * ALM Task Service definition.
 * 
 */
public interface TaskService extends EJBLocalObject {

	/**
	 * Create new Task.
	 * @param tenantVO
	 * @param inputVO
	 * @return ALMStatusVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	ALMStatusVO createTask(TenantVO tenantVO,
			TaskVO inputVO) throws RemoteException, StestException;

	/**
	 * Update existing Task.
	 * @param tenantVO
	 * @param input
	 * @return ALMStatusVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	ALMStatusVO updateTask(TenantVO tenantVO,
			TaskVO input) throws RemoteException, StestException;

	/**
	 * Get Matching Tasks
	 * @param tenantVO
	 * @param inputVO
	 * @return TaskListVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	TaskListVO getTasks(TenantVO tenantVO,
			TaskQueryVO inputVO) throws RemoteException, StestException;
	/**
	 * Bulk Upload
	 * @param tenantVO
	 * @param input
	 * @return BulkUploadStatusVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	BulkUploadStatusVO bulkUpload(TenantVO tenantVO,
			BulkUploadParamsVO input) throws RemoteException, StestException;
	
	/**
	 * getTaskInbox
	 * @param tenantVO
	 * @param input
	 * @return TaskListVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	TaskListVO getTaskInbox(TenantVO tenantVO,
			TaskQueryVO input) throws RemoteException, StestException;
	
	/**
	 * getTaskRegMasterData
	 * @param tenantVO
	 * @param input
	 * @return TaskRegMasterDataVO
	 * @throws RemoteException
	 * @throws StestException
	 */
	TaskRegMasterDataVO getTaskRegMasterData(TenantVO tenantVO, 
			TaskQueryVO input) throws RemoteException, StestException;
	
	/**
	 * loadProjTesters
	 * @param tenantVO
	 * @param input
	 * @param stestContextId
	 * @return List
	 * @throws RemoteException
	 * @throws StestException
	 */
	List loadProjTesters(TenantVO tenantVO,
			 ALMQueryVO input,Long stestContextId)
	throws RemoteException, StestException ;
	
	/**
	 * getEffortDetails
	 * @param tenantVO
	 * @param parentId
	 * @return EffortTrackerVO
	 * @throws RemoteException
	 */
	EffortTrackerVO getEffortDetails(TenantVO tenantVO,String parentId)throws RemoteException;
	
	/**
	 * loadProjectUsers
	 * @param tenantVO
	 * @param projectId
	 * @return List
	 * @throws RemoteException
	 */
	List loadProjectUsers(TenantVO tenantVO,Long projectId)throws RemoteException;
	
	/**
	 * getTaskDetails
	 * @param tenantVO
	 * @param taskInputVO
	 * @return TaskVO
	 * @throws RemoteException
	 */
	TaskVO getTaskDetails(TenantVO tenantVO,TaskQueryVO taskInputVO)throws RemoteException;
	
	/**
	 * fetchNotification
	 * @param tenantVO
	 * @param gridVO
	 * @return HashMap
	 * @throws RemoteException
	 * @throws Exception
	 */
	public HashMap fetchNotification( TenantVO tenantVO,GridVO gridVO) throws RemoteException,Exception;
	/**
	 * deleteNotifications
	 * @param tenantVO
	 * @param notificationIds
	 * @return Boolean
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Boolean deleteNotifications(TenantVO tenantVO,String notificationIds) 
	throws RemoteException,Exception;
	 /** getMasterDataForNotification
		 * @param tenantVO
		 * @param projectId
		 * @return InboxAlertMasterDataVO
		 * @throws RemoteException
		 * @throws Exception
		 */
	public InboxAlertMasterDataVO getMasterDataForNotification(TenantVO tenantVO,Long projectId) 
	throws RemoteException,Exception;
	
	 /** reassignTasks
	   * @param tenantVO
		 * @param taskVO
		 * @return ALMStatusVO
		 * @throws RemoteException
		 * @throws StestException
	   */
   ALMStatusVO reassignTasks(TenantVO tenantVO,
			TaskVO taskVO) throws RemoteException, StestException;
         
/**
	   * delete task
	   * @param tenantVO
		 * @param taskVO
		 * @return ALMStatusVO
		 * @throws RemoteException
		 * @throws StestException
	   */
   public  ALMStatusVO deleteTask(TenantVO tenantVO,
			TaskVO taskVO) throws RemoteException, StestException;

   /**
    * bulk export
    * @param tenantVO
	 * @param exportParamsVO
	 * @return String
	 * @throws RemoteException
	 * @throws StestException
    */
   String exportTasks(TenantVO tenantVO,
		   ExportParamsVO exportParamsVO) throws RemoteException, StestException;

   
   /**
	   * create worklog table entry
	   * @param tenantVO
	   * @param taskVO
	 * @param persistedVO
	 * @return ALMStatusVO
	 * @throws RemoteException
	 * @throws StestException
	   */
public ALMStatusVO createWorkLog(TenantVO tenantVO,TaskVO taskVO,AcceptanceTestVO persistedVO)
throws RemoteException, StestException;
 
/**
 * 
 * @param tenantVO
 * @param taskId
 * @param taskNumericId
 * @param taskTypeId
 * @param projectId
 * @return List
 * @throws RemoteException
 */
public List getWorkLog(TenantVO tenantVO, String taskId,
		String taskNumericId,Long taskTypeId,Long projectId)
throws RemoteException;


/**
 * Returns the users for task reassignment that match the query. The contents of the collection
 * depend on the implementation.
 */
public Collection getUsersForTaskReassign(TenantVO tenantVO,TaskQueryVO queryVO) throws RemoteException;

/**
 * Loads the settings used when importing tasks from Excel, as defined by the query.
 */
public ImportExcelMasterDataVO getTaskImportSettings(TenantVO tenantVO,TaskQueryVO queryVO) throws RemoteException;

}
