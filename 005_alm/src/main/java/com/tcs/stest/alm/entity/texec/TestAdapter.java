package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * TestAdapter.
 * 
 */
public abstract class TestAdapter implements Serializable {

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 6220532252471087363L;

    /**
     * displayName.
     */
    private String displayName;

    /**
     * Returns the displayName.
     * 
     * @return the displayName
     */
    public String getDisplayName() {
	return displayName;
    }

    /**
     * Sets the displayName.
     * 
     * @param displayName
     *            the displayName.
     */
    public void setDisplayName(String displayName) {
	this.displayName = displayName;
    }

    /**
     * workspace.
     */
    private String workspace;

    /**
     * Returns the workspace.
     * 
     * @return the workspace
     */
    public String getWorkspace() {
	return workspace;
    }

    /**
     * Sets the workspace.
     * 
     * @param workspace
     *            the workspace.
     */
    public void setWorkspace(String workspace) {
	this.workspace = workspace;
    }

    /**
     * name.
     */
    private String name;

    /**
     * Returns the name.
     * 
     * @return the name
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the name.
     */
    public void setName(String name) {
	this.name = name;
    }

    /**
     * ip.
     */
    private String ip;

    /**
     * Returns the ip.
     * 
     * @return the ip
     */
    public String getIp() {
	return ip;
    }

    /**
     * Sets the ip.
     * 
     * @param ip
     *            the ip.
     */
    public void setIp(String ip) {
	this.ip = ip;
    }

    /**
     * inUseFlag.
     */
    private String inUseFlag = "N";

    /**
     * Returns the inUseFlag.
     * 
     * @return the inUseFlag
     */
    public String getInUseFlag() {
	return inUseFlag;
    }

    /**
     * Sets the inUseFlag.
     * 
     * @param inUseFlag
     *            the inUseFlag.
     */
    public void setInUseFlag(String inUseFlag) {
	this.inUseFlag = inUseFlag;
    }

    /**
     * The id.
     */
    private Long id;

    /**
     * Returns the id.
     * 
     * @return the id
     */
    public Long getId() {
	return id;
    }

    /**
     * Sets the id.
     * 
     * @param id
     *            the id.
     */
    public void setId(Long id) {
	this.id = id;
    }

    /**
     * The type.
     */
    private DomainValues type;

    /**
     * Returns the type.
     * 
     * @return the type
     */
    public DomainValues getType() {
	return type;
    }

    /**
     * Sets the type.
     * 
     * @param type
     *            the type.
     */
    public void setType(DomainValues type) {
	this.type = type;
    }

    /**
     * The project.
     */
    private Project project;

    /**
     * Returns the project.
     * 
     * @return the project
     */
    public Project getProject() {
	return project;
    }

    /**
     * Sets the project.
     * 
     * @param project
     *            the project.
     */
    public void setProject(Project project) {
	this.project = project;
    }

    /**
     * The appuser.
     */
    private AppUser appuser;

    /**
     * Returns the appuser.
     * 
     * @return the appuser
     */
    public AppUser getAppuser() {
	return appuser;
    }

    /**
     * Sets the appuser.
     * 
     * @param appuser
     *            the appuser.
     */
    public void setAppuser(AppUser appuser) {
	this.appuser = appuser;
    }

    /**
     * The lastUpdatedOn.
     */
    private Timestamp lastUpdatedOn;

    /**
     * Returns the lastUpdatedOn.
     * 
     * @return the lastUpdatedOn
     */
    public Timestamp getLastUpdatedOn() {
	return lastUpdatedOn;
    }

    /**
     * Sets the lastUpdatedOn.
     * 
     * @param lastUpdatedOn
     *            the lastUpdatedOn.
     */
    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
	this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * Returns whether the argument is equal to this instance.
     * 
     * @param object
     *            the reference object with which to compare.
     * @return <code>true</code> if this instance is the same as the argument;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object object) {
	if (this == object)
	    return true;
	// Any subclass of TestAdapter passes this test, so instances are compared by id across
	// subclasses.
	if (!(object instanceof TestAdapter))
	    return false;
	TestAdapter that = (TestAdapter) object;
	// Only a matching non-null id makes two distinct objects equal; name, ip and the other fields
	// are ignored.
	if ((this.id != null) && (that.getId() != null)
		&& (this.id.equals(that.getId())))
	    return true;
	return false;
    }

    /**
     * Returns a hash code value for this instance.
     * 
     * @return a hash code value for this instance.
     */
    public int hashCode() {
	int hashCode = 0;
	// For id 5 the hash is 0 * 29 + 5 = 5; a null id gives 0. The hash follows the id, so set the
	// id before putting the adapter in a hashed collection.
	hashCode = hashCode * 29 + (id == null ? 0 : id.hashCode());
	return hashCode;
    }

    /**
     * Factory to create the concrete class instances.
     */
    public static final class Factory {
	public static TestAdapter newInstance() {
	    return new TestAdapterImpl();
	}

	public static TestAdapter newInstance(final String displayName,
		final String name, final String ip, final String inUseFlag,
		final DomainValues type, final AppUser appuser) {
	    // workspace, project, id and lastUpdatedOn stay null here; the second overload also sets
	    // workspace and project.
	    final TestAdapter entity = new TestAdapterImpl();
	    entity.setDisplayName(displayName);
	    entity.setName(name);
	    entity.setIp(ip);
	    // This call overwrites the field's "N" default with the argument, even when the argument
	    // is null.
	    entity.setInUseFlag(inUseFlag);
	    entity.setType(type);
	    entity.setAppuser(appuser);
	    return entity;
	}

	public static TestAdapter newInstance(final String displayName,
		final String workspace, final String name, final String ip,
		final String inUseFlag, final DomainValues type,
		final Project project, final AppUser appuser) {
	    final TestAdapter entity = new TestAdapterImpl();
	    entity.setDisplayName(displayName);
	    entity.setWorkspace(workspace);
	    entity.setName(name);
	    entity.setIp(ip);
	    entity.setInUseFlag(inUseFlag);
	    entity.setType(type);
	    entity.setProject(project);
	    entity.setAppuser(appuser);
	    return entity;
	}
    }

}
