/*
 * Static helpers that build RequirementType objects and look up requirement-type rows by project,
 * id, name, display name, id key or sub-type flag. Most lookups are HQL against the mapped entity;
 * the others are native SQL against requirement_type and its mapping, folder and template tables.
 * All methods except create and parseIdList run inside a Session passed in by the caller, and none
 * of them opens, commits or closes it. A type counts as deleted when deleteFlag is 'Y'. Some
 * queries exclude deleted types with a plain "<> 'Y'", while others also keep rows whose flag is
 * null. Two methods call database functions through Session.doWork, carrying their arguments in a
 * GenericVO.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Factory class for RequirementType entity. 
 * Provides support for creating new RequirementType entities and
 * methods for their retrieval using different search criteria.
 */
public abstract class RequirementTypeFactory {

    /**
     * Shared by every static method and used only for debug messages.
     */
    private static final StestLogger logger = StestLogger
            .getLogger(RequirementTypeFactory.class.getName());

    /**
     * Constructs a RequirementType with the specified values.
     *
     * @param reqIdKey 
     * @param name 
     * @param testable 
     * @param description 
     * @param displayNamePlural 
     * @param displayName 
     * @param icon 
     * @param lastUpdatedOn 
     * @param createdOn 
     * @param deleteFlag 
     * @param sequence 
     * @param colorCode 
     * @param workflowStrict 
     * @return RequirementType
     */
    public static RequirementType create(
    			String reqIdKey,
                String name,                                
                Boolean testable,                                
                String description,                                
                String displayNamePlural,                                
                String displayName,                                
                String icon, 
                Timestamp lastUpdatedOn, 
                Timestamp createdOn, 
                String deleteFlag, 
                Integer sequence, 
                String colorCode,
                Boolean workflowStrict) {
        
        // Only fills fields from the arguments and returns the object without saving it; setters
        // for other properties, such as the project or sub-type flag, are not called here.
        RequirementType object = new RequirementTypeImpl();
        object.setReqIdKey(reqIdKey);
        object.setName(name);
        object.setTestable(testable);
        object.setDescription(description);
        object.setDisplayNamePlural(displayNamePlural);
        object.setDisplayName(displayName);
        object.setIcon(icon);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);
        object.setDeleteFlag(deleteFlag);
        object.setSequence(sequence);
        object.setColorCode(colorCode);
        object.setWorkflowStrict(workflowStrict);

