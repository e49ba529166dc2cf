/*
 * Serializable node in a tree of report groups. Each group can point to a parent group and hold
 * child groups, report masters, dashboards and a ReportClientVO, along with a name, display name,
 * display order, id and a hidden flag string. Children and reports each appear twice, once as raw
 * collections and once as typed lists, and nothing here keeps the two forms in step. Copying
 * shares every referenced object, so a copied group and its source point at the same parent,
 * children and lists.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class ReportGroupVO implements Serializable {

	private static final long serialVersionUID = 8364795409307233461L;
	
	private String name;
	
	private String displayName;
	
	private Long displayOrder;
	
	private Collection childGroups;
	
	private Collection reportMasterList;
	
	private Long id;
	
	private ReportGroupVO parentGroup;
	
	private Collection dashboardList;

	private ReportClientVO reportClient;
	
	private List<ReportMasterVO> reportList;
	
	/**
	 * Typed List<ReportGroupVO>, while childGroups is an untyped Collection; setting one never
	 * updates the other.
	 */
	private List<ReportGroupVO> childGroupVO;

	/**
	 * No constructor and no call to copy() ever sets this field. It stays null until setHiddenFlag
	 * is called, and copies never carry it over.
	 */
	private String hiddenFlag;
	
	/** default constructor */
	public ReportGroupVO() {
			// id, reportClient and hiddenFlag are not assigned here and stay null by default.
			this.name = null;
			this.displayName =null;
			this.displayOrder=null;
			this.childGroups = null;
			this.reportMasterList = null;
			this.parentGroup = null;
			this.dashboardList = null;
			this.reportList = null;
			this.childGroupVO = null;
	}
	
	/**
	 * This nine-argument form has no id or reportClient parameter and leaves both null; its raw
	 * List childGroupVO is stored unchecked into the List<ReportGroupVO> field.
	 */
	public ReportGroupVO(
	String name,
	String displayName,Long displayOrder,Collection childGroups,Collection reportMasterList,ReportGroupVO parentGroup,Collection dashboardList,List<ReportMasterVO> reportList, List childGroupVO) {
	        this.name = name;
	        this.displayName = displayName;
	        this.displayOrder = displayOrder;
	        this.childGroups = childGroups;
	        this.reportMasterList = reportMasterList;
	        this.parentGroup = parentGroup;
	        this.dashboardList = dashboardList;
	        this.reportList = reportList;
	        this.childGroupVO = childGroupVO;
	        
	}
	
	/**
	 * The full form used by the copy constructor. Compared with the nine-argument form, it inserts
	 * id after reportMasterList and reportClient before reportList, so callers must match that
	 * order.
	 */
	public ReportGroupVO(
	String name,
	String displayName,Long displayOrder,Collection childGroups,Collection reportMasterList,Long id,ReportGroupVO parentGroup,Collection dashboardList, ReportClientVO reportClient,List<ReportMasterVO> reportList, List childGroupVO) {
	        this.name = name;
	        this.displayName = displayName;
	        this.displayOrder = displayOrder;
	        this.childGroups = childGroups;
	        this.reportMasterList = reportMasterList;
	        this.id = id;
	        this.parentGroup = parentGroup;
	        this.dashboardList = dashboardList;
	        this.reportClient = reportClient;
	        this.reportList = reportList;
	        this.childGroupVO = childGroupVO;
	}
	
	public ReportGroupVO(ReportGroupVO otherBean){
			// Passes eleven fields to the full constructor but leaves out hiddenFlag; a null
			// otherBean throws NullPointerException.
			this(otherBean.getName(),otherBean.getDisplayName(),otherBean.getDisplayOrder(),otherBean.getChildGroups(),otherBean.getReportMasterList(),otherBean.getId(),otherBean.getParentGroup(),otherBean.getDashboardList(),otherBean.getReportClient(),otherBean.getReportList(), otherBean.getChildGroupVO());
	}
	
	/**
	 * Ignores null input; otherwise it overwrites the same eleven fields as the copy constructor
	 * and keeps this bean's current hiddenFlag.
	 */
	public void copy(ReportGroupVO otherBean){
			if(otherBean!=null){
					this.setName(otherBean.getName());
					this.setDisplayName(otherBean.getDisplayName());
					this.setDisplayOrder(otherBean.getDisplayOrder());
					this.setChildGroups(otherBean.getChildGroups());
					this.setReportMasterList(otherBean.getReportMasterList());
					this.setId(otherBean.getId());
					this.setParentGroup(otherBean.getParentGroup());
					this.setDashboardList(otherBean.getDashboardList());
					this.setReportClient(otherBean.getReportClient());
					this.setReportList(otherBean.getReportList());
					this.setChildGroupVO(otherBean.getChildGroupVO());
		        }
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

	public Long getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Long displayOrder) {
		this.displayOrder = displayOrder;
	}

	public Collection getChildGroups() {
		return childGroups;
	}

	public void setChildGroups(Collection childGroups) {
		this.childGroups = childGroups;
	}

	public Collection getReportMasterList() {
		return reportMasterList;
	}

	public void setReportMasterList(Collection reportMasterList) {
		this.reportMasterList = reportMasterList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ReportGroupVO getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(ReportGroupVO parentGroup) {
		this.parentGroup = parentGroup;
	}

	public Collection getDashboardList() {
		return dashboardList;
	}

	public void setDashboardList(Collection dashboardList) {
		this.dashboardList = dashboardList;
	}

	public ReportClientVO getReportClient() {
		return reportClient;
	}

	public void setReportClient(ReportClientVO reportClient) {
		this.reportClient = reportClient;
	}

	/**
	 * @return the reportList
	 */
	public List<ReportMasterVO> getReportList() {
		return reportList;
	}

	/**
	 * @param reportList the reportList to set
	 */
	public void setReportList(List<ReportMasterVO> reportList) {
		this.reportList = reportList;
	}

	/**
	 * @return the childGroupVO
	 */
	public List<ReportGroupVO> getChildGroupVO() {
		return childGroupVO;
	}

	/**
	 * @param childGroupVO the childGroupVO to set
	 */
	public void setChildGroupVO(List<ReportGroupVO> childGroupVO) {
		this.childGroupVO = childGroupVO;
	}
		/**
	 * @return the hiddenFlag
	 */
	public String getHiddenFlag() {
		return hiddenFlag;
	}

	/**
	 * @param hiddenFlag the hiddenFlag to set
	 */
	public void setHiddenFlag(String hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	
	

}
