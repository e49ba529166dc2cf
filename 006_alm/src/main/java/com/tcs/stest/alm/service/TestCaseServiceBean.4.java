package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.tcase.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepListVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Session bean for the test case operations: each public method opens a Hibernate session for the
 * tenant, delegates to an abstract handler, and then flushes (unless the transaction is marked for
 * rollback) and closes the session.
 */
public abstract class TestCaseServiceBean implements SessionBean
{
	
	public ALMStatusVO saveAllSeleniumTestSteps(TenantVO tenantVO, SeleniumStepListVO seleniumStepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveAllSeleniumTestSteps(session, seleniumStepListVO);
		}
		catch (Throwable th)
		{
			// Every failure, checked or not, is wrapped. The Throwable's toString becomes the
			// message and the Throwable stays as the cause. The rollback flag is not set here, so
			// the finally block still flushes unless something else marked the transaction.
			throw new LoggableEJBException("TestCaseServiceBean.saveAllSeleniumTestSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			// The session stays null when getSession itself throws, and then there is nothing to
			// flush or close.
			if (session != null)
			{
				try
				{
					// A rollback-only transaction skips the flush, so pending changes in this
					// session are never written; the container then rolls back whatever the
					// handler already sent to the database.
					if (!ctx.getRollbackOnly())
					{
						// Flushing writes the handler's pending changes before the session is
						// closed. Closing without a flush would drop them.
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					// Rethrowing from finally replaces any exception already in flight from the
					// try or catch blocks. The caller then gets the HibernateException, not the
					// wrapped handler failure.
					throw he;
				}
			}
		}
	}
	
	
	public ALMStatusVO addOutputParam(TenantVO tenantVO, OutputParamVO outputParamVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleAddOutputParam(session, outputParamVO);
		}
		catch (StestException e) 
		{
			// The transaction is marked rollback-only before rethrowing, so the finally block
			// below sees the flag and skips the flush. The checked StestException reaches the
			// caller unwrapped, while any other Throwable becomes an EJB exception.
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			// Failures that are not StestException leave the rollback flag untouched, so the
			// finally block may still flush changes made before the failure.
			throw new LoggableEJBException("TestCaseServiceBean.addOutputParam ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * This read method still runs the same flush-then-close cleanup, so anything the handler
	 * changed in the session is written unless the transaction is rollback-only.
	 */
	public List getOutputParams(TenantVO tenantVO, OutputParamVO outputParamVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetOutputParams(session, outputParamVO);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public ALMStatusVO selectOutputParam(TenantVO tenantVO, Long paramId, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSelectOutputParam(session, paramId, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.selectOutputParam ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * The whole list is passed to one handler call in one session, so all of its changes are
	 * flushed together or not at all.
	 */
	public ALMStatusVO saveOutputParams(TenantVO tenantVO, List paramVOList)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveOutputParams(session,  paramVOList);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * The ids array is passed through as given. Handling of null or empty input is left to the
	 * handler.
	 */
	public ALMStatusVO deleteOutputParams(TenantVO tenantVO, Long[] parameterIds)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteOutputParams(session, parameterIds);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public List getSourceParams(TenantVO tenantVO, OutputParamVO outputParamVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetSourceParams(session, outputParamVO);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getSourceParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * This returns whatever map the handler builds. A StestException rolls the transaction back,
	 * and other failures surface as an EJBException.
	 */
	public Map generateFusionTests(TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO) throws StestException
	{
		Session session = null;		
		
		try
		{
			session = getSession(tenantVO);
			return handleGenerateFusionTests(session, tenantVO, testCaseCrudVO);
		}
		catch (StestException e)
		{
			// Setting rollback-only here is what stops the finally block from flushing the partial
			// work of a failed generation.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			// This method wraps failures in a plain EJBException, not the LoggableEJBException
			// used by most other methods. The cause keeps both the original message and the
			// original throwable.
			throw new EJBException("TestCaseServiceBean.generateFusionTests ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					// A flush or close failure is only logged here, not rethrown. If the handler
					// already threw, its exception still reaches the caller instead of being
					// replaced by the HibernateException raised in this finally block.
					LOGGER.printStackTrace(he);
				}
				
			}
		}
	}
	
	/**
	 * Unlike most methods, this one passes the tenant to the handler as well as the session.
	 */
	public HashMap uploadRaftScript(TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, Long testCaseVersionId) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleUploadRaftScript(session, tenantVO, automationType, attachmentVO, testCaseVersionId);
		}
		catch (StestException e)
		{
			// A checked failure during upload marks the transaction rollback-only, so no partial
			// script data is flushed.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.uploadRaftScript ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public List getScriptsFromAttachment(TenantVO tenantVO, AttachmentVO attachmentVO)
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetScriptsFromAttachment(session, attachmentVO);
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.getScriptsFromAttachment ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					// Flush or close failures are logged, not rethrown, so the caller sees either
					// the handler result or the wrapped handler failure.
					LOGGER.printStackTrace(he);
				}
				
			}
		}
	}
	
	/**
	 * The handler returns a String built from these arguments. Null Boolean flags are passed
	 * through unchanged.
	 */
	public String downloadAttachments(TenantVO tenantVO, Long attachmentId, String filePathPart1, Boolean isResource, Boolean isPreference)
	{
		Session session = null;
		
		try
		{
			session = getSession(tenantVO);
			return handleDownloadAttachments(session, attachmentId, filePathPart1, isResource, isPreference);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.downloadAttachments ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
					session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Failures here are never StestException-specific, so the rollback flag is not set by this
	 * method.
	 */
	public ALMStatusVO importSeleniumTestScript(TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, String userId, Long testCaseVersionId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleImportSeleniumTestScript(session, automationType, attachmentVO, userId, testCaseVersionId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.importSeleniumTestScript ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public ALMStatusVO saveAllAutoScenarioSteps(TenantVO tenantVO, StepListVO stepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveAllAutoScenarioSteps(session, stepListVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveAllAutoScenarioSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public List getAutoScenarioSteps(TenantVO tenantVO, Long testCaseVersionId, Long projectId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetAutoScenarioSteps(session, testCaseVersionId, projectId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getAutoScenarioSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Marking rollback-only before rethrowing keeps the finally block from flushing a
	 * half-finished export.
	 */
	public ALMStatusVO exportDatasetTemplate(TenantVO tenantVO, ExportParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleExportDatasetTemplate(session, params);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.exportDatasetTemplate ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Same rollback handling as exportDatasetTemplate, but the tenant is also passed to the
	 * handler.
	 */
	public ALMStatusVO exportDataSetDetails(TenantVO tenantVO, ExportParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleExportDataSetDetails(session, tenantVO, params);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.exportDataSetDetails ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public List getInParamsForLink(TenantVO tenantVO, InputParamVO inputParamVO) 
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetInParamsForLink(session, inputParamVO);			
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getInParamsForLink ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}	
	public List getOutParamsForLink(TenantVO tenantVO, OutputParamVO outputParamVO) 
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetOutParamsForLink(session, outputParamVO);			
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getOutParamsForLink ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public ALMStatusVO saveLinkParams(TenantVO tenantVO, List paramVOList, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveLinkParams(session, paramVOList, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveLinkParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}	
	
	public ALMStatusVO deleteLinkedTestCase(TenantVO tenantVO, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteLinkedTestCase(session, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteLinkedTestCase ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	public List getAuditHistoryForTestCaseFolder(TenantVO tenantVO, Long folderId, Long userPk)
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetAuditHistoryForTestCaseFolder(session, tenantVO, folderId, userPk);
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.getAuditHistoryForTestCaseFolder ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					// Flush and close errors are logged only. The audit history list is returned
					// even if the session fails to flush or close.
					LOGGER.printStackTrace(he);
				}
			}
		}
		
	}
	
	public String downloadTestAsAttachment(TenantVO tenantVO, Long testCaseVersionId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDownloadTestAsAttachment(session, testCaseVersionId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.downloadTestAsAttachment ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * A StestException from a status change rolls back every change made in this call before it
	 * reaches the caller.
	 */
	public ALMStatusVO changeStatus(TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleChangeStatus(session, tenantVO, statusChangeVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.changeStatus ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * A read is still rolled back on a StestException, and the session is flushed on success.
	 */
	public ImportExcelMasterDataVO getExcelImportSettings(TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetExcelImportSettings(session, tenantVO, userDetails);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getExcelImportSettings ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * All test cases in the bulk update share one session and one transaction, so a StestException
	 * rolls back the whole batch.
	 */
	public Map bulkUpdateTestCases(TenantVO tenantVO, TestCaseBulkUpdateVO tcaseBulkUpdateVO) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleBulkUpdateTestCases(session, tenantVO, tcaseBulkUpdateVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.bulkUpdateTestCases ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
		
	}
	
	/**
	 * No public method in this class calls this handler.
	 */
	protected abstract ALMStatusVO handleRearrangeFolder(Session session, ReorderVO reorderVO);
	
	protected abstract Map handleBulkUpdateTestCases(Session session, TenantVO tenantVO, TestCaseBulkUpdateVO tcaseBulkUpdateVO) throws StestException;
	
	protected abstract ImportExcelMasterDataVO handleGetExcelImportSettings(Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException;
	
	protected abstract ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO) throws StestException;
	
	protected abstract String handleDownloadTestAsAttachment(Session session, Long testCaseVersionId);
	
	protected abstract List handleGetAuditHistoryForTestCaseFolder(Session session, TenantVO tenantVO, Long folderId, Long userPk);
	
	protected abstract ALMStatusVO handleDeleteLinkedTestCase(Session session, Long stepId);
	
	protected abstract ALMStatusVO handleSaveLinkParams(Session session, List paramVOList, Long stepId);
	
	protected abstract List handleGetInParamsForLink(Session session, InputParamVO inputParamVO);
	
	protected abstract List handleGetOutParamsForLink(Session session, OutputParamVO outputParamVO);

	protected abstract ALMStatusVO handleExportDatasetTemplate(Session session, ExportParamsVO params) throws StestException ;
	
	protected abstract ALMStatusVO handleExportDataSetDetails(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException ;
	
	protected abstract List handleGetAutoScenarioSteps(Session session, Long testCaseVersionId, Long projectId);
	
	protected abstract ALMStatusVO handleSaveAllAutoScenarioSteps(Session session, StepListVO stepListVO);
	
	protected abstract ALMStatusVO handleImportSeleniumTestScript(Session session, String automationType, AttachmentVO attachmentVO, String userId, Long testCaseVersionId);
	
	protected abstract String handleDownloadAttachments(Session session, Long attachmentId, String filePathPart1, Boolean isResource, Boolean isPreference);
	
	protected abstract HashMap handleUploadRaftScript(Session session, TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, Long testCaseVersionId) throws StestException;
	
	protected abstract List handleGetScriptsFromAttachment(Session session, AttachmentVO attachmentVO);
	
	protected abstract Map handleGenerateFusionTests(Session session, TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO) throws StestException;
	
	protected abstract List handleGetSourceParams(Session session, OutputParamVO outputParamVO);
	
	protected abstract ALMStatusVO handleSelectOutputParam(Session session, Long paramId, Long stepId);
	
	protected abstract List handleGetOutputParams(Session session, OutputParamVO outputParamVO);

	protected abstract ALMStatusVO handleSaveAllSeleniumTestSteps(Session session, SeleniumStepListVO seleniumStepListVO);

	/**
	 * This field is read by every public method in its finally block and on StestException. It has
	 * to be set before any of those methods run, or they fail with a NullPointerException.
	 */
	protected SessionContext ctx = null;

	protected abstract ALMStatusVO handleAddOutputParam(Session session, OutputParamVO outputParamVO) throws StestException;
	
	protected abstract ALMStatusVO handleSaveOutputParams(Session session, List paramVOList);
	
	protected abstract ALMStatusVO handleDeleteOutputParams(Session session, Long[] parameterIds);
	
	
	/**
	 * This logger is used only by the methods that log, rather than rethrow, a HibernateException
	 * raised during flush or close.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBean.class.getName());
}
