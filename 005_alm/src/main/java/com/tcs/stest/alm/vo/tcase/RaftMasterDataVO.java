package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;

/**
 * RAFT required Master Data such as configration, data paramete type,
 * data source type, Iteration level, domain value VO, ect data objects are
 * stored in this are to pass to view
 */

public class RaftMasterDataVO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 3218725248804937533L;
	/**
	 * Raw Lists: element types are not checked, so readers must cast each entry.
	 */
	private List configList = null;
	private List iterationLevelList = null;
	private List dataSourceTypeList = null;
	private List linkedResourceList = null;
	private List raftActionList = null;
	private List objectsList = null;
	private List dataParamList = null;
	/**
	 * testConfigVO, dataSourceVO, dataRowNo, the iteration, linked-resource, object and
	 * project-library lists, and scriptLocation are never set by the constructors or copy.
	 */
	private TestConfigVO testConfigVO = null;
	private DomainValueVO dataSourceVO = null;
	private String dataRowNo = null;
	private List projectLibraryList=null;
	private String scriptLocation = null;
	/**
	 * The default constructor.
	 */

	public RaftMasterDataVO() {

	}

	/**
	 * The Constructor.
	 *
	 * @param configList
	 *            Representation for the report details VO.
	 * @param dataSourceTypeList
	 *            Representation for the report details VO.
	 * @param raftActionList
	 *            Representation for Action List VO.
	 * @param dataParamList
	 */
	public RaftMasterDataVO(List configList, List dataSourceTypeList, List raftActionList, List dataParamList) {
		// Stores the caller's list references directly, so later changes to those lists show
		// through this bean.
		this.configList = configList;
		this.dataSourceTypeList = dataSourceTypeList;
		this.raftActionList = raftActionList;
		this.dataParamList = dataParamList;
	}

	/**
	 * The Constructor.
	 *
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 */

	public RaftMasterDataVO(RaftMasterDataVO otherBean) {
		// Throws NullPointerException when otherBean is null; only four lists are carried over and
		// they are shared, not duplicated.
		this(otherBean.getConfigList(), otherBean.getDataSourceTypeList(), otherBean.getRaftActionList(),
				otherBean.getDataParamList());
	}

	/**
	 * Copying the values from another bean.
	 *
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 * 
	 */

	public void copy(RaftMasterDataVO otherBean) {
		// A null source leaves this bean unchanged; fields outside the four lists keep their
		// current values.
		if (otherBean != null) {
			setConfigList(otherBean.getConfigList());
			setDataSourceTypeList(otherBean.getDataSourceTypeList());
			setRaftActionList(otherBean.getRaftActionList());
			setDataParamList(otherBean.getDataParamList());
		}
	}

	/**
	 * Gets the '<code>configList</code>' data member.
	 *
	 * @return configList the configList to get.
	 */
	public List getConfigList() {
		return configList;
	}

	/**
	 * Sets the '<code>configList</code>' data member.
	 *
	 * @param configList
	 *            the configList to set.
	 */
	public void setConfigList(List configList) {
		this.configList = configList;
	}

	/**
	 * Gets the '<code>iterationLevelList</code>' data member.
	 *
	 * @return the iterationLevelList
	 */
	public List getIterationLevelList() {
		return iterationLevelList;
	}

	/**
	 * Sets the '<code>iterationLevelList</code>' data member.
	 *
	 * @param iterationLevelList
	 *            the iterationLevelList to set
	 */
	public void setIterationLevelList(List iterationLevelList) {
		this.iterationLevelList = iterationLevelList;
	}

	/**
	 * Gets the '<code>dataSourceTypeList</code>' data member.
	 *
	 * @return dataSourceTypeList the dataSourceTypeList to get.
	 */
	public List getDataSourceTypeList() {
		return dataSourceTypeList;
	}

	/**
	 * Sets the '<code>dataSourceTypeList</code>' data member.
	 *
	 * @param dataSourceTypeList
	 *            the dataSourceTypeList to set.
	 */
	public void setDataSourceTypeList(List dataSourceTypeList) {
		this.dataSourceTypeList = dataSourceTypeList;
	}

	/**
	 * Gets the '<code>linkedResourceList</code>' data member.
	 *
	 * @return the linkedResourceList
	 */
	public List getLinkedResourceList() {
		return linkedResourceList;
	}

	/**
	 * Sets the '<code>linkedResourceList</code>' data member.
	 *
	 * @param linkedResourceList
	 *            the linkedResourceList to set
	 */
	public void setLinkedResourceList(List linkedResourceList) {
		this.linkedResourceList = linkedResourceList;
	}

	/**
	 * Gets the '<code>raftActionList</code>' data member.
	 *
	 * @return raftActionList the raftActionList to get.
	 */
	public List getRaftActionList() {
		return raftActionList;
	}

	/**
	 * Sets the '<code>raftActionList</code>' data member.
	 *
	 * @param raftActionList
	 *            the raftActionList to set.
	 */
	public void setRaftActionList(List raftActionList) {
		this.raftActionList = raftActionList;
	}

	/**
	 * Gets the '<code>objectsList</code>' data member.
	 *
	 * @return objectsList
	 */
	public List getObjectsList() {
		return objectsList;
	}

	/**
	 * Sets the '<code>objectsList</code>' data member.
	 *
	 * @param objectsList
	 *            the objectsList to set.
	 */
	public void setObjectsList(List objectsList) {
		this.objectsList = objectsList;
	}

	/**
	 * Gets the '<code>dataParamList</code>' data member.
	 *
	 * @return dataParamList the dataParamList to get.
	 */
	public List getDataParamList() {
		return dataParamList;
	}

	/**
	 * Sets the '<code>dataParamList</code>' data member.
	 *
	 * @param dataParamList
	 *            the dataParamList to set.
	 */
	public void setDataParamList(List dataParamList) {
		this.dataParamList = dataParamList;
	}

	/**
	 * Gets the '<code>testConfigVO</code>' data member.
	 *
	 * @return testConfigVO the testConfigVO to get.
	 */
	public TestConfigVO getTestConfigVO() {
		return testConfigVO;
	}

	/**
	 * Sets the '<code>testConfigVO</code>' data member.
	 *
	 * @param testConfigVO
	 *            the testConfigVO to set.
	 */
	public void setTestConfigVO(TestConfigVO testConfigVO) {
		this.testConfigVO = testConfigVO;
	}

	/**
	 * Gets the '<code>dataSourceVO</code>' data member.
	 *
	 * @return dataSourceVO the dataSourceVO to get.
	 */
	public DomainValueVO getDataSourceVO() {
		return dataSourceVO;
	}

	/**
	 * Sets the '<code>dataSourceVO</code>' data member.
	 *
	 * @param dataSourceVO
	 *            the dataSourceVO to set.
	 */
	public void setDataSourceVO(DomainValueVO dataSourceVO) {
		this.dataSourceVO = dataSourceVO;
	}

	/**
	 * Gets the '<code>dataRowNo</code>' data member.
	 *
	 * @return dataRowNo the dataRowNo to get.
	 */
	public String getDataRowNo() {
		return dataRowNo;
	}

	/**
	 * Sets the '<code>dataRowNo</code>' data member.
	 *
	 * @param dataRowNo
	 *            the dataRowNo to set.
	 */
	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}

	/**
	 * Gets the '<code>projectLibraryList</code>' data member.
	 *
	 * @return the projectLibraryList
	 */
	public List getProjectLibraryList() {
		return projectLibraryList;
	}

	/**
	 * Sets the '<code>projectLibraryList</code>' data member.
	 *
	 * @param projectLibraryList
	 *            : the projectLibraryList to set.
	 */
	public void setProjectLibraryList(List projectLibraryList) {
		this.projectLibraryList = projectLibraryList;
	}

	public String getScriptLocation() {
		return scriptLocation;
	}

	public void setScriptLocation(String scriptLocation) {
		this.scriptLocation = scriptLocation;
	}
	
	
	
}
