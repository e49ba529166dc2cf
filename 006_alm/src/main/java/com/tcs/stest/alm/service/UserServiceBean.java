/*
 * Gives each user, role and project-membership operation the same Hibernate session lifecycle, and
 * leaves the data work to abstract handle methods that a subclass supplies. Each public method
 * opens a session on the caller's tenant schema through getSession, passes it to its matching
 * handle method and returns that result. Failures leave in one of two ways: rethrown unchanged
 * after the container transaction is marked rollback-only, or wrapped in an EJBException or
 * LoggableEJBException. In the finally block the session is flushed only while the transaction is
 * not rollback-only, and any opened session is then closed. The container-set SessionContext and a
 * lazily cached static SessionFactory are shared by all wrappers.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.ProjectMasterDataVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.EJBException;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Abstract, so the deployed bean must be a subclass that implements every handle method; the
 * public wrappers are not final, so a subclass that overrides one also replaces its session
 * handling.
 */
public abstract class UserServiceBean implements javax.ejb.SessionBean {

    /**
     * Static logger shared by all instances; only the finally blocks and fetchProjectMasterData
     * use it, to print stack traces just before rethrowing.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(UserServiceBean.class.getName());

    /**
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetUserListForProject(Session session,
            com.tcs.stest.alm.vo.AppUserToProjectSearchVO appUser2ProjectSearchVO)
            throws Exception;

    /**
     * Pattern for the wrappers that follow: open a tenant session, delegate to the handle method,
     * wrap any Throwable in an EJBException, then flush unless rollback-only and close. The
     * handler's collection is returned only after the finally block has flushed and closed the
     * session.
     */
    public java.util.Collection getUserListForProject(TenantVO tenantVO, com.tcs.stest.alm.vo.AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
        Session session = null;
        try {
            // If tenantVO or its schema is null, getSession throws StestException before a session
            // exists; session then stays null, the finally block does nothing, and this method
            // reports the problem wrapped in an EJBException.
            session = getSession(tenantVO);
            return handleGetUserListForProject(session, appUser2ProjectSearchVO);
        } catch (Throwable th) {
            // Catching Throwable means checked exceptions, runtime exceptions and Errors all leave
            // as an EJBException whose cause is a new Exception with th.toString() as its message
            // and th as its own cause.
            throw new EJBException("UserServiceBean.getUserListForProject ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        // Nothing in this method marks rollback-only, so when the handler throws,
                        // for example a runtime exception, pending changes are still flushed
                        // before the EJBException leaves; flushing is skipped only if the handler
                        // or container already set rollback-only.
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        // Closing sits in an inner finally so the session is released even when
                        // flush throws.
                        session.close();
                    }
                } catch (HibernateException he) {
                    // A failure from flush or close is printed and rethrown; because it is thrown
                    // from a finally block, it replaces whatever result or exception the try and
                    // catch blocks produced.
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    // Rethrowing the caught Exception compiles because the method declares throws
                    // Exception.
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetProjectsForUser(Session session,
            java.lang.Long id)
            throws Exception;

    /**
     * Same lifecycle as getUserListForProject; id goes to the handler unchanged and is not checked
     * here.
     */
    public java.util.Collection getProjectsForUser(TenantVO tenantVO, java.lang.Long id) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetProjectsForUser(session, id);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getProjectsForUser ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract java.lang.Long handleCreateAppUser(Session session, TenantVO tenantVO,
            com.tcs.stest.base.vo.AppUserVO appUserVO, java.lang.String creatorUserId,
            LicenseVO licenseVO) throws StestException, Exception;

    /**
     * Unlike the read wrappers, a StestException escapes unwrapped after the transaction is marked
     * rollback-only. That includes one from the handler and the missing-schema one from
     * getSession. Every other Throwable is wrapped in an EJBException.
     */
    public java.lang.Long createAppUser(TenantVO tenantVO, com.tcs.stest.base.vo.AppUserVO appUserVO,
            java.lang.String creatorUserId, LicenseVO licenseVO)
            throws StestException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleCreateAppUser(session, tenantVO, appUserVO, creatorUserId, licenseVO);
        } catch (StestException e) {
            // Marking rollback-only before rethrowing also steers the finally block. If
            // handleCreateAppUser throws a StestException, setRollbackOnly runs and
            // getRollbackOnly then returns true. Flush is skipped and the session is only closed.
            // The caller receives the original StestException and no id.
            ctx.setRollbackOnly();

            throw e;
        } catch (Throwable th) {
            // Any other failure, including a runtime exception, is wrapped without marking
            // rollback-only here, so the finally block still flushes the session.
            throw new EJBException("UserServiceBean.createAppUser ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract void handleUpdateAppUser(Session session, TenantVO tenantVO,
            com.tcs.stest.base.vo.AppUserVO appUserVO, java.lang.String modifierUserId,
            LicenseVO licenseVO) throws StestException, Exception;

    /**
     * Same StestException handling as createAppUser; the handler also receives tenantVO,
     * modifierUserId and licenseVO, and nothing is returned.
     */
    public void updateAppUser(TenantVO tenantVO, com.tcs.stest.base.vo.AppUserVO appUserVO,
            java.lang.String modifierUserId, LicenseVO licenseVO)
            throws StestException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            handleUpdateAppUser(session, tenantVO, appUserVO, modifierUserId, licenseVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.updateAppUser ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract void handleDeleteAppUser(Session session, java.lang.Long appUserId,
            java.lang.String modifierUserId)
            throws Exception;

    /**
     * Has no StestException branch, so any handler failure, StestException included, arrives as an
     * EJBException, and the session is flushed first unless rollback-only was already set.
     */
    public void deleteAppUser(TenantVO tenantVO, java.lang.Long appUserId, java.lang.String modifierUserId) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            handleDeleteAppUser(session, appUserId, modifierUserId);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.deleteAppUser ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract com.tcs.stest.base.vo.AppUserVO handleGetAppUserByAppUserId(Session session,
            java.lang.String userId)
            throws Exception;

    /**
     * Looks the user up by the string userId, whereas getAppUserById uses the numeric id; the
     * lifecycle matches getUserListForProject and the handler's VO is returned as given.
     */
    public com.tcs.stest.base.vo.AppUserVO getAppUserByAppUserId(TenantVO tenantVO, java.lang.String userId) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAppUserByAppUserId(session, userId);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getAppUserByAppUserId ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract com.tcs.stest.base.vo.AppUserVO handleGetAppUserById(Session session,
            java.lang.Long id)
            throws Exception;

    /**
     * Same lifecycle as getAppUserByAppUserId, keyed by the Long id.
     */
    public com.tcs.stest.base.vo.AppUserVO getAppUserById(TenantVO tenantVO, java.lang.Long id) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAppUserById(session, id);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getAppUserById ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetAppUserList(Session session,
            com.tcs.stest.alm.vo.AppUserSearchVO appUserSearchVO)
            throws Exception;

    /**
     * Passes the AppUserSearchVO to handleGetAppUserList with the standard lifecycle. Compare
     * getUsersList, which takes the same search type but wraps failures in LoggableEJBException
     * and does not log flush or close errors.
     */
    public java.util.Collection getAppUserList(TenantVO tenantVO, com.tcs.stest.alm.vo.AppUserSearchVO appUserSearchVO)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAppUserList(session, appUserSearchVO);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getAppUserList ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract java.lang.Long handleAddAppUserToProject(Session session, TenantVO tenantVO,
            com.tcs.stest.alm.vo.AppUserToProjectVO appUser2ProjectVO, java.lang.String creatorUserId)
            throws StestException, Exception;

    /**
     * Returns the Long produced by handleAddAppUserToProject. A StestException marks
     * rollback-only, so nothing from the failed add is flushed; other failures are wrapped and the
     * flush still runs.
     */
    public java.lang.Long addAppUserToProject(TenantVO tenantVO,
            com.tcs.stest.alm.vo.AppUserToProjectVO appUser2ProjectVO, java.lang.String creatorUserId)
            throws StestException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddAppUserToProject(session, tenantVO, appUser2ProjectVO, creatorUserId);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.addAppUserToProject ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract void handleUpdateAppUserToProject(Session session, TenantVO tenantVO,
            String modifierUserId, AppUserToProjectVO appUserToProductLineVO)
            throws StestException, Exception;

    /**
     * @see com.tcs.stest.alm.service.UserService#updateAppUserToProject(TenantVO, String , AppUserToProjectVO)
     */
    public void updateAppUserToProject(TenantVO tenantVO, String modifierUserId, AppUserToProjectVO appUserToProductLineVO)
            throws StestException, Exception {
        // Same rollback-on-StestException pattern as addAppUserToProject, passing tenantVO,
        // modifierUserId and the VO through to the handler in the same order; nothing is returned.
        Session session = null;
        try {
            session = getSession(tenantVO);
            handleUpdateAppUserToProject(session, tenantVO, modifierUserId, appUserToProductLineVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.updateAppUserToProject ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract void handleRemoveAppUserToProject(Session session,
            java.lang.String modifierUserId, java.lang.Long appUserToProductLineId)
            throws Exception;

    /**
     * Takes the membership record id and the modifier id. There is no StestException branch, so
     * every failure is wrapped in an EJBException after the session has been flushed and closed.
     */
    public void removeAppUserToProject(TenantVO tenantVO, java.lang.String modifierUserId,
            java.lang.Long appUserToProductLineId)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            handleRemoveAppUserToProject(session, modifierUserId, appUserToProductLineId);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.removeAppUserToProject ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetRoleList(Session session, com.tcs.stest.base.vo.RoleSearchVO roleSearchVO)
            throws Exception;

    /**
     * Standard read lifecycle for role searches; the RoleSearchVO is passed through unchanged.
     */
    public java.util.Collection getRoleList(TenantVO tenantVO, com.tcs.stest.base.vo.RoleSearchVO roleSearchVO) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetRoleList(session, roleSearchVO);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getRoleList ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract com.tcs.stest.base.vo.AppUserVO handleResetPassword(Session session, TenantVO tenantVO,
            com.tcs.stest.base.vo.AppUserVO appUserVO, String modifierUserId) throws Exception;

    /**
     * Returns the AppUserVO the handler produces. Unlike changeUserPassword there is no
     * StestException branch, so every failure is wrapped in an EJBException, and the finally block
     * flushes unless rollback-only was set elsewhere.
     */
    public com.tcs.stest.base.vo.AppUserVO resetPassword(TenantVO tenantVO, com.tcs.stest.base.vo.AppUserVO appUserVO, String modifierUserId)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleResetPassword(session, tenantVO, appUserVO, modifierUserId);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.resetPassword ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract java.lang.String handleChangeUserPassword(Session session, TenantVO tenantVO,
            com.tcs.stest.base.vo.AppUserVO appUserVO, java.lang.String modifierUserId)
            throws StestException, com.tcs.stest.base.util.SecurityEngineException, Exception;

    /**
     * Two checked types escape unwrapped after marking rollback-only: StestException and
     * SecurityEngineException. Both branches are needed, because the later catch of Throwable
     * would otherwise wrap them in an EJBException.
     */
    public java.lang.String changeUserPassword(TenantVO tenantVO, com.tcs.stest.base.vo.AppUserVO appUserVO, java.lang.String modifierUserId)
            throws StestException, com.tcs.stest.base.util.SecurityEngineException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleChangeUserPassword(session, tenantVO, appUserVO, modifierUserId);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (SecurityEngineException e) {
            // As in the StestException branch, rollback-only now makes the finally block close the
            // session without flushing.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.changeUserPassword ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetUserListNotInProject(Session session,
            com.tcs.stest.alm.vo.AppUserToProjectSearchVO appUser2ProjectSearchVO)
            throws Exception;

    /**
     * Delegates in the same way as getUserListForProject, but its finally block catches only
     * HibernateException and rethrows it without logging; any other exception from flush or close
     * propagates directly.
     */
    public java.util.Collection getUserListNotInProject(TenantVO tenantVO, com.tcs.stest.alm.vo.AppUserToProjectSearchVO appUser2ProjectSearchVO)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetUserListNotInProject(session, appUser2ProjectSearchVO);
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.getUserListNotInProject ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    // Unlike the earlier wrappers, no stack trace is printed before rethrowing.
                    throw he;
                }
            }
        }
    }

    /**
     * 
     * @param session
     * @param appUserSearchVO
     * @return java.util.Collection
     * @throws Exception
     */
    protected abstract java.util.Collection handleGetUsersList(Session session, com.tcs.stest.alm.vo.AppUserSearchVO appUserSearchVO)
            throws Exception;

    /**
     * Wraps every Throwable in LoggableEJBException instead of EJBException; the finally block
     * matches getUserListNotInProject and rethrows HibernateException without logging.
     */
    public java.util.Collection getUsersList(TenantVO tenantVO, com.tcs.stest.alm.vo.AppUserSearchVO appUserSearchVO)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetUsersList(session, appUserSearchVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("UserServiceBean.getUserList ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @throws Exception
     */
    protected abstract ALMStatusVO handleExportAddUsersTemplate(Session session, ExportParamsVO params) throws Exception;

    /**
     * Catches Exception before Throwable, so every checked and runtime exception, not only
     * StestException, marks the transaction rollback-only and escapes unchanged; only an Error
     * reaches the LoggableEJBException branch.
     */
    public ALMStatusVO exportAddUsersTemplate(TenantVO tenantVO, ExportParamsVO params) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleExportAddUsersTemplate(session, params);
        } catch (Exception e) {
            // Because rollback-only is set for every Exception, a failed export never flushes: the
            // finally block just closes the session.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            // Reached only by Throwables that are not Exceptions, such as an Error; these are
            // wrapped without setting rollback-only, so the session is still flushed.
            throw new LoggableEJBException("UserServiceBean.exportAddUsersTemplate ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @throws StestException
     * @throws Exception
     */
    protected abstract ProjectMasterDataVO handleFetchProjectMasterData(Session session, TenantVO tenantVO,
            AppUserSearchVO projectSearchVO) throws StestException, Exception;

    /**
     * Like createAppUser, this marks rollback-only and rethrows StestException unchanged, but it
     * also prints the stack trace first. Its finally block logs and rethrows only
     * HibernateException.
     */
    public ProjectMasterDataVO fetchProjectMasterData(TenantVO tenantVO, AppUserSearchVO projectSearchVO)
            throws StestException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchProjectMasterData(session, tenantVO, projectSearchVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable th) {
            throw new EJBException("UserServiceBean.fetchProjectMasterData ", new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Declares no checked exceptions, so implementations may throw only unchecked ones.
     */
    protected abstract com.tcs.stest.alm.vo.GridVO handleGetRolesAndWorkflowStatus(
            Session session,
            java.lang.String domainCategoryId, java.lang.String projectId);

    /**
     * Has no throws clause. The checked NamingException or StestException that getSession can
     * raise is caught as Throwable and wrapped in LoggableEJBException, which must therefore be
     * unchecked for this method to compile.
     */
    public com.tcs.stest.alm.vo.GridVO getRolesAndWorkflowStatus(TenantVO tenantVO, java.lang.String domainCategoryId, java.lang.String projectId) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetRolesAndWorkflowStatus(session, domainCategoryId, projectId);
        } catch (Throwable th) {
            throw new LoggableEJBException("UserServiceBean.getRolesAndWorkflowStatus ",
                    new Exception(th.toString(), th));
        } finally {
            if (null != session) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    // HibernateException is unchecked, so rethrowing it here needs no throws
                    // clause.
                    throw he;
                }
            }

        }
    }

    /**
     * Empty creation callbacks: no setup is needed because sessions are opened per call and the
     * factory is fetched lazily.
     */
    public void ejbCreate() throws javax.ejb.CreateException {
    }

    public void ejbPostCreate() throws javax.ejb.CreateException {
    }

    /**
     * The container sets this through setSessionContext before business methods run. Every wrapper
     * reads it in its finally block and several set rollback-only through it. If it were still
     * null when a session had been opened, the getRollbackOnly call would fail with a
     * NullPointerException.
     */
    protected javax.ejb.SessionContext ctx = null; // This will be injected by container

    /**
     * 
     * @param ctx
     */
    public void setSessionContext(javax.ejb.SessionContext ctx) {
        this.ctx = ctx;
    }
    /**
     * Static, so one factory is shared by every instance of this bean class.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * Lazily obtains the shared session factory.
     * @throws NamingException
     */
    private SessionFactory getSessionFactory() throws NamingException {
        // The first call that finds the field null fetches the factory from HibernateUtils, and
        // later calls reuse the stored value. A NamingException raised on that fetch reaches the
        // calling wrapper's Throwable catch.
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Opens a session bound to the tenant's schema.
     * @param tenantVO
     * @throws HibernateException
     * @throws NamingException
     * @throws StestException if no tenant schema is set
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
        if (tenantVO != null && tenantVO.getSchema() != null) {
            // The tenant's schema is passed as the Hibernate tenant identifier, so the session is
            // opened for that tenant. Each call returns a new session that the calling wrapper
            // closes in its finally block.
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        }
         // A missing tenantVO or schema raises this StestException; wrappers with a StestException
         // branch mark rollback-only and rethrow it, while the others wrap it.
         throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
    }

    /**
     * Empty callbacks: sessions are opened and closed within each business call, so removal,
     * passivation and activation have nothing to release or restore.
     */
    public void ejbRemove() {
    }

    public void ejbPassivate() {
    }

    public void ejbActivate() {
    }
}
