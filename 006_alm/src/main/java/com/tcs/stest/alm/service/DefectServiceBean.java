/*
 * Wraps a set of abstract handle methods in one Hibernate session lifecycle and exposes them as a
 * session bean's business methods. Each business method opens a fresh session bound to the
 * caller's tenant schema through getSession and passes that session to its handle counterpart. Its
 * finally block then flushes the session unless the session context is already rollback-only, and
 * closes it; getUiDataForExcelImport only closes the session. Subclasses do all the data work,
 * while this class manages sessions and turns failures into EJB exceptions. Many methods also mark
 * the transaction rollback-only when a StestException escapes. The container must call
 * setSessionContext before any business method runs, because most finally blocks read ctx.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionPopulateVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.BulkActionSaveParamsVO;
import com.tcs.stest.alm.vo.BulkActionWorkFlowRouteParamsVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.alm.vo.MyInboxBulkActionParamsVO;
import com.tcs.stest.alm.vo.ProcessStepPropertiesVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.alm.vo.UserFilterVO;
import com.tcs.stest.alm.vo.UsersForDelegateQueryVO;
import com.tcs.stest.alm.vo.WorkflowMasterDataVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCommentsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectHomePageMasterDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectImportMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.defect.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.defect.ExportParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Concrete subclasses must implement every abstract handle method, because the public methods here
 * touch no data themselves. Besides ctx, each instance holds only the session it opens and closes
 * inside a single call, so one instance can serve successive calls.
 */
