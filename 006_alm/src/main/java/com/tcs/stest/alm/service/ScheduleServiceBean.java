package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.ScheduleListVO;
import com.tcs.stest.alm.vo.texec.ScheduleVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Abstract session bean: each public method opens a tenant-scoped Hibernate session, hands it to
 * the matching abstract handle method, then flushes and closes it in finally.
 */
public abstract class ScheduleServiceBean implements SessionBean
{
	/**
	 * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
	 */
	public void setSessionContext(SessionContext ctx)
	{
		this.ctx = ctx;
	}

	/**
		 * @throws CreateException
		 */
		public void ejbCreate() throws CreateException
		{
		}

	/**
	 * @throws CreateException
	 */
	public void ejbPostCreate() throws CreateException
	{
	}

	/**
	* This method creates new schedule.
	*
	* @param scheduleVO ScheduleVO containing schedule details.
	* @return ALMStatusVO
	* @throws StestException In Case of any Exception
	*/
	protected abstract ALMStatusVO handleCreateSchedule(Session session,TenantVO tenantVO,Long createdBy,ScheduleVO scheduleVO)
	throws StestException;
	/**
	 * A StestException marks the container transaction rollback-only before rethrowing, so the
	 * finally block skips the flush and the pending changes are not written.
	 */
	public ALMStatusVO createSchedule(TenantVO tenantVO,Long createdBy, ScheduleVO scheduleVO)
	throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return this.handleCreateSchedule(session,tenantVO,createdBy,scheduleVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			// Any other failure, including an Error, is wrapped with the original as cause; this
			// path does not set rollback-only here, so finally still flushes.
			throw new LoggableEJBException("ScheduleServiceBean.createSchedule ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					// The flush runs only while the transaction is not marked rollback-only; close
					// always runs, and a HibernateException from flush replaces any
					// exception already in flight.
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
	* This method updates the schedule.
	*
	* @param scheduleVO ScheduleVO containing schedule details.
	* @return ALMStatusVO
	* @throws StestException In Case of any Exception
	*/
	protected abstract ALMStatusVO handleUpdateSchedule(Session session,TenantVO tenantVO,Long updatedBy,ScheduleVO scheduleVO)
	throws StestException;
	/**
	 * Same rollback and flush rules as createSchedule, with updatedBy passed through to the
	 * handler.
	 */
	public ALMStatusVO updateSchedule(TenantVO tenantVO,Long updatedBy, ScheduleVO scheduleVO)
	throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return this.handleUpdateSchedule(session,tenantVO,updatedBy,scheduleVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("ScheduleServiceBean.updateSchedule ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
	 * This method gets all  schedule Ids
	 *
	 * @param testSetId Test Set Id
	 * @return ScheduleListVO
	 * @throws StestException In Case of any Exception
	 */

	protected abstract ScheduleListVO handleGetAllSchedules(Session session,TenantVO tenantVO,
			Long testSetId, Long setToCaseMapId, ALMQueryVO qvo)throws StestException;

	/**
	 * A read path: StestException is rethrown without marking rollback-only, so the session is
	 * still flushed on close.
	 */
	public ScheduleListVO getAllSchedules(TenantVO tenantVO,Long testSetId,
			Long setToCaseMapId, ALMQueryVO qvo)
	throws StestException
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return this.handleGetAllSchedules(session,tenantVO, testSetId, setToCaseMapId, qvo);
		} catch (StestException e) {
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ScheduleServiceBean.getAllSchedules ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
		 * This method gets schedule details.
		 *
		 * @param scheduleId Schedule Id
		 * @return ScheduleListVO
		 * @throws StestException In Case of any Exception
		 */

		protected abstract ScheduleListVO handleGetInprogressScheduleDetails(Session session,
				Long scheduleId, ALMQueryVO qvo)throws StestException;

		/**
		 * The tenant is used only to open the session; the handler receives the session,
		 * scheduleId and qvo only.
		 */
		public ScheduleListVO getInprogressScheduleDetails(TenantVO tenantVO,
				Long scheduleId, ALMQueryVO qvo)
		throws StestException
		{
			Session session = null;
			try {
				session = getSession(tenantVO);
				return this.handleGetInprogressScheduleDetails(session,scheduleId, qvo);
			} catch (StestException e) {
				throw e;
			} catch (Throwable th) {
				throw new LoggableEJBException("ScheduleServiceBean.getInprogressScheduleDetails ", new Exception(th.toString(), th));
			}finally
			{
				if (session != null)
				{
					try
					{
						if(ctx.getRollbackOnly() == false)
							session.flush();
					}
					catch (HibernateException he)
					{
						throw he;
					}
					finally
					{
						session.close();
					}
				}
			}
		}

	/**
	 * This method deletes schedules.
	 *
	 * @param scheduleIdCSV A comma separared list of schedule id's which needs to be deleted.
	 * @return ALMStatusVO
	 */
	protected abstract ALMStatusVO handleDeleteSchedules(Session session,String scheduleIdCSV);
	/**
	 * Declares no checked exception, so every failure, including a missing tenant schema, reaches
	 * the caller as LoggableEJBException.
	 */
	public ALMStatusVO deleteSchedules(TenantVO tenantVO,String scheduleIdCSV)
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return this.handleDeleteSchedules(session,scheduleIdCSV);
		} catch (Throwable th) {
			throw new LoggableEJBException("ScheduleServiceBean.deleteSchedules ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}


	/**
	 * This method executes a schedule.
	 * @param scheduleId
	 * @return TestRunVO
	 * @throws StestException
	 */
	protected abstract TestRunVO handleExecuteSchedule(Session session,String scheduleId, Long projectId)throws StestException;
	/**
	 * The message text says executeSchedules; all failures are wrapped, and nothing marks
	 * rollback-only here.
	 */
	public TestRunVO executeSchedule(TenantVO tenantVO,String scheduleId,
			Long projectId)
	{
		Session session = null;
		try {
			 session = getSession(tenantVO);
			return this.handleExecuteSchedule(session,scheduleId, projectId);
		} catch (Throwable th) {
			throw new LoggableEJBException("ScheduleServiceBean.executeSchedules ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
	 * This method updates the schedule after it has been executed.
	 *
	 * @param scheduleVO
	 * @param scheduleStatus
	 * @throws StestException
	 */
	protected abstract void handleUpdateExecutedSchedule(Session session,ScheduleVO scheduleVO, String scheduleStatus)
	throws StestException;
	public void updateExecutedSchedule(TenantVO tenantVO,ScheduleVO scheduleVO,String scheduleStatus)
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			 this.handleUpdateExecutedSchedule(session,scheduleVO, scheduleStatus);
		} catch (Throwable th) {
			// This message also names executeSchedules, so log entries from both methods share one
			// label.
			throw new LoggableEJBException("ScheduleServiceBean.executeSchedules ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
	 * This method is used to get the progress of a user in a particular test set.
	 *
	 * @param userId User ID for whose progress is fetched.
	 * @param testSetId Test Set Id
	 * @param qvo ALMQueryVO
	 * @return ScheduleListVO
	 */
	protected abstract ScheduleListVO handleUserScheduleRunProgress(Session session,TenantVO tenantVO,Long userId,
			Long testSetId, ALMQueryVO qvo,Boolean markSchedule,Long schedulePk);
	/**
	 * All failures are wrapped as LoggableEJBException; whether anything is marked is left to
	 * markSchedule and schedulePk in the handler.
	 */
	public ScheduleListVO userScheduleRunProgress(TenantVO tenantVO,Long userId,
			Long testSetId, ALMQueryVO qvo,Boolean markSchedule,Long schedulePk)
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return this.handleUserScheduleRunProgress(session,tenantVO, userId, testSetId, qvo,markSchedule,schedulePk);
		} catch (Throwable th) {
			throw new LoggableEJBException("ScheduleServiceBean.userScheduleRunProgress ", new Exception(th.toString(), th));
		}finally
		{
			if (session != null)
			{
				try
				{
					if(ctx.getRollbackOnly() == false)
						session.flush();
				}
				catch (HibernateException he)
				{
					throw he;
				}
				finally
				{
					session.close();
				}
			}
		}
	}

	/**
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove()
	{
	}

	/**
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate()
	{
	}

	/**
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate()
	{
	}

	/**
	 * Set by the container through setSessionContext before any business method; the rollback
	 * checks above depend on it.
	 */
	protected SessionContext ctx = null;
	/**
	 * This Hibernate's Session Factory object, this will be set only once by getSessionFactory.
	 */
	private static SessionFactory sessionFactory = null;
	/**
	 * This method retrieves the Session Factory and assigns it to a static variable. This is
	 * set only once.
	 *
	 * @return SessionFactory
	 * @throws NamingException This is thrown when accessing JNDI fails.
	 */
	private SessionFactory getSessionFactory()
	throws NamingException
	{
		// Lazy init without synchronization: concurrent first calls may each fetch the factory,
		// and the last assignment wins.
		if (sessionFactory == null)
		{
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	} // getSessionFactory.
	/**
	 * This methos retrives a new session object from the session factory.
	 *
	 * @param tenantVO Tenant Off which the user belongs to.
	 * @return Session Hibernate session object
	 * @throws HibernateException Thrown when opening the session fails.
	 * @throws NamingException Thrown when access to JNDI fails.
	 * @throws StestException Thrown when the tenantVO or its schema is null.
	 */
	private Session getSession(TenantVO tenantVO)
	throws HibernateException, NamingException, StestException
	{
		// A null tenant or a null schema fails before any session is opened, so the finally blocks
		// see a null session and skip flush and close.
		if ((tenantVO == null) || (tenantVO.getSchema() == null))
		{
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		// The schema name is the Hibernate tenant identifier, so each session works on that
		// tenant's data only.
		return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	} // getSession
}
