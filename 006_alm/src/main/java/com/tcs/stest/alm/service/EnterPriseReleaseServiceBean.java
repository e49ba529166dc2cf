/*
 * Wraps tenant-scoped release, phase, gate and milestone operations so that each call gets its own
 * Hibernate session, while the actual work is done by abstract handle methods that a subclass
 * supplies. Each public method opens a session for the caller's tenant schema and passes it to its
 * matching handler. In a finally block it flushes that session unless the container transaction is
 * marked rollback-only, then closes it. Handler errors become EJBException wrappers, except that
 * most methods first mark the transaction for rollback and then let a StestException through
 * unchanged, which also stops the finally block from flushing. The container must call
 * setSessionContext before any business method, because both the rollback marking and the cleanup
 * read the ctx field. The Hibernate SessionFactory is looked up on first use and kept in a static
 * field shared by all instances.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Business logic lives in a subclass that implements the handle methods. This class manages the
 * session, the rollback flag and the error mapping around them, and its EJB lifecycle callbacks
 * are empty.
 */
public abstract class EnterPriseReleaseServiceBean implements SessionBean {

	/**
	 * Used only to record HibernateExceptions from flush or close before they are rethrown.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(EnterPriseReleaseServiceBean.class.getName());

	/**
	 * Runs with a session that the wrapper owns: the wrapper flushes and closes it after this
	 * returns, so an implementation only uses it.
	 */
	protected abstract void handleGetFeaturesByParentBlog(Session session,
			EnterpriseRelVO enterpriseRelVO, TenantVO tenantVO);

