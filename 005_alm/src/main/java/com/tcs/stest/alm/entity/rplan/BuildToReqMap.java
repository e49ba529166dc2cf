/*
 * Records a requirement version and baseline linked to a build, along with a release, a defect and
 * who linked it and when. It also keeps a publish time, task counters, a schedule status and a set
 * of task mappings. Instances come from the nested Factory, which creates a BuildToReqMapImpl and
 * applies the setters. equals and hashCode look only at the id. Soft deletion here is a text flag
 * rather than a boolean.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * <b> Entity class </b>.
 * The entity class <b> BuildToReqMap </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> BuildToReqMap </b> .
 */
public abstract class BuildToReqMap implements Serializable {

	private static final long	serialVersionUID	= 195597194765608783L;

	private java.sql.Timestamp	publishedTime;

	public java.sql.Timestamp getPublishedTime() {
		return this.publishedTime;
	}

	public void setPublishedTime(java.sql.Timestamp publishedTime) {
		this.publishedTime = publishedTime;
	}

	private Long	id;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private RequirementVersion	requirementversion;

	public RequirementVersion getRequirementversion() {
		return this.requirementversion;
	}

	public void setRequirementversion(RequirementVersion requirementversion) {
		this.requirementversion = requirementversion;
	}

	private Build	build;

	public Build getBuild() {
		return this.build;
	}

	public void setBuild(Build build) {
		this.build = build;
	}

	private Release	release;

	public Release getRelease() {
		return this.release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	private RequirementBaseline	requirementbaseline;

	public RequirementBaseline getRequirementbaseline() {
		return this.requirementbaseline;
	}

	public void setRequirementbaseline(RequirementBaseline requirementbaseline) {
		this.requirementbaseline = requirementbaseline;
	}

	private java.sql.Timestamp	linkedOn;

	public java.sql.Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(java.sql.Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	private Defect	defect;

	public Defect getDefect() {
		return this.defect;
	}

	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	private AppUser	linkedBy;

	public AppUser getLinkedBy() {
		return this.linkedBy;
	}

	public void setLinkedBy(AppUser appUser) {
		this.linkedBy = appUser;
	}

	/**
	 * Starts as an empty HashSet. setTask swaps in the given collection, and the eight-argument
	 * factory passes its argument straight through.
	 */
	private Collection	task	= new HashSet();

	public Collection getTask() {
		return this.task;
	}

	public void setTask(Collection task2ReqMaps) {
		this.task = task2ReqMaps;
	}

	/**
	 * These counters are Integer with no default, so they read null until set. Unboxing one that
	 * is still null into an int throws NullPointerException.
	 */
	private Integer	totalTasks;

	public Integer getTotalTasks() {
		return this.totalTasks;
	}

	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	private Integer	totalClosedTasks;

	public Integer getTotalClosedTasks() {
		return this.totalClosedTasks;
	}

	public void setTotalClosedTasks(Integer totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	/**
	 * Defaults to the string "N". The setter accepts any string, and no code here checks it
	 * against a fixed set of values.
	 */
	private String	deleteFlag	= "N";

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public boolean equals(Object obj1) {
		if (this == obj1) return true;
		if (!(obj1 instanceof BuildToReqMap)) {
			return false;
		}
		BuildToReqMap that = (BuildToReqMap) obj1;
		// Returns false when either id is null, so an unsaved link equals only itself. Otherwise
		// the result is Long.equals on the two ids.
		if (this.getId() == null || that.getId() == null || !this.getId().equals(that.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode;
		hashCode = 0;
		// Reduces to the id's hash, or 0 with no id; for example, id 3L gives 29*0+3 = 3.
		hashCode = 29 * hashCode + (this.getId() == null ? 0 : this.getId().hashCode());
		return hashCode;
	}

	/**
	 * Factory construction
	 */
	public static final class Factory {

		/**
		 * Creates a new default Instance of Entity BuildToReqMap as defined in {@link BuildToReqMapImpl}
		 * 
		 * @return BuildToReqMap entity instance
		 */
		public static BuildToReqMap newInstance() {
			return new BuildToReqMapImpl();
		}

		/**
		 * Sets only the version and baseline. Build, release, id and the counters stay null, task
		 * stays an empty set, and deleteFlag stays "N".
		 */
		public static BuildToReqMap newInstance(RequirementVersion requirementversion, RequirementBaseline requirementbaseline) {
			final BuildToReqMap entity = new BuildToReqMapImpl();
			entity.setRequirementversion(requirementversion);
			entity.setRequirementbaseline(requirementbaseline);
			return entity;
		}

		/**
		 * Sets eight fields. linkedOn, linkedBy, defect, totalActiveTasks and scheduleStatus stay
		 * null, and deleteFlag keeps "N".
		 */
		public static BuildToReqMap newInstance(Integer totalClosedTasks, java.sql.Timestamp publishedTime, RequirementVersion requirementversion, Build build,
				RequirementBaseline requirementbaseline, Release release, Collection task, Integer totalTasks) {
			final BuildToReqMap entity = new BuildToReqMapImpl();
			entity.setTotalClosedTasks(totalClosedTasks);
			entity.setPublishedTime(publishedTime);
			entity.setRequirementversion(requirementversion);
			entity.setBuild(build);
			entity.setRequirementbaseline(requirementbaseline);

			entity.setRelease(release);
			entity.setTask(task);
			entity.setTotalTasks(totalTasks);
			return entity;
		}
	}

	/**
	 * Declared after the Factory but an entity field like the rest; neither factory sets it, so it
	 * reads null until setTotalActiveTasks is called.
	 */
	private Integer	totalActiveTasks;

	public Integer getTotalActiveTasks() {
		return this.totalActiveTasks;
	}

	public void setTotalActiveTasks(Integer totalActiveTasks) {
		this.totalActiveTasks = totalActiveTasks;
	}

	private DomainValues	scheduleStatus;

	public DomainValues getScheduleStatus() {
		return this.scheduleStatus;
	}

	public void setScheduleStatus(DomainValues domainValuesScheduleStatus) {
		this.scheduleStatus = domainValuesScheduleStatus;
	}

}
