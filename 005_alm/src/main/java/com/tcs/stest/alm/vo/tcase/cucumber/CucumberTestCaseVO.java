/*
 * Carries one Cucumber test case as a serializable bean: ids, file and directory paths, file
 * content, a tree object, and a success flag, user id and message. Only the seven values the full
 * constructor takes pass through the copy constructor and copy(). The tree, success flag, user id
 * and message are never copied. The accessors store and return values with no checks.
 */
package com.tcs.stest.alm.vo.tcase.cucumber;

import java.io.Serializable;

public class CucumberTestCaseVO implements Serializable     {



	/**
	 * Kept fixed so serialized instances stay readable after the class is recompiled; changing it
	 * makes earlier serialized forms incompatible.
	 */
	private static final long serialVersionUID = 8823408902235210371L;
	private Long testCaseVersionId; 
	private String fileLocation;	
	private String folderPath;
	private String fileContent;
	private String masterDirLoc;
	private String entityDirPath;
	private Long dataSetId;
	private CucumberTcaseTreeVO cucumberTcaseTreeVO;
	private boolean success;
	private long userId;
	private String message;
	
	/**
	 * Gives every field an empty value: references null, userId 0 and success false, the same
	 * values Java assigns by default.
	 */
	public CucumberTestCaseVO()	{
		testCaseVersionId = null;
		fileLocation = null;
		folderPath = null;
		fileContent = null;
		masterDirLoc=null;
		entityDirPath=null;
		dataSetId = null;
		userId = 0;
	}	

	
	/**
	 * Sets the seven copyable fields; userId stays 0, success false, and the tree and message
	 * null. Five adjacent String parameters mean a swapped argument still compiles.
	 */
	public CucumberTestCaseVO(Long testCaseVersionId, String fileLocation, String folderPath, String fileContent, String _masterDir, String _entityPath, Long dataSetId)
	{
		this.testCaseVersionId = testCaseVersionId;
		this.fileLocation = fileLocation;
		this.folderPath = folderPath;
		this.fileContent = fileContent;
		this.masterDirLoc=_masterDir;
		this.entityDirPath=_entityPath;
		this.dataSetId = dataSetId;
	}
	
	/**
	 * Runs the source's getters through the full constructor in parameter order, sharing its
	 * immutable String and Long values; a null argument throws NullPointerException.
	 */
	public CucumberTestCaseVO(CucumberTestCaseVO copy)
	{
		this(copy.getTestCaseVersionId(),copy.getFileLocation(), copy.getFolderPath(), copy.getFileContent(), copy.getMasterDirLoc(), copy.getEntityDirPath(), copy.getDataSetId());
	}

/**
 * Overwrites the same seven fields in place and does nothing when given null; this object's tree,
 * success flag, user id and message keep their current values.
 */
public void copy(CucumberTestCaseVO copy)
	{
		if ( copy != null ) {
			this.setTestCaseVersionId(copy.getTestCaseVersionId()) ;
			this.setFileLocation(copy.getFileLocation()) ;
			this.setFolderPath(copy.getFolderPath()) ;
			this.setFileContent(copy.getFileContent()) ;
			this.setMasterDirLoc(copy.getMasterDirLoc()) ;
			this.setEntityDirPath(copy.getEntityDirPath()) ;
			this.setDataSetId(copy.getDataSetId()) ;
		}
	}
public Long getTestCaseVersionId() {
	return testCaseVersionId;
}

public void setTestCaseVersionId(Long testCaseVersionId) {
	this.testCaseVersionId = testCaseVersionId;
}

public String getFileLocation() {
	return fileLocation;
}

public void setFileLocation(String fileLocation) {
	this.fileLocation = fileLocation;
}

public String getFolderPath() {
	return folderPath;
}

public void setFolderPath(String folderPath) {
	this.folderPath = folderPath;
}

public String getFileContent() {
	return fileContent;
}

public void setFileContent(String fileContent) {
	this.fileContent = fileContent;
}

public String getMasterDirLoc() {
	return masterDirLoc;
}

public void setMasterDirLoc(String masterDirLoc) {
	this.masterDirLoc = masterDirLoc;
}

public String getEntityDirPath() {
	return entityDirPath;
}

public void setEntityDirPath(String entityDirPath) {
	this.entityDirPath = entityDirPath;
}


public Long getDataSetId() {
	return dataSetId;
}


public void setDataSetId(Long dataSetId) {
	this.dataSetId = dataSetId;
}


public CucumberTcaseTreeVO getCucumberTcaseTreeVO() {
	return cucumberTcaseTreeVO;
}


public void setCucumberTcaseTreeVO(CucumberTcaseTreeVO cucumberTcaseTreeVO) {
	this.cucumberTcaseTreeVO = cucumberTcaseTreeVO;
}


public boolean isSuccess() {
	return success;
}


public void setSuccess(boolean success) {
	this.success = success;
}


public long getUserId() {
	return userId;
}


public void setUserId(long userId) {
	this.userId = userId;
}


public String getMessage() {
	return message;
}


public void setMessage(String message) {
	this.message = message;
}

}
