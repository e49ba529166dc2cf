/*
 * Declares the local EJB view of the shared ALM services: e-signature checks, mail queueing and
 * composition, bookmarks, notifications, entity labels, import scheduling, job history, tenant
 * config lookup and traceability links. Clients get an instance from SharedServiceHome.create()
 * and call it in-process. Every method takes a TenantVO first, and SharedServiceBean uses its
 * schema to open a tenant-bound Hibernate session. A null TenantVO or schema is rejected there
 * before any work starts. SharedServiceBean does not implement this interface in Java; the
 * container routes each call to the bean method with the same name and parameters.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ReportConfigurationException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.JobHistoryVO;
import com.tcs.stest.alm.vo.LinkedEntitiesVO;
import com.tcs.stest.alm.vo.MailDetailsVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.TraceabilityBrowserVO;
import com.tcs.stest.alm.vo.VerifyEsignVO;
import com.tcs.stest.alm.vo.scheduleImportVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface SharedService
   extends EJBLocalObject {

   /**
    * The only method here that declares Exception. The bean wraps every failure, StestException
    * included, in a LoggableEJBException, so callers do not see the declared types directly.
    */
   public ALMStatusVO verifyEsign(TenantVO tenantVO, VerifyEsignVO entityVo) throws StestException, Exception, java.rmi.RemoteException;
   
   /**
    * contentMap is a raw Map that is handed to the queue handler unchanged; the ForDomain variant
    * below takes a HashMap instead.
    */
   public void saveInMailBatchjobqueue(TenantVO tenantVO, Map contentMap, MailingOptionsVO entityVo)
      throws java.rmi.RemoteException;

   public void addBookmark(TenantVO tenantVO, BookmarksVO entityVo)
      throws java.rmi.RemoteException;

   public BookmarksVO checkBookmarkExists(TenantVO tenantVO, Long userId, String entityName, Long componentId,
         String location)
      throws java.rmi.RemoteException;

   public BookmarksVO fetchBookmarkDetails(TenantVO tenantVO, Long userId, String bookmarkName, Long projectId,
         Long linerValueId)
      throws java.rmi.RemoteException, com.tcs.stest.alm.util.ReportConfigurationException;

   public void removeBookmark(TenantVO tenantVO, BookmarksVO entityVo)
      throws java.rmi.RemoteException;

   public String mailEntityDetails(TenantVO tenantVO, MailingOptionsVO entityVo)
      throws java.rmi.RemoteException;

   public MailDetailsVO getMasterDataForMail(TenantVO tenantVO, MailDetailsVO entityVo)
      throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

   public void saveNotificationMessage(TenantVO tenantVO, NotificationVO entityVo)
      throws java.rmi.RemoteException;

   public void deleteSentMessage(TenantVO tenantVO, NotificationVO entityVo)
      throws java.rmi.RemoteException;

   /**
    * loggedInUserId and the isCreate, isModify and isDelete flags pass straight through to the
    * label handler. A StestException from that handler marks the transaction rollback-only before
    * it reaches the caller.
    */
   public EntityLabelsVO fetchAllAndTaggedLabels(TenantVO tenantVO, Long projectId, String entityId, String entityType,
         String entityName, String tenantTimeZone, String locale, boolean isCreate, Long loggedInUserId, boolean isModify, boolean isDelete)
      throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

   /**
    * removedLabelIds, taggedExistingLabelIds and newLabels reach the handler as given, together
    * with the TenantVO. A StestException marks the transaction rollback-only, so none of the label
    * changes are flushed.
    */
   public EntityLabelsVO tagLabelsToEntity(TenantVO tenantVO, String entityId, String entityType, String tenantTimeZone,
         Long projectId, Long[] removedLabelIds, Long[] taggedExistingLabelIds, String[] newLabels, String locale, String entityName, Long loggedInUserId, boolean isTenantLabelViewAccess, boolean isProjectLabelViewAccess)
      throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

   public BulkUploadStatusVO scheduleImport(TenantVO tenantVO, scheduleImportVO entityVo)
      throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;

   /**
    * The bean wraps any failure from this update in a LoggableEJBException.
    */
   public void updateImportSchedule(TenantVO tenantVO, Long schedulePk, String status)
      throws java.rmi.RemoteException;

   public ALMStatusVO saveJobHistory(TenantVO tenantVO, String jobID, String jobName, Long projectId, Long userId)
      throws java.rmi.RemoteException;

   public JobHistoryVO getJobHistory(TenantVO tenantVO, String jobID, Long projectId, Long userId, ALMQueryVO qVo)
      throws java.rmi.RemoteException;
      
      public void saveInMailBatchjobqueueForDomain(TenantVO tenantVO, HashMap contentMap, MailingOptionsVO entityVo)  throws java.rmi.RemoteException;
      
      public String getConfigProperty(TenantVO tenantVO, String propertyKey)  throws RemoteException;
      
      /**
       * Both traceability lookups take a base QueryVO rather than an ALMQueryVO. Apart from flush
       * or close errors, any failure reaches the caller as an EJBException.
       */
      public TraceabilityBrowserVO fetchLinkedEntitiesForTraceabilityBrowser(TenantVO tenantVO, QueryVO vo) throws RemoteException;
   
      public LinkedEntitiesVO fetchEntityDetails(TenantVO tenantVO, QueryVO vo) throws RemoteException;
      
}
