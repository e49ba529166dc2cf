/*
 * Holds the inputs of an advanced search: a keyword, a SolrParamsVO, a map of search parameters,
 * the user and project, three permission flags and two icon maps. There are two ways of copying.
 * The copying constructor and copy share the source's SolrParamsVO and map, while copyFrom builds
 * a new SolrParamsVO and a new HashMap, so later changes to the source map do not reach this
 * instance. None of these carries userId, userPK, projectId, the permission flags, the icon maps
 * or isFromBacklogModule.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdvancedSearchVO  implements Serializable{

	private static final long serialVersionUID = -1722761760382323805L;
	
	private String keyword;
	
	private String userId;
	
	private Long  userPK;
	
	private String projectId;
	
	private SolrParamsVO solrParamsVO;
	
	private Map searchParamsMap;
	
	/**
	 * The permission flags are primitive, so they start false until set.
	 */
	private boolean search_defectPerm;
	
	private boolean search_reqPerm;
	
	private boolean search_tcasePerm;
	
	private Map<String, String> reqTypeIcons;
	
	private Map<String, String> testIcons;
	
	private Boolean isFromBacklogModule;
	
	public AdvancedSearchVO(){
	}
	
	public AdvancedSearchVO(String keyword,SolrParamsVO solrParamsVO,Map searchParamsMap){
		this.keyword = keyword;
		this.solrParamsVO = solrParamsVO;
		this.searchParamsMap = searchParamsMap;
	}
	
	/**
	 * Shares the source's SolrParamsVO and map rather than copying them; a null argument throws
	 * NullPointerException.
	 */
	public AdvancedSearchVO(AdvancedSearchVO otherBean){	
		this(otherBean.getKeyword(),	
				otherBean.getSolrParamsVO(),
				otherBean.getSearchParamsMap());
	}
	
	/**
	 * Reassigns the same three references, so both beans then point at one map; a null argument is
	 * ignored.
	 */
	public void copy(AdvancedSearchVO otherBean){
		if (otherBean != null) {
			setKeyword(otherBean.getKeyword());
			setSolrParamsVO(otherBean.getSolrParamsVO());
			setSearchParamsMap(otherBean.getSearchParamsMap());
		}
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public SolrParamsVO getSolrParamsVO() {
		return solrParamsVO;
	}

	public void setSolrParamsVO(SolrParamsVO solrParamsVO) {
		this.solrParamsVO = solrParamsVO;
	}

	public Map getSearchParamsMap() {
		return searchParamsMap;
	}

	public void setSearchParamsMap(Map searchParamsMap) {
		this.searchParamsMap = searchParamsMap;
	}
	
	/**
	 * Needs a non-null argument whose search map is also non-null, since both are dereferenced.
	 * The keyword is shared, the SolrParamsVO is rebuilt through its own copy method, and each
	 * entry is put into a fresh HashMap. For a source map {a=1, b=2}, this instance gets a new map
	 * with those two entries, and a later put on the source leaves it at two. Keys and values
	 * themselves are not cloned.
	 */
	public void copyFrom(AdvancedSearchVO advancedSearchVO) {
		setKeyword(advancedSearchVO.getKeyword());
		solrParamsVO = new SolrParamsVO();
		solrParamsVO.copy(advancedSearchVO.getSolrParamsVO());
		searchParamsMap = new HashMap();
		Iterator iter = advancedSearchVO.getSearchParamsMap().keySet().iterator();
		
		Object key = null;
		Object value = null;
		Map advVoSearchParamsMap = advancedSearchVO.getSearchParamsMap();
		while(iter.hasNext()) {
			key = iter.next();
			searchParamsMap.put(key, advVoSearchParamsMap.get(key));
		}
	}

	public boolean isSearch_defectPerm() {
		return search_defectPerm;
	}

	public void setSearch_defectPerm(boolean searchDefectPerm) {
		search_defectPerm = searchDefectPerm;
	}

	public boolean isSearch_reqPerm() {
		return search_reqPerm;
	}

	public void setSearch_reqPerm(boolean searchReqPerm) {
		search_reqPerm = searchReqPerm;
	}

	public boolean isSearch_tcasePerm() {
		return search_tcasePerm;
	}

	public void setSearch_tcasePerm(boolean searchTcasePerm) {
		search_tcasePerm = searchTcasePerm;
	}

	public Map<String, String> getReqTypeIcons() {
		return reqTypeIcons;
	}

	public void setReqTypeIcons(Map<String, String> reqTypeIcons) {
		this.reqTypeIcons = reqTypeIcons;
	}

	public Map<String, String> getTestIcons() {
		return testIcons;
	}

	public void setTestIcons(Map<String, String> testIcons) {
		this.testIcons = testIcons;
	}

	/**
	 * @return the isFromBacklogModule
	 */
	public Boolean getIsFromBacklogModule() {
		return isFromBacklogModule;
	}

	/**
	 * @param isFromBacklogModule the isFromBacklogModule to set
	 */
	public void setIsFromBacklogModule(Boolean isFromBacklogModule) {
		this.isFromBacklogModule = isFromBacklogModule;
	}

	
}
