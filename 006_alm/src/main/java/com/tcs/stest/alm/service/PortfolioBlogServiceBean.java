/*
 * Runs each portfolio backlog, backlog type, value stream, business case, upload and export
 * operation inside a Hibernate session opened for one call and bound to the caller's tenant
 * schema. The real work is left to abstract handle methods that a subclass supplies. Most business
 * methods open a session through getSession, pass it to the matching handler, and return the
 * handler's result. A finally block then flushes the session unless the container transaction is
 * already rollback-only, and closes it. The container must call setSessionContext first, because
 * the methods use the shared ctx field to mark and test rollback.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamListVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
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
 * Bean implementation class for Enterprise Bean: ALM
 */

public abstract class PortfolioBlogServiceBean implements SessionBean {

	/**
	 * Shared by all instances of the class. It prints stack traces when closing a session fails,
	 * and bulkUpdate and exportPortfolioBacklogs also use it for debug tracing.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(PortfolioBlogServiceBean.class.getName());

	/**
	 * 
	 * @param portfolioblogTypeVO
	 * @return ALMStatusVO
	 * @throws StestException
	 * 
	 */
	protected abstract ALMStatusVO handleAddPortfolioBlogType(Session session,
			PortfolioBlogTypeVO portfolioblogTypeVO) throws StestException;

