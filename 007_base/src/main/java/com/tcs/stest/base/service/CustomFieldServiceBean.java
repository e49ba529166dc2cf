/*
 * Wraps each custom-field operation in the same session handling: a public method opens a
 * Hibernate session for the caller's tenant schema, passes it to an abstract handle method that a
 * subclass implements, then flushes the session unless the container transaction is marked
 * rollback-only, and always closes it. Failures come out wrapped as EJB exceptions, except in the
 * few methods that mark the transaction rollback-only and rethrow a StestException or
 * StestSystemException unchanged. The Hibernate session factory is held in a static field and
 * looked up on first use. The container must call setSessionContext before any public method,
 * because every finally block reads ctx.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class CustomFieldServiceBean implements javax.ejb.SessionBean {

	/**
	 * Shared by the finally blocks that print a Hibernate flush or close failure before rethrowing
	 * it; the two formula methods near the end rethrow without printing.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBean.class.getName());

	/**
	 * Does the save with the session opened by SaveCustomFieldForEntity; the wrapper owns that
	 * session and flushes and closes it after this returns, so unflushed changes made here are
	 * written by that final flush unless the transaction is rollback-only.
	 */
	public abstract CustomFields handleSaveCustomFieldForEntity(Session session, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings,
			CustomFields customFieldsInstance) throws Exception;

	/**
	 * Every public wrapper below has this shape: open a session for tenantVO, delegate, then flush
	 * and close in finally. Any Throwable, including a checked Exception from the handler or the
	 * StestException from getSession, comes out as an EJBException whose nested Exception carries
	 * th.toString() as its message and th as its cause.
	 */
	public CustomFields SaveCustomFieldForEntity(TenantVO tenantVO, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings,
			CustomFields customFieldsInstance) {
		Session session = null;
		try {
			// When getSession throws, session stays null, so the finally block has nothing to
			// flush or close.
			session = getSession(tenantVO);
			return handleSaveCustomFieldForEntity(session, entityCustomFieldVO, userSettings, customFieldsInstance);

		} catch (Throwable th) {
			// If the flush or close in finally then throws a HibernateException, that exception is
			// what the caller sees instead of this EJBException.
			throw new javax.ejb.EJBException("CustomFieldServiceBean.SaveCustomFieldForEntity ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// The flush is skipped when the transaction is already doomed, so pending
						// changes are not pushed through a transaction that will be rolled back;
						// ctx must already be set by setSessionContext for this check to run.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// The inner finally closes the session even when the flush throws, so the
						// session is released on both paths.
						session.close();
					}
				} catch (HibernateException he) {
					// Flush and close errors are logged and rethrown, so the caller does not
					// receive a result for changes that were not written.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * Declares Exception, so any checked failure from the lookup reaches the wrapper's Throwable
	 * catch rather than the caller.
	 */
	protected abstract List handleGetDomainValuesAsVOBasedOnCategory(Session session, String domainCategoryId, Long projectId) throws Exception;

	/**
	 * Even for a lookup like this, the finally block flushes, so any entity the handler changed
	 * through this session is written unless the transaction is rollback-only.
	 */
	public List GetDomainValuesAsVOBasedOnCategory(TenantVO tenantVO, String domainCategoryId, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetDomainValuesAsVOBasedOnCategory(session, domainCategoryId, projectId);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetDomainValuesAsVOBasedOnCategory ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Declared without a throws clause, so only unchecked exceptions from the handler reach the
	 * wrapper's catch block.
	 */
	protected abstract DomainValueVO handleConvertDomainValuesEntityToVO(Session session, DomainValues domainValueEntity);

	/**
	 * A tenant schema is required here too: a null tenantVO fails in getSession before the entity
	 * is looked at, and the caller gets an EJBException.
	 */
	public DomainValueVO convertDomainValuesEntityToVO(TenantVO tenantVO, DomainValues domainValueEntity) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleConvertDomainValuesEntityToVO(session, domainValueEntity);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.convertDomainValuesEntityToVO ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Raw ArrayList and Collection types, so the element types are fixed by the implementing
	 * subclass, not by this signature.
	 */
	protected abstract ArrayList handleConvertMasterDataToArray(Session session, Collection list);

	/**
	 * Like the other wrappers, a null or schema-less tenantVO fails before the handler ever sees
	 * list.
	 */
	public ArrayList convertMasterDataToArray(TenantVO tenantVO, Collection list) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleConvertMasterDataToArray(session, list);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.convertMasterDataToArray ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	protected abstract List handleConvertToDomainValueVOsForDomainEntity(Session session, Collection domainValuesFromDB);

	/**
	 * Raw Collection in and raw List out; the wrapper does not check domainValuesFromDB for null
	 * or empty and passes it on as given.
	 */
	public List convertToDomainValueVOsForDomainEntity(TenantVO tenantVO, Collection domainValuesFromDB) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleConvertToDomainValueVOsForDomainEntity(session, domainValuesFromDB);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.convertToDomainValueVOsForDomainEntity ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Takes the parent values as a raw Collection alongside the category and project used by the
	 * category-only lookup above.
	 */
	protected abstract List handleGetDomainValuesAsVOBasedOnParent(Session session, String domainCategoryId, Long projectId, Collection domainParentArrayList)
			throws Exception;

	/**
	 * domainParentArrayList is passed through unchecked, so a null or empty collection is handled,
	 * or not, by the subclass.
	 */
	public List GetDomainValuesAsVOBasedOnParent(TenantVO tenantVO, String domainCategoryId, Long projectId, Collection domainParentArrayList) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetDomainValuesAsVOBasedOnParent(session, domainCategoryId, projectId, domainParentArrayList);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetDomainValuesAsVOBasedOnParent ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Returns nothing, so its output can only come through the mutable customFieldDataVOMap or
	 * through session changes that the wrapper's flush writes.
	 */
	protected abstract void handleFormValueForCustomField(Session session, String columnName, String columnValue, Map customFieldDataVOMap, boolean isDeletedKey,
			Long projectId, Long userPk, UserSettings userSettings) throws Exception;

	/**
	 * With a void result, an exception is the caller's only signal of failure; any Throwable from
	 * the handler arrives wrapped in EJBException.
	 */
	public void formValueForCustomField(TenantVO tenantVO, String columnName, String columnValue, Map customFieldDataVOMap, boolean isDeletedKey, Long projectId,
			Long userPk, UserSettings userSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleFormValueForCustomField(session, columnName, columnValue, customFieldDataVOMap, isDeletedKey, projectId, userPk, userSettings);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.formValueForCustomField ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	protected abstract List handleGetUsersForCustomFieldUserField(Session session, Long projectId) throws Exception;

	/**
	 * A null projectId is passed through unchecked; how it is treated is left to the handler.
	 */
	public List getUsersForCustomFieldUserField(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetUsersForCustomFieldUserField(session, projectId);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.getUsersForCustomFieldUserField ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Declares StestException and Exception; the wrapper catches both through Throwable, so
	 * neither reaches callers as a checked exception.
	 */
	protected abstract Map handleFormCustomFieldDataVO(Session session, Long projectId, Collection data, boolean onlyBasicDetails) throws StestException,
			Exception;

	public Map formCustomFieldDataVO(TenantVO tenantVO, Long projectId, Collection data, boolean onlyBasicDetails) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFormCustomFieldDataVO(session, projectId, data, onlyBasicDetails);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.formCustomFieldDataVO ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * First of two overloads; the second adds stepName and isFirstStep after visibleCols.
	 */
	protected abstract Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId,
			CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency,
			UserSettings userSettings, String[] visibleCols) throws StestException, Exception;

	public Map formKeyMapForCustomField(TenantVO tenantVO, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance,
			boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings,
			String[] visibleCols) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFormKeyMapForCustomField(session, customFieldDataVOMap, entityTypeDomainValue, projectId, customFieldsInstance, isDeletedKey, userPk,
					onlyBasicDetails, excludeDependency, userSettings, visibleCols);

		} catch (Throwable th) {

			// Both formKeyMapForCustomField overloads use the same message text, so only the stack
			// trace tells which overload failed.
			throw new javax.ejb.EJBException("CustomFieldServiceBean.formKeyMapForCustomField ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	protected abstract Map handleFormKeyMapForCustomField(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId,
			CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency,
			UserSettings userSettings, String[] visibleCols, String stepName, boolean isFirstStep)
			throws StestException, Exception;

	/**
	 * Passes every argument in the same order as the first overload, then stepName and isFirstStep
	 * last.
	 */
	public Map formKeyMapForCustomField(TenantVO tenantVO, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance,
			boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings,
			String[] visibleCols, String stepName, boolean isFirstStep) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFormKeyMapForCustomField(session, customFieldDataVOMap, entityTypeDomainValue, projectId, customFieldsInstance, isDeletedKey, userPk,
					onlyBasicDetails, excludeDependency, userSettings, visibleCols, stepName, isFirstStep);

		} catch (Throwable th) {

			throw new javax.ejb.EJBException("CustomFieldServiceBean.formKeyMapForCustomField ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Same parameters as the first formKeyMapForCustomField overload without visibleCols, but
	 * served by its own handler.
	 */
	protected abstract Map handleFormKeyMapForCustomFieldExcludeSubtype(Session session, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId,
			CustomFields customFieldsInstance, boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency,
			UserSettings userSettings) throws StestException, Exception;

	public Map formKeyMapForCustomFieldExcludeSubtype(TenantVO tenantVO, Map customFieldDataVOMap, String entityTypeDomainValue, Long projectId, CustomFields customFieldsInstance,
			boolean isDeletedKey, Long userPk, boolean onlyBasicDetails, boolean excludeDependency, UserSettings userSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFormKeyMapForCustomFieldExcludeSubtype(session, customFieldDataVOMap, entityTypeDomainValue, projectId, customFieldsInstance, isDeletedKey, userPk,
					onlyBasicDetails, excludeDependency, userSettings);

		} catch (Throwable th) {

			throw new javax.ejb.EJBException("CustomFieldServiceBean.formKeyMapForCustomFieldExcludeSubtype ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Public, unlike several other handlers, so code holding its own session can call it directly
	 * and bypass this wrapper's flush and close.
	 */
	public abstract EntityCustomFieldVO handlePopulateCustomFieldForEntity(Session session, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings)
			throws StestException;

	public EntityCustomFieldVO PopulateCustomFieldForEntity(TenantVO tenantVO, EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.PopulateCustomFieldForEntity ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * row and customFieldStartIndex are passed through unchecked; checking the index against
	 * row.length is left to the handler.
	 */
	public abstract Map handleGetCustomFieldsMapForGrid(Session session, Map customFieldConfigVOMap, Object[] row, int customFieldStartIndex,
			UserSettings userSettings) throws StestException;

	public Map GetCustomFieldsMapForGrid(TenantVO tenantVO, Map customFieldConfigVOMap, Object[] row, int customFieldStartIndex, UserSettings userSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCustomFieldsMapForGrid(session, customFieldConfigVOMap, row, customFieldStartIndex, userSettings);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetCustomFieldsMapForGrid ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	public abstract Map handleGetCustomFieldsMapForGrid(Session session, Map customFieldConfigVOMap, CustomFields customFieldsInstance, UserSettings userSettings)
			throws StestException;

	/**
	 * Unlike the row-based overload, a StestSystemException is caught first and rethrown unchanged
	 * rather than wrapped.
	 */
	public Map GetCustomFieldsMapForGrid(TenantVO tenantVO, Map customFieldConfigVOMap, CustomFields customFieldsInstance, UserSettings userSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCustomFieldsMapForGrid(session, customFieldConfigVOMap, customFieldsInstance, userSettings);
		} catch (StestSystemException e) {
			// Marking rollback-only first also makes the finally block see getRollbackOnly() as
			// true and skip the flush, so the handler's pending changes are not written.
			ctx.setRollbackOnly();
			// StestSystemException is unchecked, since this method declares no throws clause yet
			// rethrows it as is.
			throw e;
		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetCustomFieldsMapForGrid ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Returns nothing, so its result can only be written into the maps passed in, such as
	 * customFieldDataMap.
	 */
	public abstract void handleGetCustomFieldsValueForGrid(Session session, String columnName, String columnValue, Map customFieldConfigVOMap,
			Map customFieldDataMap) throws StestException;

	public void GetCustomFieldsValueForGrid(TenantVO tenantVO, String columnName, String columnValue, Map customFieldConfigVOMap, Map customFieldDataMap) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleGetCustomFieldsValueForGrid(session, columnName, columnValue, customFieldConfigVOMap, customFieldDataMap);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetCustomFieldsValueForGrid ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	public abstract boolean handleGetCustomFieldConf(Session session, String entityTypeDomainValue, Long projectId) throws StestException;

	/**
	 * A primitive boolean has no value for failure, so errors reach the caller as an EJBException,
	 * or as a HibernateException from the flush or close.
	 */
	public boolean GetCustomFieldConf(TenantVO tenantVO, String entityTypeDomainValue, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCustomFieldConf(session, entityTypeDomainValue, projectId);

		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.GetCustomFieldConf ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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
	 * Receives tenantVO as well as the session already opened from it.
	 */
	public abstract CustomGridVO handlePopulateCustomFieldDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException;

	public CustomGridVO populateCustomFieldDefnDetails(TenantVO tenantVO, CustomGridVO customGridVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handlePopulateCustomFieldDefnDetails(session, tenantVO, customGridVO);
		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.populateCustomFieldDefnDetails ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	public abstract StatusVO handleSaveCustomFieldDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException;

	/**
	 * Declares StestException so callers can handle it: one from the handler, or the
	 * TENANT_SCHEMA_NOT_SET one from getSession, is rethrown unchanged. Example: tenantVO with a
	 * null schema makes getSession throw, ctx.setRollbackOnly runs, session is still null so
	 * finally does nothing, and the caller catches StestException.
	 */
	public StatusVO saveCustomFieldDefnDetails(TenantVO tenantVO, CustomGridVO customGridVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveCustomFieldDefnDetails(session, tenantVO, customGridVO);
		} catch (StestException e) {
			// Setting rollback-only before rethrowing makes the finally block skip the flush, so
			// nothing the handler staged is written.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.saveCustomFieldDefnDetails ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	public abstract StatusVO handleSaveCustomFieldCategoryDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException;

	/**
	 * Unlike saveCustomFieldDefnDetails, a StestException here is not caught on its own: it is
	 * wrapped in an EJBException, this method does not mark rollback-only, and the flush in
	 * finally still runs unless something else marked it.
	 */
	public StatusVO saveCustomFieldCategoryDefnDetails(TenantVO tenantVO, CustomGridVO customGridVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveCustomFieldCategoryDefnDetails(session, tenantVO, customGridVO);
		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.saveCustomFieldCategoryDefnDetails ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	public abstract CustomGridVO handlePopulateCustomFieldCategoryDefnDetails(Session s, TenantVO tenantVO, CustomGridVO customGridVO) throws StestException;

	public CustomGridVO populateCustomFieldCategoryDefnDetails(TenantVO tenantVO, CustomGridVO customGridVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handlePopulateCustomFieldCategoryDefnDetails(session, tenantVO, customGridVO);
		} catch (Throwable th) {
			throw new javax.ejb.EJBException("CustomFieldServiceBean.populateCustomFieldCategoryDefnDetails ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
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

	protected abstract StatusVO handleSaveFormulaCustomField(Session s, CustomGridVO gridVO) throws StestException;

	/**
	 * Same StestException handling as saveCustomFieldDefnDetails, but any other Throwable is
	 * wrapped in LoggableEJBException with the message prefix customServiceBean. instead of the
	 * class name.
	 */
	public StatusVO saveFormulaCustomField(TenantVO tenantVO, CustomGridVO gridVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveFormulaCustomField(session, gridVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (java.lang.Throwable th) {
			throw new LoggableEJBException("customServiceBean.saveFormulaCustomField ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (org.hibernate.HibernateException he) {
					// A flush or close failure is rethrown here. It replaces any exception or
					// return value coming from the try block.
					throw he;
				}
			}
		}
	}

	public abstract StatusVO handleGetFormulaFieldsValidation(Session s, String entityType, Long projectId) throws StestException;

	/**
	 * Marks the current container transaction rollback-only when the handler throws
	 * StestException, so a failed validation also dooms any work in that transaction.
	 */
	public StatusVO getFormulaFieldsValidation(TenantVO tenantVO, String entityType, Long projectId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetFormulaFieldsValidation(session, entityType, projectId);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (java.lang.Throwable th) {
			throw new LoggableEJBException("customServiceBean.getFormulaFieldsValidation ", new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (org.hibernate.HibernateException he) {
					// Rethrown without printing, unlike the methods above that print the stack
					// trace first.
					throw he;
				}
			}
		}
	}

	/**
	 * @throws javax.ejb.CreateException
	 */
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	/**
	 * Called by Container
	 * 
	 * @throws javax.ejb.CreateException
	 */
	public void ejbPostCreate() throws javax.ejb.CreateException {
	}

	/**
	 * Called by Container 
	 */
	public void ejbRemove() {
	}

	/**
	 * Called by Container
	 */
	public void ejbActivate() {
	}

	/**
	 * Called by Container
	 */
	public void ejbPassivate() {
	}

	/*
	 * Session Context
	 */
	protected javax.ejb.SessionContext ctx = null;
	/**
	 * Static, so one factory serves every instance of this bean class loaded by the same class
	 * loader.
	 */
	private static org.hibernate.SessionFactory sessionFactory = null;

	/**
	 * Sets the session context.
	 * 
	 * @param ctx
	 *          the session context
	 */
	public void setSessionContext(javax.ejb.SessionContext ctx) {
		// The container calls this before business methods; every wrapper's finally block depends
		// on ctx being non-null.
		this.ctx = ctx;
	}

	/**
	 * Returns the shared Hibernate session factory, looking it up on first use.
	 */
	private org.hibernate.SessionFactory getSessionFactory() throws javax.naming.NamingException {
		// The first call that finds the field null stores the factory from HibernateUtils; later
		// calls return the stored one.
		if (sessionFactory == null) {
			// Execute only once
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Obtains a new hibernate Session
	 * 
	 * @return the Session
	 * @throws HibernateException
	 * @throws javax.naming.NamingException
	 */
	private org.hibernate.Session getSession(TenantVO tenantVO) throws org.hibernate.HibernateException, javax.naming.NamingException, StestException {
		// Both tenantVO and its schema must be non-null, otherwise a StestException with
		// TENANT_SCHEMA_NOT_SET is thrown; saveCustomFieldDefnDetails, saveFormulaCustomField and
		// getFormulaFieldsValidation rethrow it after marking rollback-only.
		if (tenantVO != null && tenantVO.getSchema() != null) {
			// Each call opens a new session with the schema as its tenant identifier; the caller
			// must close it, which every wrapper does in finally.
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		} else {
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}
	}

}
