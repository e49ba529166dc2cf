/*
 * Describes one gate: name, status and type values, target and closure dates, a description, audit
 * users and date strings, and its phase, plus links to an enterprise phase, a query object, master
 * data, and a group, user and role. The thirteen-argument constructor, the copy constructor and
 * copy() all cover the same thirteen fields, from name through phase. id, the enterprise phase
 * fields, gateQueryVO, masterData, group, user, role and isUpdate are never copied, so a new copy
 * has a null id and isUpdate false.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;

import java.io.Serializable;
import java.sql.Timestamp;

public class GateVO implements Serializable {
	private static final long serialVersionUID = 6560526733181395555L;
	private String name;

	private DomainValueVO status;

	private DomainValueVO type;

	/**
	 * The string and Timestamp forms of the target date are stored independently; nothing in this
	 * class converts one into the other, so setting one leaves the other as it was.
	 */
	private String targetDateString;

	private Timestamp targetDate;

	/**
	 * Same split for the closure date: string and Timestamp are set separately.
	 */
	private String closureDateString;

	private Timestamp closureDate;

	private String description;

	private AppUserVO createdBy;

	private AppUserVO lastModifiedBy;

	/**
	 * Creation and modification times are held only as strings; there is no Timestamp counterpart
	 * here.
	 */
	private String createdOnString;

	private String lastModifiedOnString;

	private PhaseVO phase;

	/**
	 * Nested query object, left null by every constructor and ignored by copy().
	 */
	private GateQueryVO gateQueryVO;

	private SecurityGroupVO group;
	private AppUserVO user;
	private RoleVO role;
	/**
	 * id has no constructor parameter, so it is set only through setId.
	 */
	private Long id;	

	private EnterprisePhaseVO enterprisePhase;
	private String enterprisePhaseName;
	private GateMasterDataVO masterData;

	/**
	 * Sets the thirteen constructor fields to null explicitly; the remaining object fields are
	 * null by default and isUpdate starts false from its initializer.
	 */
	public GateVO() {
		name = null;
		status = null;
		type = null;
		targetDateString = null;
		targetDate = null;
		closureDateString = null;
		closureDate = null;
		description = null;
		createdBy = null;
		lastModifiedBy = null;
		createdOnString = null;
		lastModifiedOnString = null;
		phase = null;
	}

	public GateVO(String name, DomainValueVO status, DomainValueVO type,
			String targetDateString, Timestamp targetDate,
			String closureDateString, Timestamp closureDate,
			String description, AppUserVO createdBy, AppUserVO lastModifiedBy,
			String createdOnString, String lastModifiedOnString, PhaseVO phase) {
		this.name = name;
		this.status = status;
		this.type = type;
		this.targetDateString = targetDateString;
		this.targetDate = targetDate;
		this.closureDateString = closureDateString;
		this.closureDate = closureDate;
		this.description = description;
		this.createdBy = createdBy;
		this.lastModifiedBy = lastModifiedBy;
		this.createdOnString = createdOnString;
		this.lastModifiedOnString = lastModifiedOnString;
		this.phase = phase;
	}

	/**
	 * Throws NullPointerException for a null otherBean; referenced objects such as status, phase
	 * and the users are shared, not cloned.
	 */
	public GateVO(GateVO otherBean) {
		this(otherBean.getName(), otherBean.getStatus(), otherBean.getType(),
				otherBean.getTargetDateString(), otherBean.getTargetDate(),
				otherBean.getClosureDateString(), otherBean.getClosureDate(),
				otherBean.getDescription(), otherBean.getCreatedBy(),
				otherBean.getLastModifiedBy(), otherBean.getCreatedOnString(),
				otherBean.getLastModifiedOnString(), otherBean.getPhase());
	}

	/**
	 * Returns silently for null; otherwise overwrites each of the thirteen fields, even with null,
	 * while id and the other extra fields keep their current values.
	 */
	public void copy(GateVO otherBean) {
		if (otherBean != null) {
			setName(otherBean.getName());
			setStatus(otherBean.getStatus());
			setType(otherBean.getType());
			setTargetDateString(otherBean.getTargetDateString());
			setTargetDate(otherBean.getTargetDate());
			setClosureDateString(otherBean.getClosureDateString());
			setClosureDate(otherBean.getClosureDate());
			setDescription(otherBean.getDescription());
			setCreatedBy(otherBean.getCreatedBy());
			setLastModifiedBy(otherBean.getLastModifiedBy());
			setCreatedOnString(otherBean.getCreatedOnString());
			setLastModifiedOnString(otherBean.getLastModifiedOnString());
			setPhase(otherBean.getPhase());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}

	public String getTargetDateString() {
		return targetDateString;
	}

	public void setTargetDateString(String targetDateString) {
		this.targetDateString = targetDateString;
	}

	public Timestamp getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(Timestamp targetDate) {
		this.targetDate = targetDate;
	}

	public String getClosureDateString() {
		return closureDateString;
	}

	public void setClosureDateString(String closureDateString) {
		this.closureDateString = closureDateString;
	}

	public Timestamp getClosureDate() {
		return closureDate;
	}

	public void setClosureDate(Timestamp closureDate) {
		this.closureDate = closureDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AppUserVO getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUserVO createdBy) {
		this.createdBy = createdBy;
	}

	public AppUserVO getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(AppUserVO lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedOnString() {
		return createdOnString;
	}

	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
	}

	public String getLastModifiedOnString() {
		return lastModifiedOnString;
	}

	public void setLastModifiedOnString(String lastModifiedOnString) {
		this.lastModifiedOnString = lastModifiedOnString;
	}

	public PhaseVO getPhase() {
		return phase;
	}

	public void setPhase(PhaseVO phase) {
		this.phase = phase;
	}

	public GateQueryVO getGateQueryVO() {
		return gateQueryVO;
	}

	public void setGateQueryVO(GateQueryVO gateQueryVO) {
		this.gateQueryVO = gateQueryVO;
	}

	public SecurityGroupVO getGroup() {
		return group;
	}

	public void setGroup(SecurityGroupVO group) {
		this.group = group;
	}

	public AppUserVO getUser() {
		return user;
	}

	public void setUser(AppUserVO user) {
		this.user = user;
	}

	public RoleVO getRole() {
		return role;
	}

	public void setRole(RoleVO role) {
		this.role = role;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EnterprisePhaseVO getEnterprisePhase() {
		return enterprisePhase;
	}

	public void setEnterprisePhase(EnterprisePhaseVO enterprisePhase) {
		this.enterprisePhase = enterprisePhase;
	}

	
	public GateMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(GateMasterDataVO masterData) {
		this.masterData = masterData;
	}

	public String getEnterprisePhaseName() {
		return enterprisePhaseName;
	}

	public void setEnterprisePhaseName(String enterprisePhaseName) {
		this.enterprisePhaseName = enterprisePhaseName;
	}
	
	/**
	 * Declared after the accessors but still set to false before any constructor body runs. Its
	 * getter is named getIsUpdate rather than isUpdate, so JavaBeans introspection exposes it as a
	 * property called isUpdate.
	 */
	private boolean isUpdate = false;

    /**
     * @return Returns the isUpdate.
     */
    public boolean getIsUpdate() {
        return isUpdate;
    }

    /**
     * @param isUpdate
     *            The isUpdate to set.
     */
    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