	/**
	 * The tenant reaches handleAddPortfolioBlogType only through the session it was opened on. The
	 * handler gets the type VO but not tenantVO itself.
	 */
	public ALMStatusVO addPortfolioBlogType(TenantVO tenantVO,
			PortfolioBlogTypeVO portfolioblogTypeVO) throws StestException {
		// Starts as null so the finally block can tell whether getSession succeeded. If getSession
		// throws, for example because tenantVO has no schema, nothing is flushed or closed.
		Session session = null;

		try {

			session = getSession(tenantVO);
			// The value the handler returns is handed back only if the finally block below
			// completes normally. A throw from that block discards this value.
			return handleAddPortfolioBlogType(session, portfolioblogTypeVO);

		} catch (StestException e) {
			// Marking rollback-only before rethrowing makes getRollbackOnly() return true in the
			// finally block, so a handler that failed with a business error never has the
			// session's pending changes flushed. The StestException reaches the caller unchanged.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Any other failure, checked or unchecked, such as a NamingException from the factory
			// lookup, is wrapped with the original kept both as cause and in the message text.
			// This branch does not mark rollback-only itself, so the flush below still runs unless
			// the flag was already set.
			throw new EJBException("PortfolioBlogServiceBean.addPortfolioBlogType ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					// Flushing only when the transaction is still live keeps pending changes from
					// being written to a transaction that will roll back. A HibernateException
					// from flush marks the transaction rollback-only and reaches the caller as an
					// EJBException. Close sits in its own finally, so it runs even when flush
					// throws.
					if (!ctx.getRollbackOnly())
						session.flush();

				} catch (HibernateException he) {
					// Because this throw happens in a finally block, it replaces any pending
					// result. A handler that returned an ALMStatusVO still ends in an EJBException
					// for the caller if the flush fails.
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.addPortfolioBlogType ",
							new Exception(he.toString(), he));
				} finally {
					try {
						// Close runs whether the flush succeeded, was skipped, or threw, so the
						// session is released on every path that opened one.
						session.close();
					} catch (HibernateException he) {
						// A failed close is logged and rethrown as the raw HibernateException.
						// Thrown from a finally block, it discards any pending return value or
						// exception, including an EJBException raised by a failed flush just
						// above.
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param portfolioBacklogVO
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleSavePortfolioBacklog(Session session,TenantVO tenantVO,
			PortfolioBlogVO portfolioBacklogVO) throws StestException;

	/**
	 * Uses the same session lifecycle as addPortfolioBlogType, but the handler also receives
	 * tenantVO next to the session.
	 */
	public ALMStatusVO savePortfolioBacklog(TenantVO tenantVO,
			PortfolioBlogVO PortfolioBacklogVO) throws StestException {
		Session session = null;
		try {
			// A null tenantVO, or one whose schema is null, fails here with a StestException
			// before any session exists. The catch below marks that failure for rollback and
			// rethrows it unchanged.
			session = getSession(tenantVO);
			return handleSavePortfolioBacklog(session,tenantVO, PortfolioBacklogVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.savePortfolioBacklog ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.savePortfolioBacklog ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBacklogVO
	 * @return void
	 * @throws StestException
	 */
	protected abstract void handleUpdatePortfolioBacklog(Session session,
			PortfolioBlogVO portfolioBacklogVO) throws StestException;

	/**
	 * Unlike the methods around it, this one returns void and takes no tenantVO. The caller learns
	 * of failure only through the StestException or EJBException it throws.
	 */
	public void updatePortfolioBacklog(PortfolioBlogVO PortfolioBacklogVO)
			throws StestException {
		Session session = null;
		try {
			handleUpdatePortfolioBacklog(session, PortfolioBacklogVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.updatePortfolioBacklog ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.updatePortfolioBacklog ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBlogId
	 * @param projectId
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleDeletePortfolioBacklog(Session session, TenantVO tenantVO,
			Long portfolioBlogId, Long projectId, String userId,
			String epicGridLevel) throws StestException;

	/**
	 * Passes tenantVO, both ids, userId and epicGridLevel to the handler unchanged. None of them
	 * is checked here, so null ids reach handleDeletePortfolioBacklog as they are.
	 */
	public ALMStatusVO deletePortfolioBacklog(TenantVO tenantVO,Long portfolioBlogId,
			Long projectId, String userId, String epicGridLevel)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeletePortfolioBacklog(session, tenantVO, portfolioBlogId,
					projectId, userId, epicGridLevel);

		} catch (StestException e) {
			// When a delete fails with a business error, the container transaction is marked
			// rollback-only. Any deletions already staged in the session are then never flushed.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.deletePortfolioBacklog ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.deletePortfolioBacklog ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param masterDataQueryVO
	 * @return PortfolioMasterDataVO
	 * @throws StestException
	 */
	protected abstract PortfolioMasterDataVO handleFetchPortfolioMasterData(Session session,TenantVO tenantVO,
			PortfolioBlogQueryVO masterDataQueryVO) throws StestException;

	/**
	 * Although it returns data rather than a status, it uses the same flush-then-close finally
	 * block. Any entity the handler changed in the session is still written when the transaction
	 * is not rollback-only.
	 */
	public PortfolioMasterDataVO fetchPortfolioMasterData(TenantVO tenantVO,
			PortfolioBlogQueryVO masterDataQueryVO) throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleFetchPortfolioMasterData(session,tenantVO, masterDataQueryVO);

		} catch (StestException e) {
			// Even a failed fetch marks the current container transaction rollback-only, not just
			// this call's session.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.fetchPortfolioMasterData ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.fetchPortfolioMasterData ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBacklogVO
	 * @return HashMap
	 * @throws StestException
	 */
	protected abstract HashMap handleFetchPortfolioBacklog(Session session,
			TenantVO tenantVO,PortfolioBlogVO portfolioBacklogVO)
			throws StestException;

	/**
	 * Returns the handler's HashMap as it is. Its keys and values are set entirely by
	 * handleFetchPortfolioBacklog and are not checked in this layer.
	 */
	public HashMap fetchPortfolioBacklog(TenantVO tenantVO,
			PortfolioBlogVO portfolioBacklogVO) throws StestException {

		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleFetchPortfolioBacklog(session,tenantVO, portfolioBacklogVO);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.fetchPortfolioBacklog ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.fetchPortfolioBacklog ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param projectId
	 * @return Collection
	 * @throws StestException
	 */
	protected abstract Collection handleGetPortfolioBlogTypes(Session session,
			Long projectId,boolean isManageTypeView,boolean isFromDomainSetup) throws StestException;

	/**
	 * Forwards projectId and the two view flags unchanged, and gives the flags no meaning here.
	 * tenantVO is used only to open the session and is not passed to the handler.
	 */
	public Collection getPortfolioBlogTypes(TenantVO tenantVO,
			Long projectId,boolean isManageTypeView,boolean isFromDomainSetup) throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleGetPortfolioBlogTypes(session, projectId,isManageTypeView,isFromDomainSetup);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.gerPortfolioBlogTypes ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.gerPortfolioBlogTypes ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBlogTypeVO
	 * @return ALMStatusVO
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleUpdatePortfolioBlogType(Session session,
			PortfolioBlogTypeVO portfolioBlogTypeVO) throws StestException;

	/**
	 * As with addPortfolioBlogType, only the session and the type VO reach the handler.
	 */
	public ALMStatusVO updatePortfolioBlogType(TenantVO tenantVO,
			PortfolioBlogTypeVO portfolioBlogTypeVO) throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			// A StestException from this update marks rollback-only, so the finally block only
			// closes the session and skips the flush.
			return handleUpdatePortfolioBlogType(session, portfolioBlogTypeVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.updatePortfolioBlogType ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.updatePortfolioBlogType ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBlogTypeVO
	 * @return ALMStatusVO
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleDeletePortfolioBlogTypes(Session session,
			PortfolioBlogTypeVO portfolioBlogTypeVO) throws StestException;

	/**
	 * Follows the same pattern as updatePortfolioBlogType. Whatever the handler staged for
	 * deletion is flushed only if no StestException marked the transaction first.
	 */
	public ALMStatusVO deletePortfolioBlogTypes(TenantVO tenantVO,
			PortfolioBlogTypeVO portfolioBlogTypeVO) throws StestException {
		Session session = null;
		try {

			session = getSession(tenantVO);
			return handleDeletePortfolioBlogTypes(session, portfolioBlogTypeVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.deletePortfolioBlogTypes ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.deletePortfolioBlogTypes ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param updatedBlogTypeId
	 * @param projectId
	 * @return Collection
	 * @throws StestException
	 */
	protected abstract Collection handleGetPortfolioBlogTypesWithoutParent(
			Session session, Long updatedBlogTypeId, Long projectId,TenantVO tenantVO)
			throws StestException;

	/**
	 * Takes tenantVO as its last argument, unlike most methods here. It uses tenantVO both to open
	 * the session and as the handler's last argument, so callers must keep this argument order.
	 */
	public Collection getPortfolioBlogTypesWithoutParent(Long updatedBlogTypeId,
			Long projectId,TenantVO tenantVO) throws StestException {
		Session session = null;

		try {
			
			session = getSession(tenantVO);
			return handleGetPortfolioBlogTypesWithoutParent(session, updatedBlogTypeId,
					projectId,tenantVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.getPortfolioBlogTypesWithoutParent ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getPortfolioBlogTypesWithoutParent ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param portfolioBlogPk
	 * @return PortfolioBlogVO
	 * @throws StestException
	 */
	protected abstract PortfolioBlogVO handleGetPortfolioBlogDetails(Session session,
			TenantVO tenantVO,Long portfolioBlogPk) throws StestException;

	/**
	 * This method has no separate StestException branch. A business error from the handler, or a
	 * missing tenant schema from getSession, reaches the caller wrapped in EJBException even
	 * though the signature declares StestException.
	 */
	public PortfolioBlogVO getPortfolioBlogDetails(TenantVO tenantVO,
			Long portfolioBlogPk) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleGetPortfolioBlogDetails(session,tenantVO, portfolioBlogPk);

		} catch (Throwable th) {
			// Since this branch does not mark ctx, the finally block still tries a flush after a
			// handler failure unless the transaction was already set rollback-only.
			throw new EJBException(
					"PortfolioBlogServiceBean.getPortfolioBlogDetails ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getPortfolioBlogDetails ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	protected abstract Collection handleGetFeatureListByParam(Session session,
			PortfolioBlogQueryVO queryVO) throws StestException;

	/**
	 * Only queryVO reaches the handler besides the session. tenantVO serves only to pick the
	 * schema the session is bound to.
	 */
	public Collection getFeatureListByParam(TenantVO tenantVO, PortfolioBlogQueryVO queryVO)
			throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleGetFeatureListByParam(session, queryVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.getFeatureListByParam ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getFeatureListByParam ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param queryVO
	 * @return PortfolioBlogVO
	 * @throws StestException
	 *
	 */
	protected abstract PortfolioBlogVO handleGetInitaiveSinglePageDetails(Session session,
			TenantVO tenantVO, PortfolioBlogQueryVO queryVO)
			throws StestException;

	/**
	 * Passes tenantVO and queryVO to the handler and returns its PortfolioBlogVO as it is,
	 * including null.
	 */
	public PortfolioBlogVO getInitaiveSinglePageDetails(TenantVO tenantVO,
			PortfolioBlogQueryVO queryVO) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleGetInitaiveSinglePageDetails(session,tenantVO, queryVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.getInitaiveSinglePageDetails ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getInitaiveSinglePageDetails ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param reorderVO
	 * @return ALMStatusVO
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleReorderPortfolioBacklogs(Session session,
			ReorderVO reorderVO,TenantVO tenantVO) throws StestException;

	/**
	 * Takes reorderVO before tenantVO and passes them to the handler in that order, after the
	 * session.
	 */
	public ALMStatusVO reorderPortfolioBacklogs(ReorderVO reorderVO,TenantVO tenantVO)
			throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			// Any position changes the handler stages are flushed together in the finally block. A
			// StestException therefore prevents the whole reorder from being flushed, not only
			// part of it.
			return handleReorderPortfolioBacklogs(session, reorderVO,tenantVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"PortfolioBlogServiceBean.reorderPortfolioBacklogs ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.reorderPortfolioBacklogs ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param valueStreamVO
	 * @return ALMStatusVO
	 * @throws StestException
	 *
	 */
	protected abstract ALMStatusVO handleSaveValueStream(Session session,TenantVO tenantVO,
			ValueStreamVO valueStreamVO) throws StestException;

	/**
	 * The value stream methods follow the same per-call session pattern as the backlog methods.
	 * Each opens its own session, so separate calls share no session state.
	 */
	public ALMStatusVO saveValueStream(TenantVO tenantVO, ValueStreamVO valueStreamVO)
			throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			// A StestException from saving marks rollback-only. The finally block then skips the
			// flush and only closes the session.
			return handleSaveValueStream(session,tenantVO, valueStreamVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.saveValueStream ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.saveValueStream ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param valueStreamQueryVO
	 * @return ValueStreamListVO
	 * @throws StestException
	 */
	protected abstract ValueStreamListVO handleFetchValueStreams(Session session, TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException;

	/**
	 * Returns the ValueStreamListVO built by the handler. Selection and any paging are done
	 * entirely in handleFetchValueStreams from valueStreamQueryVO.
	 */
	public ValueStreamListVO fetchValueStreams(TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleFetchValueStreams(session,tenantVO, valueStreamQueryVO);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.fetchValueStreams ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.fetchValueStreams ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param valueStreamQueryVO
	 * @return ValueStreamVO
	 * @throws StestException
	 */
	protected abstract ValueStreamVO handleGetBasicDetailsOfValueStream(
			Session session, TenantVO tenantVO,ValueStreamQueryVO valueStreamQueryVO)
			throws StestException;

	/**
	 * Passes tenantVO and the query VO to the handler and returns its ValueStreamVO unchanged.
	 */
	public ValueStreamVO getBasicDetailsOfValueStream(TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		Session session = null;

		try {
			
			session = getSession(tenantVO);
			return handleGetBasicDetailsOfValueStream(session,tenantVO, valueStreamQueryVO);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"PortfolioBlogServiceBean.getBasicDetailsOfValueStream ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getBasicDetailsOfValueStream ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param portfolioBacklogVO
	 * @return ALMStatusVO
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handlePlanBacklogToEnterpriseRelease(
			Session session,TenantVO tenantVO ,PortfolioBlogVO portfolioBacklogVO)
			throws StestException;

	/**
	 * Hands the backlog VO and tenantVO to the handler. A StestException from planning marks
	 * rollback-only so that nothing the handler staged is flushed.
	 */
	public ALMStatusVO planBacklogToEnterpriseRelease(TenantVO tenantVO,
			PortfolioBlogVO portfolioBacklogVO) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handlePlanBacklogToEnterpriseRelease(session,tenantVO, portfolioBacklogVO);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"PortfolioBlogServiceBean.planBacklogToEnterpriseRelease ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.planBacklogToEnterpriseRelease ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param valueStreamQueryVO
	 * @return ValueStreamMasterDataVO
	 * @throws StestException
	 */
	protected abstract ValueStreamMasterDataVO handleGetValueStreamMasterData(
			Session session,TenantVO tenantVO,ValueStreamQueryVO valueStreamQueryVO) throws StestException;

	/**
	 * Like the other value stream methods, the finally block here flushes even though the call
	 * returns master data, unless the transaction is rollback-only.
	 */
	public ValueStreamMasterDataVO getValueStreamMasterData(TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleGetValueStreamMasterData(session, tenantVO ,valueStreamQueryVO);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"PortfolioBlogServiceBean.getValueStreamMasterData ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getValueStreamMasterData ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBlogVO
	 * @return ALMStatusVO
	 *
	 */
	protected abstract ALMStatusVO handleUnplanPortfolioBacklog(Session session,TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO);

	/**
	 * Declares no checked exception. A StestException from getSession, such as a missing tenant
	 * schema, is caught by the Throwable branch and wrapped in EJBException, so the method needs
	 * no throws clause.
	 */
	public ALMStatusVO unplanPortfolioBacklog(TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) {
		Session session = null;

		try {

			session = getSession(tenantVO);
			return handleUnplanPortfolioBacklog(session,tenantVO, portfolioBlogVO);

		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.unplanPortfolioBacklog ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.unplanPortfolioBacklog ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param portfolioBlogVO
	 * @return ALMStatusVO
	 * @throws StestException
	 *
	 */
	protected abstract ALMStatusVO handleSaveBusinessCase(Session session,TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException;

	/**
	 * Wraps StestException in EJBException instead of rethrowing it. A caller catching
	 * StestException will not see business errors from handleSaveBusinessCase.
	 */
	public ALMStatusVO saveBusinessCase(TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException {
		Session session = null;

		try {
			
			session = getSession(tenantVO);
			// When the handler fails, the flag is not marked in this method. Pending changes are
			// therefore still flushed in the finally block unless something already set
			// rollback-only.
			return handleSaveBusinessCase(session,tenantVO, portfolioBlogVO);

		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.saveBusinessCase ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.saveBusinessCase ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param portfolioBlogVO
	 * @return PortfolioBlogVO
	 * @throws StestException
	 *
	 */
	protected abstract PortfolioBlogVO handleGetBusinessCase(Session session, TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException;

	/**
	 * Uses the same single Throwable branch as saveBusinessCase, so every failure before the
	 * finally block reaches the caller as EJBException.
	 */
	public PortfolioBlogVO getBusinessCase(TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleGetBusinessCase(session,tenantVO, portfolioBlogVO);

		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.getBusinessCase ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.getBusinessCase ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}

	/**
	 * 
	 * @param params
	 * @return BulkUploadStatusVO
	 * @throws StestException
	 *
	 */
	protected abstract BulkUploadStatusVO handleBulkUpload(Session session, TenantVO tenantVO,
			BulkUploadParamsVO params) throws StestException;

	/**
	 * A failure here also arrives wrapped in EJBException, with the original exception's text in
	 * the message. The BulkUploadStatusVO is returned only when the handler, flush and close all
	 * succeed.
	 */
	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO,
			BulkUploadParamsVO params) throws StestException {
		Session session = null;

		try {

			session = getSession(tenantVO);
			// Whatever the handler stages for the whole upload is flushed in one step in the
			// finally block. A flush failure therefore discards the returned status and throws
			// EJBException instead.
			return handleBulkUpload(session,tenantVO, params);

		} catch (Throwable th) {
			throw new EJBException("PortfolioBlogServiceBean.bulkUpload ",
					new Exception(th.toString(), th));
		}

		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.bulkUpload ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param params
	 * @return ALMStatusVO
	 * @throws StestException
	 *
	 */

	protected abstract ALMStatusVO handleExportPortfolioBacklogs(Session session, TenantVO tenantVO,
			ExportParamsVO params) throws StestException;

	/**
	 * Rethrows StestException unchanged after marking rollback-only, like the backlog methods.
	 * Everything else is wrapped in EJBException.
	 */
	public ALMStatusVO exportPortfolioBacklogs(TenantVO tenantVO,
			ExportParamsVO params) throws StestException {

		Session session = null;
		try {

			// Logged before getSession, so this line also appears for calls that fail on a missing
			// tenant schema.
			LOGGER.debug("PortfolioBlogServiceBean : exportPortfolioBacklogs");
			session = getSession(tenantVO);
			return handleExportPortfolioBacklogs(session,tenantVO, params);

		} catch (StestException se) {
					ctx.setRollbackOnly();
			throw se;

		} catch (Throwable th) {
			throw new EJBException(
					"PortfolioBlogServiceBean.exportPortfolioBacklogs ",
					new Exception(th.toString(), th));
		}

		finally {

			if (session != null) {
				try {
					if (!ctx.getRollbackOnly())
						session.flush();
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.exportPortfolioBacklogs ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}

	}
	/**
	 * 
	 * @param portfolioBlogVO
	 * @return StatusVO
	 *
	 */
		
	protected abstract StatusVO handleBulkUpdate(Session session, TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException;

	/**
	 * Unlike the other methods, bulkUpdate logs the stack trace and marks rollback-only in both
	 * catch branches.
	 */
	public StatusVO bulkUpdate(TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException {
		Session session = null;
		try {

			session = getSession(tenantVO);
			return handleBulkUpdate(session,tenantVO, portfolioBlogVO);

		} catch (StestException se)  {
			// The stack trace is printed here before the rethrow, so a business error is recorded
			// even if the caller discards it.
			LOGGER.printStackTrace(se);
			ctx.setRollbackOnly();
			LOGGER.debug("trx rolled back");
			throw se;

	} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			LOGGER.debug("Throwable in service Bean???????");
			// Marking here stops the finally block's flush for unchecked failures as well. For
			// example, a RuntimeException from the handler leaves the session unflushed and only
			// closes it.
			ctx.setRollbackOnly();
			throw new EJBException("PortfolioBlogServiceBean.bulkUpdate ",
					new Exception(th.toString(), th));

		}

		finally {

			if (session != null) {
				try {
					// The flush happens only when neither catch branch ran and the transaction was
					// not already marked, so the debug line below means a real flush attempt.
					if (!ctx.getRollbackOnly()) {
						LOGGER.debug("trying to flushh>>>>>>>>");
						session.flush();
					}
				} catch (HibernateException he) {
					ctx.setRollbackOnly();
					throw new EJBException("PortfolioBlogServiceBean.bulkUpdate ",
							new Exception(he.toString(), he));
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	/**
	 * No setup is needed: the session factory is fetched lazily on first use, and the context
	 * arrives through setSessionContext.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext. The business methods use it to mark the
	 * transaction rollback-only and to decide whether to flush, so it must be set before any of
	 * them runs.
	 */
	protected SessionContext ctx = null;
	/**
	 * Static, so one factory serves every bean instance of this class. It is filled on the first
	 * getSessionFactory call and never reset here.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * @param ctx
	 *            The session context to set.
	 */
	public void setSessionContext(javax.ejb.SessionContext ctx) {
		// Stores the container's context for later rollback checks; the bean keeps no other
		// per-instance state.
		this.ctx = ctx;

	}

	/**
	 * Looks up the factory through HibernateUtils only while the cached field is null, and later
	 * calls reuse it. A NamingException from the lookup passes through getSession to the caller's
	 * catch, which wraps it in EJBException.
	 */
	private SessionFactory getSessionFactory() throws NamingException {

		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}

		return sessionFactory;
	}

	private Session getSession(TenantVO tenantVO) throws HibernateException,
		NamingException, StestException {

		// A null tenant and a tenant with a null schema both fail here, before any factory lookup
		// or session opens. The caller's session variable therefore stays null.
		if (tenantVO == null || tenantVO.getSchema() == null) {
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}

		// Each call opens a new session whose Hibernate tenant identifier is the tenant's schema.
		// The calling method owns that session and must flush and close it, which its finally
		// block does.
		return getSessionFactory().withOptions().tenantIdentifier(
				tenantVO.getSchema()).openSession();

	}
	/**
	 * No resources to release, since sessions are opened and closed within each business call.
	 */
	public void ejbRemove() {
	}

	/**
	 * Nothing is held open between calls, so there is nothing to release before passivation.
	 */
	public void ejbPassivate() {
	}

	/**
	 * No state to rebuild: the static factory survives activation, and sessions are opened again
	 * on each call.
	 */
	public void ejbActivate() {
	}
}