	/**
	 * This method has no StestException branch, so every failure, including a missing tenant
	 * schema reported by getSession, leaves as an EJBException. The method does not mark the
	 * transaction for rollback.
	 */
	public void getFeaturesByParentBlog(EnterpriseRelVO enterpriseRelVO,
			TenantVO tenantVO) {

		Session session = null;
		try {
			// getSession throws before the assignment when the tenant or its schema is null, so
			// session stays null and the finally block skips both flush and close.
			session = this.getSession(tenantVO);
			handleGetFeaturesByParentBlog(session, enterpriseRelVO, tenantVO);
		} catch (Throwable th) {
			// The inner Exception carries th.toString() as its message and th as its cause, so the
			// original type and stack are reached through two getCause calls.
			throw new EJBException(
					"EnterPriseReleaseServiceBean.getFeaturesByParentBlog ",
					new Exception(th.toString(), th));
		} finally {
			// A HibernateException from flush or close is logged and rethrown here, so it
			// replaces the returned value or the exception already thrown from the try block.
			try {
				if (session != null) {
					try {
						// Only flush pending changes when the transaction is not marked for rollback
						if (this.ctx.getRollbackOnly() == false) {
							// Writes the handler's pending changes before close drops them. On a
							// rollback-only transaction this step is skipped, so nothing is
							// written for work that will be undone.
							session.flush();
						}
					} finally {
						// Close sits in an inner finally so the session is released even when
						// flush throws; the flush exception then continues to the outer catch.
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract HashMap handleFetchEnterpriseRelease(Session session,
			TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO)
			throws StestException;

	/**
	 * The Throwable catch takes any StestException from getSession or the handler and wraps it in
	 * EJBException, so the StestException in the throws clause never reaches callers of this
	 * method.
	 */
	public HashMap fetchEnterpriseRelease(TenantVO tenantVO,
			EnterpriseRelVO enterpriseRelVO) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseRelease(session, tenantVO,
					enterpriseRelVO);
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseRelease ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	/**
	 * Implementations report business failures by throwing StestException; the wrapper then marks
	 * rollback and rethrows it unchanged.
	 */
	protected abstract ALMStatusVO handleSaveEnterpriseRelease(
			Session session, TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO)
			throws StestException;

	/**
	 * Entry point for the save operation. The try/catch/finally shape below is shared with the
	 * other methods that declare a StestException branch, except that a failed flush marks
	 * rollback.
	 */
	public ALMStatusVO saveEnterpriseRelease(TenantVO tenantVO,
			EnterpriseRelVO enterpriseRelVO) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleSaveEnterpriseRelease(session, tenantVO,
					enterpriseRelVO);
		} catch (StestException e) {
			// Marking rollback here, before the finally block runs, makes getRollbackOnly return
			// true there. Any changes the handler left unflushed are therefore closed away
			// unwritten, and the transaction is set to roll back.
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Other failures, such as a runtime exception from the handler, do not mark rollback
			// in this method. The finally block therefore still flushes unless the transaction was
			// already marked.
			throw new EJBException(
					"EnterPriseReleaseServiceBean.saveEnterpriseRelease ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} catch (HibernateException fe) {
						// A failed flush marks rollback and becomes an EJBException. EJBException
						// is not a HibernateException, so the outer catch below does not log it,
						// and the inner finally still closes the session.
						this.ctx.setRollbackOnly();
						throw new EJBException(
								"EnterPriseReleaseServiceBean.saveEnterpriseRelease ",
								new Exception(fe.toString(), fe));
					} finally {
						// If close also throws, its HibernateException replaces the EJBException
						// from flush, and that exception is the one logged and rethrown below.
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	/**
	 * Receives the release key exactly as the caller passed it; the wrapper does not check it for
	 * null.
	 */
	protected abstract ALMStatusVO handleDeleteEnterpriseRelease(
			Session session, TenantVO tenantVO, Long enterpriseRelId)
			throws StestException;

	/**
	 * Same error mapping as saveEnterpriseRelease, except that a failing flush is not caught here.
	 * Its HibernateException is logged and rethrown as is rather than wrapped.
	 */
	public ALMStatusVO deleteEnterpriseRelease(TenantVO tenantVO,
			Long enterpriseRelId) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteEnterpriseRelease(session, tenantVO,
					enterpriseRelId);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.deleteEnterpriseRelease ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract EnterpriseRelMasterDataVO handleFetchEnterpriseRelMasterData(
			Session session, TenantVO tenantVO, Long projectId, Long enterpriseRelPk,
			Long userPk) throws StestException;

	/**
	 * This method has no StestException branch, so a StestException from the handler is wrapped
	 * like any other throwable and the transaction is left unmarked here. The three identifiers
	 * are passed to the handler unchanged.
	 */
	public EnterpriseRelMasterDataVO fetchEnterpriseRelMasterData(
			TenantVO tenantVO, Long projectId, Long enterpriseRelPk, Long userPk)
			throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseRelMasterData(session, tenantVO,
					projectId, enterpriseRelPk, userPk);
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseRelMasterData ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract EnterprisePhaseMasterDataVO handleFetchEnterprisePhaseMasterData(
			Session session, TenantVO tenantVO, EnterpriseQueryVO enterpriseQueryVO)
			throws StestException;

	/**
	 * A fetch method that still uses the marking pattern: a StestException from the handler sets
	 * rollback-only, which also keeps the finally block from flushing anything the handler left in
	 * the session.
	 */
	public EnterprisePhaseMasterDataVO fetchEnterprisePhaseMasterData(
			TenantVO tenantVO, EnterpriseQueryVO enterpriseQueryVO) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterprisePhaseMasterData(session, tenantVO,
					enterpriseQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterprisePhaseMasterData ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract Collection handleFetchEnterprisePhaseList(
			Session session, EnterpriseQueryVO enterpriseQueryVO, TenantVO tenantVO)
			throws StestException;

	/**
	 * The query comes before the tenant here, and the handler keeps that order; otherwise the flow
	 * matches fetchEnterprisePhaseMasterData.
	 */
	public Collection fetchEnterprisePhaseList(
			EnterpriseQueryVO enterpriseQueryVO, TenantVO tenantVO) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterprisePhaseList(session, enterpriseQueryVO,
					tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterprisePhaseList ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleAddEnterprisePhase(
			Session session, TenantVO tenantVO,
			EnterprisePhaseVO enterprisePhaseVO)
			throws StestException;

	/**
	 * Whatever the handler leaves pending is written by the finally flush. A database error during
	 * that flush therefore reaches the caller from the finally block, even after the handler has
	 * returned its status.
	 */
	public ALMStatusVO addEnterprisePhase(TenantVO tenantVO, EnterprisePhaseVO enterprisePhaseVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddEnterprisePhase(session, tenantVO, enterprisePhaseVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.addEnterprisePhase ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract EnterprisePhaseVO handleUpdateEnterprisePhase(
			Session session,
			TenantVO tenantVO,
			EnterpriseQueryVO enterpriseQueryVO)
			throws StestException;

	/**
	 * Takes an EnterpriseQueryVO rather than an EnterprisePhaseVO, unlike addEnterprisePhase. The
	 * wrapper passes it through unchecked and applies the same rollback-on-StestException rule.
	 */
	public EnterprisePhaseVO updateEnterprisePhase(TenantVO tenantVO,
			EnterpriseQueryVO enterpriseQueryVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateEnterprisePhase(session, tenantVO,
					enterpriseQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.updateEnterprisePhase ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract GateMasterDataVO handleFetchEnterpriseGateMasterData(
			Session session, TenantVO tenantVO,
			GateQueryVO gateQueryVO)
			throws StestException;

	/**
	 * Each call opens and closes its own session, so entities loaded by one gate method are
	 * detached by the time another gate method runs.
	 */
	public GateMasterDataVO fetchEnterpriseGateMasterData(TenantVO tenantVO,
			GateQueryVO gateQueryVO)
			throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseGateMasterData(session, tenantVO,
					gateQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseGateMasterData ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract Collection handleFetchEnterpriseGateList(
			Session session, GateQueryVO gateQueryVO,
			TenantVO tenantVO)
			throws StestException;

	/**
	 * Unlike fetchEnterpriseGateMasterData, the query comes before the tenant here, and the
	 * handler signature keeps the same order.
	 */
	public Collection fetchEnterpriseGateList(GateQueryVO gateQueryVO,
			TenantVO tenantVO)
			throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseGateList(session, gateQueryVO,
					tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseGateList ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleAddEnterpriseGate(
			Session session, TenantVO tenantVO,
			GateVO gateVO)
			throws StestException;

	/**
	 * An add goes through the same flush-then-close cleanup. If the handler throws StestException,
	 * whatever it left pending in the session is not flushed here.
	 */
	public ALMStatusVO addEnterpriseGate(TenantVO tenantVO, GateVO gateVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddEnterpriseGate(session, tenantVO, gateVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.addEnterpriseGate ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract GateVO handleUpdateEnterpriseGate(
			Session session, TenantVO tenantVO,
			GateQueryVO gateQueryVO)
			throws StestException;

	/**
	 * The returned GateVO is whatever the handler built. It reaches the caller only after the
	 * flush and close in the finally block have completed without throwing.
	 */
	public GateVO updateEnterpriseGate(TenantVO tenantVO,
			GateQueryVO gateQueryVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateEnterpriseGate(session, tenantVO,
					gateQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.updateEnterpriseGate ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract MilestoneMasterDataVO handleFetchEnterpriseMilestoneMasterData(
			Session session, MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO)
			throws StestException;

	/**
	 * Milestone methods take the query or value object before the tenant, the reverse of
	 * fetchEnterpriseGateMasterData, and their handlers keep that order.
	 */
	public MilestoneMasterDataVO fetchEnterpriseMilestoneMasterData(MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO)
			throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseMilestoneMasterData(session,
					milestoneQueryVO, tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseMilestoneMasterData ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract Collection handleFetchEnterpriseMilestoneList(
			Session session, MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO)
			throws StestException;

	/**
	 * Same shape as fetchEnterpriseGateList: a StestException marks rollback and is rethrown, and
	 * anything else is wrapped in EJBException.
	 */
	public Collection fetchEnterpriseMilestoneList(MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO)
			throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseMilestoneList(session, milestoneQueryVO,
					tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseMilestoneList ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleAddEnterpriseMilestone(
			Session session, MilestoneVO milestoneVO,
			TenantVO tenantVO)
			throws StestException;

	/**
	 * If the handler throws StestException, the rollback mark keeps the finally block from
	 * flushing any milestone insert still pending in the session.
	 */
	public ALMStatusVO addEnterpriseMilestone(MilestoneVO milestoneVO, TenantVO tenantVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddEnterpriseMilestone(session, milestoneVO, tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.addEnterpriseMilestone ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract MilestoneVO handleUpdateEnterpriseMilestone(
			Session session, MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO)
			throws StestException;

	/**
	 * Returns the handler's MilestoneVO after the cleanup. A StestException from the handler
	 * reaches the caller unwrapped, with the transaction already marked rollback-only.
	 */
	public MilestoneVO updateEnterpriseMilestone(MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateEnterpriseMilestone(session, milestoneQueryVO,
					tenantVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.updateEnterpriseMilestone ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract EnterpriseRelVO handleGetReleaseSinglePageDetails(
			Session session, TenantVO tenantVO,
			EnterpriseQueryVO enterPriseQueryVO);

	/**
	 * Declares no checked exceptions. Every failure, including a missing schema, surfaces as
	 * EJBException, except those from flush or close, which surface as HibernateException.
	 */
	public EnterpriseRelVO getReleaseSinglePageDetails(
			TenantVO tenantVO,
			EnterpriseQueryVO enterPriseQueryVO) {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetReleaseSinglePageDetails(session, tenantVO,
					enterPriseQueryVO);
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.getReleaseSinglePageDetails ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleDeleteEnterpriseGates(
			Session session, TenantVO tenantVO, GateQueryVO gateQueryVO) throws StestException;

	public ALMStatusVO deleteEnterpriseGates(TenantVO tenantVO, GateQueryVO gateQueryVO) throws StestException {
		Session session = null;
		try {
			// Same private getSession as the other methods, called without the this qualifier; the
			// tenant check applies in the same way.
			session = getSession(tenantVO);
			return handleDeleteEnterpriseGates(session, tenantVO, gateQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.deleteEnterpriseGates ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleDeleteEnterpriseMilestones(
			Session session, TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO) throws StestException;

	/**
	 * Follows the deleteEnterpriseGates pattern: a StestException marks rollback and is rethrown,
	 * and a failing flush is logged and rethrown unwrapped.
	 */
	public ALMStatusVO deleteEnterpriseMilestones(TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteEnterpriseMilestones(session, tenantVO, milestoneQueryVO);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.deleteEnterpriseMilestones ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract ALMStatusVO handleDeleteEnterprisePhase(
			Session session, TenantVO tenantVO, Long enterprisePhaseId) throws StestException;

	/**
	 * The phase key is passed to the handler unchecked; the error and cleanup handling matches the
	 * other delete methods.
	 */
	public ALMStatusVO deleteEnterprisePhase(TenantVO tenantVO, Long enterprisePhaseId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteEnterprisePhase(session, tenantVO, enterprisePhaseId);
		} catch (StestException e) {
			this.ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.deleteEnterprisePhase ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract EnterpriseRelVO handleFetchEnterpriseRelData(
			Session session, TenantVO tenantVO, Long enterpriseRelPk,
			Long projectId) throws StestException;

	/**
	 * One of the five methods without a StestException branch. Here enterpriseRelPk comes before
	 * projectId, whereas fetchEnterpriseRelMasterData takes projectId first.
	 */
	public EnterpriseRelVO fetchEnterpriseRelData(TenantVO tenantVO,
			Long enterpriseRelPk, Long projectId) throws StestException {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchEnterpriseRelData(session, tenantVO,
					enterpriseRelPk, projectId);
		} catch (Throwable th) {
			throw new EJBException(
					"EnterPriseReleaseServiceBean.fetchEnterpriseRelData ",
					new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (this.ctx.getRollbackOnly() == false) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	/**
	 * Nothing to set up: getSessionFactory fetches the session factory lazily, and each business
	 * call opens its own session.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext. Business methods read it for getRollbackOnly
	 * and setRollbackOnly, so it must be set before any of them runs; while it is null, cleanup of
	 * an open session throws NullPointerException.
	 */
	protected SessionContext ctx = null;

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Shared by every instance of this class and its subclasses; it stays null until the first
	 * getSession call.
	 */
	private static SessionFactory sessionFactory = null;

	private SessionFactory getSessionFactory()
			throws NamingException {
		// The lookup runs only while the field is null, so later calls reuse the cached factory.
		// If HibernateUtils returns null, the lookup is simply tried again on the next call.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils
					.getSessionFactory();
		}
		return sessionFactory;
	}

	// Opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// Both the tenant and its schema must be non-null, and the schema is passed as Hibernate's
		// tenant identifier. For example, a tenantVO whose getSchema() returns null leads to a
		// StestException with TENANT_SCHEMA_NOT_SET, and no session is opened.
		if (tenantVO != null && tenantVO.getSchema() != null) {
			return getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		} else {
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
	}

	/**
	 * Nothing to release: each business method closes its session before returning, so none
	 * outlive a call.
	 */
	public void ejbRemove() {
	}

	/**
	 * Apart from ctx, an instance keeps no state to save or restore, and the static factory is
	 * left untouched.
	 */
	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}
}
