/*
 * Holds one portfolio backlog item as a serializable bag of values that a board view can read
 * through plain getters and setters, with no logic beyond storing and returning fields. It can be
 * built in two ways: the no-argument constructor leaves every reference field null and the four
 * numeric scores at 0.0, and the long constructor fills most fields in one call. Several
 * attributes are kept in parallel forms, such as a key, a display value and a color code, or a
 * Timestamp and a matching String. These forms are stored independently, so a caller that changes
 * one form must also set the others itself.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import java.io.Serializable;
import java.sql.Timestamp;

public class BoardPortfolioVO implements Serializable
{
	/**
	 * Java serialization checks this fixed value when reading a stream back. Adding or removing
	 * fields therefore does not change it by itself, and fields missing from an older stream come
	 * back at their Java defaults.
	 */
	private static final long serialVersionUID = -5287601994514102659L;
	
	/**
	 * Fields not named here, such as valueStreamId, parentPortfolioBacklogFk, userText and the
	 * program, board-card, theme and draft fields, keep their Java defaults. The result is the
	 * same: references are null and draftFlag is false.
	 */
	public BoardPortfolioVO( )
	{
		this.portfolioBlogFk=null;
		this.portfolioBlogId=null;
		this.successCriteria=null;
		this.summary=null;
		this.description=null;
		// The four score fields are primitive doubles, so they start at 0.0 rather than null. A
		// reader cannot tell an unset score from a real score of zero.
		this.timeCriticalityDouble=0.0;
		this.estimateDouble=0.0;
		this.businessValueDouble=0.0;
		this.riskScoreDouble=0.0;
		this.rank=null;
		this.businessSponsorUserId=null;
		this.businessSponsorUserName=null;
		this.ownerUserId=null;
		this.ownerUserName=null;
		this.portfolioTypeId=null;
		this.portfolioType=null;
		this.statusId=null;
		this.status=null;
		this.statusColorCode=null;
		this.timeCriticalityPk=null;
		this.timeCriticalityDomainValue=null;
		this.timeCriticalityColorCode=null;
		this.estimatePk=null;
		this.estimateDomainValue=null;
		this.estimateColorCode=null;
		this.categoryPk=null;
		this.categoryDomainValue=null;
		this.categoryColorCode=null;
		this.businessValPk=null;
		this.businessDomainValue=null;
		this.businessValColorCode=null;
		this.riskScorePk=null;
		this.riskScoreDomainValue=null;
		this.riskScoreColorCode=null;
		this.itemTypeId=null;
		this.itemType=null;
		this.itemTypeColorCode=null;
		this.itemTypeIcon=null;
		this.valueStream=null;
		this.inScope=null;
		this.outOfScope=null;
		this.nonFunctionalReq=null;
		this.parentBlogId=null;
		this.parentBlogSummary=null;
		this.childPortfolioBlogFk=null;
		this.plannedStartDate=null;
		this.plannedEndDate=null;
		this.plannedStartDateString=null;
		this.plannedEndDateString=null;
		this.createdOn=null;
		this.createdOnString=null;
		this.createdByUserId=null;
		this.createdByUserName=null;
		this.percentageCompletion=null;
		this.ownerProfileId=null;
		this.ownerProfilePhotoLocation=null;	
		this.leadTime=null;
		this.waitingTime=null;
	}
	
	/**
	 * Arguments are matched by position only, and many neighbouring parameters share a type
	 * (String or Long). Swapping two of them still compiles and silently stores each value in the
	 * wrong field, so callers must follow this exact order, including leadTime before waitingTime
	 * at the end.
	 */
	public BoardPortfolioVO( Long 		portfolioBlogFk,
                       String 		portfolioBlogId,
                       String 		successCriteria,
                       String 		summary,
                       String 		description,
                       Double 		timeCriticalityDouble,
                       Double 		estimateDouble,
                       Double 		businessValueDouble,
                       Double 		riskScoreDouble,
                       Long   		rank,
                       String 		businessSponsorUserId,
                       String 		businessSponsorUserName,
                       String 		ownerUserId,
                       String 		ownerUserName,
                       Long   		portfolioTypeId,
                       String 		portfolioType,
                       Long   		statusId,
                       String 		status,
                       String 		statusColorCode,
                       Long   		timeCriticalityPk,
                       String 		timeCriticalityDomainValue,
                       String 		timeCriticalityColorCode,
                       Long   		estimatePk,
                       String 		estimateDomainValue,
                       String 		estimateColorCode,
                       Long   		categoryPk,
                       String 		categoryDomainValue,
                       String 		categoryColorCode,
                       Long   		businessValPk,
                       String 		businessDomainValue,
                       String 		businessValColorCode,
                       Long   		riskScorePk,
                       String 		riskScoreDomainValue,
                       String 		riskScoreColorCode,
                       Long   		itemTypeId,
                       String 		itemType,
                       String 		itemTypeColorCode,
                       String 		itemTypeIcon,
                       String 		valueStream,
                       Long 	    valueStreamId,
                       String 		inScope,
                       String 		outOfScope,
                       String 		nonFunctionalReq,
                       String 		parentBlogId,
                       String 		parentBlogSummary,
                       Long   		parentPortfolioBacklogFk,
                       Long   		childPortfolioBlogFk,
                       Timestamp  	plannedStartDate,
                       Timestamp  	plannedEndDate,
                       String   	plannedStartDateString,
                       String   	plannedEndDateString,
                       Timestamp  	createdOn,
                       String 		createdOnString,
                       String 		createdByUserId,
                       String 		createdByUserName,
                       Integer      percentageCompletion,
                       Long         ownerProfileId,
                       String 		ownerProfilePhotoLocation,
                       Long         leadTime,
                       Long 	    waitingTime,
                				String userText,
                				String userTextColor )
	
	{
		
		// Copies each argument into the field of the same name. programFk, programName,
		// boardCardBgColorCode, the three theme fields and draftFlag have no parameter, so they
		// stay null or false until their setters are called after construction.
		this.portfolioBlogFk=portfolioBlogFk;
		this.portfolioBlogId=portfolioBlogId;
		this.successCriteria=successCriteria;
		this.summary=summary;
		this.description=description;
		// The four score parameters are boxed Double, but the fields are primitive. Each
		// assignment unboxes, so passing null for any of them throws NullPointerException here,
		// and callers must supply a number such as 0.0.
		this.timeCriticalityDouble=timeCriticalityDouble;
		this.estimateDouble=estimateDouble;
		this.businessValueDouble=businessValueDouble;
		this.riskScoreDouble=riskScoreDouble;
		this.rank=rank;
		this.businessSponsorUserId=businessSponsorUserId;
		this.businessSponsorUserName=businessSponsorUserName;
		this.ownerUserId=ownerUserId;
		this.ownerUserName=ownerUserName;
		this.portfolioTypeId=portfolioTypeId;
		this.portfolioType=portfolioType;
		this.statusId=statusId;
		this.status=status;
		this.statusColorCode=statusColorCode;
		this.timeCriticalityPk=timeCriticalityPk;
		this.timeCriticalityDomainValue=timeCriticalityDomainValue;
		this.timeCriticalityColorCode=timeCriticalityColorCode;
		this.estimatePk=estimatePk;
		this.estimateDomainValue=estimateDomainValue;
		this.estimateColorCode=estimateColorCode;
		this.categoryPk=categoryPk;
		this.categoryDomainValue=categoryDomainValue;
		this.categoryColorCode=categoryColorCode;
		this.businessValPk=businessValPk;
		this.businessDomainValue=businessDomainValue;
		this.businessValColorCode=businessValColorCode;
		this.riskScorePk=riskScorePk;
		this.riskScoreDomainValue=riskScoreDomainValue;
		this.riskScoreColorCode=riskScoreColorCode;
		this.itemTypeId=itemTypeId;
		this.itemTypeColorCode=itemTypeColorCode;
		this.itemTypeIcon=itemTypeIcon;
		this.valueStream=valueStream;
		this.valueStreamId=valueStreamId;
		this.itemType=itemType;
		this.inScope=inScope;
		this.outOfScope=outOfScope;
		this.nonFunctionalReq=nonFunctionalReq;
		this.parentBlogId=parentBlogId;
		this.parentBlogSummary=parentBlogSummary;
		this.parentPortfolioBacklogFk=parentPortfolioBacklogFk;
		this.childPortfolioBlogFk=childPortfolioBlogFk;
		this.plannedStartDate=plannedStartDate;
		this.plannedEndDate=plannedEndDate;
		this.plannedStartDateString=plannedStartDateString;
		this.plannedEndDateString=plannedEndDateString;
		this.createdOn=createdOn;
		this.createdOnString=createdOnString;
		this.createdByUserId=createdByUserId;
		this.createdByUserName=createdByUserName;
		this.percentageCompletion=percentageCompletion;
		this.ownerProfileId=ownerProfileId;
		this.ownerProfilePhotoLocation=ownerProfilePhotoLocation;
		// userText and userTextColor are set only by this constructor or by their setters. The
		// no-argument constructor leaves them null.
		this.userText=userText;
		this.userTextColor=userTextColor;
		this.waitingTime=waitingTime;
		this.leadTime=leadTime;
		
	}
	

	/**
	 * Reads portfolioBlogFk, the same field that setPortfolioBackogFk writes. These two methods
	 * are the only accessor pair for it.
	 */
	public Long getPortfolioBacklogFk()
	{
		return portfolioBlogFk;
	}


	/**
	 * Writes the field that getPortfolioBacklogFk returns. The value is stored as given, and null
	 * is allowed.
	 */
	public void setPortfolioBackogFk(Long portfolioBlogFk)
	{
		this.portfolioBlogFk = portfolioBlogFk;
	}


	public String getPortfolioBlogId()
	{
		return portfolioBlogId;
	}


	public void setPortfolioBlogId(String portfolioBlogId)
	{
		this.portfolioBlogId = portfolioBlogId;
	}


	public String getSuccessCriteria()
	{
		return successCriteria;
	}


	public void setSuccessCriteria(String successCriteria)
	{
		this.successCriteria = successCriteria;
	}


	public String getSummary()
	{
		return summary;
	}


	public void setSummary(String summary)
	{
		this.summary = summary;
	}


	public String getDescription()
	{
		return description;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}


	/**
	 * Returns a primitive, so it never yields null. It returns 0.0 after the no-argument
	 * constructor unless setTimeCriticalityDouble has been called.
	 */
	public double getTimeCriticalityDouble()
	{
		return timeCriticalityDouble;
	}


	/**
	 * Takes a primitive double. A caller that passes a null Double gets a NullPointerException
	 * from unboxing before this method runs.
	 */
	public void setTimeCriticalityDouble(double timeCriticalityDouble)
	{
		this.timeCriticalityDouble = timeCriticalityDouble;
	}


	public double getEstimateDouble()
	{
		return estimateDouble;
	}


	public void setEstimateDouble(double estimateDouble)
	{
		this.estimateDouble = estimateDouble;
	}


	public double getBusinessValueDouble()
	{
		return businessValueDouble;
	}


	public void setBusinessValueDouble(double businessValueDouble)
	{
		this.businessValueDouble = businessValueDouble;
	}


	public double getRiskScoreDouble()
	{
		return riskScoreDouble;
	}


	public void setRiskScoreDouble(double riskScoreDouble)
	{
		this.riskScoreDouble = riskScoreDouble;
	}


	/**
	 * rank is a boxed Long and stays null until set, so code that sorts or unboxes it must handle
	 * null itself.
	 */
	public Long getRank()
	{
		return rank;
	}


	public void setRank(Long rank)
	{
		this.rank = rank;
	}


	public String getBusinessSponsorUserId()
	{
		return businessSponsorUserId;
	}


	public void setBusinessSponsorUserId(String businessSponsorUserId)
	{
		this.businessSponsorUserId = businessSponsorUserId;
	}


	public String getBusinessSponsorUserName()
	{
		return businessSponsorUserName;
	}


	public void setBusinessSponsorUserName(String businessSponsorUserName)
	{
		this.businessSponsorUserName = businessSponsorUserName;
	}


	public String getOwnerUserId()
	{
		return ownerUserId;
	}


	public void setOwnerUserId(String ownerUserId)
	{
		this.ownerUserId = ownerUserId;
	}


	public String getOwnerUserName()
	{
		return ownerUserName;
	}


	public void setOwnerUserName(String ownerUserName)
	{
		this.ownerUserName = ownerUserName;
	}


	public Long getPortfolioTypeId()
	{
		return portfolioTypeId;
	}


	public void setPortfolioTypeId(Long portfolioTypeId)
	{
		this.portfolioTypeId = portfolioTypeId;
	}


	public String getPortfolioType()
	{
		return portfolioType;
	}


	public void setPortfolioType(String portfolioType)
	{
		this.portfolioType = portfolioType;
	}


	public Long getStatusId()
	{
		return statusId;
	}


	public void setStatusId(Long statusId)
	{
		this.statusId = statusId;
	}


	public String getStatus()
	{
		return status;
	}


	public void setStatus(String status)
	{
		this.status = status;
	}


	/**
	 * The color code is stored exactly as passed, and no format check is made here. statusId,
	 * status and this code are independent, so changing the id does not refresh the name or the
	 * color.
	 */
	public String getStatusColorCode()
	{
		return statusColorCode;
	}


	public void setStatusColorCode(String statusColorCode)
	{
		this.statusColorCode = statusColorCode;
	}


	/**
	 * Time criticality is kept as a key, a display value and a color code in three separate
	 * fields. The double score held in timeCriticalityDouble is a fourth, separate value, and none
	 * of these setters updates the others.
	 */
	public Long getTimeCriticalityPk()
	{
		return timeCriticalityPk;
	}


	public void setTimeCriticalityPk(Long timeCriticalityPk)
	{
		this.timeCriticalityPk = timeCriticalityPk;
	}


	public String getTimeCriticalityDomainValue()
	{
		return timeCriticalityDomainValue;
	}


	public void setTimeCriticalityDomainValue(String timeCriticalityDomainValue)
	{
		this.timeCriticalityDomainValue = timeCriticalityDomainValue;
	}


	public String getTimeCriticalityColorCode()
	{
		return timeCriticalityColorCode;
	}


	public void setTimeCriticalityColorCode(String timeCriticalityColorCode)
	{
		this.timeCriticalityColorCode = timeCriticalityColorCode;
	}


	/**
	 * The estimate follows the same pattern: key, display value and color code are stored
	 * separately from estimateDouble.
	 */
	public Long getEstimatePk()
	{
		return estimatePk;
	}


	public void setEstimatePk(Long estimatePk)
	{
		this.estimatePk = estimatePk;
	}


	public String getEstimateDomainValue()
	{
		return estimateDomainValue;
	}


	public void setEstimateDomainValue(String estimateDomainValue)
	{
		this.estimateDomainValue = estimateDomainValue;
	}


	public String getEstimateColorCode()
	{
		return estimateColorCode;
	}


	public void setEstimateColorCode(String estimateColorCode)
	{
		this.estimateColorCode = estimateColorCode;
	}


	public Long getCategoryPk()
	{
		return categoryPk;
	}


	public void setCategoryPk(Long categoryPk)
	{
		this.categoryPk = categoryPk;
	}


	public String getCategoryDomainValue()
	{
		return categoryDomainValue;
	}


	public void setCategoryDomainValue(String categoryDomainValue)
	{
		this.categoryDomainValue = categoryDomainValue;
	}


	public String getCategoryColorCode()
	{
		return categoryColorCode;
	}


	public void setCategoryColorCode(String categoryColorCode)
	{
		this.categoryColorCode = categoryColorCode;
	}


	/**
	 * The business value key pairs with businessDomainValue and businessValColorCode, whose names
	 * follow a different pattern. All three are set independently of businessValueDouble.
	 */
	public Long getBusinessValPk()
	{
		return businessValPk;
	}


	public void setBusinessValPk(Long businessValPk)
	{
		this.businessValPk = businessValPk;
	}


	public String getBusinessDomainValue()
	{
		return businessDomainValue;
	}


	public void setBusinessDomainValue(String businessDomainValue)
	{
		this.businessDomainValue = businessDomainValue;
	}


	public String getBusinessValColorCode()
	{
		return businessValColorCode;
	}


	public void setBusinessValColorCode(String businessValColorCode)
	{
		this.businessValColorCode = businessValColorCode;
	}


	/**
	 * The risk score key, display value and color code are independent of riskScoreDouble. Setting
	 * one does not update any of the others.
	 */
	public Long getRiskScorePk()
	{
		return riskScorePk;
	}


	public void setRiskScorePk(Long riskScorePk)
	{
		this.riskScorePk = riskScorePk;
	}


	public String getRiskScoreDomainValue()
	{
		return riskScoreDomainValue;
	}


	public void setRiskScoreDomainValue(String riskScoreDomainValue)
	{
		this.riskScoreDomainValue = riskScoreDomainValue;
	}


	public String getRiskScoreColorCode()
	{
		return riskScoreColorCode;
	}


	public void setRiskScoreColorCode(String riskScoreColorCode)
	{
		this.riskScoreColorCode = riskScoreColorCode;
	}


	/**
	 * Item type is held as an id, a name, a color code and an icon string, with each written by
	 * its own setter.
	 */
	public Long getItemTypeId()
	{
		return itemTypeId;
	}


	public void setItemTypeId(Long itemTypeId)
	{
		this.itemTypeId = itemTypeId;
	}


	public String getItemType()
	{
		return itemType;
	}


	public void setItemType(String itemType)
	{
		this.itemType = itemType;
	}


	public String getItemTypeColorCode()
	{
		return itemTypeColorCode;
	}


	public void setItemTypeColorCode(String itemTypeColorCode)
	{
		this.itemTypeColorCode = itemTypeColorCode;
	}


	public String getItemTypeIcon()
	{
		return itemTypeIcon;
	}


	public void setItemTypeIcon(String itemTypeIcon)
	{
		this.itemTypeIcon = itemTypeIcon;
	}


	public String getValueStream()
	{
		return valueStream;
	}


	public void setValueStream(String valueStream)
	{
		this.valueStream = valueStream;
	}


	/**
	 * valueStreamId is kept separately from the valueStream text. The no-argument constructor
	 * leaves it null, while the full constructor sets both.
	 */
	public Long getValueStreamId()
	{
		return valueStreamId;
	}


	public void setValueStreamId(Long valueStreamId)
	{
		this.valueStreamId = valueStreamId;
	}


	public String getInScope()
	{
		return inScope;
	}


	public void setInScope(String inScope)
	{
		this.inScope = inScope;
	}


	/**
	 * Reads outOfScope and pairs with setOutOfScope below, even though the two names differ in
	 * case after "get" and "set".
	 */
	public String getoutOfScope()
	{
		return outOfScope;
	}


	public void setOutOfScope(String outOfScope)
	{
		this.outOfScope = outOfScope;
	}


	public String getNonFunctionalReq()
	{
		return nonFunctionalReq;
	}


	public void setNonFunctionalReq(String nonFunctionalReq)
	{
		this.nonFunctionalReq = nonFunctionalReq;
	}


	/**
	 * parentBlogId and parentBlogSummary are strings stored alongside the numeric
	 * parentPortfolioBacklogFk. Nothing here keeps them consistent with each other.
	 */
	public String getParentBlogId()
	{
		return parentBlogId;
	}


	public void setParentBlogId(String parentBlogId)
	{
		this.parentBlogId = parentBlogId;
	}


	public String getParentBlogSummary()
	{
		return parentBlogSummary;
	}


	public void setParentBlogSummary(String parentBlogSummary)
	{
		this.parentBlogSummary = parentBlogSummary;
	}


	/**
	 * Reads parentPortfolioBacklogFk, which only the full constructor or
	 * setParentPortfolioBacklogFk assigns. It is null after the no-argument constructor.
	 */
	public Long getparentPortfolioBacklogFk()
	{
		return parentPortfolioBacklogFk;
	}


	public void setParentPortfolioBacklogFk(Long parentPortfolioBacklogFk)
	{
		this.parentPortfolioBacklogFk = parentPortfolioBacklogFk;
	}


	public Long getChildPortfolioBlogFk()
	{
		return childPortfolioBlogFk;
	}


	public void setChildPortfolioBlogFk(Long childPortfolioBlogFk)
	{
		this.childPortfolioBlogFk = childPortfolioBlogFk;
	}


	/**
	 * Returns the stored Timestamp object itself, not a copy. Because Timestamp is mutable, a
	 * caller that changes it also changes this object's planned start.
	 */
	public Timestamp getPlannedStartDate()
	{
		return plannedStartDate;
	}


	/**
	 * Stores the caller's Timestamp reference directly, so later changes the caller makes to that
	 * object show up here.
	 */
	public void setPlannedStartDate(Timestamp plannedStartDate)
	{
		this.plannedStartDate = plannedStartDate;
	}


	public Timestamp getPlannedEndDate()
	{
		return plannedEndDate;
	}


	public void setPlannedEndDate(Timestamp plannedEndDate)
	{
		this.plannedEndDate = plannedEndDate;
	}


	/**
	 * This string form is separate from plannedStartDate. Setting either one leaves the other
	 * unchanged, so a caller that changes the date must also set the string if both are displayed.
	 */
	public String getPlannedStartDateString()
	{
		return plannedStartDateString;
	}


	public void setPlannedStartDateString(String plannedStartDateString)
	{
		this.plannedStartDateString = plannedStartDateString;
	}


	public String getPlannedEndDateString()
	{
		return plannedEndDateString;
	}


	public void setPlannedEndDateString(String plannedEndDateString)
	{
		this.plannedEndDateString = plannedEndDateString;
	}


	/**
	 * createdOn and createdOnString follow the same Timestamp-plus-String pattern as the planned
	 * dates. The getter returns the stored reference.
	 */
	public Timestamp getCreatedOn()
	{
		return createdOn;
	}


	public void setCreatedOn(Timestamp createdOn)
	{
		this.createdOn = createdOn;
	}


	public String getCreatedOnString()
	{
		return createdOnString;
	}


	public void setCreatedOnString(String createdOnString)
	{
		this.createdOnString = createdOnString;
	}


	public String getCreatedByUserId()
	{
		return createdByUserId;
	}


	public void setCreatedByUserId(String createdByUserId)
	{
		this.createdByUserId = createdByUserId;
	}


	public String getCreatedByUserName()
	{
		return createdByUserName;
	}


	public void setCreatedByUserName(String createdByUserName)
	{
		this.createdByUserName = createdByUserName;
	}


	/**
	 * This is a boxed Integer that is null until set. Assigning it to an int in caller code
	 * unboxes it and throws NullPointerException when no value was stored.
	 */
	public Integer getPercentageCompletion()
	{
		return percentageCompletion;
	}


	public void setPercentageCompletion(Integer percentageCompletion)
	{
		this.percentageCompletion = percentageCompletion;
	}

	/**
	 * The owner is described by a user id and name plus a numeric profile id and a photo location
	 * string, each set separately.
	 */
	public Long getOwnerProfileId() {
		return ownerProfileId;
	}

	public void setOwnerProfileId(Long ownerProfileId) {
		this.ownerProfileId = ownerProfileId;
	}

	public String getOwnerProfilePhotoLocation() {
		return ownerProfilePhotoLocation;
	}

	public void setOwnerProfilePhotoLocation(String ownerProfilePhotoLocation) {
		this.ownerProfilePhotoLocation = ownerProfilePhotoLocation;
	}

	/**
	 * leadTime and waitingTime are nullable Longs that are only stored and returned, with no
	 * calculation in this class.
	 */
	public Long getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(Long leadTime) {
		this.leadTime = leadTime;
	}

	public Long getWaitingTime() {
		return waitingTime;
	}

	public void setWaitingTime(Long waitingTime) {
		this.waitingTime = waitingTime;
	}

	/**
	 * Null after the no-argument constructor. It is filled by the full constructor or by
	 * setUserText.
	 */
	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}

	public String getUserTextColor() {
		return userTextColor;
	}

	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}

	/**
	 * No constructor assigns programFk, so it is null until this setter's counterpart runs.
	 */
	public Long getProgramFk() {
		return programFk;
	}

	public void setProgramFk(Long programFk) {
		this.programFk = programFk;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	/**
	 * Set only through setBoardCardBgColorCode, and stored as given.
	 */
	public String getBoardCardBgColorCode() {
		return boardCardBgColorCode;
	}

	public void setBoardCardBgColorCode(String boardCardBgColorCode) {
		this.boardCardBgColorCode = boardCardBgColorCode;
	}

	/**
	 * The three theme fields are assigned by setters only, and both constructors leave them null.
	 */
	public Long getThemePortfolioBacklogFk() {
		return themePortfolioBacklogFk;
	}

	public void setThemePortfolioBacklogFk(Long themePortfolioBacklogFk) {
		this.themePortfolioBacklogFk = themePortfolioBacklogFk;
	}

	public String getThemePortfolioBlogId() {
		return themePortfolioBlogId;
	}

	public void setThemePortfolioBlogId(String themePortfolioBlogId) {
		this.themePortfolioBlogId = themePortfolioBlogId;
	}

	public String getThemePkSummaryString() {
		return themePkSummaryString;
	}

	public void setThemePkSummaryString(String themePkSummaryString) {
		this.themePkSummaryString = themePkSummaryString;
	}

	/**
	 * Uses the "is" prefix because the field is a primitive boolean. It is false until
	 * setDraftFlag(true) is called, because neither constructor touches it.
	 */
	public boolean isDraftFlag() {
		return draftFlag;
	}

	public void setDraftFlag(boolean draftFlag) {
		this.draftFlag = draftFlag;
	}

	/**
	 * This key is exposed through getPortfolioBacklogFk and setPortfolioBackogFk.
	 */
	private Long   portfolioBlogFk;
	
	private String portfolioBlogId;
	
	private String successCriteria;

	private String summary;

	private String description;
	
	/**
	 * The four score fields are primitives, unlike the boxed parameters the full constructor
	 * accepts for them.
	 */
	private double timeCriticalityDouble;
	
	private double estimateDouble;

	private double businessValueDouble;

	private double riskScoreDouble;
	
	private Long rank;
	
	//User Information
	
	private String businessSponsorUserId;
	
	private String businessSponsorUserName;
	
	private String ownerUserId;
	
	private String ownerUserName;
	
	/**
	 * Both constructors assign the owner profile fields, and they are null after the no-argument
	 * one.
	 */
	private Long   ownerProfileId;
	
	private String ownerProfilePhotoLocation;
	
	//Portoflio Type
	
	private Long   portfolioTypeId;

	private String portfolioType;
	
	//item Status PK
	
	private Long statusId;
	
	private String status;
	
	private String statusColorCode;
	
	//Time Criticality
	
	private Long timeCriticalityPk;
	
	private String timeCriticalityDomainValue;
	
	private String timeCriticalityColorCode;
	
	//Estimate PK
	
	private Long estimatePk;
	
	private String estimateDomainValue;
	
	private String estimateColorCode;
	
	//Category PK
	
	private Long categoryPk;
	
	private String categoryDomainValue;
	
	private String categoryColorCode;
	
    //Business Value PK
	
	private Long businessValPk;
	
	private String businessDomainValue;
	
	private String businessValColorCode;
	
	//risk Score PK
	
	private Long riskScorePk;
	
	private String riskScoreDomainValue;
	
	private String riskScoreColorCode;
    
	//Item Type Pk
	
	private Long itemTypeId;
	
	private String itemType;
	
	private String itemTypeColorCode;
		
	private String itemTypeIcon;
	
	private String valueStream;
	
	/**
	 * This is the only Long among the value stream fields, and the no-argument constructor does
	 * not list it.
	 */
	private Long valueStreamId;
	
	private String inScope;

	private String outOfScope;
	
	private String nonFunctionalReq;
	
	private String parentBlogId;
	
	private String parentBlogSummary;
	
	/**
	 * This is the numeric parent key, assigned by the full constructor but not listed in the
	 * no-argument one.
	 */
	private Long 	parentPortfolioBacklogFk;
	
	private Long childPortfolioBlogFk;
	
	private Timestamp plannedStartDate;
	
	private Timestamp plannedEndDate;
	
	private String plannedStartDateString;
	
	private String plannedEndDateString;
	
	private Timestamp createdOn;
	
	private String createdOnString;
	
	private String createdByUserId;
	
	private String createdByUserName;
	
	private Integer percentageCompletion;
	
	private Long leadTime;

	private Long waitingTime;
	
	private String userText;
	
	private String userTextColor;
	
	/**
	 * The fields from here to the end have no constructor parameter. They are reached only through
	 * their setters.
	 */
	private Long programFk;
	
	private String programName;
	
	private String boardCardBgColorCode;
	
	private Long themePortfolioBacklogFk;
	
	private String themePortfolioBlogId;

	private String themePkSummaryString;

	/**
	 * A primitive field, so its default is false rather than null, and it serializes as false when
	 * never set.
	 */
	private boolean draftFlag;
	
	
	
}
