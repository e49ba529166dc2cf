package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

// Each operation opens a session, delegates to an abstract handler and
// marks the transaction for rollback on failure.
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class AlmIntegrationServiceBean implements SessionBean {

	// Used only to log flush and close failures in the finally blocks. Handler failures are
	// rethrown, not logged here.
	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBean.class.getName());

	// Container-supplied context. Every operation uses it to mark rollback and to decide whether
	// to flush, so it must be set before any public method runs.
	protected SessionContext ctx = null;

	// Each public operation below follows the same shape. It opens a tenant session, calls the
	// matching abstract handler with that session, and then flushes only when the transaction is
	// not marked for rollback. Subclasses hold the real logic, and the session they receive is
	// closed here, not by them.
	protected abstract ALMStatusVO handleAddRequirementFolder(Session session,TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception;

	// Adds a folder under folderPath for the given project and team on the connection. Any failure
	// rolls the transaction back and surfaces as a plain Exception carrying the root cause
	// message.
	public ALMStatusVO addRequirementFolder(TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddRequirementFolder(session,tenantVO, projectName, folderPath, folderName,teamName,
					connectionId);
		} catch (Throwable th) {
			// The failure is marked on the container transaction before anything is rethrown. The
			// finally block reads the same flag, so pending session changes are never flushed
			// after a failure.
			ctx.setRollbackOnly();
			// Walks to the innermost cause, so the caller sees the root message, not a wrapper
			// such as a Hibernate or EJB exception. For example, a HibernateException caused by an
			// SQLException reports the SQLException text.
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			// Only the message survives. The original type, stack trace and cause chain are
			// dropped, so callers can match only on text. If the root cause has no message, the
			// rethrown Exception has a null message.
			throw new Exception(th1.getMessage());
		} finally {
			// The session is null when getSession itself threw, so there is nothing to flush or
			// close.
			if (session != null) {
				try {
					// The flag can also be set by the handler or by other work in the same
					// container transaction. Changes are flushed only while the transaction can
					// still commit.
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					// Close runs on both success and failure paths once flushing is done or
					// skipped.
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	
	protected abstract ALMStatusVO handleRenameRequirementFolder(Session session,TenantVO tenantVO,
            String projectName, String folderPath, String oldFolderName, String newFolderName,String teamName,Long connectionId)throws Exception;

	// Renames oldFolderName to newFolderName under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO renameRequirementFolder(TenantVO tenantVO, String projectName,
            String folderPath, String oldFolderName, String newFolderName,String teamName,Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleRenameRequirementFolder(session,tenantVO, projectName, folderPath, oldFolderName,newFolderName,teamName,connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
	    } finally {
	        if (session != null) {
	            try {
	                if (!ctx.getRollbackOnly()) {
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                LOGGER.printStackTrace(he);
	            }
	        }
	    }
	}	
	
	protected abstract ALMStatusVO handleDeleteRequirementFolder(Session session,TenantVO tenantVO, String projectName, String folderPath,
			String folderName,  String teamName, Long connectionId)throws Exception;

	// Deletes the named folder under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO deleteRequirementFolder(TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirementFolder(session,tenantVO, projectName, folderPath, folderName,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}

	
	//Requirement sections
	protected abstract ALMStatusVO handleAddRequirementSection(Session session,TenantVO tenantVO,
            String projectName, String folderPath, String sectionName, String description,
            String teamName,Long connectionId) throws Exception;

	// Adds a section with its description under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO addRequirementSection(TenantVO tenantVO, String projectName,
    			String folderPath, String sectionName, String description,
                String teamName,Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleAddRequirementSection(session,tenantVO, projectName, folderPath, sectionName,description,teamName,connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
	    } finally {
	        if (session != null) {
	            try {
	                if (!ctx.getRollbackOnly()) {
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                LOGGER.printStackTrace(he);
	            }
	        }
	    }

	}   
	
	
	protected abstract ALMStatusVO handleUpdateRequirementSection(Session session,TenantVO tenantVO, String projectName,
			 String folderPath,String oldSectionName,String newSectionName,
    		 String newDescription, String teamName,Long connectionId)throws Exception;

	// Renames a section and replaces its description in one handler call, so both changes roll
	// back together on failure.
	public ALMStatusVO updateRequirementSection(TenantVO tenantVO, String projectName,
			String folderPath,String oldSectionName,String newSectionName,  
			String newDescription,String teamName,Long connectionId) throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateRequirementSection(session,tenantVO, projectName, folderPath, oldSectionName,newSectionName,newDescription,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}   
	
	protected abstract ALMStatusVO handleDeleteRequirementSection(Session session,TenantVO tenantVO, String projectName, String folderPath,
            String sectionName, String teamName, Long connectionId)throws Exception;

	// Deletes the named section under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO deleteRequirementSection(TenantVO tenantVO, String projectName, String folderPath,
            String sectionName,  String teamName,Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirementSection(session,tenantVO, projectName, folderPath, sectionName,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}	
	
	
	// The checkIn flag exists only on the handler. The public addRequirement below always passes
	// false for it.
	protected abstract ALMStatusVO handleAddRequirement(Session session, TenantVO tenantVO, String projectName, String folderPath,
			Map customFieldDataVOMap, boolean isFromBacklogModule,Long connectionId,String teamName, boolean checkIn)throws Exception;

	// Creates a requirement from the custom field map. This entry point never requests check-in,
	// because it always passes checkIn as false.
	public ALMStatusVO addRequirement(TenantVO tenantVO, String projectName, String folderPath, Map customFieldDataVOMap,
			boolean isFromBacklogModule,Long connectionId,String teamName)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The argument order differs from the public signature. connectionId and teamName come
			// after isFromBacklogModule, followed by the fixed false for checkIn.
			return handleAddRequirement(session,tenantVO, projectName, folderPath,customFieldDataVOMap,isFromBacklogModule,
					connectionId,teamName,false);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}	
	
	protected abstract ALMStatusVO handleUpdateRequirement(Session session, TenantVO tenantVO, String projectName, String reqId, 
			Map customFieldDataVOMap, boolean isFromBacklogModule,Long connectionId, String teamName)throws Exception;

	// Updates requirement reqId from the custom field map. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO updateRequirement(TenantVO tenantVO, String projectName, String reqId, Map customFieldDataVOMap,
			boolean isFromBacklogModule,Long connectionId,String teamName)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateRequirement(session,tenantVO, projectName, reqId,customFieldDataVOMap,isFromBacklogModule,
					connectionId,teamName);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}
	
	protected abstract ALMStatusVO handleDeleteRequirement(Session session,TenantVO tenantVO, String projectName, String reqId,
			String teamName, boolean isFromBacklogModule,Long connectionId)throws Exception;

	// Deletes requirement reqId. Failure handling is the same as in addRequirementFolder.
	public ALMStatusVO deleteRequirement(TenantVO tenantVO, String projectName, String reqId, 
			String teamName, boolean isFromBacklogModule,Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirement(session,tenantVO, projectName, reqId,teamName, isFromBacklogModule,connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}
	
	protected abstract Collection handleGetAttachmentsForRequirement(Session session,TenantVO tenantVO, Long connectionId,
    		String projectName, String reqId, boolean screenShots,String teamName, boolean showAllReqFlag)throws Exception;

	// Read operation. A failure still marks the whole container transaction rollback-only, so
	// callers sharing that transaction also lose their writes.
	public Collection getAttachmentsForRequirement(TenantVO tenantVO, Long connectionId, String projectName,
    		String reqId, boolean screenShots,String teamName, boolean showAllReqFlag)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAttachmentsForRequirement( session,tenantVO,  connectionId, projectName, 
					 reqId,  screenShots, teamName,  showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}	
	
	protected abstract ALMStatusVO  handleAddAttachmentsForRequirement(Session session,TenantVO tenantVO, Long connectionId,
    		String projectName,String reqId,Map attachmentsMap,boolean screenShots,String teamName, boolean isFromBacklogModule)throws Exception;

	// Adds the entries of attachmentsMap to reqId. The screenShots flag is passed through
	// unchanged to the handler.
	public ALMStatusVO  addAttachmentsForRequirement(TenantVO tenantVO, Long connectionId, String projectName,
			String reqId,Map attachmentsMap,boolean screenShots,String teamName, boolean isFromBacklogModule)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddAttachmentsForRequirement(session, tenantVO,  connectionId,
					 projectName, reqId, attachmentsMap, screenShots,
					 teamName,  isFromBacklogModule);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}
	
	// The handler receives no TenantVO. The tenant is used here only to open the session.
	protected abstract String handleGetAdapterIP(Session session,Long connectionId, String adapterName) throws Exception;

	// Returns whatever string the handler produces for adapterName, including null. Failures
	// follow the same rollback and rethrow rule as the write operations.
	public String getAdapterIP(TenantVO tenantVO,Long connectionId, String adapterName) throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAdapterIP(session,connectionId,  adapterName);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}
	
	protected abstract Collection handleGetRevisionHistoryForRequirement(
			Session session, TenantVO tenantVO,
			Long connectionId, String projectName, String reqId,
			String teamName, boolean showAllReqFlag) throws Exception;

			// Read operation. It flushes on success like every other wrapper, so any changes the
			// handler leaves in the session are written.
			public Collection getRevisionHistoryForRequirement(
					TenantVO tenantVO, Long connectionId,
					String projectName, String reqId, String teamName,
					boolean showAllReqFlag) throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetRevisionHistoryForRequirement(session, tenantVO,
					connectionId, projectName, reqId, teamName,
					showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}

	protected abstract RequirementListVO handleGetAllRequirements(
			Session session, TenantVO tenantVO,
			Long connectionId,String projectName,String folderPath,
			int startIndex,int pageSize,String teamName, boolean showAllReqFlag)throws Exception;

	// startIndex and pageSize go to the handler untouched. No range check happens here, so zero or
	// negative values reach the handler as given.
	public RequirementListVO getAllRequirements(TenantVO tenantVO,
			Long connectionId,String projectName,String folderPath,
			int startIndex,int pageSize,String teamName, boolean showAllReqFlag)throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAllRequirements(session,tenantVO,
					connectionId,projectName,folderPath,
					startIndex,pageSize,teamName,showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}

	protected abstract BacklogListVO handleGetAllBacklogs(
			Session session, TenantVO tenantVO,
			Long connectionId,	String projectName, 
			boolean parentBacklogs, boolean completedBacklogs,
			int startIndex, int pageSize, String teamName,
			String blogTypeName, List<HashMap<String, FilterOptionVO>> filterMapsList)
			throws Exception;

	// Paging and filtering arguments are passed through unchanged. filterMapsList may be empty or
	// null as far as this wrapper is concerned.
	public BacklogListVO getAllBacklogs(
			TenantVO tenantVO, Long connectionId,
			String projectName, boolean parentBacklogs,
			boolean completedBacklogs, int startIndex,
			int pageSize, String teamName, String blogTypeName,
			List<HashMap<String, FilterOptionVO>> filterMapsList)
			throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAllBacklogs(session,tenantVO,
					connectionId,projectName,parentBacklogs, completedBacklogs,
					startIndex,pageSize,teamName,blogTypeName,filterMapsList);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
			}
		}

	}
	
	protected abstract Map<String, CustomFieldDataVO> handleGetBlogMasterData(
	        Session session, TenantVO tenantVO, String projectName,
	        String backlogTypeName, Long connectionId) throws Exception;

	// Returns the handler's map of custom field data for the backlog type, keyed by string. No
	// copy is made here.
	public Map<String, CustomFieldDataVO> getBlogMasterData(
	        TenantVO tenantVO, String projectName, String backlogTypeName,
	        Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleGetBlogMasterData(session, tenantVO,
	                projectName, backlogTypeName, connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
	    } finally {
	        if (session != null) {
	            try {
	                if (!ctx.getRollbackOnly()) {
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                LOGGER.printStackTrace(he);
	            }
	        }
	    }
	}
	
	protected abstract ALMStatusVO handleCheckOutRequirement(Session session, TenantVO tenantVO, String projectName, String reqId, String teamName, boolean isFromBacklogModule,Long connectionId) throws Exception;
	
	// Check-out runs in its own session. The matching check-in is a separate call and a separate
	// session.
	public ALMStatusVO checkOutRequirement(TenantVO tenantVO,
            String projectName, String reqId, String teamName,
            boolean isFromBacklogModule, Long connectionId) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleCheckOutRequirement(session, tenantVO, projectName,
                    reqId, teamName, isFromBacklogModule, connectionId);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }
    }


	
	
	
	protected abstract ALMStatusVO handleCheckInRequirement(
            Session session, TenantVO tenantVO, 
            String projectName, 
            RequirementCrudVO requirementCrudVO, 
            Long connectionId, String teamName) throws Exception;

	// Check-in takes the full RequirementCrudVO rather than a field map. Failure handling is the
	// same as in addRequirementFolder.
	public ALMStatusVO checkInRequirement(TenantVO tenantVO,
            String projectName, RequirementCrudVO requirementCrudVO,
            Long connectionId, String teamName) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleCheckInRequirement(session, tenantVO, projectName,
                    requirementCrudVO, connectionId, teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }
	}
	

	// The text item handlers do not receive the TenantVO. Tenant data reaches them only through
	// the session.
	protected abstract ALMStatusVO handleAddTextItem(Session session,
            Long connectionId, String projectName,
            String reqId, 
            String textItemPath, 
            String textItemName, 
            String description, 
            String teamName) throws Exception;

	// Adds a text item under textItemPath on requirement reqId. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO 	addTextItem(TenantVO tenantVO,
            Long connectionId, String projectName,
            String reqId, 
            String textItemPath, 
            String textItemName, 
            String description, 
            String teamName) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleAddTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath, textItemName, 
                    description,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }
		
	}
	
	protected abstract ALMStatusVO handleUpdateTextItem(Session session,
            Long connectionId, 
            String projectName, String reqId, 
            String textItemPath,
            String textItemOldName, 
            String newName, 
            String newDescription,
            String teamName) throws Exception;

	// Renames the text item and replaces its description in one handler call, so both changes roll
	// back together on failure.
	public ALMStatusVO 	updateTextItem(TenantVO tenantVO,
            Long connectionId, 
            String projectName, String reqId, 
            String textItemPath,
            String textItemOldName, 
            String newName, 
            String  newDescription,  
            String teamName) throws Exception{
		Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleUpdateTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath, textItemOldName, 
                    newName,  newDescription,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }		
		
		
	}
	
	protected abstract ALMStatusVO handleDeleteTextItem(Session session,
            Long connectionId,
            String projectName, String reqId, 
            String textItemPath, 
            String textItemName, 
            String teamName) throws Exception;

	// Deletes the named text item under textItemPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO 	deleteTextItem(TenantVO tenantVO,
            Long connectionId,
            String projectName, String reqId, 
            String  textItemPath, 
            String textItemName, 
            String teamName) throws Exception{
		Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleDeleteTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath,  textItemName,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }		
		
	}
	
	// Declared like the other handlers, so every subclass must implement it.
	protected abstract List handleGetAllTextItems(Session session,
            TenantVO tenantVO, Long connectionId, String projectName, String teamName, 
            String reqId, boolean showAllReqFlag) throws Exception;
	
}
