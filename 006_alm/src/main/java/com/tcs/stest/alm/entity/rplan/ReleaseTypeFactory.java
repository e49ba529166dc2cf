package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseTypeVO;
import com.tcs.stest.base.util.StestLogger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Entity factory class to handle functionality associated with
 * {@link com.tcs.stest.alm.entity.rplan.ReleaseType}.
 */
public abstract class ReleaseTypeFactory {

    private static final StestLogger LOGGER =
        StestLogger.getLogger(ReleaseTypeFactory.class.getName());

    /**
     * <p>Instantiate the ReleaseType Entity</p>
     *
     * @param description 
     * @param name 
     * @return ReleaseType
     */
    public static ReleaseType create(String description, String name) {

        ReleaseType object = new ReleaseTypeImpl();

        object.setDescription(description);
        object.setName(name);

        return object;
    }

    /**
     * Loads ReleaseType Entity object based on the 
     * primary key specified.
     *
     * @param session
     * @param id primary key
     * @return ReleaseType
     * @throws HibernateException
     */
    public static ReleaseType findByPrimaryKey(Session session, Long id) throws HibernateException {

        ReleaseType object = (ReleaseType)session.load(ReleaseTypeImpl.class, id);
        return object;
    }
     

    /**
     * Loads ReleaseType Entity object based on the 
     * primary key specified using get method on session and if no release type present with above id then it return null.
     *
     * @param session
     * @param id primary key
     * @return ReleaseType
     * @throws HibernateException
     */
    public static ReleaseType findByPrimaryKeyUsingGetMethod(Session session, Long id)
        throws HibernateException {

        ReleaseType object = (ReleaseType)session.get(ReleaseTypeImpl.class, id);
        return object;
    }
    
    /**
     * Loads all the ReleaseType associated with the Project identified by projectId
     *
     * @param session
     * @param projectId 
     * @return
     */
    public static List<ReleaseType> loadAllReleaseTypesForProject(
            Session session, Long projectId) {

        LOGGER.debug("projectId : " + projectId);
        // Release types are restricted to the project's id via a join on the project association
        // and sorted by name.
        Criteria criteria = session.createCriteria(ReleaseType.class);
        criteria.addOrder(Order.asc("name"));
        Criteria projectCriteria = criteria.createCriteria("project");
        projectCriteria.add(Restrictions.eq("id", projectId));
        return criteria.list();
    }
    
    /**
     * Checks whether a Release Type with the same name exists or not.
     *
     * @param session
     * @param releaseTypeVO 
     * @return true if no Release Types are found.
     */
	public static boolean checkNameValidity(Session session, ReleaseTypeVO releaseTypeVO) {
		boolean isNameValid = false;
		StringBuilder sb = new StringBuilder(
				"select count(*) from release_type rt where "
						+ " rt.name ilike :releaseTypeName and delete_flag=:deleteFlag");
		// When the VO has an id, that row is excluded so an existing type may keep its own name on
		// update.
		if (releaseTypeVO.getId() != null) {
			sb.append(" and rt.id !=:releaseTypeId");
		}
		LOGGER.debug("Query is : " + sb.toString());
		Query query = session.createSQLQuery(sb.toString());
		query.setParameter("releaseTypeName", releaseTypeVO.getName());
		query.setParameter("deleteFlag", "N");
		if (releaseTypeVO.getId() != null) {
			query.setParameter("releaseTypeId", releaseTypeVO.getId());
		}
		// count(*) from a native query arrives as BigInteger here.
		BigInteger noOfVarsWithSameName = (BigInteger) query.uniqueResult();
		if (noOfVarsWithSameName.longValue() == 0) {
			isNameValid = true;
		}
		return isNameValid;
	}
	
	   /**
	     * Method to save or update a Release Type.
	     *
	     * @param session
	     * @param releaseTypeEntity 
	     * @return
	     */
		public static Long saveReleaseType(Session session, ReleaseType releaseTypeEntity) throws HibernateException {

			Long releaseTypeId = null;
			if (releaseTypeEntity != null && releaseTypeEntity.getId()!= null) {
				session.update(releaseTypeEntity);
				releaseTypeId = releaseTypeEntity.getId();
				LOGGER.debug("Release Type Updated successfully"	+ " and its Id is : " + releaseTypeId);
			} else {
				releaseTypeId = (Long) session.save(releaseTypeEntity);
				LOGGER.debug("Release Type Added successfully"	+ " and its Id is : " + releaseTypeId);
			}
			return releaseTypeId;

		}
		
		/**
		 * Method to fetch all release types that are not deleted
		 * 
		 * @param session
		 * @param almQueryVO
		 * @return ArrayList<ReleaseType>
		 */
		public static ArrayList<ReleaseType> loadAllReleaseType(Session session, ALMQueryVO almQueryVO) throws  HibernateException{
	     	ArrayList<ReleaseType> releaseTypes = null;

	     	Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.ReleaseType rt where deleteFlag=:deleteFlag order by rt.name");
	     	query.setParameter("deleteFlag", "N");
	     	// The cast relies on query.list() returning an ArrayList at runtime.
	     	releaseTypes = (ArrayList)query.list();
	     	
	     	return releaseTypes;
	     }
		
		/**
		 * Method to fetch distinct list of ReleaseType Id and Name
		 * 
		 * @param session
		 * @return List
		 */
		public static List loadAllReleaseTypeIdAndName(Session session) throws  HibernateException{
			
			StringBuffer queryBuffer = new StringBuffer("select distinct rt.id,rt.name ");
			queryBuffer.append("from com.tcs.stest.alm.entity.rplan.ReleaseType rt ");
			queryBuffer.append("where deleteFlag=:deleteFlag ");
			queryBuffer.append("order by rt.name ");

     		Query query = session.createQuery(queryBuffer.toString());
     		query.setParameter("deleteFlag", "N");
     		return query.list();
     	}
}