        return object;
    }

    /**
     * Loads the RequirementType record for a primary key
     *
     * @param session 
     * @param id 
     * @return RequirementType 
     * @throws HibernateException 
     */
    public static RequirementType findByPrimaryKey(Session session,
                                                   Long id)
            throws HibernateException {
        // Session.load may return an uninitialised proxy, so a missing id is reported by Hibernate
        // (ObjectNotFoundException) only when the proxy is first used. Use findRequirementType for
        // a null on absence.
        RequirementType object =
                (RequirementType)session.load(RequirementTypeImpl.class, id);
        return object;
    }
    
    
	    /**
	     * Fetches the RequirementType record for a name within a project
	     *
	     * @param session 
	     * @param projectId 
	     * @param reqTypeName 
	     * @return RequirementType 
	     * @throws HibernateException 
	     */
	    public static RequirementType findByReqNameAndPrjectPk(Session session,
	    														Long projectId,
	    														String reqTypeName)
	            throws HibernateException {
	
	    	// Name is compared with plain equality, and deleted types are not excluded.
	    	// uniqueResult gives null when nothing matches and throws NonUniqueResultException if
	    	// the project has two types with this name.
	    	Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.RequirementType reqType "
								+ "where reqType.project.id =:projectId and reqType.name = :name");
	    	query.setParameter("projectId", projectId);
	    	query.setParameter("name", reqTypeName);
	    		      	
		    return (RequirementType)query.uniqueResult();
	    }
	    
	    /**
	     * Fetch the RequirementType record for a primary key.
	     * 
	     * @param session
	     * @param reqTypeId
	     * @return RequirementType 
	     * @throws HibernateException 
	     */
	    public static RequirementType findRequirementType(Session session, Long reqTypeId) throws HibernateException {
	    	
	    	// Unlike findByPrimaryKey, this runs a real query, so an unknown id returns null
	    	// instead of a proxy.
	    	Query query = session
				.createQuery("from com.tcs.stest.alm.entity.req.RequirementType reqType "
								+ "where reqType.id = :id");
	    	query.setParameter("id", reqTypeId);
	    		      	
		    return (RequirementType)query.uniqueResult();
	    }
	    

    /**
     * Retrieves a Collection of RequirementType objects for the specified
     * ProjectImpl id
     *
     * @param session
     * @param projectId
     * @param fetchDeleted 
     * @param reqQueryVO 
     * @return Collection 
     * @throws HibernateException 
     */
    public static Collection getRequirementTypesForProject (Session session,
                                                            Long projectId,
                                                            boolean fetchDeleted,RequirementQueryVO reqQueryVO)
            throws HibernateException {
        // reqQueryVO is dereferenced right away, so it must not be null. The traceability flag and
        // the type id together choose between two query paths below.
        StringBuffer queryBuffer = new StringBuffer();
        
        Long reqTypeFk = null;
        Boolean subType = reqQueryVO.getIsSubType();
        if(reqQueryVO.getReqTypeId() != null){
        	// reqTypeFk stays null when the query VO carries no type id, and that null later keeps
        	// the method off the native-function path.
        	reqTypeFk = new Long(reqQueryVO.getReqTypeId());
        }
        // The native function path is taken only when the traceability flag is Boolean.TRUE and a
        // type id is present. Its rows are mapped back to RequirementTypeImpl entities by
        // addEntity.
        if(reqQueryVO.getReqTraceabilityColumndata() != null && reqQueryVO.getReqTraceabilityColumndata() && reqTypeFk != null){
            Query query = null;
            // When subType is null, the SQL literal null is written in place of a fourth
            // placeholder, because a placeholder that is declared but never bound would make the
            // query fail.
            if(subType != null){
            	query = session.createSQLQuery("SELECT * FROM getRequirementTypes(:projectId, :reqTypeId, :fetchDeleted, :subType)");
            }else{
            	query = session.createSQLQuery("SELECT * FROM getRequirementTypes(:projectId, :reqTypeId, :fetchDeleted, null)");
            }            
            ((SQLQuery)query).addEntity(RequirementTypeImpl.class);
			query.setParameter("projectId", projectId);
			query.setParameter("reqTypeId" ,reqTypeFk);
			query.setParameter("fetchDeleted" ,fetchDeleted);
			
			// Binding must match the string chosen above. Setting "subType" on the query that has
			// no such placeholder makes Hibernate reject the parameter name.
			if(subType != null){
				query.setParameter("subType" ,subType);
			}
			
	    	return query.list();
        }
        
        // HQL path, taken when the traceability flag is off, or when it is on but there is no type
        // id.
        queryBuffer.append("select reqType from com.tcs.stest.alm.entity.req.RequirementType reqType ");
        queryBuffer.append("where reqType.project.id= :projectId ");
        // With fetchDeleted false, the "<> 'Y'" test also drops rows whose deleteFlag is null,
        // because a comparison with SQL null is never true.
        if (!fetchDeleted) {
            queryBuffer.append("and reqType.deleteFlag <> 'Y' ");
        }
        // A null subType means no filter on the flag, so root types and sub-types are both
        // returned.
        if(subType != null){
        	queryBuffer.append("and reqType.subTypeFlag= :subType ");
        }
        // Example: flag true, no type id, subType false, fetchDeleted false gives project match,
        // deleteFlag <> 'Y', subTypeFlag = false and traceability true, sorted by flag then
        // sequence.
        if(reqQueryVO.getReqTraceabilityColumndata() != null && reqQueryVO.getReqTraceabilityColumndata()){
        	queryBuffer.append("and reqType.traceability is true ");
        }
        // Rows are grouped by sub-type flag first and only then ordered by sequence, so sequences
        // are compared within each group.
        queryBuffer.append("order by reqType.subTypeFlag, reqType.sequence");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId" ,projectId);
        // Bound only when the matching clause was appended above; the two subType checks must stay
        // in step.
        if(subType != null){
        	query.setParameter("subType" ,subType);
        }
        return query.list();
    }


    /**
     * Retrieve the Testable RequirementTypes for the Project.
     *
     * @param session
     * @param projectId
     * @return Collection 
     * @throws HibernateException
     */
    public static Collection getTestableRequirementTypesForProject (Session session,
                                                            		Long projectId )
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Only non-deleted, testable types are returned. As elsewhere, a null deleteFlag fails "<>
        // 'Y'" and that row is left out.
        queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.project.id= :projectId ");
        queryBuffer.append("and reqType.deleteFlag <> 'Y' and reqType.testable is true ");
        queryBuffer.append("order by reqType.subTypeFlag, sequence");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId" ,projectId);
        
        return query.list();
    }


    /**
     * Load list of RequirementType objects from
     * the DB for a comma separated list of primary keys
     *
     * @param session
     * @param reqTypeIds 
     * @return ArrayList - RequirementType
     * @throws HibernateException
     */
    
    public static ArrayList<RequirementType> getRequirementTypesForUpdate (Session session,
                                                             String reqTypeIds)
            throws HibernateException {
        
        logger.debug("before getting entities");
       
        
        if (reqTypeIds != null) {
        	// A null argument skips both this call and the parser, and leads to an empty list
        	// below.
        	StestUtilities.convertToLong(reqTypeIds);
        }
        
        // Parses the comma-separated keys into Long values. For example, "3, ,7" becomes [3, 7].
        List<Long> ids = reqTypeIds == null ? new ArrayList<Long>() : parseIdList(reqTypeIds);
        // Returns before querying when there are no ids, so the "in (:reqTypeIds)" clause is never
        // run with an empty list.
        if (ids.isEmpty()) {
            return new ArrayList<RequirementType>();
        }
        
        // Matches ids regardless of deleteFlag or project. An id with no row is simply missing
        // from the result.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.id in (:reqTypeIds)");
        query.setParameterList("reqTypeIds", ids);
        logger.debug(query.list().size());
        return (ArrayList<RequirementType>) query.list();
    }

    /**
     * Splits on commas, trims each part and skips blank parts. For example, "12, 5,,9" gives [12,
     * 5, 9]. Duplicates are kept, and a non-numeric part such as "a" makes Long.valueOf throw
     * NumberFormatException.
     */
    private static List<Long> parseIdList(String ids) {
        List<Long> result = new ArrayList<Long>();
        for (String part : ids.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                result.add(Long.valueOf(trimmed));
            }
        }
        return result;
    }

	/**
	 * Case-insensitive match on the id key within one project, deleted types included. "REQ" and
	 * "req" find the same row. More than one case-variant match makes uniqueResult throw.
	 */
	public static RequirementType findDuplicateRecByReqIdKey(Session session,String reqIdKey,Long projectId)
	throws HibernateException {
		logger.debug("reqIdKey---" + reqIdKey);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		// lower() is applied to both the column and the parameter, so the stored case does not
		// matter.
		queryBuffer.append("where lower(reqType.reqIdKey) = lower(:reqIdKey) and reqType.project.id = :projectId ");		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqIdKey", reqIdKey);
		query.setParameter("projectId", projectId);
		return (RequirementType) query.uniqueResult();
	}
	
	/**
	 * Exact-name lookup within a project that includes deleted types. A null subTypeFlag means no
	 * filter on the flag.
	 */
	public static RequirementType findByName(Session session, String reqTypeName, Long projectId, Boolean subTypeFlag)
    throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.name = :name and reqType.project.id = :projectId ");
		if(subTypeFlag != null){
		   	queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("name", reqTypeName);
		query.setParameter("projectId", projectId);
		if(subTypeFlag != null){
		  	query.setParameter("subTypeFlag", subTypeFlag);
		}
		return (RequirementType) query.uniqueResult();		
	}
	
	/**
	 * Checks for an active entity only.
	 * @param session
	 * @param reqTypeName
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static RequirementType findActiveTypesByName(Session session, String reqTypeName, Long projectId)
            throws HibernateException {

			// The explicit "deleteFlag is null" branch keeps types whose flag was never set.
			// Without it, the "<>" comparison against null would drop them.
			Query query = session
						.createQuery("from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.name = :name " +
								"and reqType.project.id=:projectId and (reqType.deleteFlag <> :deleteFlag or reqType.deleteFlag is null)");
			query.setParameter("name" ,reqTypeName);
			query.setParameter("projectId" ,projectId);
			query.setParameter("deleteFlag" ,"Y");
			return (RequirementType)query.uniqueResult();
		}

	/**
	 * Not limited to one project: it returns every type whose id key matches exactly and whose
	 * delete_flag is 'N'. That test excludes both 'Y' and null flags.
	 */
	public static ArrayList<RequirementType> findByReqId(Session session, String name)
			throws HibernateException {
		logger.debug("before getting entities");
		ArrayList<RequirementType> nameList = new ArrayList<>();
		// The filter uses the column-style names delete_flag and req_id_key, not the entity
		// property names used by the other HQL in this class.
		nameList = (ArrayList<RequirementType>) session.createQuery("from com.tcs.stest.alm.entity.req.RequirementType" +
																" where delete_flag ='N' and req_id_key= :name")
																.setParameter("name", name).list();
		logger.debug(nameList.size());
		return nameList;
	}

	/**
	 * Display-name lookup that includes deleted types. The optional sub-type filter works as in
	 * findByName.
	 */
	public static RequirementType findByDisplayName(Session session, String reqTypeDisplayName, Long projectId, Boolean subTypeFlag)
	throws HibernateException {
	  StringBuffer queryBuffer = new StringBuffer();
	  queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
	  queryBuffer.append("where reqType.displayName = :reqTypeDisplayName and reqType.project.id = :projectId ");
	  if(subTypeFlag != null){
		  	queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
	  }
	  Query query = session.createQuery(queryBuffer.toString());
	  query.setParameter("reqTypeDisplayName", reqTypeDisplayName);
	  query.setParameter("projectId", projectId);
	  if(subTypeFlag != null){
	  		query.setParameter("subTypeFlag", subTypeFlag);
	  }
	  return (RequirementType) query.uniqueResult();		
	}
	
	/**
	 * Active variant of findByDisplayName: a null deleteFlag counts as not deleted, and 'Y' is
	 * excluded.
	 */
	public static RequirementType findActiveTypesByDisplayName(Session session, String reqTypeDisplayName,
															Long projectId, Boolean subTypeFlag)
	    throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.displayName = :reqTypeDisplayName and reqType.project.id=:projectId ");
		// The clause has no trailing space, so the optional sub-type clause follows the closing
		// parenthesis directly.
		queryBuffer.append("and (reqType.deleteFlag <> :deleteFlag or reqType.deleteFlag is null)");
		if(subTypeFlag != null){
		  	queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqTypeDisplayName", reqTypeDisplayName);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		if(subTypeFlag != null){
			query.setParameter("subTypeFlag", subTypeFlag);
		}
		return (RequirementType)query.uniqueResult();
	}
	
	/**
	 * Plural display-name lookup that includes deleted types. A null subTypeFlag leaves the flag
	 * unfiltered.
	 */
	public static RequirementType findByDisplayNamePlural(Session session, String reqTypeDisplayNamePlural, Long projectId, Boolean subTypeFlag)
    throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.displayNamePlural = :reqTypeDisplayNamePlural and reqType.project.id = :projectId ");
		if(subTypeFlag != null){
			queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqTypeDisplayNamePlural", reqTypeDisplayNamePlural);
		query.setParameter("projectId", projectId);
		if(subTypeFlag != null){
			query.setParameter("subTypeFlag", subTypeFlag);
		}
		return (RequirementType) query.uniqueResult();		
	}
	
	/**
	 * Active variant of findByDisplayNamePlural. Rows with a null deleteFlag are kept, and the
	 * optional flag clause is added last.
	 */
	public static RequirementType findActiveTypesByDisplayNamePlural(Session session, String reqTypeDisplayNamePlural, Long projectId, Boolean subTypeFlag)
            throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.displayNamePlural = :reqTypeDisplayNamePlural ");
		queryBuffer.append("and reqType.project.id=:projectId and ");
		queryBuffer.append("(reqType.deleteFlag <> :deleteFlag or reqType.deleteFlag is null)");
		if(subTypeFlag != null){
			queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqTypeDisplayNamePlural", reqTypeDisplayNamePlural);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		if(subTypeFlag != null){
		 	query.setParameter("subTypeFlag", subTypeFlag);
		}
		return (RequirementType)query.uniqueResult();
	}
	
	/**
     * Retrieves a List of ids of RequirementType objects for the specified
     * ProjectImpl id.
     *
     * @param session
     * @param projectId
     * @return List
     * @throws HibernateException 
     */
    public static List findRequirementTypeIdsForProject (Session session,
                                                            Long projectId)
            throws HibernateException {

        // Ids only, for non-deleted types (null flags included), in ascending sequence order.
        Query query = session.createQuery("select reqType.id " +
                                          "from com.tcs.stest.alm.entity.req.RequirementType reqType " +
                                          "where reqType.project.id = :projectId " +
                                          "and (reqType.deleteFlag <> :deleteFlag or reqType.deleteFlag is null) " +
                                          "order by reqType.sequence");

        query.setParameter("projectId" ,projectId);
        query.setParameter("deleteFlag" ,"Y");
        return query.list();
    }

    /**
     * Get a Boolean value indicating whether workflow enforcement is enabled or not for the specified requirement type. 
     *
     * @param session
     * @param requirementTypeId
     * @return Boolean
     */
    public static Boolean getWorkflowStrictByRequirementType(Session session, Long requirementTypeId) {
		// Marked cacheable, so with the Hibernate query cache enabled, repeated calls for the same
		// id can be answered without hitting the database. Returns null when the id does not
		// exist.
		Query query = session.createQuery("select reqType.workflowStrict " +
				"from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.id = :reqTypeId");
		query.setParameter("reqTypeId", requirementTypeId);
		query.setCacheable(true);
		return (Boolean)query.uniqueResult();
	}

    /**
     * Returns an Object array containing RequirementType's detail values - Display Name and Display Name Plural for the specified id.
     *
     * @param session
     * @param requirementTypeId
     * @return Object[]
     */
    public static Object[] getRequirementTypeDetails(Session session, Long requirementTypeId) {
    	// Element 0 is the display name and element 1 the plural form. The whole result is null
    	// when the id is unknown.
    	Query query = session.createQuery("select reqType.displayName, reqType.displayNamePlural " +
		"from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.id = :reqTypeId");
    	query.setParameter("reqTypeId", requirementTypeId);
    	return (Object[]) query.uniqueResult();
    }


    /**
     * Retrieves a Collection of RequirementType object names for the specified ProjectImpl id 
     *
     * @param session
     * @param projectId
     * @param fetchDeleted 
     * @return Collection 
     * @throws HibernateException 
     */
    public static Collection getRequirementTypesNamesForProject (Session session,
                                                            Long projectId,
                                                            boolean fetchDeleted)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Only display names are selected. Deleted types are included only when fetchDeleted is
        // true.
        queryBuffer.append("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.project.id= :projectId ");
        if (!fetchDeleted) {
            queryBuffer.append("and reqType.deleteFlag <> 'Y' ");
        }
        queryBuffer.append("order by sequence");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId" ,projectId);
        return query.list();
    }

    /**
	 * Returns the maximum Sequence of Requirement Types for Project Id within
	 * Root's or Sub Types Hierarchy, or 1 if there is none.
	 * 
	 * @param session
	 * @param projectId
	 * @param subTypeFlag
	 * @return
	 */
	public static Integer findMaximumSequenceInProject(Session session, Long projectId, Boolean subTypeFlag) {

		// Deleted types are included. Root and sub-type sequences are counted separately through
		// the flag.
		Query query = session.createQuery("select max(reqType.sequence) from com.tcs.stest.alm.entity.req.RequirementType " +
											"reqType where reqType.project.id = :projectId and reqType.subTypeFlag = :subTypeFlag");
		query.setParameter("projectId", projectId);
		query.setParameter("subTypeFlag", subTypeFlag);
		// When the project has no type with this flag, max() yields null and the default 1 is
		// returned. For sequences 2 and 5 the result is 5. A null flag compares as SQL null,
		// matches no row and so also gives 1.
		Integer result = 1;
		if(query.uniqueResult() != null){
			result = (Integer)query.uniqueResult();
		}
		return result;
	}
	
	public static Object[] getAllRequirementTypeDetails(Session session, Long reqTypeId) {
		// Native SQL. The result row holds name, displayName, displayNamePlural, icon, colorCode,
		// workflowStrict, reqIdKey, testable, subTypeFlag and hasParentReqType, in that order.
		StringBuffer queryBuffer = new StringBuffer(" select distinct rt.name as name, ");
		queryBuffer.append(" rt.display_name as displayName, rt.display_name_plural as displayNamePlural, rt.icon as icon, ");
		queryBuffer.append(" rt.color_code as colorCode, rt.workflow_strict as workflowStrict, rt.req_id_key as reqIdKey, ");
		queryBuffer.append(" rt.testable as testable, rt.sub_type_flag as subTypeFlag, ");
		// hasParentReqType is true when some mapping row names this type as its to_req_type_fk.
		queryBuffer.append(" CASE WHEN rttort.from_req_type_fk IS NULL THEN FALSE ELSE TRUE END as hasParentReqType ");
		queryBuffer.append(" from requirement_type rt ");
		// A type with several parent mappings yields several identical joined rows. The distinct
		// above collapses them to one, so uniqueResult does not throw.
		queryBuffer.append(" left outer join req_type_to_req_type_mapping rttort on rttort.to_req_type_fk = rt.id ");
		// Deleted types produce no row, and the method returns null. A null delete_flag also fails
		// "<>" and is treated the same way.
		queryBuffer.append(" where rt.id = :reqTypeId and rt.delete_flag <> :yesFlag ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("yesFlag", "Y");
		return (Object[]) query.uniqueResult();
	}

	public static Long findIdByDisplayName(Session session, String reqTypeDisplayName, Long projectId)
    throws HibernateException {
		
		// No delete or sub-type filter is applied, so two types in the project sharing a display
		// name make uniqueResult throw.
		Query query = session
					.createQuery("select reqType.id from com.tcs.stest.alm.entity.req.RequirementType reqType " +
							"where reqType.displayName = :reqTypeDisplayName and reqType.project.id=:projectId");
		query.setParameter("reqTypeDisplayName" ,reqTypeDisplayName);
		query.setParameter("projectId" ,projectId);
		return (Long)query.uniqueResult();
	}

	/**
	 * Calls SQL function: <I>ana_create_requirement_type_entity_with_customfields</I>.
	 * 
	 * @param session
	 * @param projectId 
	 * @param requirementTypeId 
	 * @param requirementTypeName 
	 * @param profileStr comma separated profile codes
	 * @throws HibernateException
	 */
	public static void createRequirementTypeEntity(Session session, 
									final Long projectId, 
									final Long requirementTypeId, 
									final String requirementTypeName,
									String profileStr) 
	throws HibernateException {

		logger.debug("calling procedure ana_create_requirement_type_entity");

		// The anonymous CustomWork reads its inputs back from this GenericVO: projectId as Long1,
		// the type id as Long2, the name as String1 and the profile string as String2.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setLong2(requirementTypeId);
		commonVO.setString1(requirementTypeName);
		commonVO.setString2(profileStr);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
			CallableStatement cs = null;
			try {
				boolean load_defects = false;
				// load_test is passed as true on every call. Only the defect flag depends on the
				// profiles.
				boolean load_test = true;
				// profileStr must not be null, or split throws NullPointerException. Parts are not
				// trimmed: "Test,defect" sets load_defects, but "Test, Defect" does not, because
				// of the leading space.
				String[] profileStrArr = this.getGenericVO().getString2().split(",");
				for( int i = 0; i < profileStrArr.length; i++ ) {
					if ( "Defect".equalsIgnoreCase( profileStrArr[i] ) ) {
						load_defects = true;
					}
				}
				// The database function is invoked through a SELECT, so it is run with
				// executeQuery, and its result set is not read.
				cs = conn.prepareCall("select ana_create_requirement_type_entity_with_customfields(?,?,?,?,?) ");
				
				// setLong unboxes the Long, so a null projectId or requirementTypeId throws
				// NullPointerException before the call is made.
				cs.setLong(1, this.getGenericVO().getLong1().longValue());
				cs.setObject(2, Long.valueOf(this.getGenericVO().getLong2().longValue()));
				cs.setObject(3, this.getGenericVO().getString1());
				cs.setObject(4, load_defects);
				cs.setObject(5, load_test);
				cs.executeQuery();  
				} 
			catch (SQLException ex) {
				// The SQLException is rethrown as an unchecked RuntimeException that carries only
				// its message.
				throw new RuntimeException(ex.getMessage());
				} 
			finally {
				// Closing in finally releases the statement whether the call succeeds or fails.
				// The connection itself belongs to the Session and is left open.
				if (cs != null) {
					cs.close();
				}
			}
		  }
		});
	}
	
	public static Collection getRequirementTypeIconsForProject(Session session, Long projectId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Rows are [displayName, icon] for non-deleted types. The appended order clause follows
        // "'Y'" with no space between them.
        queryBuffer.append("select reqType.displayName, reqType.icon from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.project.id= :projectId and reqType.deleteFlag <> 'Y'");
        queryBuffer.append("order by sequence");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        return query.list();
    }
	
	public static List getRequirementTypesForMenu(Session session, Long projectId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Native SQL for every type of the project, deleted ones included. Each row is id,
        // display_name_plural, icon, display_name, sequence, isSubType, template_fk and
        // hasTemplate.
        queryBuffer.append("select reqType.id,  reqType.display_name_plural, reqType.icon, reqType.display_name ,reqType.sequence as sequence ");
        queryBuffer.append(", reqType.sub_type_flag as isSubType, reqType.template_fk ");
        queryBuffer.append(", CASE WHEN ttiCounter.cnt IS NULL THEN FALSE ELSE TRUE END as hasTemplate ");
        queryBuffer.append("from requirement_type reqType ");
        // The subquery counts non-deleted template text items per template, and only those whose
        // path starts with the "RT" prefix followed by the template id. For template 42 the
        // pattern is "RT42%".
        queryBuffer.append("left outer join (select count(*) as cnt,tti.requirement_template_fk as reqTempFk from template_text_item tti ");
        queryBuffer.append("join text_item ti on ti.id = tti.id ");
        queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
        queryBuffer.append("where pm.path like :rootTplPathPrefix||tti.requirement_template_fk||'%' ");
        queryBuffer.append("   and ti.delete_flag <> :deleteFlag ");
        queryBuffer.append("group by tti.requirement_template_fk ");
        // A template with no counted items gets no subquery row, so cnt is null and hasTemplate is
        // false.
        queryBuffer.append(") as ttiCounter on ttiCounter.reqTempFk = reqType.template_fk ");
        queryBuffer.append("where reqType.project_fk = :projectId ");
        queryBuffer.append("order by sequence");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("rootTplPathPrefix", "RT");
        query.setParameter("deleteFlag", "Y");
        query.setParameter("projectId", projectId);
        return query.list();
    }

	public static List getConfiguredParentReqTypes(Session session, Long requirementTypeId, Long associatedSetId) {
		StringBuffer queryBuffer = new StringBuffer();

        // Parent types are the from side of mappings whose to side is the given type. Deleted
        // parent types are not filtered out here.
        queryBuffer.append("select crt.id as reqTypeId, crt.display_name, crt.display_name_plural, crt.icon, hiddenSet.id as setId, crt.name ");
        queryBuffer.append("from ");
        queryBuffer.append("(select rt.id, rt.display_name, rt.display_name_plural, rt.icon , rt.name, rt.sequence ");
        queryBuffer.append("from requirement_type rt ");
        queryBuffer.append("join req_type_to_req_type_mapping rt_to_rtmap on rt.id=rt_to_rtmap.from_req_type_fk ");
        queryBuffer.append("where rt_to_rtmap.to_req_type_fk = :requirementTypeId) crt ");
        // Left join to the hidden, non-deleted folder of each parent type in the given associated
        // set. setId is null when there is no such folder.
        queryBuffer.append("left outer join (select rf.id, rf.requirement_type_fk from requirements_folder rf ");
        queryBuffer.append("join folder f on (f.id = rf.id and f.delete_flag<>:deleteFlag) ");
        queryBuffer.append("and f.hidden_flag is true and rf.associated_set_fk=:associatedSetId) hiddenSet ");
        queryBuffer.append("on (hiddenSet.requirement_type_fk = crt.id) ");
        queryBuffer.append("order by crt.sequence");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("deleteFlag", "Y");
        query.setParameter("requirementTypeId", requirementTypeId);
        query.setParameter("associatedSetId", associatedSetId);
        return query.list();
	}

	public static List getConfiguredChildReqTypes(Session session, Long requirementTypeId, Long associatedSetId) {
		StringBuffer queryBuffer = new StringBuffer();

        // Mirror of getConfiguredParentReqTypes with the mapping direction reversed. Child types
        // flagged 'Y' are excluded inside the crt subquery.
        queryBuffer.append("select crt.id as reqTypeId, crt.display_name, crt.display_name_plural, crt.icon, hiddenSet.id as setId, crt.name ");
        queryBuffer.append("from ");
        queryBuffer.append("(select rt.id, rt.display_name, rt.display_name_plural, rt.icon , rt.name, rt.sequence ");
        queryBuffer.append("from requirement_type rt ");
        queryBuffer.append("join req_type_to_req_type_mapping rt_to_rtmap on rt.id=rt_to_rtmap.to_req_type_fk ");
        queryBuffer.append("where rt_to_rtmap.from_req_type_fk = :requirementTypeId and rt.delete_flag <>:deleteFlag ) crt ");
        queryBuffer.append("left outer join (select rf.id, rf.requirement_type_fk from requirements_folder rf ");
        queryBuffer.append("join folder f on (f.id = rf.id and f.delete_flag<>:deleteFlag) ");
        queryBuffer.append("and f.hidden_flag is true and rf.associated_set_fk=:associatedSetId) hiddenSet ");
        queryBuffer.append("on (hiddenSet.requirement_type_fk = crt.id) ");
        queryBuffer.append("order by crt.sequence");

        // One "deleteFlag" value feeds both the type filter and the folder filter.
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("deleteFlag", "Y");
        query.setParameter("requirementTypeId", requirementTypeId);
        query.setParameter("associatedSetId", associatedSetId);
        return query.list();
	}
	public static List getRequirementTypesForLinking(Session session, Long projectId, boolean isFromBuild) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Rows hold id, displayName, reqIdKey, displayNamePlural, sequence, icon, name and
        // subTypeFlag.
        queryBuffer.append("select reqType.id,  reqType.displayName,reqType.reqIdKey, reqType.displayNamePlural ,reqType.sequence as sequence, reqType.icon, reqType.name, reqType.subTypeFlag ");
        queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
        queryBuffer.append("where reqType.project.id = :projectId and reqType.deleteFlag <> 'Y' ");
        // Outside the build case, only types with linkedDefects set are offered.
        if(!isFromBuild){
        	queryBuffer.append(" and reqType.linkedDefects is true ");
        }
        queryBuffer.append("order by reqType.subTypeFlag,reqType.sequence");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        // Cacheable, like the other lookups here that call setCacheable, so results may be reused
        // across calls with the same project.
        query.setCacheable(true);
        return query.list();
    }
	
	public static String findByReqIdKey(Session session, String reqIdKey, Long projectId)
	    throws HibernateException {
		
		// Exact, case-sensitive id key match, unlike findDuplicateRecByReqIdKey. Deleted types are
		// included, and only the display name is returned.
		Query query = session
					.createQuery("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementType reqType " +
							"where reqType.project.id =:projectId and reqType.reqIdKey = :reqIdKey ");
		query.setParameter("projectId" ,projectId);
		query.setParameter("reqIdKey" ,reqIdKey);
		return (String)query.uniqueResult();
	}

	public static String isChildLinkedAsParent(Session session, String toReqTypeIds, Long reqTypeId) throws HibernateException {
		
		// The type ids go to the database function as a single string, and its single result is
		// returned as a String.
		Query query = session
					.createSQLQuery("select * from proc_get_parent_reqtypes(:toReqTypeIds, :reqTypeId) ");
		query.setParameter("toReqTypeIds", toReqTypeIds);
		query.setParameter("reqTypeId", reqTypeId);
		return (String)query.uniqueResult();
	}

	public static Long getMainParentTypeIdForSubType(Session session, Long requirementTypeId) {
		StringBuffer queryBuffer = new StringBuffer();

		// The function's numeric result arrives as BigInteger and is narrowed with longValue. A
		// null result throws NullPointerException.
		queryBuffer.append("select * from proc_get_main_req_type_for_sub_type(:requirementTypeId)");
		Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("requirementTypeId", requirementTypeId);
        return ((BigInteger)query.uniqueResult()).longValue();
	}

	public static Long findIdByReqIdKey(Session session, String reqIdKey, Long projectId)
	    throws HibernateException {
		
		// Same match as findByReqIdKey, but the id is returned instead of the display name.
		Query query = session
					.createQuery("select reqType.id from com.tcs.stest.alm.entity.req.RequirementType reqType " +
							"where reqType.project.id =:projectId and reqType.reqIdKey = :reqIdKey ");
		query.setParameter("projectId" ,projectId);
		query.setParameter("reqIdKey" ,reqIdKey);
		return (Long)query.uniqueResult();
	}

	public static List findTotalTextItemsForThisReqType(Session session, Long reqTypeId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		// Ids of top-level (no parent item), non-deleted text items in the template attached to
		// the given type.
		queryBuffer.append("select templateTextItem.id from template_text_item templateTextItem");
		queryBuffer.append(" join text_item textItem on textItem.id=templateTextItem.id");
		queryBuffer.append(" join requirement_template reqTemplate on templateTextItem.requirement_template_fk=reqTemplate.id");
		queryBuffer.append(" join requirement_type reqType");
		queryBuffer.append(" on reqTemplate.id=reqType.template_fk");
		queryBuffer.append(" where reqType.id=:reqTypeId");
		queryBuffer.append(" and textItem.delete_flag <>'Y'");
		queryBuffer.append(" and templateTextItem.parent_text_item_fk IS NULL");
     
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqTypeId", reqTypeId);
        return query.list();
	}
	
	/**
	 * List form of findByDisplayName. Duplicate display names come back as several entries instead
	 * of an exception.
	 */
	public static List<RequirementType> findAllReqTypesByDisplayName(Session session, String reqTypeDisplayName,
			Long projectId, Boolean subTypeFlag)
	    throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.displayName = :reqTypeDisplayName and reqType.project.id = :projectId ");
		if(subTypeFlag != null){
		  	queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqTypeDisplayName", reqTypeDisplayName);
		query.setParameter("projectId", projectId);
		if(subTypeFlag != null){
			query.setParameter("subTypeFlag", subTypeFlag);
		}
		return query.list();
	}
	
	/**
	 * List form of findByDisplayNamePlural, with the same optional flag filter and deleted types
	 * included.
	 */
	public static List<RequirementType> findAllReqTypesByDisplayNamePlural(Session session, String reqTypeDisplayNamePlural, 
																	Long projectId, Boolean subTypeFlag)
	    throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.req.RequirementType reqType ");
		queryBuffer.append("where reqType.displayNamePlural = :reqTypeDisplayNamePlural and reqType.project.id = :projectId ");
		if(subTypeFlag != null){
			queryBuffer.append("and reqType.subTypeFlag = :subTypeFlag ");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqTypeDisplayNamePlural", reqTypeDisplayNamePlural);
		query.setParameter("projectId", projectId);
		if(subTypeFlag != null){
			query.setParameter("subTypeFlag", subTypeFlag);
		}
		return query.list();		
	}
	
	public static RequirementType getBacklogTypeByProjectId(Session session, Long projectId) throws HibernateException {
		// Filters only on project, so uniqueResult returns a value only when the project has at
		// most one type, including deleted ones. More than one type throws
		// NonUniqueResultException.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementType reqType where reqType.project.id =:projectId ");
		query.setParameter("projectId" ,projectId);
		query.setCacheable(true);
		return (RequirementType)query.uniqueResult();
	}
	
	public static List findBacklogDetails(Session session, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// One row per requirements folder of the project's types: type id, name, display name,
		// plural name and folder id.
		queryBuffer.append("select rtype.id as typeid, rtype.name as typeName, rtype.displayName as typeDisplayName, " +
				"rtype.displayNamePlural as typeDisplayNamePlural, rf.id as setId");
		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementsFolder rf join rf.requirementType rtype " +
				"where rtype.project.id = :projectId ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setCacheable(true);
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
    /**
     * Fetches the id of the RequirementType for a name within a project
     *
     * @param session 
     * @param projectId 
     * @param reqTypeName 
     * @return Long 
     * @throws HibernateException 
     */
    public static Long findReqIdByReqNameAndPrjectPk(Session session,
    														Long projectId,
    														String reqTypeName)
            throws HibernateException {

    	// Id-only form of findByReqNameAndPrjectPk, with the same exact name match and deleted
    	// types included.
    	Query query = session
			.createQuery("select reqType.id from com.tcs.stest.alm.entity.req.RequirementType reqType "
							+ "where reqType.project.id =:projectId and reqType.name = :name");
    	query.setParameter("projectId", projectId);
    	query.setParameter("name", reqTypeName);
    		      	
	    return (Long)query.uniqueResult();
    }
	   
	/**
	 * Calls Stored procedure ana_rename_requirement_type
	 * @param session
	 * @param projectId
	 * @param requirementTypeId
	 * @param requirementTypeName
	 * @param reqTypeDisplayName
	 * @param reqTypeDisplayNamePlural
	 * @throws HibernateException
	 */
	public static void updateRequirementTypeEntity(Session session, 
			final Long projectId, 
			final Long requirementTypeId, 
			final String requirementTypeName,
			final String reqTypeDisplayName,
			final String reqTypeDisplayNamePlural) 
	throws HibernateException {

		logger.debug("calling procedure ana_rename_requirement_type");

		// GenericVO slots: projectId as Long1, type id as Long2, then name, display name and
		// plural display name as String1 to String3, in the function's argument order.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setLong2(requirementTypeId);
		commonVO.setString1(requirementTypeName);
		commonVO.setString2(reqTypeDisplayName);
		commonVO.setString3(reqTypeDisplayNamePlural);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try 
				{
					// Invoked through a SELECT, as in createRequirementTypeEntity, so executeQuery
					// is used and its result is ignored.
					cs = conn.prepareCall("select ana_rename_requirement_type(?,?,?,?,?) ");

					// setLong unboxes the Long, so a null projectId or requirementTypeId throws
					// NullPointerException here.
					cs.setLong(1, this.getGenericVO().getLong1().longValue());
					cs.setObject(2, Long.valueOf(this.getGenericVO().getLong2().longValue()));
					cs.setObject(3, this.getGenericVO().getString1());
					cs.setObject(4, this.getGenericVO().getString2());
					cs.setObject(5, this.getGenericVO().getString3());
					cs.executeQuery();  	               
				}
				catch (SQLException ex) 
				{
					// Same error handling as createRequirementTypeEntity: only the message
					// survives, inside a RuntimeException.
					throw new RuntimeException(ex.getMessage());
				} 
				finally 
				{
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
	}
	
	/**
	 * Returns List of Requirement Id Keys for particular Project.
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static List findRequirementIdKeysForProject(Session session, Long projectId) 
	throws HibernateException {

		// Id keys of non-deleted types (null flags included), in sequence order, parallel to
		// findRequirementTypeIdsForProject.
		Query query = session.createQuery("select reqType.reqIdKey " +
				"from com.tcs.stest.alm.entity.req.RequirementType reqType " +
				"where reqType.project.id = :projectId and (reqType.deleteFlag <> :deleteFlag or reqType.deleteFlag is null) " +
				"order by reqType.sequence");

		query.setParameter("projectId" ,projectId);
		query.setParameter("deleteFlag" ,"Y");
		return query.list();
	}     
}
