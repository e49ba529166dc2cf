/*
 * Serializable dashboard description made of an id, name, display name, description, display
 * order, template string, a ReportGroupVO and a raw collection of report masters. Three
 * constructors cover empty, partial and full setup. The copy constructor uses the full one, and
 * copy() sets the same eight fields through setters. Every object field, including the group and
 * the master collection, is shared by reference with the source rather than duplicated.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;

public class ReportDashboardVO implements Serializable {

	private static final long serialVersionUID = -5353726799583846338L;
	
	private Long id;
	
	private String name;
	
	private String displayName;
	
	private Collection reportMasterList;
	
	private String  description;
	
	private ReportGroupVO reportGroup;
	
	private Long displayOrder;
	
	private String template;
	
	/** default constructor */
	public ReportDashboardVO() {
			// id, reportGroup and template are not assigned here and keep their null defaults.
			this.name = null;
			this.displayName =null;
			this.reportMasterList=null;
			this.description=null;
			this.displayOrder = null;
	}

	/** minimal constructor */
	public ReportDashboardVO(
	String name,
	String displayName,Collection reportMasterList,String description,Long displayOrder) {
	        // This five-argument form leaves id, reportGroup and template null, so a bean built
	        // from it has no group until setReportGroup is called.
	        this.name = name;
	        this.displayName = displayName;
	        this.reportMasterList = reportMasterList;
	        this.description = description;
	        this.displayOrder = displayOrder;
	}
	
	public ReportDashboardVO(
			Long id,
	String name,
	String displayName,Collection reportMasterList,String description,ReportGroupVO reportGroup,Long displayOrder,String template) {
			this.id=id;
	        this.name = name;
	        this.displayName = displayName;
	        this.reportMasterList = reportMasterList;
	        this.description = description;
	        this.reportGroup = reportGroup;
	        this.displayOrder=displayOrder;
	        this.template = template;
	}
	
	public ReportDashboardVO(ReportDashboardVO otherBean){
			// Passes all eight values positionally to the full constructor, so that constructor's
			// parameter order must stay in step with this call; a null otherBean throws
			// NullPointerException.
			this(otherBean.getId(),otherBean.getName(),otherBean.getDisplayName(),otherBean.getReportMasterList(),otherBean.getDescription(),otherBean.getReportGroup(),otherBean.getDisplayOrder(),otherBean.getTemplate());
	}
	
	/**
	 * A null otherBean is ignored; otherwise every field is replaced, so nulls in the source clear
	 * the values here.
	 */
	public void copy(ReportDashboardVO otherBean){
			if(otherBean!=null){
					this.setId(otherBean.getId());
					this.setName(otherBean.getName());
					this.setDisplayName(otherBean.getDisplayName());
					this.setReportMasterList(otherBean.getReportMasterList());
					this.setDescription(otherBean.getDescription());
					this.setReportGroup(otherBean.getReportGroup());
					this.setDisplayOrder(otherBean.getDisplayOrder());
					this.setTemplate(otherBean.getTemplate());
		        }
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Collection getReportMasterList() {
		return reportMasterList;
	}

	public void setReportMasterList(Collection reportMasterList) {
		this.reportMasterList = reportMasterList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ReportGroupVO getReportGroup() {
		return reportGroup;
	}

	public void setReportGroup(ReportGroupVO reportGroup) {
		this.reportGroup = reportGroup;
	}

	public Long getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Long displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * @return the template
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template the template to set
	 */
	public void setTemplate(String template) {
		this.template = template;
	}
	
}
