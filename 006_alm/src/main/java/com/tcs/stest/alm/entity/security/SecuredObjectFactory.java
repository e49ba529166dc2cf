/*
 * Creates SecuredObject entities and reads them through a caller-supplied Hibernate Session, by
 * key, by name, by id, or as a filtered list. The list method turns a map of profile-module
 * switches into HQL: each module that is off appends a condition removing the secured objects
 * named after it, then a second pass binds the name values for exactly those conditions. The two
 * passes must stay in step, since Hibernate rejects a query whose named parameters are left
 * unbound and a bind to a name missing from the HQL. Results are ordered by object name.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.base.entity.security.SecuredObject;
import com.tcs.stest.base.entity.security.SecuredObjectImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SecuredObjectFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(SecuredObjectFactory.class.getName());
    
    
    /**
     * Copies the arguments onto a new SecuredObjectImpl and returns it unsaved.
     */
    public static SecuredObject create(String name, Timestamp lastUpdatedOn, 
                                       Timestamp createdOn, Character deleteFlag, 
                                       String description, String category, 
                                       String lastUpdatedBy, String createdBy) {
        SecuredObject object = new SecuredObjectImpl();
        object.setName(name);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);
        object.setDeleteFlag(deleteFlag);
        object.setDescription(description);
        object.setCategory(category);
        object.setLastUpdatedBy(lastUpdatedBy);
        object.setCreatedBy(createdBy);
        return object;
    }
    
    /**
     * Session.load may return a proxy without querying, so a missing row shows up only when the
     * object is used.
     */
    public static SecuredObject findByPrimaryKey(final Session session, final Long id) 
    throws HibernateException{
        SecuredObject object = (SecuredObject) 
        session.load (SecuredObjectImpl.class, id);
        return object;
    }
    
    public static SecuredObject findByObjectName(final Session session, final String name) 
    throws HibernateException{
    	Query query = session.createQuery("select obj from com.tcs.stest.base.entity.security.SecuredObject obj "+
	"where obj.name=:name ");
    	query.setParameter("name",name);
		// Marks the name lookup as cacheable, so a Hibernate query cache, when enabled, can answer
		// repeated lookups of the same name without a database round trip.
		query.setCacheable(true);
    	SecuredObject object = (SecuredObject) query.uniqueResult() ;
    	return object;
    }
    
    public static SecuredObject findByObjectId(final Session session, final Long id) 
        throws HibernateException{
        	// Runs a real query by id, so an absent row gives null rather than a lazy proxy.
        	Query query = session.createQuery("select obj from com.tcs.stest.base.entity.security.SecuredObject obj "+
    	"where obj.id=:id ");
        	query.setParameter("id",id);
        	SecuredObject object = (SecuredObject) query.uniqueResult() ;
        	return object;
        }
    
    /**
     * find all securedObject list by selecting deleteFlag, leaving out objects of disabled profile modules
     * @param session : Session
     * @param deleteFlag : Character
     * @param profileModulesMap : Map
     * @return List
     * @throws HibernateException
     */
    public static List findSecuredObjectList(Session session, Character deleteFlag, Map profileModulesMap) 
    throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	// An absent key counts as off; otherwise the value's string form is parsed by
    	// Boolean(String), which is true only for "true" in any letter case, so Boolean.TRUE or
    	// "TRUE" enable a module and "yes" or "1" do not.
    	boolean defModule = profileModulesMap.get("PROFILE_MODULE_DEFECTS")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_DEFECTS")+""):false;
        boolean docModule = profileModulesMap.get("PROFILE_MODULE_DOCUMENTS")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_DOCUMENTS")+""):false;
        boolean reqModule = profileModulesMap.get("PROFILE_MODULE_REQUIREMENTS")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_REQUIREMENTS")+""):false;
        boolean backlogModule = profileModulesMap.get("PROFILE_MODULE_BACKLOG")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_BACKLOG")+""):false;
		boolean featureModule = profileModulesMap.get("PROFILE_MODULE_FEATURE") != null ? new Boolean(profileModulesMap.get("PROFILE_MODULE_FEATURE") + "") : false;
        boolean testModule = profileModulesMap.get("PROFILE_MODULE_TESTS")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_TESTS")+""):false;
        boolean buildModule = profileModulesMap.get("PROFILE_MODULE_BUILD")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_BUILD")+""):false;
		boolean restrictedBuildModule = profileModulesMap.get("PROFILE_MODULE_RESTRICTED_BUILD") != null ? new Boolean(profileModulesMap.get("PROFILE_MODULE_RESTRICTED_BUILD") + "") : false;
        boolean deployModule = profileModulesMap.get("PROFILE_MODULE_DEPLOYMENTS")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_DEPLOYMENTS")+""):false;
        boolean portfolioModules= profileModulesMap.get("PROFILE_MODULE_PORTFOLIO")!=null?new Boolean(profileModulesMap.get("PROFILE_MODULE_PORTFOLIO")+""):false;
        // These five keys are read with toString and no null check, so the map must hold each of
        // them or this line throws a NullPointerException.
        boolean demandModule= new Boolean(profileModulesMap.get("PROFILE_MODULE_DEMAND").toString());
        boolean environmentModule = new Boolean(profileModulesMap.get("PROFILE_MODULE_ENVIRONMENT").toString());
        boolean issueModule = new Boolean(profileModulesMap.get("PROFILE_MODULE_ISSUE").toString());
        boolean repositoryModule = new Boolean(profileModulesMap.get("PROFILE_MODULE_REPOSITORY").toString());
        boolean pullRequestModule = new Boolean(profileModulesMap.get("PROFILE_MODULE_PULL_REQUEST").toString());
        
        
        //Defect constants
        String defectConstant = "Defect";
        //Document constants
        String documentConstant = "Wiki";
        String documentFolderConstant = "Document Folder";
        //Requirement constants
        String requirementConstant = "Requirement";
        String requirementFolderConstant = "Requirement Folder";
		// Test constants
		String testGroupConstant = "Test Group";
		String	testConstant = "Test";
		String	testRunConstant = "Test Run";
		String	activityConstant = "Activity";
		String testSuiteConstant = "Test Suite";
		String testCaseFolderConstant = "Test Case Folder";
		String testCaseConstant = "Test Case";
		// Backlog constant
		String backlogConstant= "Backlog";

		String  testSetConstant="Test Set";
		String valueStreamConstant="Value Stream";
		String demandModuleConstant="Demand";
		String pullRequestConstant="Pull Request";
		String repositoryConstant= "Repository";
		String issueConstant="Issue";
		
		// The base query keeps rows with the requested delete flag; each disabled module below
		// narrows it further by excluding its object names.
		queryBuffer = new StringBuffer(" from com.tcs.stest.base.entity.security.SecuredObject obj");
		Query query = null;
		queryBuffer.append(" where obj.deleteFlag=:deleteFlag ");
		if(!defModule){
			queryBuffer.append(" and obj.name!= :defectConstant");
		}if(!docModule){
			queryBuffer.append(" and obj.name!= :documentConstant and obj.name!= :documentFolderConstant ");
		}if(!reqModule){
			queryBuffer.append(" and obj.name!= :requirementFolderConstant and obj.name!= :requirementConstant and obj.name!= :artifactGroupConstant ");
		}if(!backlogModule && !featureModule){
			queryBuffer.append(" and obj.name!= :backlogConstant ");
		}if(!testModule){
            // The test module's eight object names are excluded together with NOT IN rather than
            // separate inequalities.
            queryBuffer.append(" and obj.name NOT IN (:testGroupConstant,:testConstant,:testRunConstant,:activityConstant,:testSuiteConstant,:testCaseFolderConstant,:testCaseConstant , :testSetConstant ) ");		
		}if(!buildModule && !restrictedBuildModule){
			queryBuffer.append(" and obj.name!= :buildConstant ");	
		}if(!deployModule){
            queryBuffer.append(" and obj.name NOT IN (:procedureConstant,:deploymentRunConstant ) ");			
		}if(!environmentModule){
            queryBuffer.append(" and obj.name NOT IN (:resourcesConstant, :environmentConstant)");			
		}if(!portfolioModules){
            // The portfolio switch hides two objects, Global Environment and Value Stream, each
            // with its own condition.
            queryBuffer.append(" and obj.name!= :globaleEnvironmentConstant ");		
			queryBuffer.append(" and obj.name!= :valueStreamConstant ");
		}if(!demandModule){
			queryBuffer.append(" and obj.name!= :demandModuleConstant ");		
		}if(!issueModule){
			queryBuffer.append(" and obj.name!= :issueConstant ");		
		}if(!repositoryModule){
			queryBuffer.append(" and obj.name!= :repositoryConstant ");		
		}if(!pullRequestModule){
			queryBuffer.append(" and obj.name!= :pullRequestConstant ");		
		}
		// Sorting by name gives callers a stable alphabetical list whichever exclusions were
		// added.
		queryBuffer.append(" order by obj.name");
        query = session.createQuery(queryBuffer.toString());
        if (deleteFlag != null) {
            query.setParameter("deleteFlag", deleteFlag); 
        } else {
            // A null deleteFlag falls back to the first character of BaseConstants.C_NO_FLAG, so
            // the deleteFlag parameter is always bound.
            query.setParameter("deleteFlag", BaseConstants.C_NO_FLAG.charAt(0)); 
        }
        // Every condition here repeats the matching append condition above, so each named
        // parameter in the HQL receives exactly one value; editing one block without the other
        // makes the query fail when it is set up or run.
        if(!defModule) {
        	query.setParameter("defectConstant", defectConstant);
        }if(!docModule) {
        	query.setParameter("documentConstant", documentConstant);
        	query.setParameter("documentFolderConstant", documentFolderConstant);
        }if(!reqModule) {
        	query.setParameter("requirementFolderConstant", requirementFolderConstant);
        	query.setParameter("requirementConstant", requirementConstant);
			// Some names, such as this one, are passed as inline literals instead of local
			// variables, but they are still bound only inside the same module condition that added
			// their placeholder.
			query.setParameter("artifactGroupConstant", "Artifact Group");
        }if(!backlogModule && !featureModule) {
        	query.setParameter("backlogConstant", backlogConstant);
        }if(!testModule) {
        	query.setParameter("testGroupConstant", testGroupConstant);
        	query.setParameter("testConstant", testConstant);
        	query.setParameter("testRunConstant", testRunConstant);
        	query.setParameter("activityConstant", activityConstant);
        	query.setParameter("testSuiteConstant", testSuiteConstant);
        	query.setParameter("testCaseFolderConstant", testCaseFolderConstant);
        	query.setParameter("testCaseConstant", testCaseConstant);
        	query.setParameter("testSetConstant",testSetConstant);
        }if(!buildModule && !restrictedBuildModule) {
        	query.setParameter("buildConstant", "Build");
        }if(!deployModule) {
        	query.setParameter("procedureConstant", "Deployment Procedure");
        	query.setParameter("deploymentRunConstant", "Deployment Run");
		}if(!environmentModule) {
        	query.setParameter("resourcesConstant", "Resources");
        	query.setParameter("environmentConstant", "Environment");
		}if(!portfolioModules) {
			query.setParameter("globaleEnvironmentConstant", "Global Environment");
			query.setParameter("valueStreamConstant", "Value Stream");
		}if(!demandModule) {
            query.setParameter("demandModuleConstant",demandModuleConstant);
        }if(!issueModule) {
            query.setParameter("issueConstant",issueConstant);
        }if(!repositoryModule) {
            query.setParameter("repositoryConstant",repositoryConstant);
        }if(!pullRequestModule) {
            query.setParameter("pullRequestConstant",pullRequestConstant);
        }
        // With every switch on, only the delete flag filters the rows; with every switch off, all
        // the listed module names are removed and the rest are returned sorted by name.
        return query.list();
    }
    
}
