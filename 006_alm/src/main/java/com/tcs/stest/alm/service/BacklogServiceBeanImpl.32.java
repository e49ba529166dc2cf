package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.base.util.StestLogger;
import java.io.IOException;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Writes the portfolio backlog export's header row and returns the column index of the
	 * benefits header, the last one written.
	 */
	private Integer prepareOuputXLForPortfolioBacklogExport(WritableSheet outputXLSheet,
			ReqTestCaseOutputXLWriter outputXLWriter, String blogBookTypePath, String mainFolderPathName,
			String parentPath, String releaseName, String sprintName, final ExportParamsVO exportParamsVO)
			throws IOException, WriteException {
		// Every header cell goes on this one row, the same row the title is inserted at.
		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;
		String title = exportParamsVO.getProjectName();

		// A null or blank project name falls back to a generic title, so the title cell reads
		// "Exported from Backlog Items" rather than naming no project.
		if (exportParamsVO.getProjectName() == null || exportParamsVO.getProjectName().trim().isEmpty()) {
			title = "Backlog Items";
		} else {
			title = exportParamsVO.getProjectName();
		}
		// Title row naming the project the items were exported from.
		BulkUploadUtilities.insertOutputColumns(outputXLSheet, outputXLSheet, mainHeaderRowNo,
				ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
				StestUtilities.stringConcat("Exported from ", title), true);
		// Each column position comes from its own property constant, so the order of these calls
		// does not set the column order; two constants sharing a value would make one header
		// overwrite another.
		int colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;

		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_RANK);
		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_SUMMARY_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_REQ_NAME);

		colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TYPE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ITEMTYPE);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_SUB_TYPE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUB_TYPE);

		// The estimate header carries its units, for example an estimate label followed by "(" +
		// units + ")".
		String portfolioType = StestUtilities.stringConcat(
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE, "(",
				exportParamsVO.getBlogTypeEstimateUnits(), ")");
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_ESTIMATE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, portfolioType);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_STATUS_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_VALUE_STREAM_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_ENTERPRISE_RELEASE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RELEASE);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_PROGRAM_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM);

		// The same parent-item label format is used for the initiative and capability columns;
		// only the display name passed in makes the two headers differ.
		String initiativeName = String.format(
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
				exportParamsVO.getInitiativePortfolioBlogTypeDispName());
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_INITIATIVE_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, initiativeName);

		String parentCapability = String.format(
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_BACKLOG_ITEM,
				exportParamsVO.getCapabilityPortfolioBlogTypeDispName());
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_CAPABILITY_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, parentCapability);

		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_PROGRESS_INDEX;
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PROGRESS);
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_LABELS_INDEX;

		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_LABELS);
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_DESCRIPTION_INDEX;

		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_DESCRIPTION);
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_ACCEPTANCE_CRITERIA_INDEX;

		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_ACCCRITERIA);
		// Logged because the benefits index is also the method's return value.
		colNo = ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BENEFITS_INDEX;
		LOGGER.debug("colNo benefits index " + colNo);
		outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo,
				ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BENEFITS);

		// The caller gets the benefits column index; a header added after benefits must move this
		// return so it still points at the last column.
		return colNo;
	}

}
