/*
 * Every constructor and method in this class ends by throwing java.lang.Error with a fixed message
 * text, so no constructor finishes and no method returns a Status or a list. Because Error is not
 * a subclass of Exception, a caller's catch of MasterCraftBSException or Exception does not
 * intercept it. None of the inputs are read or checked before the throw. The protected fields are
 * never assigned by any code in this class.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.rplan.Build;
import com.tcs.mc.bs.vo.rplan.ReleaseHierarchy;
import com.tcs.mc.bs.vo.rplan.ReleaseIteration;

import java.util.Collection;
import java.util.List;

public class BuildManager extends ConnectionManager {
    
    protected String addBuildPath;
    protected String createJobRunNStartPolling;
    protected String retrieveReleasesPath;
    protected String retrievePhasesPath;
    protected String buildManagerRest;
    protected String linkDefectsToBuildPath;
    protected String linkRequirementsBacklogToBuildPath;
    
    
    /**
     * Constructor method
     * @param serverUrl
     * @param userId
     * @param pwd
     * @throws Exception
     */
    public BuildManager (String serverUrl, String userId, String pwd) throws Exception {
       // The first superclass argument throws while it is being evaluated, so serverUrl, userId
       // and pwd are never read and the null second argument is never passed on.
       super(unresolvedCompilation("Unresolved compilation problems: \n\tThe import com.tcs.stest.deploy cannot be resolved\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tReleaseVO cannot be resolved to a type\n\tThe method convertValue(Object, Class<ReleaseVO>) from the type ObjectMapper refers to the missing type ReleaseVO\n\tReleaseVO cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method convertValue(Object, Class<PhaseVO>) from the type ObjectMapper refers to the missing type PhaseVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n"), null);
    }
    
   /**
	 * Constructor method
	 * @param connectionId
	 * @param serverUrl
	 */
    public BuildManager (String connectionId, String serverUrl) throws Exception {
    	// As with the credential constructor, construction ends inside the argument list;
    	// connectionId and serverUrl are never read, so no connection state reaches
    	// ConnectionManager.
    	super(unresolvedCompilation("Unresolved compilation problems: \n\tThe import com.tcs.stest.deploy cannot be resolved\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tReleaseVO cannot be resolved to a type\n\tThe method convertValue(Object, Class<ReleaseVO>) from the type ObjectMapper refers to the missing type ReleaseVO\n\tReleaseVO cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method convertValue(Object, Class<PhaseVO>) from the type ObjectMapper refers to the missing type PhaseVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n"), null);
    }
    
   /**
    * Constructor method
    * @param connectionManager
    */
    public BuildManager (ConnectionManager connectionManager) throws Exception {
    	// GlobalSetupManager's copying constructor reads the given manager's connection id and
    	// server URL. This one reads neither, so a null connectionManager produces the same Error
    	// rather than a NullPointerException.
    	super(unresolvedCompilation("Unresolved compilation problems: \n\tThe import com.tcs.stest.deploy cannot be resolved\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tReleaseVO cannot be resolved to a type\n\tThe method convertValue(Object, Class<ReleaseVO>) from the type ObjectMapper refers to the missing type ReleaseVO\n\tReleaseVO cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method convertValue(Object, Class<PhaseVO>) from the type ObjectMapper refers to the missing type PhaseVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n"), null);
    }
    
   /**
    * Throws the given error; used as a constructor argument so that it fails
    * before the superclass constructor runs
    * @param message
    */
    private static String unresolvedCompilation(String message) {
    	// The String return type only lets the call sit in a super(...) argument list; the method
    	// never returns normally, so no value is ever passed to the superclass.
    	throw new Error(message);
    }
    
    
   /**
    * Method to add build details
    * @param domainId
    * @param projectId
    * @param releaseId
    * @param buildVO
    * @throws MasterCraftBSException    
    */
    public Status addBuild(String domainId, String projectId, String releaseId, Build buildVO) throws MasterCraftBSException {
		// None of the ids or buildVO are checked, so null or empty arguments give the same Error
		// as valid ones, and the declared MasterCraftBSException is never raised.
		throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n");
    }
    
    
   /**
    * Method to create and start polling
    * @param domainId
    * @param projectId
    * @param releaseId
    * @param buildVO
    * @throws MasterCraftBSException    
    */
    public Status createJobRunNStartPolling(String domainId, String projectId, String releaseId, Build buildVO) throws MasterCraftBSException {
		// Java keeps field and method names in separate namespaces, so this method can share its
		// name with the protected String field declared above.
		throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n");
    }
    
   /**
    * Method to get project list
    * @return projectList
    * @throws MasterCraftBSException
    */
    @Override
	public Collection<Project> getProjectList() throws MasterCraftBSException {
		// Because of @Override, any BuildManager used through a ConnectionManager reference throws
		// here instead of running the inherited project listing. The message is shorter than
		// elsewhere, but the Error type is the same.
		throw new Error("Unresolved compilation problem: \n");
	}

   /**
    * Method to retrieve release
    * @param projectId
    * @return releases
    * @throws MasterCraftBSException
    */
	public List<ReleaseHierarchy> retrieveReleases(String projectId)
			throws MasterCraftBSException {
		// projectId is ignored; no list, empty or otherwise, is ever returned, so callers cannot
		// treat an empty result as "no releases".
		throw new Error("Unresolved compilation problems: \n\tReleaseVO cannot be resolved to a type\n\tThe method convertValue(Object, Class<ReleaseVO>) from the type ObjectMapper refers to the missing type ReleaseVO\n\tReleaseVO cannot be resolved to a type\n");
	}
	
   /**
    * Method to retrieve release phases
    * @param domainId
    * @param projectId
    * @param isActive
    * @param isArchived
    * @throws MasterCraftBSException
    */
	public List<ReleaseIteration> retrievePhases(String domainId,
			String projectId, boolean isActive, boolean isArchived)
			throws MasterCraftBSException {
		// The isActive and isArchived flags have no effect because the Error is thrown before any
		// filtering or request could use them.
		throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method convertValue(Object, Class<PhaseVO>) from the type ObjectMapper refers to the missing type PhaseVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n");
	}
	
	
   /**
    * Method to get build manager url
    * @param methodName
    * @return buildManagerUrl
    */
    private String getBuildManagerUrl(String methodName) {
    	// Unlike getSetupManagerUrl in GlobalSetupManager, which joins connectionUrl, a base path
    	// and the method name, this helper builds no URL; no other method in this class calls it.
    	throw new Error("Unresolved compilation problem: \n");
    }
    
   /**
    * Method to link defects to build
    * @param domainId
    * @param projectId
    * @param releaseId
    * @param buildId
    * @param defectIds
    * @param comments
    * @throws MasterCraftBSException
    */
    public Status linkDefectsToBuild(String domainId, String projectId,
			String releaseId, String buildId, List<String> defectIds,
			String comments) throws MasterCraftBSException {
    	// defectIds may be null, empty or hold duplicates; none of these cases is examined, and
    	// comments is not read.
    	throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n");
    }
    
   /**
    * Method to link requirements backlog to build
    * @param domainId
    * @param projectId
    * @param releaseId
    * @param buildId
    * @param requirementIds
    * @param comments
    * @throws MasterCraftBSException
    */
	public Status linkRequirementsBacklogToBuild(String domainId,
			String projectId, String releaseId, String buildId,
			List<String> requirementIds, String comments)
			throws MasterCraftBSException {
		// The Error is identical in kind to the one from linkDefectsToBuild, so callers get no
		// distinction between the two operations on failure.
		throw new Error("Unresolved compilation problems: \n\tcom.tcs.stest.deploy cannot be resolved to a type\n\tThe method readValue(String, Class<StatusVO>) from the type ObjectMapper refers to the missing type StatusVO\n\tcom.tcs.stest.deploy cannot be resolved to a type\n");
	}
}
