/*
 * Hands out remote EJB session service references for the core and base-platform modules by
 * looking up each service's home object in JNDI and calling create() on it. Callers first get the
 * single locator from instance() and then call one getter per service. Each getter goes through
 * the private lookupHome, which builds an InitialContext set up for the JBoss EJB client naming
 * package, resolves a java:global or ejb: name and closes the context again. Every home that is
 * found is kept in a static field that all callers share. The no-argument getters look a home up
 * only until a lookup succeeds, while the Hashtable overloads always look up again and overwrite
 * that shared field. Any failure in naming, casting or creation reaches the caller as an unchecked
 * EJBException.
 */
package com.tcs.stest.alm;

import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The private constructor keeps creation inside this class, so instance() is the way in to every
 * getter, and the getters keep their results in static fields rather than per-object state.
 */
public class ServiceLocator {
	/**
	 * Empty until the first call to instance(); from then on, every call to instance() returns
	 * this same object.
	 */
	private static ServiceLocator singleObj;

	/**
	 * Holds no per-instance state, because every home cache below is a static field.
	 */
	private ServiceLocator(){
	}
	/**
	 * Creates the locator on first use and returns the stored one afterwards. Callers need this
	 * object before they can use any getter, since the getters are instance methods.
	 */
	public static final ServiceLocator instance() {
		if (singleObj == null)
			singleObj = new ServiceLocator();
		return singleObj;
	}

	/**
	 * Resolves one JNDI name and returns whatever object is bound there, uncast. The calling
	 * getter casts it to its home type, so a wrong binding shows up there as a ClassCastException.
	 * A non-null environment holds the caller's own JNDI properties. The two client-naming entries
	 * are added to it before the context is built.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
			throws NamingException {
		// A null environment means the default settings plus the two entries added below. A fresh
		// table is created for this call so the entries have somewhere to go.
		if (environment == null) {
			environment = new Hashtable();
		}
		// Registers the JBoss EJB client naming package as a URL context factory prefix, so
		// InitialContext can hand scheme names such as ejb: to that code. The entry is written
		// into the caller's own table. It stays there after the call and replaces any value the
		// caller had under this key.
		environment.put("java.naming.factory.url.pkgs",
				"org.jboss.ejb.client.naming");
		// Asks the JBoss remote naming client to set up an EJB client context along with its
		// naming connection, so the homes it returns can be invoked. The value is the Boolean
		// true, not the string "true".
		environment.put("jboss.naming.client.ejb.context", true);
		// A new context is opened for every lookup from the finished table, and none is kept
		// between calls. The cost of opening a context is saved only when a getter reuses a cached
		// home and skips this method.
		InitialContext initialContext = new  javax.naming.InitialContext(environment);
		Object object = null;
		try {
			// A NamingException here propagates to the getter, which wraps it. The finally block
			// still closes the context first.
			object = initialContext.lookup(jndiName);
		} finally {
			// Close runs on success too. The getters keep and reuse the returned object after the
			// context that produced it has been closed.
			initialContext.close();
		}
		// Can be null when the name is bound to null. The getter then fails on create() with a
		// NullPointerException, which it wraps like any other error.
		return object;
	}

	/**
	 * Cache for the core login home. The no-argument getter writes it after its first successful
	 * lookup, and the Hashtable overload writes it on every successful call.
	 */
	private static com.tcs.stest.alm.service.LoginServiceHome loginServiceHome = null;

	/**
	 * Returns a fresh LoginService reference. The name follows the portable form
	 * java:global/application/module/bean!home-interface, here in the ALM-core-1.0 module. Only
	 * the first successful call does JNDI work. Later calls skip lookupHome and call create() on
	 * the cached home.
	 */
	public final com.tcs.stest.alm.service.LoginService getLoginService() {
		try {
			// A failed lookup or cast throws before the assignment, so the field stays null and
			// the next call tries the lookup again rather than caching the failure.
			if (loginServiceHome == null)
				loginServiceHome = (com.tcs.stest.alm.service.LoginServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/LoginService!com.tcs.stest.alm.service.LoginServiceHome",
						com.tcs.stest.alm.service.LoginServiceHome.class);
			// create() runs on every call, so each caller gets its own reference from the home
			// even though the home is shared.
			return loginServiceHome.create();
		} catch (Exception ex) {

			// Wraps every exception, including NamingException, ClassCastException,
			// NullPointerException and whatever create() throws, in EJBException with the original
			// as cause. Callers therefore have no checked exceptions to declare.
			throw new EJBException(ex);

		}
	}

