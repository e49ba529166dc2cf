package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

    /**
     * Bulk upload is not supported for portfolio backlogs; every call throws.
     */
    @Override
    protected com.tcs.stest.alm.vo.BulkUploadStatusVO handleBulkUpload(org.hibernate.Session hibernateSession, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.BulkUploadParamsVO params) throws com.tcs.stest.base.util.StestException {
        // TODO implement protected BulkUploadStatusVO handleBulkUpload(org.hibernate.Session
        // hibernateSession, com.tcs.stest.base.vo.TenantVO tenantVO, BulkUploadParamsVO params) 
        throw new java.lang.UnsupportedOperationException("com.tcs.stest.alm.service.PortfolioBlogService.bulkUpload(java.lang.Long id) Not implemented!");       
    }   

    @Override
    protected ALMStatusVO handleExportPortfolioBacklogs(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportPortfolioBacklogs");
        WritableWorkbook outputWorkbook = null;
        ALMStatusVO statusVO = new ALMStatusVO();
        int noOfBacklogsExported = 0;
        LOGGER.debug("In PortfolioServiceBeanImpl ---> handleExport");
        Boolean isFromBacklogModule = true;
        Long portfolioProjectFk=null;
		try {

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            // params, the workbook, the user and the project id are all required, and each is
            // checked before first use.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			outputWorkbook = params.getOutputWorkbook();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
			Long userPK = params.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
            Long projectId = params.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            // The project must exist; its name is stored on params for the sheet header prepared
            // later.
            Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
            params.setProjectName(project.getName());

            new CustomFieldServiceBeanImpl();
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
            // The portfolio workspace project, not the requested project, scopes the custom field
            // definitions used below.
            portfolioProjectFk = (Long) portfolioWorkSpaceMap.get("projectId");
            LOGGER.debug("projectIdPortfolio &&&&11   " + portfolioProjectFk);
			String mainFolderPathName = "";
            String path = null;
            Long blogTypeId = params.getBlogTypeId();
            LOGGER.debug("******Path:" + path);
			PortfolioBlogVO portfolioBlogVO = params.getPortfolioBlogVO();
            String release =portfolioBlogVO.getEnterpriseReleaseName();
            portfolioBlogVO.setProjectId(projectId);
            portfolioBlogVO.setUserPk(userPK);
            portfolioBlogVO.setRoleIdCsv(params.getRoleIdCsv());
            portfolioBlogVO.setGroupIdCsv(params.getGroupIdCsv());
            portfolioBlogVO.setParentBlogTypeId(blogTypeId);
            LOGGER.debug("programId : "+portfolioBlogVO.getProgramId());
			List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Backlog");

			SecuredObjectVO securedObjectVO = null;

			LOGGER.debug("secObjVOList.size()&&&&   " + secObjVOList.size());

			int noOfSecuredObjects = secObjVOList.size();
			for (int i = 0; i < noOfSecuredObjects; i++) {
				securedObjectVO = (SecuredObjectVO) secObjVOList.get(i);
				// When several secured objects are named "Backlog", the last one in the list wins.
				if ("Backlog".equals(securedObjectVO.getName())) {
					LOGGER.debug(" securedObjectVO.getId() " + securedObjectVO.getId());
					portfolioBlogVO.setPortfolioBlogSecuredObjId(securedObjectVO.getId());
				}
			}
			String keyword = null;
			Map filterMap = null;
			ALMQueryVO queryVO;
			// Set query params

			queryVO = portfolioBlogVO.getQueryVO();
			String sortBy = queryVO.getSortBy();
			Integer startIndex = queryVO.getStartIndex();
			Integer pageSize = queryVO.getPageSize();
			String dir = queryVO.getDirection();

			LOGGER.debug("Qery params before modifications");
			LOGGER.debug("sortBy " + sortBy);
			LOGGER.debug("startIndex " + startIndex);
			LOGGER.debug("pageSize " + pageSize);
			LOGGER.debug("dir " + dir);
				// With no sort column the export sorts by creation date ascending, overriding any
				// direction that was given.
				if (sortBy == null || "".equals(sortBy.trim())) {
					LOGGER.debug("sortBy is null");
					sortBy = "createdOn";
					LOGGER.debug("########@@@@Sort By: " + sortBy);
					dir = "ASC";
				}
					// A sort column given without a direction defaults to descending.
					dir = (dir == null || "".equals(dir.trim())) ? "DESC" : dir;
					queryVO.setStartIndex(startIndex);
					queryVO.setPageSize(pageSize);

					queryVO.setSortBy(sortBy);
					queryVO.setDirection(dir);

			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
			// Custom fields are keyed per backlog type, for example "PORTFOLIO-BLOG-ENTITY-TYPE-"
			// followed by the type id; blogTypeId must be non-null or this fails.
			String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", blogTypeId.toString());
            CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, portfolioProjectFk,
					tenantVO.getUserDateTimeSettings(), null);

			LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching " + customFieldQueryVO.getSelectClause());
			LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching " + customFieldQueryVO.getJoinClause());

			filterMap = queryVO.getFilterMap();

			PortfolioBacklogType portfolioBlogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session, blogTypeId);
			backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-", blogTypeId.toString());

			List dbResults = null;

			LOGGER.debug("projectId in handleExportPortfolioBacklogs " + projectId);
            String epicLevel=portfolioBlogVO.getEpicLevel();
            Long portfolioProjectId;
            Map portfolioProjectDetailsMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
            portfolioProjectId = (Long) portfolioProjectDetailsMap.get("projectId");
            PortfolioBacklogType parentPortfolioBlogType = null;
            if(portfolioBlogType != null && portfolioBlogType.getName().equalsIgnoreCase("Initiative") && !"portfolio".equalsIgnoreCase(epicLevel))
                parentPortfolioBlogType = portfolioBlogType ;
            else if(portfolioBlogType != null && portfolioBlogType.getName().equalsIgnoreCase("Capability") ) {
                parentPortfolioBlogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session,portfolioProjectId);
            }

			// The estimate, risk, value and criticality settings for the export are copied only
			// when the backlog type exists; otherwise they stay as received.
			if (portfolioBlogType != null) {
				portfolioBlogVO.setBlogTypeName(portfolioBlogType.getName());
                Boolean hasChildBlogType=false;
                if(portfolioBlogType.getChildBacklogType()!=null) {
                    hasChildBlogType = true;
                }
				params.setBlogTypeEstimateUnits(portfolioBlogType.getEstimateUnits());
				params.setBlogTypeEstimateInputType(portfolioBlogType.getEstimateInputType());
                params.setBlogRiskScoreUnits(portfolioBlogType.getRiskScoreUnits());
                params.setBlogRiskScoreInputType(portfolioBlogType.getRiskScoreInputType());
                params.setBlogBusinessValueUnits(portfolioBlogType.getBusinessValueUnits());
                params.setBlogBusinessValueInputType(portfolioBlogType.getBusinessValueInputType());
                params.setBlogTimeCriticalityUnits(portfolioBlogType.getTimeCriticalityUnits());
                params.setBlogTimeCriticalityInputType(portfolioBlogType.getTimeCriticalityInputType());
				params.setBlogTypeName(portfolioBlogType.getName());
				params.setPortfolioProject(project.getPortfolioProject());
			}

			Integer totalRecordsInDB = 0;
			totalRecordsInDB = 0;

            // Both the query and the VO are marked as export before the fetch so the fetch can
            // behave differently for export than for paging.
            queryVO.setIsExport(true);

            String parentPath = "PBL" + projectId;
            int parentLevel = 0;
		
        portfolioBlogVO.setExport(true);

            LOGGER.debug("sort By before : " + portfolioBlogVO.getQueryVO().getSortBy());

            LOGGER.debug("sort By after : " + portfolioBlogVO.getQueryVO().getSortBy());
			HashMap portfolioBlogData;
			List portfolioBlogDataList;

            // The fetch reads the sort, paging and filter values set on queryVO above, so those
            // must be settled before this call.
            portfolioBlogData = handleFetchPortfolioBacklog(session, tenantVO, portfolioBlogVO);
			portfolioBlogDataList = (ArrayList) portfolioBlogData.get("portfolioBlogDataList");

			LOGGER.debug("portfofolioBlogData " + portfolioBlogData.get("portfolioBlogDataList"));

			HashMap dataMap = new HashMap();

			// An empty or missing result aborts the export with a StestException, so no sheet is
			// created for it and the finally block does not write the workbook.
			if (portfolioBlogDataList == null || portfolioBlogDataList.isEmpty()) {
				// Nothing to export
				String msg = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_NOTHING_TO_EXPORT;
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
			}

			WritableSheet outputSheet = null;
			ReqTestCaseOutputXLWriter outputXLWriter = null;

			outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUTPUT_SHEET_NAME,
					ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_SHEET_NO);

			LOGGER.debug("output Sheet : " + outputSheet.getName());

			outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_CHECK_IN_COMMENT_INDEX,
					ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_STM_ID_INDEX, isFromBacklogModule);

			// ---Prepare output excel
            int startRowNumber = prepareOuputXLForPortfolioBacklogExport(outputSheet, outputXLWriter,
					path, mainFolderPathName, parentPath, release, params, customQuery);

            // The count returned here is what controls whether the finally block writes the
            // workbook.
            noOfBacklogsExported = exportPortfolioBacklogsToXL(session, outputXLWriter, userSettings, portfolioBlogDataList, params, portfolioBlogVO, customQuery);

			statusVO.setSuccessful(true);

		} catch (StestException se) {
            LOGGER.debug(se.getMessage());
            // Rethrows with the message only, so the cause and stack of the original
            // StestException are not carried forward.
            throw new StestException(se.getMessage());

		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			try {
				// The workbook is written and closed only when at least one row was exported;
				// after an empty result or any thrown error it is left for the caller to handle.
				if (outputWorkbook != null && noOfBacklogsExported > 0) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.printStackTrace(wex);
			} catch (IOException ioex) {
				LOGGER.printStackTrace(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportPortfolioBacklogs");
			}
		}
		// The method always returns null, so callers cannot read the success flag set on statusVO;
		// success is signalled by the absence of an exception.
		return null;
	}

    /**
     * Writes one row per backlog item and returns the number of rows written; any failure is
     * wrapped as a StestSystemException.
     */
    private int exportPortfolioBacklogsToXL(final Session session, final ReqTestCaseOutputXLWriter outputXLWriter, final UserSettings userSettings,
            final List portfolioBlogDataList, final ExportParamsVO params, final PortfolioBlogVO portfolioBlogVO, CustomFieldsQueryManager customFieldsQueryManager)
            throws WriteException {
        LOGGER.debug("exportTasksToXL ");
        int serialNo = 1;
        try {
            PortfolioBlogVO blogVO = null;

			Long projectId = params.getProjectId();
			Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
			LOGGER.debug(":@CustomFieldMasterDataKeys : " + new JSONSerializer().deepSerialize(customFieldConfigVOMap.keySet()));
			CustomFieldDataVO customFieldDataVO = null;

			List<String> dataIndexList = params.getPortfolioBlogVO().getDataIndexList();
			LOGGER.debug("headerList in write@#" + dataIndexList);

			Iterator<PortfolioBlogVO> itr = portfolioBlogDataList.iterator();
			int rowNo = ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;
			int colNo = 0;
			String dataIndex = null;
			Map customFieldDataVOMap = null;

			while (itr.hasNext()) {// For all backlog items
				LOGGER.debug("inserting data ");
				blogVO = (PortfolioBlogVO) itr.next();

				// Write each backlog

				customFieldDataVOMap = blogVO.getCustomFieldDataVOMap();
				// An item without custom field values gets an empty map, so its custom columns are
				// written with null values instead of failing.
				customFieldDataVOMap = (customFieldDataVOMap != null) ? customFieldDataVOMap : new HashMap();

				// Rows are incremented before writing, so the first item lands one row below the
				// main header row.
				rowNo++;
				// Each row starts at the rank column; the backlog id goes one column to its left,
				// so the rank index must be at least 1.
				colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;
				serialNo ++;
                outputXLWriter.writeExportCell(colNo - 1, rowNo, blogVO.getPortfolioBacklogId());

				// Columns follow the order of dataIndexList, and colNo moves only when a known
				// index matches, so an unknown or null index leaves no gap in the row.
				for (int i = 0; i < dataIndexList.size(); i++) {
					dataIndex = (String) dataIndexList.get(i);
					LOGGER.debug("dataIndex : " + dataIndex);

					if (dataIndex != null) {
						if ("rank".equals(dataIndex)) {

							// Rank is written as text and left empty when it is null.
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getRank() != null ? "" + blogVO.getRank() : "");
                        }  else if ("summary".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getSummary());
						} else if ("description".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getDescription());

                        } else if ("portfolioType".equals(dataIndex)) {
                            LOGGER.debug("blog.getItemType : " + blogVO.getItemType());
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getPortfolioType());

						} else if ("statusDomainValue".equals(dataIndex)) {
							// Status is read without a null check, so every exported item needs a
							// status when this column is requested.
							outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getStatus().getDomainValue());

                        } else if ("wsjfValue".equals(dataIndex)) {
                            // String concatenation turns a null value into the text "null" in the
                            // cell; the same applies to the other concatenated numeric columns.
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getWsjfValue());

                        } else if ("valueStreamName".equals(dataIndex)) {

                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getValueStreamName());
                        } else if ("programName".equals(dataIndex)) {

                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getProgramName());
                        } else if ("estimateDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getEstimate() != null ? blogVO.getEstimate().getDomainValue() : "");
                        } else if ("estimateDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getEstimateDouble());
                        } else if ("businessValDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getBusinessVal() != null ? blogVO.getBusinessVal().getDomainValue() : "");
                        } else if ("businessValueDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getBusinessValueDouble());
                        } else if ("riskScoreDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getRiskScore() != null ? blogVO.getRiskScore().getDomainValue() : "");
                        } else if ("riskScoreDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getRiskScoreDouble());
                        } else if ("timeCriticalityDomainValue".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo,
                                    blogVO.getTimeCriticality() != null ? blogVO.getTimeCriticality().getDomainValue() : "");
                        } else if ("timeCriticalityDouble".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getTimeCriticalityDouble());
                        } else if ("businessSponsorUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getBusinessSponsorUserName());
                        } else if ("enterpriseReleaseName".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getEnterpriseReleaseName());
                        } else if ("acceptanceCriteria".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getAcceptanceCriteria());
                        } else if ("benefits".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getBenefits());
                        } else if ("ownerUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getOwnerUserName());
                        } else if ("percentageCompletion".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, "" + blogVO.getPercentageCompletion());
                        } else if ("themePortfolioBlogId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getThemePortfolioBlogId());
                        } else if ("parentPortfolioBlogId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getParentPortfolioBlogId());
                        } else if ("successCriteria".equals(dataIndex)) {
                            LOGGER.debug("sucessCriteria colNpo : "+colNo);
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getSuccessCriteria());



                        } else if ("createdByUserId".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getCreatedByUserName());
                        } else if ("createdOn".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getCreatedOnString());
                        } else if ("inScope".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getInScope());
                        } else if ("outOfScope".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getoutOfScope());
                        } else if ("nonFunctionalReq".equals(dataIndex)) {
                            outputXLWriter.writeExportCell(colNo++, rowNo, blogVO.getNonFunctionalReq());
                        } else if (dataIndex.toLowerCase().indexOf("key") != -1) {
							// if dataIndex is custom field, get its value from custom fields map
							dataIndex = dataIndex.replace("key", "Key");
							customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(dataIndex);

							// The config lookup must find the key; a missing entry raises an
							// exception here that is wrapped as a system error and stops the
							// export.
							if ("Date".equalsIgnoreCase(customFieldDataVO.getFieldType())) {
								// Date fields go through the date writer with the user's settings
								// so the stored string is shown in the user's date format.
								outputXLWriter.writeExportDateCell(colNo++, rowNo, (String) customFieldDataVOMap.get(dataIndex), userSettings);
							} else {
								outputXLWriter.writeExportCell(colNo++, rowNo, (String) customFieldDataVOMap.get(dataIndex));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
        // serialNo starts at 1 and gains one per item, so after this step it equals the number of
        // rows written; for three backlog items it goes 1, 2, 3, 4 and returns 3.
        serialNo--;
        return serialNo;
	}

}
