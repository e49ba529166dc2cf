/*
 * Represents one node in a compared test case tree: string identifiers, tree flags and a
 * comparison result, all set through plain accessors. The only logic is compareTo, which orders
 * items by their hierarchy number, so a list of items can be sorted into tree order with parents
 * ahead of their children.
 */
package com.tcs.stest.alm.vo.tcase;

public class TestCaseCompareItemVO implements Comparable {
	
	private String id;
	private String name;	
	private String customNodeType;
	private String folderType;
	private String sequenceNo;
	private String hierarchyNo;
	private String nodePath;
	private String parentItemId;
	private String changeIndicator;
	private String caseId;
	private String tcaseVersionId;	
	private String testType;
	private String versionNo;	
	private String comparisonResult;		
	
	/**
	 * Numeric node id, depth and parent id are held apart from the string id and parentItemId
	 * above, and nothing in this class keeps the two sets in step.
	 */
	private Long _id;
	private int _level;
	private Long _parent;
	private boolean _is_leaf;
	
	private boolean isExpandable;
	private boolean hasNextSibling;
	private boolean hasNextSiblingsWithData;
	private boolean hasChildrenWithData;
	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCustomNodeType() {
		return customNodeType;
	}

	public void setCustomNodeType(String customNodeType) {
		this.customNodeType = customNodeType;
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public String getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public String getHierarchyNo() {
		return hierarchyNo;
	}

	public void setHierarchyNo(String hierarchyNo) {
		this.hierarchyNo = hierarchyNo;
	}

	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public String getChangeIndicator() {
		return changeIndicator;
	}

	public void setChangeIndicator(String changeIndicator) {
		this.changeIndicator = changeIndicator;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getTCaseVersionId() {
		return tcaseVersionId;
	}

	public void setTCaseVersionId(String tcaseVersionId) {
		this.tcaseVersionId = tcaseVersionId;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
	/**
	 * Orders by hierarchy number alone, comparing it numerically segment by segment. Every other
	 * field is ignored, so two items with the same hierarchy number compare as 0, and a sorted set
	 * keeps only one of them. Passing an object of another type throws ClassCastException.
	 */
	@Override
	public int compareTo(Object obj) {

		int result = 0;
		TestCaseCompareItemVO obj2 = (TestCaseCompareItemVO) obj;

		// Dots become commas so that numbers written with either separator split the same way. A
		// null hierarchy number on either item throws NullPointerException here.
		String hierarchyNoStr1 = this.getHierarchyNo().replace('.', ',');
		String hierarchyNoStr2 = obj2.getHierarchyNo().replace('.', ',');

		String[] obj1HierarchyNos = hierarchyNoStr1.split(",");
		String[] obj2HierarchyNos = hierarchyNoStr2.split(",");
		
		int len1, len2;

		// len1 is the longer segment count and len2 the shorter, so the loop can run past the end
		// of the shorter array and catch that at the check below.
		if (obj1HierarchyNos.length >= obj2HierarchyNos.length) {
			len1 = obj1HierarchyNos.length;
			len2 = obj2HierarchyNos.length;
		} else {
			len1 = obj2HierarchyNos.length;
			len2 = obj1HierarchyNos.length;
		}

		for (int i = 0; i < len1; i++) {

			// All shared segments were equal and one number is a prefix of the other, so the one
			// with more segments sorts after; for example, 1.2 comes before 1.2.1.
			if (i >= len2) {
				if (obj1HierarchyNos.length > obj2HierarchyNos.length) {
					return 1;
				} else {
					return -1;
				}
			}
			// Each segment is parsed as an integer. So 1.10 against 1.9 compares 10 with 9 at the
			// second segment and returns 1, unlike a text comparison. A segment that is not a
			// number throws NumberFormatException.
			if (Integer.valueOf(obj1HierarchyNos[i]) > Integer.valueOf(obj2HierarchyNos[i])) {
				result = 1;
				break;
			} else if (Integer.valueOf(obj1HierarchyNos[i]) < Integer.valueOf(obj2HierarchyNos[i])) {
				result = -1;
				break;
			}
		}
		// Reached only when every segment matches and both counts are equal, as with 2.3 against
		// 2,3, giving 0.
		return result;
	}

	public String getComparisonResult() {
		return comparisonResult;
	}

	public void setComparisonResult(String comparisonResult) {
		this.comparisonResult = comparisonResult;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public int get_level() {
		return _level;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public Long get_parent() {
		return _parent;
	}

	public void set_parent(Long _parent) {
		this._parent = _parent;
	}

	public boolean is_is_leaf() {
		return _is_leaf;
	}

	public void set_is_leaf(boolean _is_leaf) {
		this._is_leaf = _is_leaf;
	}

	public boolean isExpandable() {
		return isExpandable;
	}

	public void setIsExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}

	public boolean isHasNextSibling() {
		return hasNextSibling;
	}

	public void setHasNextSibling(boolean hasNextSibling) {
		this.hasNextSibling = hasNextSibling;
	}

	public boolean isHasNextSiblingsWithData() {
		return hasNextSiblingsWithData;
	}

	public void setHasNextSiblingsWithData(boolean hasNextSiblingsWithData) {
		this.hasNextSiblingsWithData = hasNextSiblingsWithData;
	}

	public boolean isHasChildrenWithData() {
		return hasChildrenWithData;
	}

	public void setHasChildrenWithData(boolean hasChildrenWithData) {
		this.hasChildrenWithData = hasChildrenWithData;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
