package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.io.IOException;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Method to find the full parent path for a child backlog item.
	 * 
	 * @param session
	 * @param childReqPk
	 *            Child Requirement PK
	 * @param userPK
	 *            User ID.
	 * @return the two parts of the parent path, empty where not found
	 */
	private String[] findFullParentPathForChildBacklog(Session session, Long childReqPk, Long userPK) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "findFullParentPathForChildReq");
		// The returned row holds the two path parts at indexes 0 and 1.
		Object[] pathObj = (Object[]) BacklogFactory.findFullParentPathForChildBacklog(session, childReqPk, userPK);
		String path[] = new String[2];
		// Each missing path part becomes an empty string, so callers never get null entries. At
		// least two elements are expected in the returned row.
		path[0] = pathObj[0] != null ? pathObj[0].toString() : "";
		path[1] = pathObj[1] != null ? pathObj[1].toString() : "";
		StestLogger.endMethodInstrument(this.getClass().getName(), "findFullParentPathForChildReq");
		return path;
	}

	/**
	 * Writes the export header row for backlog items. Columns appear or disappear by backlog type
	 * ("Feature", "Story", other) and portfolio flag, so each index is a configured base plus or
	 * minus shift counters. Returns the column index of the last header written, which varies by
	 * branch.
	 */
	private Integer prepareOuputXLForBacklogExport(WritableSheet outputSheet, ReqTestCaseOutputXLWriter outputXLWriter,
			String path, String mainFolderPathName, String parentPath, String release, String phase,
			ExportParamsVO exportParamsVO) throws IOException, WriteException {
		String folderMainPath = null;
		LOGGER.debug("path " + path + " mainfolderPathName  " + mainFolderPathName);
		if (parentPath != null) {
			folderMainPath = parentPath;
		}
		// A non-blank export message is used as the folder heading; otherwise "Backlog Items" is
		// used.
		if (exportParamsVO.getExportMsg() != null && !exportParamsVO.getExportMsg().trim().isEmpty()) {
			folderMainPath = exportParamsVO.getExportMsg();
		} else {
			folderMainPath = "Backlog Items";
		}
		LOGGER.debug("folderMainPath :" + folderMainPath);
		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;
		String projectName = exportParamsVO.getProjectName();
		// A blank or null project name falls back to "Backlog Items" in the "Exported from" title.
		if (exportParamsVO.getProjectName() != null && !exportParamsVO.getProjectName().trim().isEmpty()) {
			projectName = exportParamsVO.getProjectName();
		} else {
			projectName = "Backlog Items";
		}

		// The title and label columns go on the configured main header row. Every header cell
		// below is written to that same row.
		BulkUploadUtilities.insertOutputColumns(outputSheet, outputSheet, mainHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
				StestUtilities.stringConcat("Exported from ", projectName), true);

		int colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_RANK);

		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_SUMMARY_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_REQ_NAME);

		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TYPE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ITEMTYPE);

		// Only Feature gets a sub-type column right after type. Every later index adds this 0 or 1
		// so the columns after it shift right.
		Integer columnsToAddForSubType = 0;
		if ("Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			columnsToAddForSubType = 1;
			outputXLWriter.writeExportHeaderCell(colNo + 1, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUB_TYPE);

		}
		// The estimate header carries the type's estimate units in brackets, for example
		// "Estimate(Points)" when the units are "Points".
		String estimateUnitsLabel = StestUtilities.stringConcat(ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE, "(",
				exportParamsVO.getBlogTypeEstimateUnits(), ")");
		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ESTIMATE_INDEX + columnsToAddForSubType;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, estimateUnitsLabel);

		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_STATUS_INDEX + columnsToAddForSubType;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS);
		Integer noOfColsToNegateForTeamOwnerColAbsence = 0;
		// && binds tighter than ||, so team and owner are dropped when the type is neither Feature
		// nor Story, or whenever the project is a portfolio project, whatever the type.
		if (!"Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())
				&& !"Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName()) || exportParamsVO.isPortfolioProject()) {
			noOfColsToNegateForTeamOwnerColAbsence = 2;
		} else {
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_TEAM_INDEX + columnsToAddForSubType;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_TEAM);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_OWNER_INDEX + columnsToAddForSubType;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_OWNER);
		}

		Integer noOfColsToNegateForRelAndSprint = 0;
		Integer noOfExtraColumnsForPortfolioFeatureType = 0;
		if ("Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			// Feature adds four columns starting just after owner: value stream, release, parent
			// initiative and parent capability. That is why the extra-column count below is 4.
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_OWNER_INDEX + 1 + columnsToAddForSubType;

			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM);
			colNo++;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RELEASE);
			colNo++;

			String parentInitiativeLabel = String.format(ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
					exportParamsVO.getInitiativePortfolioBlogTypeDispName());
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, parentInitiativeLabel);
			colNo++;

			String parentCapabilityLabel = String.format(ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
					exportParamsVO.getCapabilityPortfolioBlogTypeDispName());
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, parentCapabilityLabel);
			noOfExtraColumnsForPortfolioFeatureType = 4;
		}

		Integer noOfColsToNegateForParentColAbsence = 0;
		// A null or empty parent type name drops the parent column. Later columns then shift left
		// by one through the parent counter.
		if (exportParamsVO.getParentBlogTypeDisplayName() != null
				&& !"".equals(exportParamsVO.getParentBlogTypeDisplayName())) {
			String parentBlogLabel = null;
			// Feature labels its parent column with the feature-specific parent type name, not the
			// generic one.
			if ("Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
				parentBlogLabel = String.format(ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
						exportParamsVO.getFeatureParentBacklogTypeDisplayName());
			} else {
				parentBlogLabel = String.format(ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
						exportParamsVO.getParentBlogTypeDisplayName());
			}
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_BACKLOG_ITEM_INDEX
					+ noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, parentBlogLabel);
		} else {
			noOfColsToNegateForParentColAbsence = 1;
		}
		// Release and sprint are written only for Story. Every other type adds one to the counter
		// for each of the two missing columns, so the count is 0 or 2.
		if ("Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RELEASE_INDEX
					+ noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RELEASE);
		} else {
			noOfColsToNegateForRelAndSprint++;
		}
		if ("Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			// No shifts are added because this runs only for Story, where the sub-type and
			// release/sprint counters are 0.
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_SPRINT_INDEX;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_SPRINT);
		} else {
			noOfColsToNegateForRelAndSprint++;
		}
		// Progress sits after every optional column, so all shifts apply. For a non-portfolio
		// Story with a parent type, every counter is 0 and the base index is used. For a
		// non-portfolio Feature with a parent type, the index is base - 2 (no release/sprint) + 4
		// (portfolio feature columns) + 1 (sub-type), which is base + 3.
		colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PROGRESS - noOfColsToNegateForRelAndSprint
				- noOfColsToNegateForTeamOwnerColAbsence - noOfColsToNegateForParentColAbsence
				+ noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PROGRESS);
		Integer noOfColsToNegateForEffortColumnsAbsence = 0;
		// Effort columns exist only for Story. Their offset by the release/sprint counter is
		// therefore always 0 here, and the other types shift later columns left by the four
		// missing columns.
		if ("Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PLANNED_EFFORT - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PLANNED_EFFORT);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_CONSUMED_EFFORT - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_CONSUMED_EFFORT);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_REMAINING_EFFORT - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_REMAINING_EFFORT);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PROJECTED_EFFORT - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PROJECTED_EFFORT);
		} else {
			noOfColsToNegateForEffortColumnsAbsence = 4;
		}
		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_LABELS_INDEX - noOfColsToNegateForRelAndSprint
				- noOfColsToNegateForEffortColumnsAbsence - noOfColsToNegateForTeamOwnerColAbsence
				- noOfColsToNegateForParentColAbsence + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_LABELS);

		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_DESCRIPTION_INDEX - noOfColsToNegateForRelAndSprint
				- noOfColsToNegateForEffortColumnsAbsence - noOfColsToNegateForTeamOwnerColAbsence
				- noOfColsToNegateForParentColAbsence + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_DESCRIPTION);
		Integer noOfColumnsToNegate = 0;
		Integer acceptanceCriteriaIndex = 0;
		// Feature puts acceptance criteria right after the description column just written. Other
		// types use the configured index with their own shifts.
		acceptanceCriteriaIndex = "Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())
				? colNo + 1
				: (ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ACCEPTANCE_CRITERIA_INDEX)
						- noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence
						+ noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
		// Types other than Feature and Story get no acceptance criteria column, and every type but
		// Feature gets no benefits column. Both gaps add to the counter used by the Story-only
		// columns below.
		if (!"Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())
				&& !"Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			noOfColumnsToNegate++;
		} else {
			outputXLWriter.writeExportHeaderCell(acceptanceCriteriaIndex, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ACCCRITERIA);
		}
		if ("Feature".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			colNo = acceptanceCriteriaIndex + 1;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BENEFITS);
		} else {
			noOfColumnsToNegate++;
		}
		// For a Story, the counter holds 1 (no benefits column), and the release/sprint and effort
		// counters are 0. The defect column is therefore its base index minus 1.
		if ("Story".equalsIgnoreCase(exportParamsVO.getBlogTypeName())) {
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ASSOCIATED_DEFECT_ITEM_INDEX
					- noOfColumnsToNegate - noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence
					+ noOfExtraColumnsForPortfolioFeatureType;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ASSOCIATED_DEFECT_ID);
		}
		BacklogQueryVO backlogQueryVO = (BacklogQueryVO) exportParamsVO.getQueryVO();
		// Task and test totals are written only for Story when parents are not being fetched. A
		// null flag counts as not fetching. The type name here comes from the query and is matched
		// case-sensitively, unlike the checks above.
		if ((backlogQueryVO.getFetchParents() == null || !backlogQueryVO.getFetchParents())
				&& "Story".equals(backlogQueryVO.getBlogTypeName())) {
			// Only the benefits gap and the release/sprint counter shift these; for a Story that
			// is 1 and 0.
			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_TASKS_INDEX - noOfColumnsToNegate
					- noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TOTAL_TASKS);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_CLOSED_TASKS_INDEX
					- noOfColumnsToNegate - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TOTAL_CLOSED_TASKS);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_ACCEPTANCE_TESTS_INDEX
					- noOfColumnsToNegate - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TOTAL_ACCEPTANCE_TESTS);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_PASSED_ACCEPTANCE_TESTS_INDEX
					- noOfColumnsToNegate - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TOTAL_PASSED_ACCEPTANCE_TESTS);

			colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_FAILED_ACCEPTANCE_TESTS_INDEX
					- noOfColumnsToNegate - noOfColsToNegateForRelAndSprint;
			outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TOTAL_FAILED_ACCEPTANCE_TESTS);
		}
		return colNo;
	}


}