public abstract class DefectServiceBean
  implements SessionBean
{
  /**
   * Shared by all instances and used only to print stack traces. It logs HibernateExceptions from
   * flush or close in some methods, and StestExceptions in bulkActionSave and
   * bulkActionWorkflowRoute.
   */
  private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBean.class.getName());

  /**
   * Each handler receives a session that its public wrapper opened for the tenant's schema and
   * will flush and close afterwards, so the handler works inside that lifetime. This one gets only
   * the project id; here the tenant serves only to choose the schema.
   */
  protected abstract Collection handleGetReleaseTreeCombo(Session paramSession, Long paramLong)
    throws StestException; 
  /**
   * Every failure becomes a plain EJBException, including a StestException from the handler and a
   * missing tenant schema. No branch here marks the transaction rollback-only.
   */
  public Collection getReleaseTreeCombo(TenantVO tenantVO, Long projectId) throws StestException {
    Collection ret = new ArrayList();
    Session session = null;
    try {
      // getSession throws before assigning when the tenant or its schema is null. In that case
      // session stays null, and the finally block skips flush and close entirely.
      session = getSession(tenantVO);
      ret = handleGetReleaseTreeCombo(session, projectId);
    }
    catch (Throwable th)
    {
      // The outer message is the method name with a trailing space. Its cause is a new Exception
      // whose message is th.toString() and whose cause is th. For example,
      // IllegalStateException("x") from the handler yields an inner Exception with message
      // "java.lang.IllegalStateException: x".
      throw new EJBException("DefectServiceBean.getReleaseTreeCombo ", new Exception(th.toString(), th));
    }
    finally
    {
      // Only a session that was actually opened is flushed and closed; a failure inside getSession
      // leaves nothing to clean up.
      if (session != null) {
        try {
          try {
            // Once the context is rollback-only, flushing is skipped, so changes still queued in
            // the session are not written; anything the handler already sent to the database is
            // not undone here. The finally block runs before a wrapped exception leaves the
            // method. A handler failure that did not mark rollback-only therefore still reaches
            // this flush.
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            // close sits in an inner finally, so a flush that throws still releases the session
            // before the exception reaches the outer catch.
            session.close();
          }
        }
        catch (HibernateException he) {
          // This throw happens inside a finally block, so the HibernateException replaces any
          // exception already leaving the try or catch. The caller then sees the flush or close
          // failure instead of the wrapped EJBException.
          LOGGER.printStackTrace(he);
          throw he; }  } 
    }
    // Returns exactly what the handler returned, which may be null.
    return ret;
  }

  /**
   * Receives the tenant as well as the query, so this handler can use tenant details beyond the
   * schema that opened its session.
   */
  protected abstract Collection handleGetSubLevelsForRelease(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * Same session and error handling as getReleaseTreeCombo. Every failure becomes a plain
   * EJBException, and flush or close failures are logged before being rethrown.
   */
  public Collection getSubLevelsForRelease(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    Collection ret = new ArrayList();
    Session session = null;
    try {
      session = getSession(tenantVO);
      ret = handleGetSubLevelsForRelease(session, tenantVO, defectQueryVO);
    }
    catch (Throwable th)
    {
      throw new EJBException("DefectServiceBean.getSubLevelsForRelease ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he; }  } 
    }
    return ret;
  }

  protected abstract ALMStatusVO handleAddDefect(Session paramSession, TenantVO paramTenantVO, DefectCrudVO paramDefectCrudVO)
    throws StestException; 
  /**
   * Splits failures in two. A StestException is rethrown unchanged after marking rollback-only.
   * Every other Throwable becomes a LoggableEJBException, including naming or Hibernate errors
   * raised while opening the session.
   */
  public ALMStatusVO addDefect(TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleAddDefect(session, tenantVO, defectCrudVO);
    }
    catch (StestException e) {
      // The flag is set before rethrowing, so the finally block sees getRollbackOnly() as true and
      // closes without flushing the handler's queued changes. A missing tenant schema also lands
      // here, so it marks the transaction rollback-only even though no session was opened.
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.addDefect ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          // Unlike getReleaseTreeCombo, this rethrows a flush or close failure without logging it.
          throw he; }  } 
    }
    // Null only if the handler returned null, because every failure leaves through a throw before
    // this line.
    return status;
  }

  protected abstract ALMStatusVO handleUpdateDefect(Session paramSession, TenantVO paramTenantVO, DefectCrudVO paramDefectCrudVO)
    throws StestException; 
  /**
   * Same contract as addDefect. A StestException marks rollback-only and passes through unchanged,
   * so nothing the handler queued is flushed. Other failures become a LoggableEJBException.
   */
  public ALMStatusVO updateDefect(TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleUpdateDefect(session, tenantVO, defectCrudVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.updateDefect ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract DefectListVO handleGetDefectList(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * Even this read marks the transaction rollback-only when the handler throws StestException,
   * which also skips the flush in the finally block.
   */
  public DefectListVO getDefectList(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    DefectListVO defectList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectList = handleGetDefectList(session, tenantVO, defectQueryVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectList ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectList;
  }

  protected abstract DefectPopulateVO handlePopulateCombo(Session paramSession, TenantVO paramTenantVO, DefectPopulateVO paramDefectPopulateVO)
    throws StestException; 
  /**
   * The caller's DefectPopulateVO goes to the handler, and the handler's result is returned from a
   * separate variable. Whether the same instance comes back is up to the handler.
   */
  public DefectPopulateVO populateCombo(TenantVO tenantVO, DefectPopulateVO defectPopulateVO) throws StestException {
    DefectPopulateVO defectPopulateVO1 = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectPopulateVO1 = handlePopulateCombo(session, tenantVO, defectPopulateVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.populateCombo ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectPopulateVO1;
  }
  protected abstract DefectPopulateVO handleViewDefect(Session paramSession, TenantVO paramTenantVO, DefectPopulateVO paramDefectPopulateVO)
    throws StestException; 
  /**
   * Shares populateCombo's argument and result types and its error handling: a StestException
   * marks rollback-only before it is rethrown, and other failures become a LoggableEJBException.
   */
  public DefectPopulateVO viewDefect(TenantVO tenantVO, DefectPopulateVO defectPopulateVO) throws StestException {
    DefectPopulateVO defectPopulateVO1 = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectPopulateVO1 = handleViewDefect(session, tenantVO, defectPopulateVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.populateCombo ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectPopulateVO1;
  }

  protected abstract Collection handleGetBuildsForRelease(Session paramSession, Long paramLong, boolean paramBoolean); 
  /**
   * Declares no checked exception, and its handler declares none either. Every failure, including
   * a missing tenant schema, reaches the caller as a LoggableEJBException. The flush still runs
   * unless something else already marked the context rollback-only.
   */
  public Collection getBuildsForRelease(TenantVO tenantVO, Long phaseId, boolean activeBuildsFlag) { Collection ret = new ArrayList();
    Session session = null;
    try {
      session = getSession(tenantVO);
      ret = handleGetBuildsForRelease(session, phaseId, activeBuildsFlag);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getBuildsForRelease ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return ret;
  }

  protected abstract Collection handleGetActivitiesAndSuites(Session paramSession, TenantVO paramTenantVO, Long paramLong, String paramString, DefectQueryVO paramDefectQueryVO); 
  /**
   * Forwards the tenant, an id, a field type name and the query. Like getBuildsForRelease, it has
   * no StestException branch, so all failures become a LoggableEJBException without a rollback
   * mark.
   */
  public Collection getActivitiesAndSuites(TenantVO tenantVO, Long id, String fieldTypeName, DefectQueryVO defectQueryVO) { Collection ret = new ArrayList();
    Session session = null;
    try {
      session = getSession(tenantVO);
      ret = handleGetActivitiesAndSuites(session, tenantVO, id, fieldTypeName, defectQueryVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getActivitiesAndSuites ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return ret;
  }

  protected abstract DefectListVO handleGetDefectAudit(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * Returns the same DefectListVO type as getDefectList and follows the same rule: a
   * StestException sets rollback-only, which suppresses the flush.
   */
  public DefectListVO getDefectAudit(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    DefectListVO defectList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectList = handleGetDefectAudit(session, tenantVO, defectQueryVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectAudit ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectList;
  }

  protected abstract ALMStatusVO handleSaveStateTransition(Session paramSession, GridVO paramGridVO); 
  /**
   * Nothing here marks rollback-only, so after a handler failure the finally block still flushes
   * unless the context was already marked. The failure itself leaves as a LoggableEJBException.
   * The handler receives only the GridVO.
   */
  public ALMStatusVO saveStateTransition(TenantVO tenantVO, GridVO gridVO) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveStateTransition(session, gridVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.saveStateTransition ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return values;
  }

  protected abstract ALMStatusVO handleSaveDomainValues(Session paramSession, GridVO paramGridVO)
    throws StestException; 
  /**
   * Takes the same GridVO as saveStateTransition but differs on failure: it catches
   * StestException, marks rollback-only and rethrows it, so queued changes are not flushed.
   */
  public ALMStatusVO saveDomainValues(TenantVO tenantVO, GridVO gridVO) throws StestException {
    ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveDomainValues(session, gridVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.saveDomainValues ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return values;
  }

  protected abstract GridVO handlePopulateStateTransitionDetails(Session paramSession, GridVO paramGridVO); 
  /**
   * Passes only the GridVO, so the handler gets no tenant. Failures become a LoggableEJBException
   * without marking rollback-only.
   */
  public GridVO populateStateTransitionDetails(TenantVO tenantVO, GridVO gridVO) { GridVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handlePopulateStateTransitionDetails(session, gridVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.populateStateTransitionDetails ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return values;
  }

  protected abstract GridVO handlePopulateDomainValues(Session paramSession, GridVO paramGridVO); 
  /**
   * Mirrors populateStateTransitionDetails: one GridVO in, one GridVO out, and every failure
   * wrapped in a LoggableEJBException.
   */
  public GridVO populateDomainValues(TenantVO tenantVO, GridVO gridVO) { GridVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handlePopulateDomainValues(session, gridVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.populateDomainValues ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return values;
  }

  protected abstract Collection handleLoadCommentsHistory(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO); 
  /**
   * The result starts as null rather than an empty collection, so the caller receives whatever the
   * handler produced, null included.
   */
  public Collection loadCommentsHistory(TenantVO tenantVO, DefectQueryVO defQueryVO) { Collection proDetails = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      proDetails = handleLoadCommentsHistory(session, tenantVO, defQueryVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.loadCommentsHistory ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return proDetails;
  }

  protected abstract GridVO handlePopulateCustomFieldDefnDetails(Session paramSession, GridVO paramGridVO)
    throws Exception; 
  /**
   * Declares throws Exception, yet the Throwable catch converts every handler failure into a plain
   * EJBException. Only unchecked exceptions can actually leave, such as the HibernateException
   * rethrown from the finally block.
   */
  public GridVO populateCustomFieldDefnDetails(TenantVO tenantVO, GridVO gridVO) throws Exception
  {
    GridVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handlePopulateCustomFieldDefnDetails(session, gridVO);
    }
    catch (Throwable th)
    {
      throw new EJBException("DefectServiceBean.populateCustomFieldDefnDetails ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleSaveCustomFieldDefnDetails(Session paramSession, GridVO paramGridVO)
    throws StestException; 
  /**
   * A StestException marks rollback-only and is rethrown. Other failures become a plain
   * EJBException rather than the LoggableEJBException used by addDefect, and flush or close
   * failures are logged.
   */
  public ALMStatusVO saveCustomFieldDefnDetails(TenantVO tenantVO, GridVO gridVO) throws StestException {
    ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveCustomFieldDefnDetails(session, gridVO);
    } catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new EJBException("DefectServiceBean.saveCustomFieldDefnDetails ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleMailDefectToUsers(Session paramSession, String paramString1, String paramString2, Long paramLong)
    throws StestException; 
  /**
   * The handler may throw StestException, but with no matching catch here it is wrapped like any
   * other Throwable in a plain EJBException, and the transaction is not marked rollback-only. The
   * tenant only selects the schema; the handler gets the user id string, defect id and project id.
   */
  public ALMStatusVO mailDefectToUsers(TenantVO tenantVO, String userIdString, String defectId, Long projectId) { ALMStatusVO serviceStatus = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      serviceStatus = handleMailDefectToUsers(session, userIdString, defectId, projectId);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.handleMailDefectToUsers ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return serviceStatus;
  }

  protected abstract ALMStatusVO handleSaveLOVData(Session paramSession, CustomFieldDataVO paramCustomFieldDataVO); 
  /**
   * Forwards only the custom field data. Any failure is wrapped in a plain EJBException, and flush
   * or close errors are logged before being rethrown.
   */
  public ALMStatusVO saveLOVData(TenantVO tenantVO, CustomFieldDataVO custFieldDataVO) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveLOVData(session, custFieldDataVO);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveLOVData ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract Collection handleGetWorkflowDetails(Session paramSession, TenantVO paramTenantVO, Long paramLong1, Long paramLong2); 
  /**
   * Forwards the tenant, project id and user key, and returns the handler's collection unchanged,
   * possibly null.
   */
  public Collection getWorkflowDetails(TenantVO tenantVO, Long projectId, Long userPK) { Collection workflowParamsList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      workflowParamsList = handleGetWorkflowDetails(session, tenantVO, projectId, userPK);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.getWorkflowDetails ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return workflowParamsList;
  }

  protected abstract ALMStatusVO handleSaveWorkflowDefn(Session paramSession, TenantVO paramTenantVO, TxnVO paramTxnVO)
    throws StestException; 
  /**
   * Marks rollback-only on StestException as addDefect does. Other failures become a plain
   * EJBException, and flush or close errors are logged.
   */
  public ALMStatusVO saveWorkflowDefn(TenantVO tenantVO, TxnVO workflowVO) throws StestException {
    ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveWorkflowDefn(session, tenantVO, workflowVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveWorkflowDefn ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract GridVO handleGetStepsForTxn(Session paramSession, TxnVO paramTxnVO); 
  /**
   * Takes the TxnVO alone. With no StestException branch, every failure becomes a plain
   * EJBException, and the session is flushed unless the context is already rollback-only.
   */
  public GridVO getStepsForTxn(TenantVO tenantVO, TxnVO workflowvo) { GridVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleGetStepsForTxn(session, workflowvo);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.getStepsForTxn ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleSaveStepsForTxn(Session paramSession, TxnVO paramTxnVO); 
  /**
   * Works on the same TxnVO type as getStepsForTxn. Its handler declares no checked exception, and
   * nothing here marks rollback-only on failure, so queued changes are flushed unless something
   * else set the flag.
   */
  public ALMStatusVO saveStepsForTxn(TenantVO tenantVO, TxnVO workflowVo) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveStepsForTxn(session, workflowVo);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveStepsForTxn ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract GridVO handleGetRDForTxn(Session paramSession, TxnVO paramTxnVO); 
  /**
   * Same shape as getStepsForTxn, with the handler building a GridVO from the given TxnVO.
   */
  public GridVO getRDForTxn(TenantVO tenantVO, TxnVO workflowvo) { GridVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleGetRDForTxn(session, workflowvo);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.getRDForTxn ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleSaveRDForTxn(Session paramSession, TxnVO paramTxnVO); 
  /**
   * Same shape as saveStepsForTxn. Failures are wrapped in a plain EJBException without a rollback
   * mark, and flush or close errors are logged.
   */
  public ALMStatusVO saveRDForTxn(TenantVO tenantVO, TxnVO workflowVo) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveRDForTxn(session, workflowVo);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveRDForTxn ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleValidateTransaction(Session paramSession, TenantVO paramTenantVO, TxnVO paramTxnVO)
    throws Exception; 
  /**
   * The handler may throw any Exception, while this wrapper declares none. Each checked failure is
   * converted into a plain EJBException here, and no rollback-only mark is set.
   */
  public ALMStatusVO validateTransaction(TenantVO tenantVO, TxnVO transactionVO) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleValidateTransaction(session, tenantVO, transactionVO);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.validateTransaction ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleSaveRDProperties(Session paramSession, TxnVO paramTxnVO); 
  /**
   * Forwards the TxnVO only. Like the other TxnVO saves, it wraps failures in a plain EJBException
   * and leaves the rollback flag alone.
   */
  public ALMStatusVO saveRDProperties(TenantVO tenantVO, TxnVO rdVO) { ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleSaveRDProperties(session, rdVO);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveRDProperties ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return values;
  }

  protected abstract ALMStatusVO handleProcessWorkflow(Session paramSession, TenantVO paramTenantVO, WorkflowParamsVO paramWorkflowParamsVO)
    throws StestException; 
  /**
   * Follows addDefect's contract. A StestException marks rollback-only and is rethrown unchanged,
   * other failures become a LoggableEJBException, and flush or close failures are rethrown
   * unlogged.
   */
  public ALMStatusVO processWorkflow(TenantVO tenantVO, WorkflowParamsVO paramsVO) throws StestException {
    ALMStatusVO values = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      values = handleProcessWorkflow(session, tenantVO, paramsVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.processWorkflow ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return values;
  }

  protected abstract GridVO handleGetUserFilterData(Session paramSession, UserFilterVO paramUserFilterVO); 
  /**
   * Forwards only the filter VO. Failures become a plain EJBException, and flush or close errors
   * are logged.
   */
  public GridVO getUserFilterData(TenantVO tenantVO, UserFilterVO userFilterVO) { GridVO gridvo = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      gridvo = handleGetUserFilterData(session, userFilterVO);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.getUserFilterData ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return gridvo;
  }

  protected abstract ALMStatusVO handleSaveUserFilterData(Session paramSession, UserFilterVO paramUserFilterVO)
    throws Exception; 
  /**
   * The handler declares throws Exception, but this wrapper declares nothing. Every checked
   * failure is wrapped in a plain EJBException, and rollback-only is not set.
   */
  public ALMStatusVO saveUserFilterData(TenantVO tenantVO, UserFilterVO userFilterVO) {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleSaveUserFilterData(session, userFilterVO);
    }
    catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveUserFilterData ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return status;
  }

  protected abstract Collection handleGetWorkflowHistory(Session paramSession, TenantVO paramTenantVO, String paramString, Long paramLong1, Long paramLong2); 
  /**
   * The defect id travels as a string while user and project ids are Longs, and none of them is
   * converted here. Failures become a LoggableEJBException, and flush or close failures are
   * rethrown without logging.
   */
  public Collection getWorkflowHistory(TenantVO tenantVO, String defectId, Long userId, Long projectId) { Collection workflowHistoryList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      workflowHistoryList = handleGetWorkflowHistory(session, tenantVO, defectId, userId, projectId);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.getWorkflowHistory ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return workflowHistoryList;
  }

  protected abstract ALMStatusVO handleDeleteDraftedDefect(Session paramSession, TenantVO paramTenantVO, DefectCrudVO paramDefectCrudVO)
    throws StestException; 
  /**
   * A StestException marks rollback-only before being rethrown, so the handler's queued deletions
   * are not flushed; other failures become a LoggableEJBException.
   */
  public ALMStatusVO deleteDraftedDefect(TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleDeleteDraftedDefect(session, tenantVO, defectCrudVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.deleteDraftedDefect ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ExportParamsVO handleBulkExport(Session paramSession, TenantVO paramTenantVO, ExportParamsVO paramExportParamsVO)
    throws StestException; 
  /**
   * Returns the ExportParamsVO the handler produced, which may or may not be the caller's
   * instance. A StestException sets rollback-only and passes through.
   */
  public ExportParamsVO bulkExport(TenantVO tenantVO, ExportParamsVO exportParam) throws StestException {
    ExportParamsVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleBulkExport(session, tenantVO, exportParam);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.bulkExport ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ALMStatusVO handleLinkDefect(Session paramSession, DefectToArtifactLinkVO paramDefectToArtifactLinkVO)
    throws StestException; 
  /**
   * Only the link VO reaches the handler; the tenant serves solely to open the schema's session. A
   * StestException marks rollback-only.
   */
  public ALMStatusVO linkDefect(TenantVO tenantVO, DefectToArtifactLinkVO defectToArtifactLinkVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleLinkDefect(session, defectToArtifactLinkVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.linkDefect ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ALMStatusVO handleSaveProcessStepProperties(Session paramSession, ProcessStepPropertiesVO paramProcessStepPropertiesVO); 
  /**
   * No StestException branch, so every failure is a LoggableEJBException and the rollback flag is
   * untouched by this method.
   */
  public ALMStatusVO saveProcessStepProperties(TenantVO tenantVO, ProcessStepPropertiesVO processStepPropertiesVO) { ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleSaveProcessStepProperties(session, processStepPropertiesVO);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.saveProcessStepProperties ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ProcessStepPropertiesVO handlePopulateProcessStepProperties(Session paramSession, String paramString1, String paramString2, String paramString3); 
  /**
   * The process step id, project id and entity type are forwarded as strings, with no parsing or
   * validation here.
   */
  public ProcessStepPropertiesVO populateProcessStepProperties(TenantVO tenantVO, String processStepId, String projectId, String entityType) { ProcessStepPropertiesVO processStepPropertiesVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      processStepPropertiesVO = handlePopulateProcessStepProperties(session, processStepId, projectId, entityType);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.populateProcessStepProperties ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return processStepPropertiesVO;
  }

  protected abstract BulkActionPopulateVO handlePopulateMyInboxBulkAction(Session paramSession, TenantVO paramTenantVO, MyInboxBulkActionParamsVO paramMyInboxBulkActionParamsVO)
    throws StestException; 
  /**
   * Unlike getDefectList, this rethrows StestException without marking rollback-only, so the
   * finally block still flushes after such a failure.
   */
  public BulkActionPopulateVO populateMyInboxBulkAction(TenantVO tenantVO, MyInboxBulkActionParamsVO myInboxParamsVO) throws StestException {
    BulkActionPopulateVO bulkActionpopulateVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      bulkActionpopulateVO = handlePopulateMyInboxBulkAction(session, tenantVO, myInboxParamsVO);
    }
    catch (StestException ex) {
      // This separate catch only keeps a StestException from being wrapped by the Throwable branch
      // below, so the caller gets it as thrown.
      throw ex;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.populateMyInboxBulkAction ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return bulkActionpopulateVO;
  }

  protected abstract ALMStatusVO handleBulkActionRelease(Session paramSession, TenantVO paramTenantVO, BulkActionReleaseParamsVO paramBulkActionReleaseParamsVO); 
  /**
   * Forwards the tenant and release parameters. Every failure becomes a LoggableEJBException, and
   * nothing here sets rollback-only.
   */
  public ALMStatusVO bulkActionRelease(TenantVO tenantVO, BulkActionReleaseParamsVO bulkActionReleaseParamsVO) { ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleBulkActionRelease(session, tenantVO, bulkActionReleaseParamsVO);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.bulkActionRelease ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ALMStatusVO handleBulkActionDelegate(Session paramSession, TenantVO paramTenantVO, BulkActionReleaseParamsVO paramBulkActionReleaseParamsVO);
  /**
   * Takes the same BulkActionReleaseParamsVO type as bulkActionRelease and shares its error
   * handling.
   */
  public ALMStatusVO bulkActionDelegate(TenantVO tenantVO, BulkActionReleaseParamsVO bulkActionReleaseParamsVO) { ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleBulkActionDelegate(session, tenantVO, bulkActionReleaseParamsVO);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.bulkActionDelegate ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ALMStatusVO handleBulkActionSave(Session paramSession, TenantVO paramTenantVO, BulkActionSaveParamsVO paramBulkActionSaveParamsVO)
    throws StestException; 
  /**
   * A StestException is logged and rethrown but not turned into a rollback mark, so the session is
   * still flushed afterwards unless the context was already marked.
   */
  public ALMStatusVO bulkActionSave(TenantVO tenantVO, BulkActionSaveParamsVO bulkActionSaveParamsVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleBulkActionSave(session, tenantVO, bulkActionSaveParamsVO);
    } catch (StestException e) {
      // The stack trace is printed before rethrowing; the exception object itself passes to the
      // caller unchanged.
      LOGGER.printStackTrace(e);
      throw e;
    } catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.bulkActionSave ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract ALMStatusVO handleBulkActionWorkflowRoute(Session paramSession, TenantVO paramTenantVO, BulkActionWorkFlowRouteParamsVO paramBulkActionWorkFlowRouteParamsVO)
    throws StestException; 
  /**
   * Same handling as bulkActionSave: a StestException is logged and rethrown without setting
   * rollback-only, and other failures become a LoggableEJBException.
   */
  public ALMStatusVO bulkActionWorkflowRoute(TenantVO tenantVO, BulkActionWorkFlowRouteParamsVO bulkActionWorkflowRouteParamsVO) throws StestException {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleBulkActionWorkflowRoute(session, tenantVO, bulkActionWorkflowRouteParamsVO);
    } catch (StestException e) {
      LOGGER.printStackTrace(e);
      throw e;
    } catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.bulkActionWorkflowRoute ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract List handleGetUsersForDelegate(Session paramSession, UsersForDelegateQueryVO paramUsersForDelegateQueryVO); 
  /**
   * Forwards only the query VO and returns the handler's list as is, null included.
   */
  public List getUsersForDelegate(TenantVO tenantVO, UsersForDelegateQueryVO usersForDelegateQueryVO) { List userDelegateList = new ArrayList();
    Session session = null;
    try {
      session = getSession(tenantVO);
      userDelegateList = handleGetUsersForDelegate(session, usersForDelegateQueryVO);
    }
    catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.getUsersForDelegate ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return userDelegateList;
  }

  protected abstract HashMap<Object, Object> handleGetDefectMainGridWorkflowBulkActions(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * The returned map is the handler's own object. A StestException sets rollback-only, which
   * suppresses the flush.
   */
  public HashMap<Object, Object> getDefectMainGridWorkflowBulkActions(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    HashMap returnMap = new HashMap();
    Session session = null;
    try {
      session = getSession(tenantVO);
      returnMap = handleGetDefectMainGridWorkflowBulkActions(session, tenantVO, defectQueryVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectMainGridWorkflowBulkActions ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return returnMap;
  }

  protected abstract Collection handleGetDefectMasterData(Session paramSession, TenantVO paramTenantVO, DefectPopulateVO paramDefectPopulateVO, String paramString)
    throws StestException; 
  /**
   * The action string goes to the handler untouched and may select what the handler loads. A
   * StestException marks rollback-only.
   */
  public Collection getDefectMasterData(TenantVO tenantVO, DefectPopulateVO defectPopulateVO, String action) throws StestException {
    Collection masterVOList = new ArrayList();
    Session session = null;
    try {
      session = getSession(tenantVO);
      masterVOList = handleGetDefectMasterData(session, tenantVO, defectPopulateVO, action);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectMasterData ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return masterVOList;
  }
  /**
   * A separate handler overload, distinguished from the Collection-returning one above by its
   * DefectQueryVO and DefectDetailsVO parameters.
   */
  protected abstract DefectMasterDataVO handleGetDefectMasterData(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO, DefectDetailsVO paramDefectDetailsVO)
    throws StestException; 
  public DefectMasterDataVO getDefectMasterData(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    DefectMasterDataVO defectMasterDataVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      // This entry point has no DefectDetailsVO to offer, so it passes null, and the handler must
      // accept null there.
      defectMasterDataVO = handleGetDefectMasterData(session, tenantVO, defectQueryVO, null);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectMasterData ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectMasterDataVO;
  }

  protected abstract DefectHomePageMasterDetailsVO handleGetDefectHomepageDetails(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * The handler declares StestException, but this wrapper does not catch it separately. Such a
   * failure becomes a LoggableEJBException, and no rollback mark is set.
   */
  public DefectHomePageMasterDetailsVO getDefectHomepageDetails(TenantVO tenantVO, DefectQueryVO defectQueryVO) { DefectHomePageMasterDetailsVO defectHomePageMasterDetailsVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectHomePageMasterDetailsVO = handleGetDefectHomepageDetails(session, tenantVO, defectQueryVO);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectHomepageDetails ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectHomePageMasterDetailsVO;
  }

  protected abstract DefectListVO handleLoadLinkedDefects(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO); 
  /**
   * Forwards the tenant and query. Failures become a LoggableEJBException, and the flush depends
   * only on whether something else set rollback-only.
   */
  public DefectListVO loadLinkedDefects(TenantVO tenantVO, DefectQueryVO defectQueryVo) { DefectListVO defectList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectList = handleLoadLinkedDefects(session, tenantVO, defectQueryVo);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.loadLinkedDefects ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectList;
  }

  protected abstract ALMStatusVO handleLinkDefectToDefects(Session paramSession, String paramString1, Collection paramCollection, Long paramLong1, String paramString2, String paramString3, Long paramLong2)
    throws StestException; 
  /**
   * The handler gets seven values but not the tenant, which only picks the schema. A
   * StestException marks rollback-only, so none of the new links queued in the session are
   * flushed.
   */
  public ALMStatusVO linkDefectToDefects(TenantVO tenantVO, String defId, Collection associatedDefIdList, Long type, String comments, String userId, Long projectId) throws StestException
  {
    ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      status = handleLinkDefectToDefects(session, defId, associatedDefIdList, type, comments, userId, projectId);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.linkDefectToDefects ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract void handleRemoveLinkDefect(Session paramSession, String paramString, Boolean paramBoolean)
    throws StestException; 
  /**
   * Returns nothing; the CSV of link ids and the flag go to the handler unparsed. A StestException
   * marks rollback-only before being rethrown.
   */
  public void removeLinkDefect(TenantVO tenantvo, String defectLinkIdCSV, Boolean isLinkedArtifact) throws StestException
  {
    Session session = null;
    try {
      session = getSession(tenantvo);
      handleRemoveLinkDefect(session, defectLinkIdCSV, isLinkedArtifact);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.removeLinkDefect ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he;
        }
      }
    }
  }
  protected abstract HashMap handleGetDefectDetailsByDefectId(Session paramSession, TenantVO paramTenantVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * Returns the handler's map, which may be null. A StestException marks rollback-only and passes
   * through.
   */
  public HashMap getDefectDetailsByDefectId(TenantVO tenantVO, DefectQueryVO defectQueryVO) throws StestException {
    HashMap defectMap = new HashMap();
    Session session = null;
    try {
      session = getSession(tenantVO);
      defectMap = handleGetDefectDetailsByDefectId(session, tenantVO, defectQueryVO);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getDefectDetailsByDefectId ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectMap;
  }

  protected abstract void handleAddUserComments(Session paramSession, DefectCommentsVO paramDefectCommentsVO, Long paramLong)
    throws StestException; 
  /**
   * The comment VO and project id go straight to the handler. A StestException sets rollback-only,
   * so the queued comment is not flushed.
   */
  public void addUserComments(TenantVO tenantvo, DefectCommentsVO commnetVO, Long projectId) throws StestException {
    Session session = null;
    try {
      session = getSession(tenantvo);
      handleAddUserComments(session, commnetVO, projectId);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.addUserComments ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
  }

  protected abstract WorkflowMasterDataVO handleGetWorkflowMasterData(Session paramSession, Long paramLong)
    throws StestException; 
  /**
   * The handler declares StestException, but this wrapper catches only Throwable. Any such failure
   * reaches the caller inside a LoggableEJBException with no rollback mark.
   */
  public WorkflowMasterDataVO getWorkflowMasterData(TenantVO tenantvo, Long projectId) { WorkflowMasterDataVO workflowMasterDataVO = null;
    Session session = null;
    try {
      session = getSession(tenantvo);
      workflowMasterDataVO = handleGetWorkflowMasterData(session, projectId);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getWorkflowMasterData ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return workflowMasterDataVO;
  }
  protected abstract ProcessStepPropertiesVO handlePopulateProcessRdProperties(Session paramSession, String paramString1, String paramString2, String paramString3); 
  /**
   * Same shape as populateProcessStepProperties, forwarding three strings unconverted.
   */
  public ProcessStepPropertiesVO populateProcessRdProperties(TenantVO tenantvo, String selRdId, String projectId, String entityType) { ProcessStepPropertiesVO processStepPropertiesVO = null;
    Session session = null;
    try {
      session = getSession(tenantvo);
      processStepPropertiesVO = handlePopulateProcessRdProperties(session, selRdId, projectId, entityType);
    } catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.populateProcessRdProperties ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return processStepPropertiesVO;
  }

  protected abstract ALMStatusVO handleSaveOverrideRdProperties(Session paramSession, ArrayList<MappedCustomFieldVO> paramArrayList, String paramString1, String paramString2, String paramString3); 
  /**
   * The caller's list is handed to the handler as is. Failures become a LoggableEJBException
   * without a rollback mark.
   */
  public ALMStatusVO saveOverrideRdProperties(TenantVO tenantvo, ArrayList<MappedCustomFieldVO> listOfMappedCustomFields, String selRdId, String projectId, String entityType){ ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantvo);
      status = handleSaveOverrideRdProperties(session, listOfMappedCustomFields, selRdId, projectId, entityType);
    } catch (Throwable th) {
      throw new LoggableEJBException("DefectServiceBean.saveOverrideRdProperties ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return status;
  }

  protected abstract DefectImportMasterDataVO handleGetExcelImportSettings(Session paramSession, TenantVO paramTenantVO, ProjectUserDetailsVO paramProjectUserDetailsVO, DefectQueryVO paramDefectQueryVO)
    throws StestException; 
  /**
   * Forwards the tenant, user details and query. A StestException marks rollback-only and is
   * rethrown unchanged.
   */
  public DefectImportMasterDataVO getExcelImportSettings(TenantVO tenantvo, ProjectUserDetailsVO userDetailsVo, DefectQueryVO defectQueryVo) throws StestException { DefectImportMasterDataVO defectImportMasterDataVO = null;
    Session session = null;
    try {
      session = getSession(tenantvo);
      defectImportMasterDataVO = handleGetExcelImportSettings(session, tenantvo, userDetailsVo, defectQueryVo);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getExcelImportSettings ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return defectImportMasterDataVO;
  }

  protected abstract void handleSaveEsignature(Session paramSession, DomainValueVO paramDomainValueVO)
    throws StestException; 
  /**
   * Returns nothing. A StestException marks rollback-only, so the handler's queued change is not
   * flushed.
   */
  public void saveEsignature(TenantVO tenantvo, DomainValueVO domVal) throws StestException { Session session = null;
    try {
      session = getSession(tenantvo);
      handleSaveEsignature(session, domVal);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.saveEsignature ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
  }

  protected abstract List handleGetReleaseHierarchyLevels(Session paramSession, Long paramLong)
    throws StestException; 
  /**
   * The local has no initializer. The compiler still accepts the return because both catch blocks
   * always throw, so the value can only come from the handler.
   */
  public List getReleaseHierarchyLevels(TenantVO tenantvo, Long projectId) throws StestException { List releaseHierarchyLevels;
    Session session = null;
    try {
      session = getSession(tenantvo);
      releaseHierarchyLevels = handleGetReleaseHierarchyLevels(session, projectId);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.getReleaseHierarchyLevels ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return releaseHierarchyLevels;
  }

  protected abstract DefectListVO handleLoadLinkedArtifacts(Session paramSession, TenantVO paramTenantVO, String paramString, Long paramLong1, Long paramLong2, boolean paramBoolean1, boolean paramBoolean2); 
  /**
   * Two booleans are forwarded alongside the ids. Every failure becomes a LoggableEJBException,
   * and nothing here sets rollback-only.
   */
  public DefectListVO loadLinkedArtifacts(TenantVO tenantVO, String defId, Long userPk, Long projectId, boolean isDefectSinglePageView, boolean isTeamWorkspace) { DefectListVO artifactList = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      artifactList = handleLoadLinkedArtifacts(session, tenantVO, defId, userPk, projectId, isDefectSinglePageView, isTeamWorkspace);
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.loadLinkedArtifacts ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he; }  } 
    }
    return artifactList;
  }

  protected abstract void handleRemoveLinkDefectForStep(Session paramSession, String paramString, Long paramLong)
    throws StestException; 
  /**
   * Returns nothing; the CSV and execution id go to the handler unchanged, and a StestException
   * marks rollback-only.
   */
  public void removeLinkDefectForStep(TenantVO tenantvo, String defectLinkIdCSV, Long testExecutionId) throws StestException
  {
    Session session = null;
    try {
      session = getSession(tenantvo);
      handleRemoveLinkDefectForStep(session, defectLinkIdCSV, testExecutionId);
    }
    catch (StestException e) {
      this.ctx.setRollbackOnly();
      throw e;
    }
    catch (Throwable th)
    {
      throw new LoggableEJBException("DefectServiceBean.removeLinkDefectForStep ", new Exception(th.toString(), th));
    }
    finally
    {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          throw he;
        }
      }
    }
  }
  protected abstract ExcelImportSettingsVO handleGetUiDataForExcelImport(Session paramSession, Long paramLong1, Long paramLong2, String paramString); 
  /**
   * Unlike the other business methods, its finally block neither consults the rollback flag nor
   * flushes. The wrapper therefore writes nothing the handler left queued in the session.
   */
  public ExcelImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId) {
    ExcelImportSettingsVO vo = null;
    Session session = null;
    try
    {
      session = getSession(tenantVO);
      vo = handleGetUiDataForExcelImport(session, userPK, projectId, stateId);
    } catch (Throwable th) {
      throw new LoggableEJBException("DefectSErviceBean.getUiDataForExcelImport ", new Exception(th.toString(), th));
    }
    finally {
      if (session != null)
        try {
          // The isOpen check skips close for a session that is already closed, such as one the
          // handler closed itself.
          if (session.isOpen()) {
            session.close();
          }
        } catch (HibernateException he) {
          throw he; } 
    }
    return vo;
  }

  /**
   * Receives the user key, project id, state id and settings VO, but not the tenant.
   */
  protected abstract ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session paramSession, Long paramLong1, Long paramLong2, String paramString, ExcelImportSettingsVO paramExcelImportSettingsVO);

  /**
   * All failures become a plain EJBException, and flush or close errors are logged and rethrown.
   */
  public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId, ExcelImportSettingsVO importSettings) { ALMStatusVO status = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      // The handler's status is returned unchanged; every failure, including a missing tenant
      // schema, leaves as a plain EJBException.
      status = handleSaveAndUpdateUiDataForExcelImport(session, userPK, projectId, stateId, importSettings);
    } catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveAndUpdateUiDataForExcelImport ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return status;
  }

  protected abstract ALMStatusVO handleSaveInUiDataForExcelExport(Session paramSession, Long paramLong1, Long paramLong2, String paramString1, String paramString2);

  /**
   * The column CSV is passed through as a string, unparsed. Failures become a plain EJBException,
   * and flush or close errors are logged.
   */
  public ALMStatusVO saveInUiDataForExcelExport(TenantVO tenantVO, Long userPK, Long projectId, String stateId, String colCsv) { ALMStatusVO statusVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      statusVO = handleSaveInUiDataForExcelExport(session, userPK, projectId, stateId, colCsv);
    } catch (Throwable th) {
      throw new EJBException("DefectServiceBean.saveInUiDataForExcelExport ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return statusVO;
  }

  protected abstract ALMStatusVO handleGetDefectExportData(Session paramSession, Long paramLong1, Long paramLong2, String paramString);
  /**
   * Same lifecycle as saveInUiDataForExcelExport, without the column list. The handler's status is
   * returned as is.
   */
  public ALMStatusVO getDefectExportData(TenantVO tenantVO, Long userPK, Long projectId, String stateId)  {
    ALMStatusVO statusVO = null;
    Session session = null;
    try {
      session = getSession(tenantVO);
      statusVO = handleGetDefectExportData(session, userPK, projectId, stateId);
    } catch (Throwable th) {
      throw new EJBException("DefectServiceBean.getDefectExportData ", new Exception(th.toString(), th));
    } finally {
      if (session != null) {
        try {
          try {
            if (!this.ctx.getRollbackOnly())
              session.flush();
          } finally {
            session.close();
          }
        }
        catch (HibernateException he) {
          LOGGER.printStackTrace(he);
          throw he;
        }
      }
    }
    return statusVO;
  }

  /**
   * Nothing to set up: the factory is fetched lazily on the first getSession call, and sessions
   * are opened per call.
   */
  public void ejbCreate() throws CreateException {
  }
  /**
   * No post-creation work is needed for the same reason.
   */
  public void ejbPostCreate() throws CreateException {
  }

  /**
   * Assigned by the container through setSessionContext and protected so subclasses can reach it.
   * Business methods read it in their finally blocks and StestException branches, so it must be
   * set before any of them run.
   */
  protected SessionContext ctx = null;
  /**
   * Static, so every instance of this class loaded by the same class loader shares one factory
   * once it has been fetched.
   */
  private static SessionFactory sessionFactory = null;

  /**
   * Stores the context that later rollback checks and rollback marks go through.
   */
  public void setSessionContext(SessionContext ctx) { this.ctx = ctx; } 
  /**
   * Fetches the factory from HibernateUtils the first time and reuses it afterwards. A
   * NamingException from that lookup propagates through getSession, and the business methods wrap
   * it.
   */
  private SessionFactory getSessionFactory() throws NamingException {
    // Only a non-null result ends up reused, because a null leaves the field null and the next
    // call looks it up again.
    if (sessionFactory == null)
      sessionFactory = HibernateUtils.getSessionFactory();
    return sessionFactory;
  }

  /**
   * Returns a new session that the caller owns and must close, opened once per business call
   * rather than shared.
   */
  private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
    Session session = null;
    // A null tenant or schema fails fast with a StestException before any factory lookup, so no
    // session exists that would need cleaning up.
    if (tenantVO == null || tenantVO.getSchema() == null) {
      throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
    }
    // The schema string becomes the Hibernate tenant identifier, so the factory's multi-tenancy
    // setup chooses connections for that tenant. Two calls whose tenants report different schemas
    // get sessions for different tenants from the same factory.
    session = getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();

    return session;
  }

  /**
   * Nothing to release, because sessions never outlive the call that opened them.
   */
  public void ejbRemove() {
  }
  /**
   * Holds no open session between calls, so passivation needs no preparation.
   */
  public void ejbPassivate() {
  }
  /**
   * Nothing to restore on activation, because the factory is static and sessions are opened per
   * call.
   */
  public void ejbActivate() {
  }
}
