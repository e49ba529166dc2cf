package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.RunTimeConfigVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.List;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/*
 * Session bean entry points that open a Hibernate session, delegate the work to
 * an abstract handler, and flush and close the session afterwards.
 */
public abstract class TestCaseServiceBean implements SessionBean
{
	/**
	 * Shared by every instance; only the three entry points that swallow HibernateException during
	 * cleanup write to it.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBean.class.getName());

	/**
	 * Read in every finally block and in every StestException handler, so it must be set before
	 * any entry point is called. A null context turns cleanup into a NullPointerException.
	 */
	protected SessionContext ctx = null;


	/**
	 * Every public method below repeats one pattern. Open a session for the tenant, hand it to the
	 * matching handler, then flush and close it in finally. The flush is skipped when the
	 * transaction is marked rollback-only.
	 */
	public ALMStatusVO addTestDataParameter(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			// If getSession throws, session stays null and the finally block skips flush and close
			// entirely.
			session = this.getSession(tenantVO);
			// The handler's return value is computed before finally runs. A failure in flush
			// therefore surfaces after the work is done, and the caller gets the exception instead
			// of this result.
			return this.handleAddTestDataParameter(session, datasetVO);
		}
		catch (StestException e)
		{
			// Marking rollback-only here is what makes the finally block skip the flush. Without
			// it, partial changes made by the handler before it threw would be written out.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			// The cause is wrapped in a plain Exception whose message is th.toString(). The
			// wrapper message then carries the original class name as well as its text.
			throw new LoggableEJBException("TestCaseServiceBean.addTestDataParameter ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					// Flush only when the transaction can still commit. Close runs either way so
					// the session is always released.
					if (!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch (HibernateException he)
				{
					// An exception thrown from finally replaces whatever the try block was
					// returning or throwing. A flush or close failure here hides the handler's own
					// exception.
					throw he;
				}
			}
		}
	}

	protected abstract ALMStatusVO handleSaveTestDataParamValues(Session session, DatasetVO datasetVO, List paramValuesList);

	/**
	 * This method has no StestException branch, so nothing here marks rollback-only. After a
	 * handler failure the finally block still flushes unless the context was already marked
	 * elsewhere.
	 */
	public ALMStatusVO saveTestDataParamValues(TenantVO tenantVO, DatasetVO datasetVO, List paramValuesList)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Any exception from the handler, checked or not, reaches the caller only as a
			// LoggableEJBException.
			return this.handleSaveTestDataParamValues(session, datasetVO, paramValuesList);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestDataParamValues ", new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteTestData(Session session, DatasetVO datasetVO) throws StestException;

