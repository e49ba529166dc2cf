package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean
        implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

    private Integer prepareOuputXLForPortfolioBacklogExport(
            WritableSheet outputSheet, ReqTestCaseOutputXLWriter outputXLWriter,
            String path, String mainFolderPathName, String parentPath,
            String release, ExportParamsVO exportParamsVO,
            CustomFieldsQueryManager customFieldsQueryManager)
            throws IOException, WriteException {

        LOGGER.debug("prepareOuputXLForPortfolioBacklogExport inserting column headers");

        Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
        CustomFieldDataVO customFieldDataVO = null;
        int headerColumnNumber = 0;

        String key = null;
        String value = null;

        PortfolioBlogVO portfolioBlogVO = exportParamsVO.getPortfolioBlogVO();

        int mainHeaderRowNo = ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;

        String projectName = exportParamsVO.getProjectName();
        exportParamsVO.getPortfolioBlogVO().getEpicLevel();
        if (exportParamsVO.getProjectName() != null
                && !exportParamsVO.getProjectName().trim().isEmpty()) {
            projectName = exportParamsVO.getProjectName();
        } else {
            projectName = "Backlog Items";
        }

        BulkUploadUtilities
                .insertOutputColumns(
                        outputSheet,
                        outputSheet,
                        mainHeaderRowNo,
                        ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
                        StestUtilities.stringConcat("Exported from ", projectName),
                        true);

        LOGGER.debug("outSheetName : " + outputSheet.getName());

        int colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;

        Map dataIndexToColumnMap = portfolioBlogVO.getDataIndexToColumnMap();
        List dataIndexList = portfolioBlogVO.getDataIndexList();
        LOGGER.debug("headerList@#" + dataIndexList + "@dataIndexToColumnMap"
                + dataIndexToColumnMap);
        Iterator dataIndexIter = dataIndexList.iterator();
        String taskId = null;
        while (dataIndexIter.hasNext()) {
            String dataIndex = (String) dataIndexIter.next();

            LOGGER.debug("dataIndex ; " + dataIndex);
            if (dataIndex == null) {
                continue;
            }
            if ("rank".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_RANK);
            } else if ("summary".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_REQ_NAME);
            } else if ("portfolioType".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ITEMTYPE);
            } else if ("statusDomainValue".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS);
            } else if ("wsjfValue".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_WSJF_SCORE);
            } else if ("description".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_DESCRIPTION);
            } else if ("valueStreamName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM);
            } else if ("programName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM);
            } else if ("estimateDomainValue".equals(dataIndex)) {
                String estimateUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        estimateUnitsLabel);
            } else if ("estimateDouble".equals(dataIndex)) {
                String estimateUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_ESTIMATE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        estimateUnitsLabel);
            } else if ("businessValDomainValue".equals(dataIndex)) {
                String businessValueUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        businessValueUnitsLabel);
            } else if ("businessValueDouble".equals(dataIndex)) {
                String businessValueUnitsLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        businessValueUnitsLabel);
            } else if ("riskScoreDomainValue".equals(dataIndex)) {
                String riskScoreLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        riskScoreLabel);
            } else if ("riskScoreDouble".equals(dataIndex)) {
                String riskScoreLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        riskScoreLabel);
            } else if ("timeCriticalityDomainValue".equals(dataIndex)) {
                String timeCriticalityLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        timeCriticalityLabel);
            } else if ("timeCriticalityDouble".equals(dataIndex)) {
                String timeCriticalityLabel = StestUtilities
                        .stringConcat(
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
                                "(", exportParamsVO.getBlogTypeEstimateUnits(), ")");
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        timeCriticalityLabel);
            } else if ("businessSponsorUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SPONSOR);
            } else if ("enterpriseReleaseName".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RELEASE);
            } else if ("acceptanceCriteria".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_ACCEPTANCE_CRITERIA);
            } else if ("benefits".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_BENEFITS);
            } else if ("ownerUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_OWNER);
            } else if ("percentageCompletion".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_PROGRESS);
            } else if ("themePortfolioBlogId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_THEME);
            } else if ("parentPortfolioBlogId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PARENT_EPIC);
            } else if ("successCriteria".equals(dataIndex)) {
                LOGGER.debug("sucessCriteria colNpo label : " + colNo);
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUCCESS_CRITERIA);
            } else if ("createdByUserId".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_BY);
            } else if ("createdOn".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_ON);
            } else if ("inScope".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_IN_SCOPE);
            } else if ("outOfScope".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_OUT_OF_SCOPE);
            } else if ("nonFunctionalReq".equals(dataIndex)) {
                outputXLWriter
                        .writeExportHeaderCell(
                                colNo++,
                                mainHeaderRowNo,
                                ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_NON_FUNCTIONAL_REQ);
            } else if (dataIndex.toLowerCase().indexOf("key") != -1) {

                dataIndex = dataIndex.replace("key", "Key");
                customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
                        .get(dataIndex);
                outputXLWriter.writeExportHeaderCell(colNo++, mainHeaderRowNo,
                        customFieldDataVO.getFieldName());
            } else {
                if (!"rank".equals(dataIndex)) {
                    String columnName = (String) dataIndexToColumnMap
                            .get(dataIndex);
                    outputXLWriter.writeExportHeaderCell(colNo++,
                            mainHeaderRowNo, columnName);
                    LOGGER.debug("headerIter.next()@#" + dataIndex
                            + "@(String)header" + columnName);
                }
            }
        }

        return colNo;
    }

	@Override
	protected StatusVO handleBulkUpdate(Session session, TenantVO tenantVO,
			PortfolioBlogVO portfolioBlogVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleBulkUpdate");

		Long blogPk = null;
		Timestamp lastReadOn = null;
		String blogPkCsv = null;
		String[] blogPkTolastUpdatedOnArr = null;
		String[] blogPkToDefectPkArr = null;

		StatusVO statusVO = new ALMStatusVO();
		boolean isEpic = portfolioBlogVO.getPortfolioBlogTypeName() != null ? "Initiative"
				.equalsIgnoreCase(portfolioBlogVO.getPortfolioBlogTypeName())
				: false;

		Long projectId = portfolioBlogVO.getProjectId();

		try {

			boolean isAllBacklogUpdate = portfolioBlogVO.getBacklogIdCSV() == null ? true
					: false;

			Long releaseId = portfolioBlogVO.getEnterpriseReleaseId() != null ? portfolioBlogVO
					.getEnterpriseReleaseId() : null;

			portfolioBlogVO.setBulkUpdate(true);

			if (isAllBacklogUpdate) {
				Project project = ProjectFactory.findByPrimaryKey(session,
						projectId);

				boolean isPortfolioWorkspace = project.getPortfolioProject();
				portfolioBlogVO.setIsPortfolioWorkspace(isPortfolioWorkspace);

				HashMap resultMap = handleFetchPortfolioBacklog(session,
						tenantVO, portfolioBlogVO);

				List backlogs = (List) resultMap.get("portfolioBlogDataList");

				int count = 0;

				if (backlogs != null && !backlogs.isEmpty()) {
					LOGGER.debug("No of backlogs : " + backlogs.size());
					blogPkTolastUpdatedOnArr = new String[backlogs.size()];

					Iterator<PortfolioBlogVO> itr = backlogs.iterator();

					while (itr.hasNext()) {
						PortfolioBlogVO blogVO = itr.next();
						Long backlogPk = blogVO.getId();
						Timestamp lastUpdatedOn = blogVO.getLastUpdatedOn();

						if (backlogPk != null && lastUpdatedOn != null) {
							String blogPkTolastUpdatedOn = backlogPk.toString()
									+ ":" + lastUpdatedOn.getTime();
							LOGGER.debug("blogPkTolastUpdatedOn : ->>"
									+ blogPkTolastUpdatedOn);
							blogPkTolastUpdatedOnArr[count] = blogPkTolastUpdatedOn;
							count++;
						}
					}
				}

			} else {
				blogPkCsv = portfolioBlogVO.getBacklogIdCSV();
				blogPkTolastUpdatedOnArr = blogPkCsv != null ? blogPkCsv
						.split(",") : null;
				LOGGER.debug(">>>blogPkTolastUpdatedOnArr : "
						+ blogPkTolastUpdatedOnArr);
			}

			int totalCount = 0;

			if (blogPkTolastUpdatedOnArr != null) {

				// each entry has the form "<backlog id>:<last updated time in millis>"
				for (String blogPkTolastUpdatedOn : blogPkTolastUpdatedOnArr) {
					if (blogPkTolastUpdatedOn != null
							&& !blogPkTolastUpdatedOn.equals("")) {
						LOGGER.debug("blogPkTolastUpdatedOn : "
								+ blogPkTolastUpdatedOn);
						blogPk = new Long(blogPkTolastUpdatedOn.split(":")[0]);
						LOGGER.debug("blogPk : " + blogPk);
						LOGGER.debug("blogPkTolastUpdatedOn.split(:)[1]  "
								+ blogPkTolastUpdatedOn.split(":")[1]);
						lastReadOn = new Timestamp(new Long(
								blogPkTolastUpdatedOn.split(":")[1])
								.longValue());

						LOGGER.debug("@Portfolio backlog Service :>>>> blogPk >>>>>"
								+ blogPk);
						PortfolioBacklog blog = null;
						blog = PortfolioBacklogFactory.findByPrimaryKey(
								session, blogPk);

						if (blog == null) {
							throw new IllegalArgumentException(
									"No backlog found for blogPk : " + blogPk);
						}

						portfolioBlogVO.setPortfolioBackogFk(blogPk);
						portfolioBlogVO.setLastUpdatedOn(lastReadOn);
						LOGGER.debug("releaseId "
								+ releaseId
								+ " portfolioBlogVO.getReleaseId() "
								+ portfolioBlogVO.getEnterpriseReleaseId());

						portfolioBlogVO.setAcceptanceCriteria(blog
								.getAcceptanceCriteria());
						portfolioBlogVO.setDescription(blog
								.getDescription());
						portfolioBlogVO.setBenefits(blog
								.getBenefits());
						portfolioBlogVO.setSuccessCriteria(blog
								.getSuccessCriteria());

						portfolioBlogVO.setItemTypeFk(blog
								.getItemType().getId());
						
						portfolioBlogVO.setSummary(blog
								.getSummary());

						if (isEpic) {

							if (portfolioBlogVO.isUpdateEstimate()) {

							}

							if (portfolioBlogVO.isUpdateBusinessValue()) {

							}

							if (portfolioBlogVO.isUpdateRiskScore()) {
							}

							if (portfolioBlogVO.isUpdateTimeCriticality()) {
							}

						}

					}
					handleSavePortfolioBacklog(session, tenantVO,
							portfolioBlogVO);
					totalCount++;

				}

				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();

				activityVO.setCode("BACKLOG_ACT_BULK_UPDATE");

				activityDetailVO.setActivityVO(activityVO);

			}
			statusVO.setSuccessful(true);

		} catch (StestException se) {
			LOGGER.debug("StestException Exception caught>>>");
			LOGGER.printStackTrace(se);
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.debug("Throwable Exception caught>>>");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUpdate");
		}

		return statusVO;
	}
}
