package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import jxl.Sheet;

import org.hibernate.Session;

/**
 * Session bean implementation for bulk upload of portfolio backlogs, validating one spreadsheet
 * row at a time and collecting the resulting value objects.
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	private static Boolean isLinkBlog = false;

	private static Boolean isLinkTcase = false;

	private static Boolean isLinkTags = false;

	private static Boolean isLinkDocs = false;

	private String csvLinkBlog = "";

	private String[] tCaseLink;

	private String[] tagsForBlog;

	private String[] docsLink;

	/**
	 * Shared across all instances of the bean. Every validated row appends its value object here,
	 * whether or not that row produced errors.
	 */
	private static List<PortfolioBlogVO> portfolioBacklogs;

	/**
	 * Reads one spreadsheet row of a portfolio backlog import, fills a
	 * PortfolioBlogVO from it and returns the errors found in the row.
	 */
	private ArrayList<String> validateRowAndPopulateVOPortfolioBLog(
			Session session, String reqId, RowUploadParams rowUploadParams,
			BulkUploadParamsVO params, Long blogTypeId,
			boolean isFromBacklogModule, UserSettings userSettings)
			throws StestException {

		// Row validation never stops at the first problem. Each lookup failure or StestException
		// becomes a text entry in the validator's row errors, so one pass reports every problem in
		// the row. The caller decides from the returned list whether the row is usable.
		LOGGER.debug("blogTypeId@@!!!!   " + blogTypeId);
		// The link flags and arrays live outside this method. They are cleared here so a value
		// parsed for an earlier row cannot be carried into this one.
		isLinkBlog = false;
		isLinkTcase = false;
		isLinkTags = false;
		isLinkDocs = false;
		csvLinkBlog = "";
		tCaseLink = null;
		tagsForBlog = null;
		docsLink = null;
		// columnSpecified and valueSpecified describe only the section currently being read and
		// are reset after each section. noBlankCells is sticky: once any counted section has both
		// a mapped column and a non-empty cell, it stays true for the rest of the row.
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;
		Boolean noBlankCells = false;
		LOGGER.debug("reqId===>" + reqId);

		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
		LOGGER.debug("statusDVMap===>" + statusDVMap);
		HashMap<String, Long> priorityDVMap = rowUploadParams
				.getPriorityDVMap();
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, Long> deletedReqPrioritiesDVMap = rowUploadParams
				.getDeletedReqPrioritiesDVMap();
		HashMap<String, Long> deletedStatusDVMap = rowUploadParams
				.getDeletedStatusDVMap();
		String textItemsCsv = "";
		String[] textItemsArr = null;
		String[] traceInColHeadersArr = null;
		String[] traceOutColHeadersArr = null;
		HashMap<String, Integer> reqFieldColNos = fieldRegister
				.getEntityFieldColNos();
		LOGGER.debug("#####reqFieldColNos " + reqFieldColNos);
		Long projectId = rowUploadParams.getParams().getProjectId();
		String userId = rowUploadParams.getParams().getUserId();
		LOGGER.debug("userid in validate row in bulkupload-----" + userId);
		String[] traceInArray = null;
		String[] traceOutArray = null;
		Boolean saveTraceIn = false;
		// The user's primary key is handed to the validator, which needs it for user-dependent
		// checks. The same key is used for every field in the row.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				userId);
		Long userPK = appUser.getId();
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		// The wizard stores the header row as a 1-based text number, while the sheet is addressed
		// 0-based. For example, "3" becomes row index 2. A non-numeric value makes parseInt throw
		// NumberFormatException before any cell is read.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);
		String roleIdCsv = params.getRoleIdCsv();
		String groupIdCsv = params.getGroupIdCsv();
		String fieldValue;
		String colHeaderName = null;
		boolean nullable = false;

		Long statusPK = null;

		List startStateList = null;
		LOGGER.debug("Params default status ,prioriyt "
				+ params.getDefaultStatus() + " "
				+ params.getDefaultPriority());

		LOGGER.debug("FIRST valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		String wizColHeaderName = null;

		Long defaultStatus = params.getDefaultStatus();
		Long defaultItemType = params.getDefaultItemType();
		Long defaultPhase = params.getDefaultPhase();
		Long defaultTeam = params.getDefaultTeam();
		Long defaultRelease = params.getDefaultRelease();
		Long defaultItemSubType = params.getDefaultItemSubType();
		Long defaultProjectUser = params.getDefaultOwner();
		Long estimateDomainLong = params.getDefaultEstimateDomainValue();
		Long defaultEstimate = params.getDefaultEstimate();
		Long defaultDValue = params.getDefaultEstimateDomainValue();
		Long defaultBusinessValue = params.getDefaultBusinessValue();
		Long defaultBusinessDomainValue = params
				.getDefaultBusinessDomainValue();

		Long defaultRiskScore = params.getDefaultRiskScore();
		Long defaultRiskScoreDomainValue = params
				.getDefaultRiskScoreDomainValue();
		Long defaultTimeCriticalityValue = params.getDefaultTimeCriticality();
		Long defaultTimeCriticalityDomainValue = params
				.getDefaultTimeCriticalityDomainValue();

		LOGGER.debug("defaultStatus====>" + defaultStatus);

		LOGGER.debug("defaultItemType====>" + defaultItemType);
		LOGGER.debug("defaultPhase====>" + defaultPhase);
		LOGGER.debug("defaultTeam====>" + defaultTeam);
		LOGGER.debug("defaultRelease====>" + defaultRelease);
		LOGGER.debug("defaultItemSubType====>" + defaultItemSubType);
		LOGGER.debug("defaultProjectUser====>" + defaultProjectUser);
		LOGGER.debug("estimateDomainLong====>" + estimateDomainLong);
		LOGGER.debug("defaultEstimate====>" + defaultEstimate);
		LOGGER.debug("defaultDValue====>" + defaultDValue);

		// Each basic-details getter returns the spreadsheet column header the user mapped to that
		// field. Null or empty means the field was not mapped, and the section falls back to the
		// wizard default where one exists.
		ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();

		ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
				.getBasicDetails();
		nullable = true;
		// Marking the object as coming from an import lets later processing tell it apart from
		// interactive edits.
		PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
		portfolioBlogVO.setFromImport(true);
		Long typePk = null;

		String summary = null;

		String ownerId = null;
		String sponsorId = null;
		Long releaseId = null;

		HashMap<String, String> projectUserDVMap = rowUploadParams.getProjectUserDVMap();
		HashMap<String, Long> backlogItemDVMap = rowUploadParams
				.getBacklogItemDVMap();
		HashMap<String, Long> backlogSubTypeDVMap = rowUploadParams
				.getBacklogSubTypeDVMap();
		HashMap<String, Long> releasesMap = rowUploadParams.getReleasesMap();
		HashMap<String, Long> phasesMap = rowUploadParams.getPhasesMap();
		HashMap<String, Long> backlogDVMap = rowUploadParams.getBacklogDVMap();
		PortfolioBacklog blogToUpdate = null;
		boolean skipCheck = false;
		HashMap<String, Long> deletedItemTypesDVMap = rowUploadParams
				.getDeletedItemTypesDVMap();

		// A row is a create unless a backlog ID is found below. Only a successful ID lookup
		// switches the object to update mode.
		portfolioBlogVO.setIsUpdate(false);
		Project currentProject = com.tcs.stest.base.entity.ProjectFactory
				.findByPrimaryKey(session, projectId);
		Long BLogID = null;

		// The backlog ID is looked up in the current project only. A hit turns the row into an
		// update of that backlog, and every update flag is raised so all mapped fields overwrite
		// the stored values.
		colHeaderName = basicDetailsMapping.getBacklogId();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				portfolioBlogVO.setPortfolioBacklogId(fieldValue);
				LOGGER.debug("fieldValue===BlogId>" + fieldValue);
				blogToUpdate = PortfolioBacklogFactory
						.findByPortfolioBacklogId(session, fieldValue,
								projectId);

				if (blogToUpdate != null) {

					// Type IDs are compared with compareTo, so two equal Long values match even
					// when they are different objects. A mismatch only adds an error; the object
					// is still prepared as an update, and the error list decides the outcome.
					if (blogToUpdate.getPortfolioBacklogType().getId()
							.compareTo(params.getBlogTypeId()) != 0) {
						fieldValidator
								.getRowErrors()
								.add(blogToUpdate.getPortfolioBacklogType()
										.getDisplayName()
										+ " Backlogs cannot be updated from this Type");
					}

					skipCheck = false;
					portfolioBlogVO.setId(blogToUpdate.getId());
					portfolioBlogVO.setPortfolioBackogFk(blogToUpdate.getId());
					// The last-updated time is the moment this row is validated, not the time the
					// batch is saved.
					portfolioBlogVO.setLastUpdatedOn(new Timestamp(System
							.currentTimeMillis()));
					portfolioBlogVO.setFromTraditionalWorkspace(false);

					portfolioBlogVO.setIsUpdate(true);
					portfolioBlogVO.setUpdateStatus(true);
					portfolioBlogVO.setUpdateOwner(true);
					portfolioBlogVO.setUpdateSponsor(true);
					portfolioBlogVO.setUpdateEstimate(true);
					portfolioBlogVO.setUpdateTimeCriticality(true);
					portfolioBlogVO.setUpdateRiskScore(true);
					portfolioBlogVO.setUpdateBusinessValue(true);
					portfolioBlogVO.setUpdateRelease(true);
					portfolioBlogVO.setUpdateProgram(true);
					portfolioBlogVO.setUpdateTheme(true);
					portfolioBlogVO.setUpdateValueStream(true);
					portfolioBlogVO.setUpdateParent(true);
					portfolioBlogVO.setCreatedByUserName(params.getUserId());
					portfolioBlogVO.setPortfolioBacklogId(fieldValue);

					boolean isPortFolioBlog = blogToUpdate.getProject()
							.getPortfolioProject();
					if (isPortFolioBlog
							&& currentProject.getPortfolioProject()) {
						LOGGER.debug("A portFolio Backlog and a portfolio WS");
					} else if (!isPortFolioBlog
							&& !currentProject.getPortfolioProject()) {
						LOGGER.debug("Neither A portFolio Backlog nor a portfolio WS");
					} else if (blogToUpdate.getProject()
							.getPortfolioProject()
							&& !currentProject.getPortfolioProject()) {
					}

				} else {
					// An unknown ID is never silently treated as a new backlog. It is reported as
					// an error.
					fieldValidator.getRowErrors().add(
							"Backlog with ID " + fieldValue
									+ " does not exist or is Invalid for this Project");
				}

			}

		}

		// A row whose only filled cell is the backlog ID still counts as non-blank.
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("BID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		if (!skipCheck) {
		// The parent initiative and the theme are looked up in the portfolio workspace project
		// returned by getPortfolioWorkspaceDetails, not in the current project. Parents and themes
		// must therefore exist there even when the row belongs to another workspace.
		colHeaderName = basicDetailsMapping.getTableCellTextForEpic();
		Long parentInitID = null;
		String fieldValueInitiative = null;
		PortfolioBacklog parentInit = null;
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			LOGGER.debug("rowNo@@@   " + rowNo);
			LOGGER.debug("colHeaderName !!!   " + colHeaderName);
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			fieldValueInitiative = fieldValue;

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				LOGGER.debug("fieldValue===EPICID>" + fieldValue);
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				Long projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				// An ID that is not found adds an error and leaves the parent unset. It is not
				// replaced by a default.
				parentInit = PortfolioBacklogFactory
						.findByPortfolioBacklogId(session, fieldValue,
								projectIdPortfolio);

				if (parentInit != null) {
					parentInitID = parentInit.getId();
					LOGGER.debug("parentInitID##@@@   " + parentInitID);
					portfolioBlogVO.setParentBacklogId(parentInitID);
					portfolioBlogVO.setUpdateParent(true);
				} else {
					fieldValidator
							.getRowErrors()
							.add("Parent INITIATIVE with ID " + fieldValue
									+ " does not exist");
				}
			}

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("INITIATIVE  valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		colHeaderName = basicDetailsMapping.getTableCellTextForTheme();
		Long themeId = null;
		String fieldValueTheme = null;
		PortfolioBacklog themeTagged = null;
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			LOGGER.debug("rowNo@@@   " + rowNo);
			LOGGER.debug("colHeaderName !!!   " + colHeaderName);
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			fieldValueTheme = fieldValue;

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				LOGGER.debug("fieldValue===ThemeID>" + fieldValue);
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				Long projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				// As with the parent, a theme ID that is not found produces an error and no
				// fallback.
				themeTagged = PortfolioBacklogFactory.findByPortfolioBacklogId(
						session, fieldValue, projectIdPortfolio);

				if (themeTagged != null) {
					themeId = themeTagged.getId();
					LOGGER.debug("themeId@@@   " + themeId);
					portfolioBlogVO.setThemePortfolioBacklogFk(themeId);
				} else {
					fieldValidator.getRowErrors().add(
							"THEME with ID " + fieldValue
									+ " does not exist");
				}
			}

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("THEME  valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// ================ Insert the Status ===================//
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER for blog status " + colHeaderName);
		// A missing column or an empty cell both fall back to the wizard's default status. A value
		// that is present but unknown adds an error and leaves statusPK null, so no default is
		// applied in that case.
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue===>" + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					// The value is trimmed before the lookup so padded cells such as " Open "
					// still match an entry in the status map.
					statusPK = fieldValidator.validateLOVField(
							ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS,
							fieldValue.trim(), statusDVMap);
					LOGGER.debug("fieldValue===>" + statusPK);
				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in blog status===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			} else {
				statusPK = defaultStatus;
			}
		} else {
			statusPK = defaultStatus;
		}
		if (statusPK != null) {
			// The change-status permission check runs only for updates, meaning an ID was set from
			// an existing backlog. New backlogs skip it.
			if (portfolioBlogVO.getId() != null) {
				PortfolioBacklogType backlogType = blogToUpdate
						.getPortfolioBacklogType();
				String entityTypeDisplayName = backlogType.getDisplayName();
				// The domain category is built per backlog type. For example, blogTypeId 12 gives
				// "PORTFOLIO-BLOG-STATUS-12".
				String domainCatId = "PORTFOLIO-BLOG-STATUS-" + blogTypeId;
				DomainValues statusDV;
				Long[] roleIds = null;
				if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
					LOGGER.debug("projectId " + projectId + " roleIdCSV "
							+ roleIdCsv);
					// Role IDs arrive as comma-separated text. For example, "4,7" becomes the
					// array [4, 7]. When the text is blank, roleIds stays null and is passed
					// through as null.
					String[] roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				statusDV = com.tcs.stest.base.entity.DomainValuesFactory
						.findByPrimaryKey(session, statusPK);
				try {
					ReqAndTestCaseServiceUtilities.authorizeChangeStatus(
							session, statusDV, domainCatId, projectId, roleIds,
							false, entityTypeDisplayName);
				} catch (StestException ex) {
					// A refused status change is recorded as a row error. It does not abort the
					// rest of the row.
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}
			if (portfolioBlogVO.isUpdateStatus()) {

			}
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("PRI valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		// The status key and its domain value are set even when statusPK is null, so the value
		// object always reflects the outcome of this section.
		portfolioBlogVO.setStatusFk(statusPK);
		portfolioBlogVO.setStatus(BulkUploadUtilities
				.getDomainValueVO(statusPK));

		colHeaderName = basicDetailsMapping.getSummary();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				// The text is read again through validateTextField with nullable false, so the
				// validator applies its own rules to the cell on top of the non-empty check above.
				summary = fieldValidator.validateTextField(rowNo,
						colHeaderName, false);

			}

		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("summaryvalueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		portfolioBlogVO.setSummary(summary);
		colHeaderName = basicDetailsMapping.getDescription();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		// This runs even when no description column is mapped; colHeaderName is then null or
		// empty. With nullable true, an empty or missing description is accepted.
		String description = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		portfolioBlogVO.setDescription(description);
		// A description counts toward the blank-row check only when its column is mapped and the
		// text is non-empty.
		if (description != null && !"".equals(description)) {
			valueSpecified = true;

		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		colHeaderName = basicDetailsMapping.getBlogType();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;

					// The item type is matched against the backlog item domain values. An empty
					// cell or an unmapped column uses the wizard's default item type instead.
					typePk = fieldValidator.validateLOVField(
							ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_TYPE,
							fieldValue.trim(), backlogItemDVMap);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in BlogType===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else {

				LOGGER.warn("Default Item Type " + defaultItemType);
				typePk = defaultItemType;

			}

		} else {
			LOGGER.warn("Default Item Type " + defaultItemType);
			typePk = defaultItemType;
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("itemtype valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// The item type is stored twice: once as a domain value object with its ID forced to
		// typePk, and once as the plain foreign key.
		DomainValueVO itemDomValVO = BulkUploadUtilities
				.getDomainValueVO(typePk);
		itemDomValVO.setId(typePk);
		portfolioBlogVO.setItemTypeDomainVal(itemDomValVO);
		portfolioBlogVO.setItemTypeFk(typePk);
		LOGGER.debug("typePK : " + typePk);

		// The owner starts as the wizard's default project user, and a mapped, non-empty cell
		// replaces it. If validation of that cell throws, ownerId keeps the default while the
		// error is still recorded.
		ownerId = params.getDefaultProjectUser();
		colHeaderName = basicDetailsMapping.getOwner();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;
					ownerId = fieldValidator
							.validateUserSelectField(
									session,
									reqId,
									ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_OWNER,
									fieldValue.trim(), projectUserDVMap,
									projectId);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in OWNER===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}

		}
		// A blank or whitespace-only owner is not written, so the object keeps whatever owner it
		// had before.
		if (ownerId != null && !"".equals(ownerId.trim())) {
			portfolioBlogVO.setOwner(ownerId);
			if (portfolioBlogVO.isUpdateOwner()) {

			}
		}
		// Owner and sponsor reset their flags without folding them into noBlankCells. A row
		// holding only an owner or a sponsor is still reported as having no values.
		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("owner valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// The sponsor follows the same pattern as the owner: the wizard default is used unless a
		// mapped, non-empty cell validates to a user.
		sponsorId = params.getDefaultBusinessSponsor();
		LOGGER.debug("sponsorId ##!!!   " + sponsorId);
		colHeaderName = basicDetailsMapping.getSponsor();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue  #!!!    " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;
					sponsorId = fieldValidator
							.validateUserSelectField(
									session,
									reqId,
									ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SPONSOR,
									fieldValue.trim(), projectUserDVMap,
									projectId);

					LOGGER.debug("sponsorId!!!@@   " + sponsorId);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in SPONSOR===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}

		}
		if (sponsorId != null && !"".equals(sponsorId.trim())) {
			portfolioBlogVO.setBusinessSponsor(sponsorId);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("Sponsor valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the Benifit here
		 */
		colHeaderName = basicDetailsMapping.getBenefits();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		// Benefits, acceptance criteria and success criteria all use the wizard default whenever
		// the validated text is null or empty, whether or not the column is mapped.
		String benefits = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (benefits != null && !"".equals(benefits)) {
			valueSpecified = true;
			portfolioBlogVO.setBenefits(benefits);
		} else {
			portfolioBlogVO.setBenefits(params.getDefaultBenefits());
		}
		LOGGER.debug("@@@defaultBenefits  " + params.getDefaultBenefits());
		LOGGER.debug("@@@Benefits  " + benefits);

		columnSpecified = false;
		valueSpecified = false;

		/**
		 * Assign the Enterprise Release here
		 */

		Long entId = null;

		// Release, value stream and program share one pattern. A mapped, non-empty cell is matched
		// against the corresponding master list, turned into a map by getMasterDataAsMap. An empty
		// cell or an unmapped column uses the wizard default.
		colHeaderName = basicDetailsMapping.getRelease();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for Enterprise Release " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List enterpriseRelease = params.getAllReleasesList();
					LOGGER.debug("enterpriseRelease@@    "
							+ enterpriseRelease.size());
					// When the release master list is empty, the cell value is ignored and no
					// default is applied, so entId stays null.
					if (enterpriseRelease == null
							|| enterpriseRelease.size() == 0) {
					} else {
						valueSpecified = true;
						entId = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
										fieldValue.trim(),
										getMasterDataAsMap(enterpriseRelease));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in EnterPriseRelease===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultRelease()) {

				entId = params.getDefaultRelease();
			}

		} else if (null != params.getDefaultRelease()) {

			entId = params.getDefaultRelease();
		}

		LOGGER.debug("###########params.getDefaultEnterPriseRelease() "
				+ params.getDefaultRelease());
		LOGGER.debug("###########entId " + entId);
		// The release and its update flag are set only when a release was resolved. Otherwise the
		// stored release is left alone.
		if (null != entId) {
			portfolioBlogVO.setEnterpriseReleaseId(entId);
			portfolioBlogVO.setUpdateRelease(true);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("E valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the Value Stream here
		 */

		Long valueStreamID = null;

		colHeaderName = basicDetailsMapping.getTableCellTextForValueStream();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for Value Stream " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List valueStream = params.getValueStreamList();

					// When the value stream list is empty, a filled cell leaves valueStreamID null
					// instead of using the default.
					if (valueStream == null || valueStream.size() == 0) {

					} else {
						valueSpecified = true;
						valueStreamID = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM,
										fieldValue.trim(),
										getMasterDataAsMap(valueStream));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in ValueStream===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultValueStream()) {

				valueStreamID = params.getDefaultValueStream();
			}

		} else if (null != params.getDefaultValueStream()) {

			valueStreamID = params.getDefaultValueStream();
		}

		LOGGER.debug("###########params.getDefaultValueStream() "
				+ params.getDefaultValueStream());
		LOGGER.debug("###########valueStreamID " + valueStreamID);
		if (null != valueStreamID) {

			portfolioBlogVO.setValueStreamFk(valueStreamID);

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("valueStreamID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		Long programID = null;

		colHeaderName = basicDetailsMapping.getTableCellTextForPrograms();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for PRogra" + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List programs = params.getAllProgramsList();
					LOGGER.debug("programs@@!!    " + programs.size());
					// When the program list is empty, a filled cell leaves programID null instead
					// of using the default.
					if (programs == null || programs.size() == 0) {
					} else {
						valueSpecified = true;
						programID = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM,
										fieldValue.trim(),
										getMasterDataAsMap(programs));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in programID===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultProgram()) {

				programID = params.getDefaultProgram();
			}

		} else if (null != params.getDefaultProgram()) {

			programID = params.getDefaultProgram();
		}

		LOGGER.debug("###########params.getDefaultProgram() "
				+ params.getDefaultProgram());
		LOGGER.debug("###########getProgram " + programID);
		if (null != programID) {
			portfolioBlogVO.setProgramFk(programID);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("valueStreamID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the AcceptCreteria here
		 */
		colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		String accCrteria = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (accCrteria != null && !"".equals(accCrteria)) {
			valueSpecified = true;
			portfolioBlogVO.setAcceptanceCriteria(accCrteria);
		} else {
			portfolioBlogVO.setAcceptanceCriteria(params
					.getDefaultAcceptanceCriteria());
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("@@@defaultAcc  " + params.getDefaultAcceptanceCriteria());
		LOGGER.debug("@@@AccRiteria " + accCrteria);
		/**
		 * Assign the Success Creteria here
		 */

		colHeaderName = basicDetailsMapping.getSuccessCriteria();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		String successCriteria = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (successCriteria != null && !"".equals(successCriteria)) {
			valueSpecified = true;
			portfolioBlogVO.setSuccessCriteria(successCriteria);
		} else {
			portfolioBlogVO.setSuccessCriteria(params
					.getDefaultSuccessCriteria());
		}
		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("@@@defaultSuccessCriteria  "
				+ params.getDefaultSuccessCriteria());
		LOGGER.debug("@@@successCriteria " + successCriteria);
		/**
		 * Assign the EstimateDomainValue here
		 */

		if (params.getCustomNodeType().equalsIgnoreCase("NA")) {
		} else {
			if (params.getCustomNodeType().equalsIgnoreCase(
					"List Of Values")) {

				Long esdv = null;

				colHeaderName = basicDetailsMapping.getEstimateDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							// Estimate, business value, risk score and time criticality domain
							// values are all resolved against the same backlogDVMap.
							esdv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("esdv!!@@#####     " + esdv);
							LOGGER.debug("@@@Estimate Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in ESTIMATEDV===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {


						LOGGER.debug("@@@defaultEstimate SIZE " + defaultDValue);
						// The default domain value is applied only when the cell is empty or the
						// column is unmapped. An invalid value leaves esdv null and records an
						// error.
						if(null !=defaultDValue){
							esdv = defaultDValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEstimate SIZE"+ defaultDValue);
					if (null !=defaultDValue) {
						esdv = defaultDValue;
					}
				}
				if (esdv != null) {
					portfolioBlogVO.isUpdateEstimate();
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The key is written even when it is null, so with no value and no default the
				// estimate domain value is cleared.
				portfolioBlogVO.setEstimateValueFk(esdv);

			} else if (params.getCustomNodeType().equalsIgnoreCase(
					"Number Field")) {

				Long estimate = null;

				colHeaderName = basicDetailsMapping.getEstimate();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@Estimate Field Value " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							// validateLongField parses the trimmed cell as a whole number. An
							// unparsable value leaves estimate null and records an error. The
							// default is used only for empty or unmapped cells.
							estimate = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_ESTIMATE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in Estimate===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultEstimate " + defaultEstimate);
						if (null == estimate) {
							estimate = defaultEstimate;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEstimate " + defaultEstimate);
					if (null == estimate) {
						estimate = defaultEstimate;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (estimate != null) {
					// The number is stored through setEstimateDouble. A parsed value such as 8
					// becomes 8.0.
					portfolioBlogVO.setEstimateDouble(estimate.longValue());
				}
				// In number-field mode the estimate update flag is set even when no estimate was
				// resolved.
				portfolioBlogVO.setUpdateEstimate(true);
			}
		}

		if (params.getCustomNodeTypeForBusinessVal().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForBusinessVal().equalsIgnoreCase(
					"List Of Values")) {

				Long businessDv = null;

				colHeaderName = basicDetailsMapping
						.getBusinessDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							businessDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_BUSINESS_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Business Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in businessDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultEbusinessval " + defaultBusinessDomainValue);
						if (null != defaultBusinessDomainValue) {
							businessDv = defaultBusinessDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEbusinessval SIZE" + defaultBusinessDomainValue);
					if (null != defaultBusinessDomainValue) {
						businessDv = defaultBusinessDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// As with the estimate domain value, a null key is written and clears the business
				// value domain value.
				portfolioBlogVO.setBusinessValueFk(businessDv);

			} else if (params.getCustomNodeTypeForBusinessVal()
					.equalsIgnoreCase("Number Field")) {

				Long businessValue = null;

				colHeaderName = basicDetailsMapping.getBusinessValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@Business Value " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							businessValue = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in Business Value===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultBusinessValue " + defaultBusinessValue);
						if (null == businessValue) {
							businessValue = defaultBusinessValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultBusinessValue " + defaultBusinessValue);
					if (null == businessValue) {
						businessValue = defaultBusinessValue;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("businessVal valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (businessValue != null) {
					// Business value, risk score and time criticality numbers are stored only when
					// resolved. A null leaves the existing value in place.
					portfolioBlogVO.setBusinessValueDouble(businessValue.longValue());
				}

			}

		}

		if (params.getCustomNodeTypeForRiskScore().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForRiskScore().equalsIgnoreCase(
					"List Of Values")) {

				Long riskScoreDv = null;

				colHeaderName = basicDetailsMapping
						.getRiskScoreDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							riskScoreDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_RISK_SCORE_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Risk score Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in riskScoreDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultRiskScoreDomainValue " + defaultRiskScoreDomainValue);
						if (null != defaultRiskScoreDomainValue) {
							riskScoreDv = defaultRiskScoreDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@ddefaultRiskScoreDomainValue!!" + defaultRiskScoreDomainValue);
					if (null != defaultRiskScoreDomainValue) {
						riskScoreDv = defaultRiskScoreDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The risk score domain key is written even when it is null.
				portfolioBlogVO.setRiskScoreValueFk(riskScoreDv);

			} else if (params.getCustomNodeTypeForRiskScore()
					.equalsIgnoreCase("Number Field")) {

				Long riskScore = null;

				colHeaderName = basicDetailsMapping.getRiskScore();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@RiskScore " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							riskScore = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in RiskScore===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultRiskScore " + defaultRiskScore);
						if (null == riskScore) {
							riskScore = defaultRiskScore;
						}
					}
				} else {

					LOGGER.debug("@@@defaultRiskScore " + defaultRiskScore);
					if (null == riskScore) {
						riskScore = defaultRiskScore;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (riskScore != null) {
					portfolioBlogVO.setRiskScoreDouble(riskScore.longValue());
				}

			}

		}

		if (params.getCustomNodeTypeForTimeCriticality().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForTimeCriticality()
					.equalsIgnoreCase("List Of Values")) {

				Long timeCriticalityDv = null;

				colHeaderName = basicDetailsMapping
						.getTimeCriticalityDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							timeCriticalityDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_TIME_CRITICALITY_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Time Criticality Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in timeCriticalityDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultTimeCriticalityDomainValue " + defaultTimeCriticalityDomainValue);
						if (null != defaultTimeCriticalityDomainValue) {
							timeCriticalityDv = defaultTimeCriticalityDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultTimeCriticalityDomainValue!!" + defaultTimeCriticalityDomainValue);
					if (null != defaultTimeCriticalityDomainValue) {
						timeCriticalityDv = defaultTimeCriticalityDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The time criticality domain key is written even when it is null.
				portfolioBlogVO.setTimeCriticalityFk(timeCriticalityDv);

			} else if (params.getCustomNodeTypeForTimeCriticality()
					.equalsIgnoreCase("Number Field")) {

				Long timeCriticality = null;

				colHeaderName = basicDetailsMapping.getTimeCriticality();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@timeCriticality colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@timeCriticality " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							timeCriticality = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in timeCriticality===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultTimeCriticalityValue " + defaultTimeCriticalityValue);
						if (null == timeCriticality) {
							timeCriticality = defaultTimeCriticalityValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultTimeCriticalityValue " + defaultTimeCriticalityValue);
					if (null == timeCriticality) {
						timeCriticality = defaultTimeCriticalityValue;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (timeCriticality != null) {
					portfolioBlogVO.setTimeCriticalityDouble(timeCriticality.longValue());
				}

			}

		}

		// The object is added before its custom fields are attached. The list holds this same
		// object, so the values set below still appear in the collected entry.
		portfolioBacklogs.add(portfolioBlogVO);

		LOGGER.debug("DESC valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		nullable = true;

		fieldValue = null;

		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();

		Map<String, String> defaultCustomValuesMap = params
				.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if (customFieldInfo != null
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params
					.getTableCellTextForCustomFields();
			ArrayList invalidCustomFieldKeys = new ArrayList<String>();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			String fieldType = null;
			String fieldDefaultValue = null;
			// Each custom field key is processed in turn. Its default value and its mapped column
			// header are both found by comparing keys without regard to case.
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("keyName for Custome fields" + keyName);
				if (defaultCustomValuesMap != null) {
					for (Iterator<String> in = defaultCustomValuesMap.keySet()
							.iterator(); in.hasNext();) {
						String cellText = in.next().toString();
						if (keyName.toString().equalsIgnoreCase(cellText)) {
							LOGGER.debug("keyName for default" + cellText);
							fieldDefaultValue = defaultCustomValuesMap
									.get(cellText);
							break;
						}
					}

				}
				if (tableCellTextForCustomFields != null) {

					for (Iterator<String> i = tableCellTextForCustomFields
							.keySet().iterator(); i.hasNext();) {
						String cellText = i.next().toString();

						if (keyName.toString().equalsIgnoreCase(cellText)) {
							LOGGER.debug("keyName for Cust" + cellText);
							colHeaderName = tableCellTextForCustomFields
									.get(cellText);
							break;
						}
					}

					LOGGER.debug("col header Name custom field "
							+ colHeaderName);
					if (colHeaderName != null
							&& !"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						try {
							CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
									.get(keyName);
							fieldType = customFieldDataVO.getFieldType();
							boolean skipSecurityCheck = true;
							// The security check is skipped only for LOV, MultiSelect, UserSelect,
							// UserMultiSelect and Date fields, because those are validated against
							// fixed values. Free-form types such as text are read with the check
							// enabled.
							if (!"LOV".equals(fieldType)
									&& !"MultiSelect".equals(fieldType)
									&& !"UserSelect".equals(fieldType)
									&& !"UserMultiSelect"
											.equals(fieldType)
									&& !"Date".equals(fieldType)) {
								skipSecurityCheck = false;
							}
							fieldValue = fieldValidator.getFieldValue(rowNo,
									colHeaderName, true, skipSecurityCheck);
							if (fieldValue != null && !"".equals(fieldValue)) {
								valueSpecified = true;
								// A non-empty cell is replaced by the output of
								// validateCustomField. An empty cell uses the field's default
								// value.
								fieldValue = BulkUploadUtilities
										.validateCustomField(session, keyName,
												fieldValue, colHeaderName,
												customFieldDataVOMap,
												projectId, fieldValidator,
												fieldType);
							} else {
								fieldValue = fieldDefaultValue;
							}
						} catch (StestException ex) {
							// The key of a failed field is collected and the error recorded. The
							// field still gets an entry below, holding whatever fieldValue
							// contains at that point.
							invalidCustomFieldKeys.add(keyName);
							LOGGER.error("EXCEPTION in invalidCustomFieldKeys===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						fieldValue = fieldDefaultValue;
					}
				} else {
					fieldValue = fieldDefaultValue;
				}
				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("keyName valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				// Whitespace is trimmed and blank text becomes null. For example, "  High "
				// becomes "High", and "   " becomes null.
				fieldValue = fieldValue != null
						&& !"".equals(fieldValue.trim()) ? fieldValue.trim()
						: null;
				LOGGER.debug("Final field value :" + fieldValue);

				customFieldDataValuesMap.put(keyName, fieldValue);
			}

			LOGGER.debug("dataVOMap===>" + dataVOMap);
			LOGGER.debug("invalidCustomFieldKeys===>"
					+ invalidCustomFieldKeys);
			LOGGER.debug("customFieldDataVOMap===>" + customFieldDataVOMap);
			LOGGER.debug("customFieldDataValuesMap===>"
					+ customFieldDataValuesMap);
			LOGGER.debug("fieldValidator===>" + fieldValidator);
			LOGGER.debug("tableCellTextForCustomFields===>"
					+ tableCellTextForCustomFields);
			LOGGER.debug("blogTypeId===>" + blogTypeId);

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// The custom fields are tied to the backlog type, not to a specific backlog, so
			// entityId is null. For example, blogTypeId 12 gives "BLOG-ENTITY-TYPE-12".
			entityCustomFieldVO.setEntityType("BLOG-ENTITY-TYPE-" + blogTypeId);
			entityCustomFieldVO.setExcludeDependency(true);

			entityCustomFieldVO
					.setCustomFieldDataVOMap(customFieldDataValuesMap);
			portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
			portfolioBlogVO.setCustomFieldDataVOMap(customFieldDataValuesMap);

		}

		final String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
		LOGGER.debug("traceInColHeadersCSV: " + traceInColHeadersCSV);
		String traceInMapping = "";
		final Pattern p = Pattern.compile("^([A-Z,a-z]+_[0-9]+-).*");
		Matcher m = null;
		LOGGER.debug("rowUploadParams.getStatusDVMap()--"
				+ rowUploadParams.getStatusDVMap());
		String allowedValuesStr = "";
		if (isFromBacklogModule) {
			allowedValuesStr = BulkUploadUtilities
					.getMasterDataLOVAsCSV(rowUploadParams.getStatusDVMap());
		}

		// A row where no counted section had both a mapped column and a value is rejected as
		// empty. If the header row contains the association ID column, a different message is used
		// for the same case. findCell returns -1 when that column is absent.
		if (!noBlankCells) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			int associationIdCellColNo = BulkUploadUtilities
					.findCell(
							inputSheet,
							headerRowNumber.intValue(),
							ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if (associationIdCellColNo != -1) {
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
			}
			fieldValidator.getRowErrors().add(msg);
		}
		}
		// The returned list is the validator's own error list. It is empty when the row passed
		// every check.
		return fieldValidator.getRowErrors();
	}

}