	/**
	 * A StestException is rethrown unchanged after marking rollback-only. Every other Throwable is
	 * wrapped.
	 */
	public ALMStatusVO deleteTestData(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteTestData(session, datasetVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestData ", new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteTestDataValues(Session session,
			DatasetVO datasetVO);

	/**
	 * Like saveTestDataParamValues, a failure here is wrapped without marking rollback-only, so
	 * pending changes may still be flushed.
	 */
	public ALMStatusVO deleteTestDataValues(TenantVO tenantVO,
			DatasetVO datasetVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteTestDataValues(session, datasetVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestDataValues ",
				new Exception(th.toString(), th));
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


	protected abstract List handleGetRaftGlobalData(Session session,
			AppUserVO appUserVO, Boolean isParamRepo, String tabType,
			Boolean forParamRepoGrid);

	/**
	 * This read path still flushes the session on success. Any entities the handler left dirty are
	 * written.
	 */
	public List getRaftGlobalData(TenantVO tenantVO, AppUserVO appUserVO,
			Boolean isParamRepo, String tabType, Boolean forParamRepoGrid)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetRaftGlobalData(session, appUserVO, isParamRepo,tabType,forParamRepoGrid);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftGlobalData ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveRaftGlobalData(Session session, AppUserVO appUserVO, List paramsList, Boolean isParamRepo, String tabType) throws StestException;

	/**
	 * Rollback is marked only for StestException. A runtime failure from the handler is wrapped
	 * and the session is still flushed.
	 */
	public ALMStatusVO saveRaftGlobalData(TenantVO tenantVO, AppUserVO appUserVO, List paramsList, Boolean isParamRepo, String tabType) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveRaftGlobalData(session, appUserVO, paramsList,isParamRepo,tabType);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveRaftGlobalData ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteRaftGlobalParams(
			Session session, DatasetParamVO paramVO, Boolean isParamRepo);

	/**
	 * No rollback marking on failure. The finally block flushes whatever the handler changed
	 * before it threw.
	 */
	public ALMStatusVO deleteRaftGlobalParams(TenantVO tenantVO,
			DatasetParamVO paramVO, Boolean isParamRepo)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteRaftGlobalParams(session, paramVO,isParamRepo);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteRaftGlobalParams ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveRaftTestSteps(
			Session session, TenantVO tenantVO, StepListVO stepListVO);

	/**
	 * The tenant is passed to the handler as well as to getSession, so the handler sees the same
	 * tenant the session was opened for.
	 */
	public ALMStatusVO saveRaftTestSteps(TenantVO tenantVO,
			StepListVO stepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveRaftTestSteps(session, tenantVO, stepListVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveRaftTestSteps ",
				new Exception(th.toString(), th));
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

	protected abstract List handleGetRaftTestSteps(Session session,
			TenantVO tenantVO, TestStepCrudVO stepVO);

	/**
	 * Same tenant handling as saveRaftTestSteps. On any failure the wrapped exception is thrown
	 * after the session has been flushed and closed.
	 */
	public List getRaftTestSteps(TenantVO tenantVO, TestStepCrudVO stepVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetRaftTestSteps(session, tenantVO, stepVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftTestSteps ",
				new Exception(th.toString(), th));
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

	protected abstract RaftMasterDataVO handleGetRaftMasterData(Session session, TestStepCrudVO stepVO) throws StestException;

	/**
	 * Declared to throw StestException. That exception is the only one passed through unwrapped,
	 * and it also marks the transaction rollback-only.
	 */
	public RaftMasterDataVO getRaftMasterData(TenantVO tenantVO, TestStepCrudVO stepVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetRaftMasterData(session, stepVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftMasterData ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveTestConfigAndDataSource(
			Session session, TestCaseDetailsCrudVO testCaseVO);

	/**
	 * Failures are wrapped without marking rollback-only.
	 */
	public ALMStatusVO saveTestConfigAndDataSource(TenantVO tenantVO,
			TestCaseDetailsCrudVO testCaseVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveTestConfigAndDataSource(session, testCaseVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestConfigAndDataSource ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveTestCaseDependencies(
			Session session, TestCaseDependencyVO testCaseDependencyVO) throws StestException;

	/**
	 * A StestException from the handler prevents the flush of any dependencies already saved in
	 * this session.
	 */
	public ALMStatusVO saveTestCaseDependencies(TenantVO tenantVO,
			TestCaseDependencyVO testCaseDependencyVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveTestCaseDependencies(session,
				testCaseDependencyVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestCaseDependencies ",
				new Exception(th.toString(), th));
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


	protected abstract List handleGetPreConditionsForTestCase(Session session,
			TenantVO tenantVO, String caseId, Long blCasePk,
			String baselineId, Long userPk,Long projectId, String type) throws StestException;

	/**
	 * caseId, blCasePk, baselineId, userPk, projectId and type are forwarded unchanged. This bean
	 * checks none of them for null.
	 */
	public List getPreConditionsForTestCase(TenantVO tenantVO, String caseId,
			Long blCasePk, String baselineId, Long userPk,Long projectId,String type)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetPreConditionsForTestCase(session, tenantVO,
				caseId, blCasePk, baselineId, userPk,projectId,type);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getPreConditionsForTestCase ",
				new Exception(th.toString(), th));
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

	/*******	Derived PreCondition Starts	*******/

	protected abstract List handleGetPreAndDerivedConditionsForTCase(
			Session session, TenantVO tenantVO, String caseId,
			Long blCasePk, String baselineId, Long userPk,Long projectId) throws StestException;

	/**
	 * Mirrors getPreConditionsForTestCase without the type argument.
	 */
	public List getPreAndDerivedConditionsForTCase(TenantVO tenantVO,
			String caseId, Long blCasePk, String baselineId,
			Long userPk,Long projectId) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetPreAndDerivedConditionsForTCase(session,
				tenantVO, caseId, blCasePk, baselineId, userPk,projectId);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getDerivedPreConditionsForTestCase ",
				new Exception(th.toString(), th));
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

	/*******	Derived PreCondition Ends	*******/

	protected abstract ALMStatusVO handleDeleteTestDataSheet(Session session,
			DatasetVO datasetVO) throws StestException;

	/**
	 * Unlike most entry points, this one wraps failures in a plain EJBException rather than
	 * LoggableEJBException.
	 */
	public ALMStatusVO deleteTestDataSheet(TenantVO tenantVO,
			DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteTestDataSheet(session, datasetVO);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.deleteTestDataSheet ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				// finish the transaction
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
					// Here a HibernateException during flush or close is only logged. The
					// handler's result or exception reaches the caller unchanged, even if the
					// flush did not complete.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/*******	Remove Precondition	Starts	*******/

	protected abstract ALMStatusVO handleRemovePreConditionsForTestCase(
			Session session, String userId, Collection preConditionsList,
			Collection testCaseList, String type, Long projectId) throws StestException;

	/**
	 * The two collections are handed to the handler as given. Null or empty handling is left to
	 * the handler.
	 */
	public ALMStatusVO removePreConditionsForTestCase(TenantVO tenantVO,
			String userId, Collection preConditionsList,
			Collection testCaseList, String type, Long projectId)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleRemovePreConditionsForTestCase(session, userId,
				preConditionsList, testCaseList, type, projectId);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.removePreConditionsForTestCase ",
				new Exception(th.toString(), th));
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

	/*******	Remove Precondition	Ends	*******/

	protected abstract ALMStatusVO handleDeleteTestDataParameter(Session session, Long[]  parameterIds) throws StestException; 

	/**
	 * The id array is passed through as is. This bean does not copy it or check it for null.
	 */
	public ALMStatusVO deleteTestDataParameter(TenantVO tenantVO, Long[]  parameterIds) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteTestDataParameter(session, parameterIds);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		} 
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.deleteTestDataParameter ",
				new Exception(th.toString(), th));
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
					// Cleanup failures are logged rather than rethrown, as in deleteTestDataSheet.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	protected abstract ALMStatusVO handleSaveTestDataParameter(
			Session session, Long datasetId, List parameterList, Long projectId, String tabType);

	/**
	 * This method neither marks rollback-only nor rethrows cleanup failures. A handler failure
	 * becomes an EJBException after the session has been flushed and closed.
	 */
	public ALMStatusVO saveTestDataParameter(TenantVO tenantVO,
			Long datasetId, List parameterList, Long projectId, String tabType)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveTestDataParameter(session, datasetId,
				parameterList, projectId, tabType);
		} 
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.saveTestDataParameter ",
				new Exception(th.toString(), th));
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
					// Logged only, so the caller can receive a successful result even when the
					// flush failed.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	protected abstract List handleFetchRunConfigValues(Session session,
			Long configId, Long runTimeExtensioId, Boolean runEditFlag,
			Long userPk, Long projectId, Long configVersionId, Long teamId, String tabType) throws StestException;

	/**
	 * Nine arguments are forwarded in the same order as the handler signature. Swapping two Long
	 * parameters would compile silently.
	 */
	public List fetchRunConfigValues(TenantVO tenantVO, Long configId,
			Long runTimeExtensioId, Boolean runEditFlag, Long userPk,
			Long projectId, Long configVersionId, Long teamId, String tabType)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleFetchRunConfigValues(session, configId,
				runTimeExtensioId, runEditFlag, userPk, projectId,
				configVersionId, teamId, tabType);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.fetchRunConfigValues ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddRunTimeConfig(Session session,
			RunTimeConfigVO RunTimeConfigVO) throws StestException;

	/**
	 * The parameter name matches its type name, so within this method RunTimeConfigVO refers to
	 * the argument.
	 */
	public ALMStatusVO addRunTimeConfig(TenantVO tenantVO,
			RunTimeConfigVO RunTimeConfigVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleAddRunTimeConfig(session, RunTimeConfigVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.addRunTimeConfig ",
				new Exception(th.toString(), th));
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

	protected abstract List handleGetRunTimeConfigList(Session session,
			Long configId, Long configVersionId, Boolean executionFlag,
			Long userPk);

	/**
	 * Failures are wrapped without marking rollback-only.
	 */
	public List getRunTimeConfigList(TenantVO tenantVO, Long configId,
			Long configVersionId, Boolean executionFlag, Long userPk)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetRunTimeConfigList(session, configId,
				configVersionId, executionFlag, userPk);
		} catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRunTimeConfigList ",
				new Exception(th.toString(), th));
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

	protected abstract List handleGetRunConfigFields(Session session,
			Long configId, Long userPk, Long configVersionId) throws StestException;

	public List getRunConfigFields(TenantVO tenantVO, Long configId,
			Long userPk, Long configVersionId) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetRunConfigFields(session, configId,
				userPk, configVersionId);
		} 
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRunConfigFields ",
				new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteRunTimeExtension(Session session,
			String runTimeExtensionIdsCSV);

	/**
	 * The ids arrive as a single comma-separated string. Parsing and empty-string handling belong
	 * to the handler.
	 */
	public ALMStatusVO deleteRunTimeExtension(TenantVO tenantVO, String runTimeExtensionIdsCSV)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteRunTimeExtension(session, runTimeExtensionIdsCSV);
		} 
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteRunTimeExtension ",
				new Exception(th.toString(), th));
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
	 * This handler has no public wrapper in this class, so no session management from this bean
	 * surrounds it.
	 */
	protected abstract ALMStatusVO handleExportRaftTestData(Session session, TenantVO tenantVO, ExportParamsVO paramsVO);

}
