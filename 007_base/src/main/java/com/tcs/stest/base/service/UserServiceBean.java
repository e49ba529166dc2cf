package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.RoleSearchVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.SessionBean;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Session bean base for user services. Each public method opens a tenant specific
 * Hibernate session, delegates to the matching handle method and flushes the session
 * unless the transaction was marked for rollback.
 */
public abstract class UserServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(UserServiceBean.class.getName());

	protected abstract Collection handleGetUserListForProject(Session hSession, AppUserToProjectSearchVO srchUser2ProjectVO) throws Exception;

	/**
	 * Retrieves the users for a project matching the given search criteria
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUser2ProjectSearchVO the search criteria
	 *  
	 * @return a collection of users   
	 *  
	 * @throws Exception 
	 */
	public Collection getUserListForProject(TenantVO tenantVO, AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetUserListForProject(hSession, appUser2ProjectSearchVO);
		} catch (Throwable rt) {
			// Any failure, checked or not, is wrapped in an EJBException, which the container
			// treats as a system exception and rolls back, so no explicit setRollbackOnly is
			// needed here.
			throw new javax.ejb.EJBException("UserServiceBean.getUserListForProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					// Flushing only when the transaction is not marked rollback-only keeps pending
					// changes from being written for a transaction that will be undone; the
					// session is closed in either case.
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObjects;
	}

	protected abstract String handleChangeUserPassword(Session hSession, TenantVO tenantInfo, AppUserVO requestUserVO, String loggedInUserId) throws StestException, SecurityEngineException, Exception;

	/**
	 * Changes the password of a user
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserVO a value object which has the password details and user id details
	 * @param modifierUserId the id of the user making the change 
	 *  
	 * @throws Exception 
	 */
	public String changeUserPassword(TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId)
			throws StestException, SecurityEngineException, Exception {
		String valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleChangeUserPassword(hSession, tenantVO, appUserVO, modifierUserId);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (SecurityEngineException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.changeUserPassword ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					// A close or flush failure is logged and rethrown, so the caller does not get a
					// return value for a password change that was not written.
					LOGGER.printStackTrace(i);
					throw i;
				}
			}
		}

		return valueObject;
	}

	protected abstract Collection handleGetUsersList(Session hSession, AppUserSearchVO criteriaVO) throws Exception;

	/**
	 * Retrieves the users matching the search criteria
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserSearchVO a VO with search criteria
	 *  
	 * @return a collection of users matching the criteria 
	 *  
	 * @throws LoggableEJBException 
	 */
	public Collection getUsersList(TenantVO tenantVO, AppUserSearchVO appUserSearchVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetUsersList(hSession, appUserSearchVO);
		} catch (Throwable rt) {
			// This method wraps failures in LoggableEJBException rather than EJBException, and its
			// finally block rethrows HibernateException without logging it.
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.getUserList ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObjects;
	}

	protected abstract AppUserVO handleResetPassword(Session hSession, TenantVO tenantInfo, AppUserVO requestUserVO, String loggedInUserId) throws Exception;

	/**
	 * Resets the password of a user 
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserVO a VO with the user details
	 * @param modifierUserId the id of the user making the change 
	 * 
	 * @return the updated user value object  
	 *  
	 * @throws Exception 
	 */
	public AppUserVO resetPassword(TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId) throws Exception {
		AppUserVO valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleResetPassword(hSession, tenantVO, appUserVO, modifierUserId);
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.resetPassword ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}

	protected abstract Collection handleGetAppUserList(Session hSession) throws Exception;

	/**
	 * Retrieves the application users 
	 * 
	 * @param tenantVO the tenant whose schema is used
	 *  
	 * @return a Collection of application users 
	 * 
	 * @throws Exception 
	 */
	public Collection getAppUserList(TenantVO tenantVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetAppUserList(hSession);
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.getAppUserList ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObjects;
	}

	protected abstract Collection handleGetEligibleWSAdminListForProject(Session hSession, Long projectId) throws Exception;

	/**
	 * Retrieves the users that are eligible as WS admins for the project
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param projectId the project for which the users should be retrieved
	 *  
	 * @return a collection of users   
	 *  
	 * @throws Exception 
	 */
	public Collection getEligibleWSAdminListForProject(TenantVO tenantVO, Long projectId) throws Exception {
		Collection valueObjects = null;
		Session hSession = null;

		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetEligibleWSAdminListForProject(hSession, projectId);
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.getEligibleWSAdminListForProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObjects;
	}

	protected abstract StatusVO handleExportAddUsersTemplate(Session hSession, ExportParamsVO paramsVO) throws Exception;

	/**
	 * Exports the template for adding users
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param params the export parameters
	 *  
	 * @return a status VO detailing the export
	 *  
	 * @throws Exception 
	 */
	public StatusVO exportAddUsersTemplate(TenantVO tenantVO, ExportParamsVO params) throws Exception {
		StatusVO valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleExportAddUsersTemplate(hSession, params);
		} catch (Exception ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new LoggableEJBException("UserServiceBean.exportAddUsersTemplate ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObject;
	}

	public abstract void handleUpdateAppUser(Session hSession, TenantVO tenantInfo, AppUserVO appUserVO, String loggedInUserId, com.tcs.stest.base.vo.license.LicenseVO account)
			throws StestException, Exception;

	/**
	 * Updates an existing application user 
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserVO a value object with the user details
	 * @param modifierUserId the id of the user making the change
	 * @param licenseVO the license details
	 * 
	 * @throws StestException 
	 * @throws Exception 
	 */
	public void updateAppUser(TenantVO tenantVO, AppUserVO appUserVO, String modifierUserId, com.tcs.stest.base.vo.license.LicenseVO licenseVO) throws StestException, Exception {
		Session hSession = null;

		try {
			hSession = getSession(tenantVO);
			handleUpdateAppUser(hSession, tenantVO, appUserVO, modifierUserId, licenseVO);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.updateAppUser ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}
	}

	public abstract Long handleCreateAppUser(Session hSession, TenantVO tenantInfo, AppUserVO appUserVO, String loggedInUserId, com.tcs.stest.base.vo.license.LicenseVO account) throws StestException, Exception;

	/**
	 * Creates a new application user
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserVO a AppUserVO with all the user details to be inserted into the database
	 * @param creatorUserId the id of the user creating the new user
	 * @param licenseVO the license details
	 *  
	 * @return the id of the newly created user 
	 *  
	 * @throws StestException 
	 * @throws Exception 
	 */
	public Long createAppUser(TenantVO tenantVO, AppUserVO appUserVO, String creatorUserId, com.tcs.stest.base.vo.license.LicenseVO licenseVO)throws StestException,  Exception {
		Long valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleCreateAppUser(hSession, tenantVO, appUserVO, creatorUserId, licenseVO);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.createAppUser ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}

	protected abstract Collection handleGetRoleList(Session hSession, RoleSearchVO roleSearchVO) throws Exception;

	/**
	 * Retrieves the roles matching the search criteria
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param roleSearchVO the role list search value object
	 *  
	 * @return a collection of roles
	 * 
	 * @throws Exception 
	 */
	public Collection getRoleList(TenantVO tenantVO, RoleSearchVO roleSearchVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetRoleList(hSession, roleSearchVO);
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.getRoleList ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObjects;
	}

	public abstract Long handleAddAppUserToProject(Session hSession, TenantVO tenantInfo, AppUserToProjectVO appUserToProjectVO, String loggedInUserId)
			throws StestException, Exception;

	/**
	 * Assigns a user to a project
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserToProjectVO a value object describing the assignment
	 * @param creatorUserId the user who is making this assignment
	 *  
	 * @return the id of the newly created assignment 
	 *  
	 * @throws Exception 
	 */
	public Long addAppUserToProject(TenantVO tenantVO, AppUserToProjectVO appUserToProjectVO, String creatorUserId) throws StestException, Exception {
		Long valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleAddAppUserToProject(hSession, tenantVO, appUserToProjectVO, creatorUserId);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.addAppUserToProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}

	public abstract void handleUpdateAppUserToProject(Session hSession, TenantVO tenantInfo, String loggedInUserId, AppUserToProjectVO appUserToProductLineVO)
			throws StestException, Exception;

	/**
	 * Updates an existing assignment of a user to a project 
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param modifierUserId the id of the user making the change
	 * @param appUserToProductLineVO a value object describing the assignment
	 * 
	 * @throws StestException 
	 * @throws Exception 
	 */
	public void updateAppUserToProject(TenantVO tenantVO, String modifierUserId, AppUserToProjectVO appUserToProductLineVO) throws StestException, Exception {
		Session hSession = null;

		try {
			hSession = getSession(tenantVO);
			handleUpdateAppUserToProject(hSession, tenantVO, modifierUserId, appUserToProductLineVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.updateAppUserToProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}
	}

	protected abstract Collection handleGetUserListNotInProject(Session hSession, AppUserToProjectSearchVO srchUser2ProjectVO) throws Exception;

	/**
	 * Retrieves the users that are not mapped to the project, matching the search criteria
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUser2ProjectSearchVO the search criteria
	 *  
	 * @return a collection of users   
	 *  
	 * @throws Exception 
	 */
	public Collection getUserListNotInProject(TenantVO tenantVO, AppUserToProjectSearchVO appUser2ProjectSearchVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetUserListNotInProject(hSession, appUser2ProjectSearchVO);
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.getUserListNotInProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObjects;
	}

	protected abstract Collection handleGetRolesListByProject(Session hSession, RoleSearchVO roleSearchVO) throws Exception;

	/**
	 * Retrieves the roles for a project matching the search criteria
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param roleSearchVO the role list search value object
	 *  
	 * @return a collection of roles
	 * 
	 * @throws LoggableEJBException 
	 */
	public Collection getRolesListByProject(TenantVO tenantVO, RoleSearchVO roleSearchVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleGetRolesListByProject(hSession, roleSearchVO);
		} catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.getRolesListByProject ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObjects;
	}

	protected abstract Long handleUpdateRole(Session hSession, RoleVO roleVO) throws StestException, Exception;

	/**
	 * Updates a role
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param roleVO a value object describing the role
	 *  
	 * @return the id of the updated role 
	 * 
	 * @throws StestException 
	 * @throws Exception 
	 */
	public Long updateRole(TenantVO tenantVO, RoleVO roleVO) throws StestException, Exception {
		Long valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleUpdateRole(hSession, roleVO);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.updateRole ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObject;
	}

	protected abstract Long handleCreateRole(Session hSession, RoleVO roleVO) throws StestException, Exception;

	/**
	 * Creates a role
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param roleVO a value object describing the role
	 *  
	 * @return the id of the newly created role 
	 * 
	 * @throws StestException 
	 * @throws Exception 
	 */
	public Long createRole(TenantVO tenantVO, RoleVO roleVO) throws StestException, Exception {
		Long valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleCreateRole(hSession, roleVO);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.createRole ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObject;
	}

	protected abstract Collection handleFetchRolesBulkUsers(Session thisSession, ProjectVO selProjectVO, Collection roles, QueryVO queryVO) throws Exception;

	/**
	 * Retrieves the roles and users for bulk assignment 
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param project the project of the assignments
	 * @param roles the roles to be fetched
	 * @param queryVO the query criteria
	 *  
	 * @return a collection of tables  
	 *  
	 * @throws Exception 
	 */
	public Collection fetchRolesBulkUsers(TenantVO tenantVO, ProjectVO project, Collection roles, QueryVO queryVO) throws Exception {
		Collection valueObjects = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObjects = handleFetchRolesBulkUsers(hSession, project, roles, queryVO);
		} catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.fetchRolesBulkUsers ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}

		return valueObjects;
	}

	/**
	 * The handler receives both the users to unassign and the users to assign; they are applied
	 * within the one session and flushed together unless rollback is marked.
	 */
	protected abstract void handleSaveRolesBulkUsers(Session thisSession, Collection unassignedUsers, Collection assignedUsers, Collection roles, ProjectVO project) throws Exception;

	/**
	 * Saves the user to role mapping for a project in bulk
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param unassignedUsers the users to be unassigned
	 * @param assignedUsers the users to be assigned
	 * @param roles the roles concerned
	 * @param project the project of the assignments
	 *  
	 * @throws Exception 
	 */
	public void saveRolesBulkUsers(TenantVO tenantVO, Collection unassignedUsers, Collection assignedUsers, Collection roles, ProjectVO project) throws Exception {
		Session hSession = null;

		try {
			hSession = getSession(tenantVO);
			handleSaveRolesBulkUsers(hSession, unassignedUsers, assignedUsers, roles, project);
		} catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("UserServiceBean.saveRolesBulkUsers ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					throw i;
				}
			}
		}
	}

	/**
	 * Declares no checked exceptions, so exportUsers can still wrap any failure in an unchecked
	 * EJBException.
	 */
	protected abstract ExportParamsVO handleExportUsers(Session hSession, TenantVO tenantInfo, QueryVO queryVO);

	/**
	 * Exports the users matching the query
	 *
	 * @param tenantVO the tenant whose schema is used
	 * @param queryVO the query criteria
	 *
	 * @return the export parameters
	 * 
	 */
	public ExportParamsVO exportUsers(TenantVO tenantVO, QueryVO queryVO) {

		ExportParamsVO valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleExportUsers(hSession, tenantVO, queryVO);

		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.exportUsers ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				}
			}
		}

		return valueObject;
	}

	protected abstract String handleGetOptionView(Session hSession, String userId) throws Exception;

	/**
	 * Gets the option view saved for the user   
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param userId the user id
	 *  
	 * @return UI option view saved by the user   
	 * 
	 * @throws StestException 
	 * @throws Exception 
	 */
	public String getOptionView(TenantVO tenantVO, String userId)
			throws StestException, Exception {
		String valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleGetOptionView(hSession, userId);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			throw new javax.ejb.EJBException("UserServiceBean.optionView ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}

	protected abstract StatusVO handleValidateUserThruActivationLink(Session hSession, String userActivationToken) throws Exception;

	/**
	 * Takes a user activation token and validates it
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param token the user activation token
	 *  
	 * @return a status VO indicating whether the validation was successful
	 *  
	 * @throws StestException 
	 * @throws Exception 
	 */	
	public StatusVO validateUserThruActivationLink(TenantVO tenantVO, String token)
			throws StestException, Exception {
		StatusVO valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleValidateUserThruActivationLink(hSession, token);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			// The message names optionView rather than this method, so logs alone do not tell
			// these two paths apart.
			throw new javax.ejb.EJBException("UserServiceBean.optionView ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}

	protected abstract StatusVO handleGenerateUserActivationMailLink(Session hSession, TenantVO tenantInfo, AppUserVO userVO) throws Exception;

	/**
	 * Generates an activation link for the user
	 * 
	 * @param tenantVO the tenant whose schema is used
	 * @param appUserVO the value object describing the user
	 *  
	 * @return a status VO of the link generation
	 *  
	 * @throws StestException 
	 * @throws Exception 
	 */		
	public StatusVO generateUserActivationMailLink(TenantVO tenantVO, AppUserVO appUserVO)
			throws StestException, Exception {
		StatusVO valueObject = null;

		Session hSession = null;
		try {
			hSession = getSession(tenantVO);
			valueObject = handleGenerateUserActivationMailLink(hSession, tenantVO, appUserVO);
		} catch (StestException ex) {
			ctx.setRollbackOnly();
			throw ex;
		} catch (Throwable rt) {
			// The message names optionView, the same as getOptionView and
			// validateUserThruActivationLink.
			throw new javax.ejb.EJBException("UserServiceBean.optionView ", new Exception(rt.toString(), rt));
		} finally {
			if (hSession != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hSession.flush();
						}
					} finally {
						hSession.close();
					}
				} catch (HibernateException i) {
					LOGGER.printStackTrace(i);
					throw i;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw e;
				}
			}
		}

		return valueObject;
	}
	
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbPostCreate() throws javax.ejb.CreateException {
	}

	/**
	 * Set by the container through setSessionContext before any business method; every finally
	 * block reads it, so a call made before that would fail with a NullPointerException.
	 */
	protected javax.ejb.SessionContext ctx = null;

	private static SessionFactory sessionFactory = null;

	public void setSessionContext(javax.ejb.SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * The factory is cached in a static field shared by all bean instances; the null check is not
	 * synchronized, so two first calls may both ask HibernateUtils, and the later assignment wins.
	 */
	private SessionFactory getSessionFactory() throws javax.naming.NamingException {

		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens a session with no tenant identifier; no public method in this class calls it, since
	 * all of them go through the tenant overload.
	 */
	private Session getSession() throws HibernateException, javax.naming.NamingException {
		return getSessionFactory().openSession();
	}

	/**
	 * Opens a session bound to the tenant's schema; fails when no schema is set.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, javax.naming.NamingException, StestException {
		// Every public method opens its session here, so a null tenant or a tenant without a
		// schema fails before any handle method runs; the StestException is then wrapped by each
		// caller's Throwable catch, or rethrown unwrapped where the caller catches StestException
		// first.
		if(tenantVO != null && tenantVO.getSchema() != null )
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		else
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		
	}

	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

}