	/**
	 * Always looks the home up again with the caller's environment, without checking the cache.
	 * For example, getLoginService(env) followed by getLoginService() makes the second call reuse
	 * the home found through env, with no new lookup.
	 */
	public final com.tcs.stest.alm.service.LoginService getLoginService(Hashtable environment) {
		try {
			// The shared field changes only after lookup and cast both succeed, so a failing call
			// leaves the earlier cached home in place.
			loginServiceHome = 
				(com.tcs.stest.alm.service.LoginServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/LoginService!com.tcs.stest.alm.service.LoginServiceHome",
						com.tcs.stest.alm.service.LoginServiceHome.class);
			// The reference comes from the home just found, not from any earlier cached one.
			return loginServiceHome.create();
		} catch (Exception ex) {

			// As in the no-argument form, callers see only EJBException, with the cause kept.
			throw new EJBException(ex);

		}
	}
	/**
	 * Shared by both test case getters. An overload call with an environment replaces whatever
	 * home the default lookup had stored here.
	 */
	private static com.tcs.stest.alm.service.TestCaseServiceHome testCaseServiceHome = null;
	/**
	 * The bean segment TestCaseService and the home interface after the ! must both match the
	 * deployed bean. A typo surfaces only at run time, as a wrapped NamingException.
	 */
	public final com.tcs.stest.alm.service.TestCaseService getTestCaseService() {
		try {
			if (testCaseServiceHome == null)
				testCaseServiceHome = (com.tcs.stest.alm.service.TestCaseServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseService!com.tcs.stest.alm.service.TestCaseServiceHome",
						com.tcs.stest.alm.service.TestCaseServiceHome.class);
			return testCaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Bypasses the cache check so that each call can point at a different environment. The home it
	 * finds also becomes the one the no-argument getter returns from then on.
	 */
	public final com.tcs.stest.alm.service.TestCaseService getTestCaseService(Hashtable environment) {
		try {
			testCaseServiceHome = 
				(com.tcs.stest.alm.service.TestCaseServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseService!com.tcs.stest.alm.service.TestCaseServiceHome",
						com.tcs.stest.alm.service.TestCaseServiceHome.class);
			return testCaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Home cache for test execution. A null value means no lookup has succeeded yet.
	 */
	private static com.tcs.stest.alm.service.TestExecutionServiceHome testExecutionServiceHome = null;
	/**
	 * Looks the home up once with the default environment, then serves each call through create()
	 * on the stored home.
	 */
	public final com.tcs.stest.alm.service.TestExecutionService getTestExecutionService() {
		try {
			if (testExecutionServiceHome == null)
				testExecutionServiceHome = (com.tcs.stest.alm.service.TestExecutionServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionService!com.tcs.stest.alm.service.TestExecutionServiceHome",
						com.tcs.stest.alm.service.TestExecutionServiceHome.class);
			return testExecutionServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Refreshes the shared test execution home with the caller's environment before creating the
	 * reference. A later no-argument call keeps using this home.
	 */
	public final com.tcs.stest.alm.service.TestExecutionService getTestExecutionService(Hashtable environment) {
		try {
			testExecutionServiceHome = 
				(com.tcs.stest.alm.service.TestExecutionServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionService!com.tcs.stest.alm.service.TestExecutionServiceHome",
						com.tcs.stest.alm.service.TestExecutionServiceHome.class);
			return testExecutionServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Release home cache, written by both release getters.
	 */
	private static com.tcs.stest.alm.service.ReleaseServiceHome releaseServiceHome = null;
	/**
	 * Lazy default lookup. If the first attempt throws, nothing is stored and the next call
	 * repeats the lookup.
	 */
	public final com.tcs.stest.alm.service.ReleaseService getReleaseService() {
		try {
			if (releaseServiceHome == null)
				releaseServiceHome = (com.tcs.stest.alm.service.ReleaseServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReleaseService!com.tcs.stest.alm.service.ReleaseServiceHome",
						com.tcs.stest.alm.service.ReleaseServiceHome.class);
			return releaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Replaces the release home on success. If the lookup fails, the previous home stays cached
	 * and the caller gets EJBException.
	 */
	public final com.tcs.stest.alm.service.ReleaseService getReleaseService(Hashtable environment) {
		try {
			releaseServiceHome = 
				(com.tcs.stest.alm.service.ReleaseServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReleaseService!com.tcs.stest.alm.service.ReleaseServiceHome",
						com.tcs.stest.alm.service.ReleaseServiceHome.class);
			return releaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Requirement home cache, shared by the default getter and the environment overload.
	 */
	private static com.tcs.stest.alm.service.RequirementServiceHome requirementServiceHome = null;
	/**
	 * Resolves RequirementService in the ALM-core-1.0 module on first use, then reuses the home
	 * for every later create().
	 */
	public final com.tcs.stest.alm.service.RequirementService getRequirementService() {
		try {
			if (requirementServiceHome == null)
				requirementServiceHome = (com.tcs.stest.alm.service.RequirementServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/RequirementService!com.tcs.stest.alm.service.RequirementServiceHome",
						com.tcs.stest.alm.service.RequirementServiceHome.class);
			return requirementServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Looks up again with the given environment. A null table behaves like the default lookup but
	 * still replaces the cached home.
	 */
	public final com.tcs.stest.alm.service.RequirementService getRequirementService(Hashtable environment) {
		try {
			requirementServiceHome = 
				(com.tcs.stest.alm.service.RequirementServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/RequirementService!com.tcs.stest.alm.service.RequirementServiceHome",
						com.tcs.stest.alm.service.RequirementServiceHome.class);
			return requirementServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * User home cache, written by both user getters.
	 */
	private static com.tcs.stest.alm.service.UserServiceHome userServiceHome = null;
	/**
	 * First successful call stores the home. Each call, first or later, returns a new reference
	 * from create().
	 */
	public final com.tcs.stest.alm.service.UserService getUserService() {
		try {
			if (userServiceHome == null)
				userServiceHome = (com.tcs.stest.alm.service.UserServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/UserService!com.tcs.stest.alm.service.UserServiceHome",
						com.tcs.stest.alm.service.UserServiceHome.class);
			return userServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * The caller's table also ends up holding the two client-naming entries, because lookupHome
	 * writes them into it.
	 */
	public final com.tcs.stest.alm.service.UserService getUserService(Hashtable environment) {
		try {
			userServiceHome = 
				(com.tcs.stest.alm.service.UserServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/UserService!com.tcs.stest.alm.service.UserServiceHome",
						com.tcs.stest.alm.service.UserServiceHome.class);
			return userServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Defect home cache, filled lazily by the default getter or set on each successful call of the
	 * overload.
	 */
	private static com.tcs.stest.alm.service.DefectServiceHome defectServiceHome = null;
	/**
	 * Default-environment lookup of DefectService, cached after the first success.
	 */
	public final com.tcs.stest.alm.service.DefectService getDefectService() {
		try {
			if (defectServiceHome == null)
				defectServiceHome = (com.tcs.stest.alm.service.DefectServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectService!com.tcs.stest.alm.service.DefectServiceHome",
						com.tcs.stest.alm.service.DefectServiceHome.class);
			return defectServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Repeats the lookup with the given properties on every call and stores the result for later
	 * default calls.
	 */
	public final com.tcs.stest.alm.service.DefectService getDefectService(Hashtable environment) {
		try {
			defectServiceHome = 
				(com.tcs.stest.alm.service.DefectServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectService!com.tcs.stest.alm.service.DefectServiceHome",
						com.tcs.stest.alm.service.DefectServiceHome.class);
			return defectServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Project home cache, shared by both project getters.
	 */
	private static com.tcs.stest.alm.service.ProjectServiceHome projectServiceHome = null;
	/**
	 * Once a home is stored, a cast or naming problem can no longer occur here. Only create() can
	 * fail on later calls.
	 */
	public final com.tcs.stest.alm.service.ProjectService getProjectService() {
		try {
			if (projectServiceHome == null)
				projectServiceHome = (com.tcs.stest.alm.service.ProjectServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ProjectService!com.tcs.stest.alm.service.ProjectServiceHome",
						com.tcs.stest.alm.service.ProjectServiceHome.class);
			return projectServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * The overload never reads the field before writing it, so a stale cached home does not affect
	 * this call.
	 */
	public final com.tcs.stest.alm.service.ProjectService getProjectService(Hashtable environment) {
		try {
			projectServiceHome = 
				(com.tcs.stest.alm.service.ProjectServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ProjectService!com.tcs.stest.alm.service.ProjectServiceHome",
						com.tcs.stest.alm.service.ProjectServiceHome.class);
			return projectServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Home cache for the test execution bulk upload bean.
	 */
	private static com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome testExecutionBulkUploadServiceHome = null;
	/**
	 * Uses the bean segment TestExecutionBulkUploadService, which must match both the deployed
	 * bean name and the home interface after the !.
	 */
	public final com.tcs.stest.alm.service.TestExecutionBulkUploadService getTestExecutionBulkUploadService() {
		try {
			if (testExecutionBulkUploadServiceHome == null)
				testExecutionBulkUploadServiceHome = (com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionBulkUploadService!com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome",
						com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome.class);
			return testExecutionBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Fresh lookup with the caller's environment, then stores the home for later default calls.
	 */
	public final com.tcs.stest.alm.service.TestExecutionBulkUploadService getTestExecutionBulkUploadService(Hashtable environment) {
		try {
			testExecutionBulkUploadServiceHome = 
				(com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionBulkUploadService!com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome",
						com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome.class);
			return testExecutionBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Task home cache. Only the default getter below writes it, so once set it stays for as long
	 * as the class is loaded.
	 */
	private static com.tcs.stest.alm.service.TaskServiceHome taskServiceHome = null;
	/**
	 * Has no environment overload, so task service references always come through the default
	 * context settings.
	 */
	public final com.tcs.stest.alm.service.TaskService getTaskService() {
		try {
			if (taskServiceHome == null)
				taskServiceHome = (com.tcs.stest.alm.service.TaskServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TaskService!com.tcs.stest.alm.service.TaskServiceHome",
						com.tcs.stest.alm.service.TaskServiceHome.class);
			return taskServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}


	/**
	 * Cache for the defect bulk import/export home.
	 */
	private static com.tcs.stest.alm.service.DefectBulkImportExportServiceHome defectBulkImportExportServiceHome = null;
	/**
	 * Lazy default lookup. Any failure is wrapped and the field stays null for a retry.
	 */
	public final com.tcs.stest.alm.service.DefectBulkImportExportService getDefectBulkImportExportService() {
		try {
			if (defectBulkImportExportServiceHome == null)
				defectBulkImportExportServiceHome = (com.tcs.stest.alm.service.DefectBulkImportExportServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectBulkImportExportService!com.tcs.stest.alm.service.DefectBulkImportExportServiceHome",
						com.tcs.stest.alm.service.DefectBulkImportExportServiceHome.class);
			return defectBulkImportExportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Overwrites the shared home on success, so the default getter then reuses the home found
	 * here.
	 */
	public final com.tcs.stest.alm.service.DefectBulkImportExportService getDefectBulkImportExportService(Hashtable environment) {
		try {
			defectBulkImportExportServiceHome = 
				(com.tcs.stest.alm.service.DefectBulkImportExportServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectBulkImportExportService!com.tcs.stest.alm.service.DefectBulkImportExportServiceHome",
						com.tcs.stest.alm.service.DefectBulkImportExportServiceHome.class);
			return defectBulkImportExportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Security group home cache, shared by both security group getters.
	 */
	private static com.tcs.stest.alm.service.SecurityGroupServiceHome securityGroupServiceHome = null;
	/**
	 * Resolves SecurityGroupService once with the default environment and calls create() for each
	 * request.
	 */
	public final com.tcs.stest.alm.service.SecurityGroupService getSecurityGroupService() {
		try {
			if (securityGroupServiceHome == null)
				securityGroupServiceHome = (com.tcs.stest.alm.service.SecurityGroupServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SecurityGroupService!com.tcs.stest.alm.service.SecurityGroupServiceHome",
						com.tcs.stest.alm.service.SecurityGroupServiceHome.class);
			return securityGroupServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Always performs its own lookup. Swap this for the default getter when a cached home is
	 * enough.
	 */
	public final com.tcs.stest.alm.service.SecurityGroupService getSecurityGroupService(Hashtable environment) {
		try {
			securityGroupServiceHome = 
				(com.tcs.stest.alm.service.SecurityGroupServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SecurityGroupService!com.tcs.stest.alm.service.SecurityGroupServiceHome",
						com.tcs.stest.alm.service.SecurityGroupServiceHome.class);
			return securityGroupServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Schedule home cache, written lazily or on each successful overload call.
	 */
	private static com.tcs.stest.alm.service.ScheduleServiceHome scheduleServiceHome = null;
	/**
	 * Default lookup on first use. Later calls need only the cached home and create().
	 */
	public final com.tcs.stest.alm.service.ScheduleService getScheduleService() {
		try {
			if (scheduleServiceHome == null)
				scheduleServiceHome = (com.tcs.stest.alm.service.ScheduleServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ScheduleService!com.tcs.stest.alm.service.ScheduleServiceHome",
						com.tcs.stest.alm.service.ScheduleServiceHome.class);
			return scheduleServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Looks up with the caller's environment and replaces the stored schedule home on success.
	 */
	public final com.tcs.stest.alm.service.ScheduleService getScheduleService(Hashtable environment) {
		try {
			scheduleServiceHome = 
				(com.tcs.stest.alm.service.ScheduleServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ScheduleService!com.tcs.stest.alm.service.ScheduleServiceHome",
						com.tcs.stest.alm.service.ScheduleServiceHome.class);
			return scheduleServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Cache for the user bulk import home.
	 */
	private static com.tcs.stest.alm.service.UserBulkImportServiceHome userBulkImportServiceHome = null;
	/**
	 * Default-environment lookup, kept after the first success.
	 */
	public final com.tcs.stest.alm.service.UserBulkImportService getUserBulkImportService() {
		try {
			if (userBulkImportServiceHome == null)
				userBulkImportServiceHome = (com.tcs.stest.alm.service.UserBulkImportServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/UserBulkImportService!com.tcs.stest.alm.service.UserBulkImportServiceHome",
						com.tcs.stest.alm.service.UserBulkImportServiceHome.class);
			return userBulkImportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * The given environment also picks the home that the default getter reuses later, since both
	 * share this static field.
	 */
	public final com.tcs.stest.alm.service.UserBulkImportService getUserBulkImportService(Hashtable environment) {
		try {
			userBulkImportServiceHome = 
				(com.tcs.stest.alm.service.UserBulkImportServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/UserBulkImportService!com.tcs.stest.alm.service.UserBulkImportServiceHome",
						com.tcs.stest.alm.service.UserBulkImportServiceHome.class);
			return userBulkImportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Document home cache, shared by both document getters.
	 */
	private static com.tcs.stest.alm.service.DocumentServiceHome documentServiceHome = null;
	/**
	 * Resolves DocumentService in ALM-core-1.0 once, then serves each call through create().
	 */
	public final com.tcs.stest.alm.service.DocumentService getDocumentService() {
		try {
			if (documentServiceHome == null)
				documentServiceHome = (com.tcs.stest.alm.service.DocumentServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DocumentService!com.tcs.stest.alm.service.DocumentServiceHome",
						com.tcs.stest.alm.service.DocumentServiceHome.class);
			return documentServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Fresh lookup with the caller's table. A failed attempt leaves the previous home cached.
	 */
	public final com.tcs.stest.alm.service.DocumentService getDocumentService(Hashtable environment) {
		try {
			documentServiceHome = 
				(com.tcs.stest.alm.service.DocumentServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DocumentService!com.tcs.stest.alm.service.DocumentServiceHome",
						com.tcs.stest.alm.service.DocumentServiceHome.class);
			return documentServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Domain value home cache.
	 */
	private static com.tcs.stest.alm.service.DomainValueServiceHome domainValueServiceHome = null;
	/**
	 * Lazy default lookup. A null binding makes create() throw NullPointerException, which is
	 * wrapped.
	 */
	public final com.tcs.stest.alm.service.DomainValueService getDomainValueService() {
		try {
			if (domainValueServiceHome == null)
				domainValueServiceHome = (com.tcs.stest.alm.service.DomainValueServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DomainValueService!com.tcs.stest.alm.service.DomainValueServiceHome",
						com.tcs.stest.alm.service.DomainValueServiceHome.class);
			return domainValueServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Replaces the cached domain value home whenever the lookup succeeds.
	 */
	public final com.tcs.stest.alm.service.DomainValueService getDomainValueService(Hashtable environment) {
		try {
			domainValueServiceHome = 
				(com.tcs.stest.alm.service.DomainValueServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/DomainValueService!com.tcs.stest.alm.service.DomainValueServiceHome",
						com.tcs.stest.alm.service.DomainValueServiceHome.class);
			return domainValueServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Cache for the requirement bulk upload home.
	 */
	private static com.tcs.stest.alm.service.ReqBulkUploadServiceHome reqBulkUploadServiceHome = null;
	/**
	 * Uses the bean segment ReqBulkUploadService. A renamed deployment requires changing this
	 * string and the one in the overload below.
	 */
	public final com.tcs.stest.alm.service.ReqBulkUploadService getReqBulkUploadService() {
		try {
			if (reqBulkUploadServiceHome == null)
				reqBulkUploadServiceHome = (com.tcs.stest.alm.service.ReqBulkUploadServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqBulkUploadService!com.tcs.stest.alm.service.ReqBulkUploadServiceHome",
						com.tcs.stest.alm.service.ReqBulkUploadServiceHome.class);
			return reqBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Same JNDI name as the default getter, but resolved with the caller's environment on every
	 * call.
	 */
	public final com.tcs.stest.alm.service.ReqBulkUploadService getReqBulkUploadService(Hashtable environment) {
		try {
			reqBulkUploadServiceHome = 
				(com.tcs.stest.alm.service.ReqBulkUploadServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqBulkUploadService!com.tcs.stest.alm.service.ReqBulkUploadServiceHome",
						com.tcs.stest.alm.service.ReqBulkUploadServiceHome.class);
			return reqBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Cache for the test case bulk upload home.
	 */
	private static com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome testCaseBulkUploadServiceHome = null;
	/**
	 * First successful default lookup stores the home. Every later call reuses it.
	 */
	public final com.tcs.stest.alm.service.TestCaseBulkUploadService getTestCaseBulkUploadService() {
		try {
			if (testCaseBulkUploadServiceHome == null)
				testCaseBulkUploadServiceHome = (com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBulkUploadService!com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome",
						com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome.class);
			return testCaseBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Refreshes the shared home from the given environment before calling create().
	 */
	public final com.tcs.stest.alm.service.TestCaseBulkUploadService getTestCaseBulkUploadService(Hashtable environment) {
		try {
			testCaseBulkUploadServiceHome = 
				(com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBulkUploadService!com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome",
						com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome.class);
			return testCaseBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Cache for the searcher home, whose type comes from the service.search subpackage. The
	 * interface part of the JNDI name names that subpackage, so moving the class means changing
	 * the string too.
	 */
	private static com.tcs.stest.alm.service.search.CoreEntitySearcherHome coreEntitySearcherHome = null;
	/**
	 * Default-only getter with no environment overload. The cache is written just here.
	 */
	public final com.tcs.stest.alm.service.search.CoreEntitySearcher getCoreEntitySearcher() {
		try {
			if (coreEntitySearcherHome == null)
				coreEntitySearcherHome = (com.tcs.stest.alm.service.search.CoreEntitySearcherHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/CoreEntitySearcher!com.tcs.stest.alm.service.search.CoreEntitySearcherHome",
						com.tcs.stest.alm.service.search.CoreEntitySearcherHome.class);
			return coreEntitySearcherHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	
	/**
	 * Authorization home cache, written only by the default getter below.
	 */
	private static com.tcs.stest.alm.service.AuthorizationServiceHome authorizationServiceHome = null;	
	/**
	 * Has no overload, so callers cannot choose JNDI properties for authorization lookups.
	 */
	public final com.tcs.stest.alm.service.AuthorizationService getAuthorizationService() {
		try {
			if (authorizationServiceHome == null)
				authorizationServiceHome = (com.tcs.stest.alm.service.AuthorizationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/AuthorizationService!com.tcs.stest.alm.service.AuthorizationServiceHome",
						com.tcs.stest.alm.service.AuthorizationServiceHome.class);
			return authorizationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Authentication home cache, written only by the default getter below.
	 */
	private static com.tcs.stest.alm.service.AuthenticationServiceHome authenticationServiceHome = null;
	/**
	 * Lazy default lookup of AuthenticationService, retried on each call until one succeeds.
	 */
	public final com.tcs.stest.alm.service.AuthenticationService getAuthenticationService() {
		try {
			if (authenticationServiceHome == null)
				authenticationServiceHome = (com.tcs.stest.alm.service.AuthenticationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/AuthenticationService!com.tcs.stest.alm.service.AuthenticationServiceHome",
						com.tcs.stest.alm.service.AuthenticationServiceHome.class);
			return authenticationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Core setup home cache. It is separate from baseSetupServiceHome, which holds the
	 * base-platform setup home of the same simple name.
	 */
	private static com.tcs.stest.alm.service.SetupServiceHome setupServiceHome = null;
	/**
	 * Resolves the core SetupService in ALM-core-1.0, not the base-platform one, and has no
	 * environment overload.
	 */
	public final com.tcs.stest.alm.service.SetupService getSetupService() {
		try {
			if (setupServiceHome == null)
				setupServiceHome = (com.tcs.stest.alm.service.SetupServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SetupService!com.tcs.stest.alm.service.SetupServiceHome",
						com.tcs.stest.alm.service.SetupServiceHome.class);
			return setupServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Requirement configuration home cache, shared by both getters below.
	 */
	private static com.tcs.stest.alm.service.ReqConfigurationServiceHome reqConfigurationServiceHome = null;
	
	/**
	 * Default lookup on first use, then create() on the stored home for each call.
	 */
	public final com.tcs.stest.alm.service.ReqConfigurationService getReqConfigurationService() {
		try {
			if (reqConfigurationServiceHome == null)
				reqConfigurationServiceHome = (com.tcs.stest.alm.service.ReqConfigurationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqConfigurationService!com.tcs.stest.alm.service.ReqConfigurationServiceHome",
						com.tcs.stest.alm.service.ReqConfigurationServiceHome.class);
			return reqConfigurationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Looks up with the caller's environment and overwrites the shared requirement configuration
	 * home.
	 */
	public final com.tcs.stest.alm.service.ReqConfigurationService getReqConfigurationService(Hashtable environment) {
		try {
			reqConfigurationServiceHome = 
				(com.tcs.stest.alm.service.ReqConfigurationServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqConfigurationService!com.tcs.stest.alm.service.ReqConfigurationServiceHome",
						com.tcs.stest.alm.service.ReqConfigurationServiceHome.class);
			return reqConfigurationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Cache for the requirement document import home.
	 */
	private static com.tcs.stest.alm.service.ReqDocumentImportServiceHome reqDocumentImportServiceHome = null;
	
	/**
	 * Lazily resolves ReqDocumentImportService. A thrown lookup leaves the field null so the next
	 * call retries.
	 */
	public final com.tcs.stest.alm.service.ReqDocumentImportService getReqDocumentImportService() {
		try {
			if (reqDocumentImportServiceHome == null)
				reqDocumentImportServiceHome = (com.tcs.stest.alm.service.ReqDocumentImportServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqDocumentImportService!com.tcs.stest.alm.service.ReqDocumentImportServiceHome",
						com.tcs.stest.alm.service.ReqDocumentImportServiceHome.class);
			return reqDocumentImportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}

	/**
	 * Replaces the cached home with the one found through the given environment.
	 */
	public final com.tcs.stest.alm.service.ReqDocumentImportService getReqDocumentImportService(Hashtable environment) {
		try {
			reqDocumentImportServiceHome = 
				(com.tcs.stest.alm.service.ReqDocumentImportServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqDocumentImportService!com.tcs.stest.alm.service.ReqDocumentImportServiceHome",
						com.tcs.stest.alm.service.ReqDocumentImportServiceHome.class);
			return reqDocumentImportServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	
	/**
	 * Automation home cache, shared by both automation getters.
	 */
	private static com.tcs.stest.alm.service.AutomationServiceHome automationServiceHome = null;
	
	/**
	 * Unlike the other getters, this one uses an ejb: name in the form
	 * ejb:application/module/bean!interface. Such names are handled by the URL context package
	 * that lookupHome registers, not by the java:global namespace.
	 */
	public final com.tcs.stest.alm.service.AutomationService getAutomationService() {
		try {
			if (automationServiceHome == null)
				automationServiceHome = (com.tcs.stest.alm.service.AutomationServiceHome) lookupHome(
						null,
						"ejb:MasterCraftALM-1.0/ALM-core-1.0/AutomationService!com.tcs.stest.alm.service.AutomationServiceHome",
						com.tcs.stest.alm.service.AutomationServiceHome.class);
			return automationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Uses the same ejb: name as the default getter. The caller's environment must still allow the
	 * EJB client naming code to resolve it.
	 */
	public final com.tcs.stest.alm.service.AutomationService getAutomationService(Hashtable environment) {
		try {
			automationServiceHome = 
				(com.tcs.stest.alm.service.AutomationServiceHome) lookupHome(
						environment,
						"ejb:MasterCraftALM-1.0/ALM-core-1.0/AutomationService!com.tcs.stest.alm.service.AutomationServiceHome",
						com.tcs.stest.alm.service.AutomationServiceHome.class);
			return automationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Collaboration home cache, shared by both collaboration getters.
	 */
	private static com.tcs.stest.alm.service.CollaborationServiceHome collaborationServiceHome = null;
	
	/**
	 * The bean segment is ALMCollaborationService while the home type is CollaborationServiceHome.
	 * The deployed bean name and the interface name are matched separately, so they need not
	 * agree.
	 */
	public final com.tcs.stest.alm.service.CollaborationService getCollaborationService() {
		try {
			if (collaborationServiceHome == null)
				collaborationServiceHome = (com.tcs.stest.alm.service.CollaborationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ALMCollaborationService!com.tcs.stest.alm.service.CollaborationServiceHome",
						com.tcs.stest.alm.service.CollaborationServiceHome.class);
			return collaborationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Resolves the same ALMCollaborationService name with the caller's environment and stores the
	 * home for later default calls.
	 */
	public final com.tcs.stest.alm.service.CollaborationService getCollaborationService(Hashtable environment) {
		try {
			collaborationServiceHome = 
				(com.tcs.stest.alm.service.CollaborationServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/ALMCollaborationService!com.tcs.stest.alm.service.CollaborationServiceHome",
						com.tcs.stest.alm.service.CollaborationServiceHome.class);
			return collaborationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Test case baseline home cache.
	 */
	private static com.tcs.stest.alm.service.TestCaseBaselineServiceHome testCaseBaselineServiceHome = null;
	
	/**
	 * Default lookup once, then a new reference from create() on each call.
	 */
	public final com.tcs.stest.alm.service.TestCaseBaselineService getTestCaseBaselineService() {
		try {
			if (testCaseBaselineServiceHome == null)
				testCaseBaselineServiceHome = (com.tcs.stest.alm.service.TestCaseBaselineServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBaselineService!com.tcs.stest.alm.service.TestCaseBaselineServiceHome",
						com.tcs.stest.alm.service.TestCaseBaselineServiceHome.class);
			return testCaseBaselineServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Fresh lookup with the given environment. On success the cached baseline home is replaced.
	 */
	public final com.tcs.stest.alm.service.TestCaseBaselineService getTestCaseBaselineService(Hashtable environment) {
		try {
			testCaseBaselineServiceHome = 
				(com.tcs.stest.alm.service.TestCaseBaselineServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBaselineService!com.tcs.stest.alm.service.TestCaseBaselineServiceHome",
						com.tcs.stest.alm.service.TestCaseBaselineServiceHome.class);
			return testCaseBaselineServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	
	/**
	 * Workflow discussion home cache, shared by both getters.
	 */
	private static com.tcs.stest.alm.service.WorkflowDiscussionServiceHome workflowDiscussionServiceHome = null;
	
	/**
	 * Resolves WorkflowDiscussionService with default settings on first use.
	 */
	public final com.tcs.stest.alm.service.WorkflowDiscussionService getWorkflowDiscussionService() {
		try {
			if (workflowDiscussionServiceHome == null)
				workflowDiscussionServiceHome = (com.tcs.stest.alm.service.WorkflowDiscussionServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/WorkflowDiscussionService!com.tcs.stest.alm.service.WorkflowDiscussionServiceHome",
						com.tcs.stest.alm.service.WorkflowDiscussionServiceHome.class);
			return workflowDiscussionServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Repeats the lookup with the caller's properties and keeps the result for later default
	 * calls.
	 */
	public final com.tcs.stest.alm.service.WorkflowDiscussionService getWorkflowDiscussionService(Hashtable environment) {
		try {
			workflowDiscussionServiceHome = 
				(com.tcs.stest.alm.service.WorkflowDiscussionServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/WorkflowDiscussionService!com.tcs.stest.alm.service.WorkflowDiscussionServiceHome",
						com.tcs.stest.alm.service.WorkflowDiscussionServiceHome.class);
			return workflowDiscussionServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Cache for the shared-service home.
	 */
	private static com.tcs.stest.alm.service.SharedServiceHome sharedServiceHome = null;
	
	/**
	 * Lazy default lookup. Failures are wrapped and not cached.
	 */
	public final com.tcs.stest.alm.service.SharedService getSharedService() {
		try {
			if (sharedServiceHome == null)
				sharedServiceHome = (com.tcs.stest.alm.service.SharedServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SharedService!com.tcs.stest.alm.service.SharedServiceHome",
						com.tcs.stest.alm.service.SharedServiceHome.class);
			return sharedServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Always looks up again. The found home replaces the cached one only after the cast succeeds.
	 */
	public final com.tcs.stest.alm.service.SharedService getSharedService(Hashtable environment) {
		try {
			sharedServiceHome = 
				(com.tcs.stest.alm.service.SharedServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SharedService!com.tcs.stest.alm.service.SharedServiceHome",
						com.tcs.stest.alm.service.SharedServiceHome.class);
			return sharedServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * SLA escalation home cache, shared by both getters.
	 */
	private static com.tcs.stest.alm.service.SlaEscalationServiceHome slaEscalationServiceHome = null;
	/**
	 * First successful default lookup is kept. Later calls only call create().
	 */
	public final com.tcs.stest.alm.service.SlaEscalationService getSlaEscalationService() {
		try {
			if (slaEscalationServiceHome == null)
				slaEscalationServiceHome = (com.tcs.stest.alm.service.SlaEscalationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SlaEscalationService!com.tcs.stest.alm.service.SlaEscalationServiceHome",
						com.tcs.stest.alm.service.SlaEscalationServiceHome.class);
			return slaEscalationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Overwrites the cached escalation home with one resolved through the caller's environment.
	 */
	public final com.tcs.stest.alm.service.SlaEscalationService getSlaEscalationService(Hashtable environment) {
		try {
			slaEscalationServiceHome = 
				(com.tcs.stest.alm.service.SlaEscalationServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/SlaEscalationService!com.tcs.stest.alm.service.SlaEscalationServiceHome",
						com.tcs.stest.alm.service.SlaEscalationServiceHome.class);
			return slaEscalationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Integration service home cache.
	 */
	private static com.tcs.stest.alm.service.AlmIntegrationServiceHome almIntegrationServiceHome = null;
	/**
	 * Resolves AlmIntegrationService in ALM-core-1.0 once and reuses the home.
	 */
	public final com.tcs.stest.alm.service.AlmIntegrationService getAlmIntegrationService() {
		try {
			if (almIntegrationServiceHome == null)
				almIntegrationServiceHome = (com.tcs.stest.alm.service.AlmIntegrationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/AlmIntegrationService!com.tcs.stest.alm.service.AlmIntegrationServiceHome",
						com.tcs.stest.alm.service.AlmIntegrationServiceHome.class);
			return almIntegrationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * The caller's table gains the two client-naming entries and also decides the home later
	 * default calls reuse.
	 */
	public final com.tcs.stest.alm.service.AlmIntegrationService getAlmIntegrationService(Hashtable environment) {
		try {
			almIntegrationServiceHome = 
				(com.tcs.stest.alm.service.AlmIntegrationServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/AlmIntegrationService!com.tcs.stest.alm.service.AlmIntegrationServiceHome",
						com.tcs.stest.alm.service.AlmIntegrationServiceHome.class);
			return almIntegrationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Backlog home cache, shared by both backlog getters.
	 */
	private static com.tcs.stest.alm.service.BacklogServiceHome backlogServiceHome = null;
	/**
	 * Default lookup on first use. A failed attempt stores nothing and is retried.
	 */
	public final com.tcs.stest.alm.service.BacklogService getBacklogService() {
		try {
			if (backlogServiceHome == null)
				backlogServiceHome = (com.tcs.stest.alm.service.BacklogServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogService!com.tcs.stest.alm.service.BacklogServiceHome",
						com.tcs.stest.alm.service.BacklogServiceHome.class);
			return backlogServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Fresh lookup with the given environment. A null table falls back to default settings.
	 */
	public final com.tcs.stest.alm.service.BacklogService getBacklogService(Hashtable environment) {
		try {
			backlogServiceHome = 
				(com.tcs.stest.alm.service.BacklogServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogService!com.tcs.stest.alm.service.BacklogServiceHome",
						com.tcs.stest.alm.service.BacklogServiceHome.class);
			return backlogServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Blog configuration home cache.
	 */
	private static com.tcs.stest.alm.service.BlogConfigurationServiceHome blogConfigurationServiceHome = null;
	
	/**
	 * Lazily resolves BlogConfigurationService, then calls create() for each caller.
	 */
	public final com.tcs.stest.alm.service.BlogConfigurationService getBlogConfigurationService() {
		try {
			if (blogConfigurationServiceHome == null)
				blogConfigurationServiceHome = (com.tcs.stest.alm.service.BlogConfigurationServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BlogConfigurationService!com.tcs.stest.alm.service.BlogConfigurationServiceHome",
						com.tcs.stest.alm.service.BlogConfigurationServiceHome.class);
			return blogConfigurationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Replaces the cached blog configuration home whenever this lookup succeeds.
	 */
	public final com.tcs.stest.alm.service.BlogConfigurationService getBlogConfigurationService(Hashtable environment) {
		try {
			blogConfigurationServiceHome = 
				(com.tcs.stest.alm.service.BlogConfigurationServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BlogConfigurationService!com.tcs.stest.alm.service.BlogConfigurationServiceHome",
						com.tcs.stest.alm.service.BlogConfigurationServiceHome.class);
			return blogConfigurationServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Base-platform setup home, typed from the base.service package and kept apart from the core
	 * setup cache above.
	 */
	private static com.tcs.stest.base.service.SetupServiceHome baseSetupServiceHome = null;
	/**
	 * Looks in the BasePlatform-core-1.0 module rather than ALM-core-1.0. Changing either the
	 * module segment or the interface package breaks the lookup.
	 */
	public final com.tcs.stest.base.service.SetupService getBaseSetupService() {
		try {
			if (baseSetupServiceHome == null)
				baseSetupServiceHome = (com.tcs.stest.base.service.SetupServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/SetupService!com.tcs.stest.base.service.SetupServiceHome",
						com.tcs.stest.base.service.SetupServiceHome.class);
			return baseSetupServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	
	/**
	 * Base-platform login home. It is separate from loginServiceHome, so the two login getters
	 * never overwrite each other's cache.
	 */
	private static com.tcs.stest.base.service.LoginServiceHome baseLoginServiceHome = null;
	/**
	 * Resolves the base-platform LoginService once with default settings. This getter has no
	 * environment overload.
	 */
	public final com.tcs.stest.base.service.LoginService getBaseLoginService() {
		try {
			if (baseLoginServiceHome == null)
				baseLoginServiceHome = (com.tcs.stest.base.service.LoginServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/LoginService!com.tcs.stest.base.service.LoginServiceHome",
						com.tcs.stest.base.service.LoginServiceHome.class);
			return baseLoginServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Issue home cache, shared by both issue getters.
	 */
	private static com.tcs.stest.alm.service.IssueServiceHome issueServiceHome = null;
	/**
	 * Default lookup on first use, then create() on the stored home.
	 */
	public final com.tcs.stest.alm.service.IssueService getIssueService() {
		try {
			if (issueServiceHome == null)
				issueServiceHome = (com.tcs.stest.alm.service.IssueServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/IssueService!com.tcs.stest.alm.service.IssueServiceHome",
						com.tcs.stest.alm.service.IssueServiceHome.class);
			return issueServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Looks the issue home up with the caller's environment and stores it for later default calls.
	 */
	public final com.tcs.stest.alm.service.IssueService getIssueService(Hashtable environment) {
		try {
			issueServiceHome = 
				(com.tcs.stest.alm.service.IssueServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/IssueService!com.tcs.stest.alm.service.IssueServiceHome",
						com.tcs.stest.alm.service.IssueServiceHome.class);
			return issueServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Attachment home from the base-platform package, filled only by the getter below.
	 */
	private static com.tcs.stest.base.service.AttachmentServiceHome attachmentServiceHome = null;
	/**
	 * Resolves AttachmentService in BasePlatform-core-1.0 and has no environment overload.
	 */
	public final com.tcs.stest.base.service.AttachmentService getAttachmentService() {
		try {
			if (attachmentServiceHome == null)
				attachmentServiceHome = (com.tcs.stest.base.service.AttachmentServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/AttachmentService!com.tcs.stest.base.service.AttachmentServiceHome",
						com.tcs.stest.base.service.AttachmentServiceHome.class);
			return attachmentServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
		}
	
	/**
	 * Board home cache, shared by both board getters.
	 */
	private static com.tcs.stest.alm.service.BoardServiceHome boardServiceHome = null;
	/**
	 * First successful lookup is kept. A thrown lookup leaves the cache empty for the next call.
	 */
	public final com.tcs.stest.alm.service.BoardService getBoardService() {
		try {
			if (boardServiceHome == null)
				boardServiceHome = (com.tcs.stest.alm.service.BoardServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BoardService!com.tcs.stest.alm.service.BoardServiceHome",
						com.tcs.stest.alm.service.BoardServiceHome.class);
			return boardServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Always looks up again with the given properties and overwrites the stored board home.
	 */
	public final com.tcs.stest.alm.service.BoardService getBoardService(Hashtable environment) {
		try {
			boardServiceHome = 
				(com.tcs.stest.alm.service.BoardServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BoardService!com.tcs.stest.alm.service.BoardServiceHome",
						com.tcs.stest.alm.service.BoardServiceHome.class);
			return boardServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Enterprise release home cache.
	 */
	private static com.tcs.stest.alm.service.EnterPriseReleaseServiceHome enterPriseReleaseServiceHome = null;
	
	/**
	 * Lazy default lookup of EnterPriseReleaseService. The name's spelling must match the deployed
	 * bean exactly.
	 */
	public final com.tcs.stest.alm.service.EnterPriseReleaseService getEnterPriseReleaseService() {
		try {
			if (enterPriseReleaseServiceHome == null)
				enterPriseReleaseServiceHome = (com.tcs.stest.alm.service.EnterPriseReleaseServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/EnterPriseReleaseService!com.tcs.stest.alm.service.EnterPriseReleaseServiceHome",
						com.tcs.stest.alm.service.EnterPriseReleaseServiceHome.class);
			return enterPriseReleaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Replaces the cached enterprise release home with the one found through the caller's
	 * environment.
	 */
	public final com.tcs.stest.alm.service.EnterPriseReleaseService getEnterPriseReleaseService(Hashtable environment) {
		try {
			enterPriseReleaseServiceHome = 
				(com.tcs.stest.alm.service.EnterPriseReleaseServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/EnterPriseReleaseService!com.tcs.stest.alm.service.EnterPriseReleaseServiceHome",
						com.tcs.stest.alm.service.EnterPriseReleaseServiceHome.class);
			return enterPriseReleaseServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Portfolio blog home cache, shared by both getters.
	 */
	private static com.tcs.stest.alm.service.PortfolioBlogServiceHome portfolioBlogServiceHome = null;
	
	/**
	 * Default lookup once, then a fresh reference from create() for every call.
	 */
	public final com.tcs.stest.alm.service.PortfolioBlogService getPortfolioBlogService() {
		try {
			if (portfolioBlogServiceHome == null)
				portfolioBlogServiceHome = (com.tcs.stest.alm.service.PortfolioBlogServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/PortfolioBlogService!com.tcs.stest.alm.service.PortfolioBlogServiceHome",
						com.tcs.stest.alm.service.PortfolioBlogServiceHome.class);
			return portfolioBlogServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Fresh lookup with the caller's table. The cached home is replaced only after lookup and cast
	 * both succeed.
	 */
	public final com.tcs.stest.alm.service.PortfolioBlogService getPortfolioBlogService(Hashtable environment) {
		try {
			portfolioBlogServiceHome = 
				(com.tcs.stest.alm.service.PortfolioBlogServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/PortfolioBlogService!com.tcs.stest.alm.service.PortfolioBlogServiceHome",
						com.tcs.stest.alm.service.PortfolioBlogServiceHome.class);
			return portfolioBlogServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	
	/**
	 * Cache for the backlog bulk upload home.
	 */
	private static com.tcs.stest.alm.service.BacklogBulkUploadServiceHome backlogBulkUploadServiceHome = null;
	/**
	 * Resolves BacklogBulkUploadService with default settings on first use and reuses the home
	 * afterwards.
	 */
	public com.tcs.stest.alm.service.BacklogBulkUploadService getBacklogBulkUploadService() {
		try {
			if (backlogBulkUploadServiceHome == null)
				backlogBulkUploadServiceHome = (com.tcs.stest.alm.service.BacklogBulkUploadServiceHome) lookupHome(
						null,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogBulkUploadService!com.tcs.stest.alm.service.BacklogBulkUploadServiceHome",
						com.tcs.stest.alm.service.BacklogBulkUploadServiceHome.class);
			return backlogBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
	/**
	 * Looks up with the given environment on every call and leaves the found home cached for the
	 * default getter.
	 */
	public final com.tcs.stest.alm.service.BacklogBulkUploadService getBacklogBulkUploadService(Hashtable environment) {
		try {
			backlogBulkUploadServiceHome = 
				(com.tcs.stest.alm.service.BacklogBulkUploadServiceHome) lookupHome(
						environment,
						"java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogBulkUploadService!com.tcs.stest.alm.service.BacklogBulkUploadServiceHome",
						com.tcs.stest.alm.service.BacklogBulkUploadServiceHome.class);
			return backlogBulkUploadServiceHome.create();
		} catch (Exception ex) {

			throw new EJBException(ex);

		}
	}
}
