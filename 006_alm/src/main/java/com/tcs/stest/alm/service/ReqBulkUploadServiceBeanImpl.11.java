package com.tcs.stest.alm.service;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	/**
	 * Builds the import configuration for a backlog-style upload from the user's column mapping.
	 * The method copies each non-blank header text, trimmed, into the basic details mapping.
	 * Folder, coverage, keywords and labels are copied as given. Trace, defect and document links
	 * are copied only when the requirement type or the backlog flag allows them.
	 */
	private ReqImportConfigVO getImportConfigDataBlog(BulkUploadParamsVO bulkUploadParamsVO,
			boolean isBacklog,RequirementType requirementType) {

		// Common
		ReqImportConfigVO importConfigVO = new ReqImportConfigVO();
		// The field mapping collects the basic details and the link mappings, and is then attached
		// to the returned configuration.
		ReqImportFieldMappingVO fieldMappingVO = new ReqImportFieldMappingVO();

		// Basic Details
		ReqImportBasicDetailsMappingVO basicDetailsMappingVO = new ReqImportBasicDetailsMappingVO();

		// Each header text below is copied only when it is non-null and not all whitespace, and it
		// is trimmed first. Blank input leaves the target field at its default, which later counts
		// as "not mapped".
		String tableCellText = bulkUploadParamsVO.getTableCellTextForName();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setName(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForDescription();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setDescription(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForStatus();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setStatus(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForPriority();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setPriority(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForBacklogId();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBacklogId(tableCellText.trim());
		}
		
		tableCellText = bulkUploadParamsVO.getTableCellTextForSuccessCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSuccessCriteria(tableCellText.trim());
		}
		// Later assignments to the acceptance criteria replace earlier ones, so the last non-blank
		// source read wins.
		tableCellText = bulkUploadParamsVO.getTableCellTextForAcceptanceCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());
		}

		// accCriteriaTextStr
		tableCellText = bulkUploadParamsVO.getTableCellTextForAccCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForEstimate();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setEstimate(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForSummary();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSummary(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForEstimateDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setEstimateDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForAccCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBenefits();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBenefits(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForItemType();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			// The item type header text is stored as the blog type.
			basicDetailsMappingVO.setBlogType(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForItemSubType();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			// The item subtype header text is stored as the blog subtype.
			basicDetailsMappingVO.setBlogSubType(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForOwner();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setOwner(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForSponsor();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSponsor(tableCellText.trim());

		}
		
		
		
		//For Parent Backlog
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForParentBacklog();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForParentBacklog(tableCellText.trim());

		}
		
		//Capabilities
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForCapabilities();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForCapabilities(tableCellText.trim());

		}
		
		//Initiative
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForInitiative();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForInitiative(tableCellText.trim());

		}
		//tags
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForTags();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForTags(tableCellText.trim());

		}
		
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForTeam();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTeam(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRelease();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setRelease(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForPhase();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setPhase(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedBlogs();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedBlogs(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedTestCases();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedTestCases(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedDocs();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedDocs(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForEnterpriseRelease();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForEnterpriseRelease(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForValueStream();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForValueStream(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForPrograms();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForPrograms(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBusinessDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBusinessDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBusinessValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBusinessValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRiskScoreDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setRiskScoreDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRiskScore();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setRiskScore(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO.getTableCellTextForTimeCriticalityDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTimeCriticalityDomainValue(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForTimeCriticality();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTimeCriticality(tableCellText.trim());
		}

		tableCellText = bulkUploadParamsVO.getTableCellTextForEpic();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForEpic(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForTheme();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForTheme(tableCellText.trim());
		}
		// The basic details are attached only after every header text above has been read.
		fieldMappingVO.setBasicDetails(basicDetailsMappingVO);

		// Folder
		fieldMappingVO.setFolder(bulkUploadParamsVO.getTableCellTextForFolder());

		// Coverage
		fieldMappingVO.setCoverage(bulkUploadParamsVO.getTableCellTextForCoverage());

		// Trace-in and trace-out mappings are kept only when the requirement type enables
		// traceability or the import comes from the backlog module. When the type is null and
		// isBacklog is false, the mappings stay unset.
		if ((requirementType!=null && requirementType.getTraceability()) || isBacklog) {
			fieldMappingVO.setTraceInMapping(bulkUploadParamsVO.getTableCellTextForTraceIn());

			fieldMappingVO.setTraceOutMapping(bulkUploadParamsVO.getTableCellTextForTraceOut());
		}

		// Keywords
		fieldMappingVO.setTextItemsCsv(bulkUploadParamsVO.getTextItemsCsv());

		// Linked defects follow the same gating rule as traceability: either the requirement type
		// allows them or the import is a backlog import.
		if ((requirementType!=null && requirementType.getLinkedDefects()) || isBacklog) {
			fieldMappingVO.setLinkedDefects(bulkUploadParamsVO.getTableCellTextForLinkedDefects());
		}

		// Labels
		fieldMappingVO.setLabels(bulkUploadParamsVO.getTableCellTextForLabels());

		// Linked documents are mapped only when the requirement type allows them or the import is
		// a backlog import.
		if ((requirementType!=null && requirementType.getLinkedDocuments()) || isBacklog) {
			fieldMappingVO.setLinkedDocuments(bulkUploadParamsVO.getTableCellTextForLinkedDocuments());
		}
		importConfigVO.setFieldMapping(fieldMappingVO);
		// HeaderRowNo
		importConfigVO.setHeaderRowNo(new Integer(bulkUploadParamsVO.getHeaderRowNo()));

		// The returned configuration always holds a field mapping and a header row number, whether
		// or not any column text was supplied.
		return importConfigVO;

	}

	/**
	 * Registers the blog columns of the header row with a new field register.
	 * 
	 * @param inputSheet
	 *            - Table being imported.
	 * @param importConfigVO
	 *            - Configuration Data.
	 * @param bulkUploadParamsVO
	 *            - Upload parameters holding the custom field mapping.
	 * @param isBacklog
	 *            - Whether the import comes from the backlog module.
	 * @return the field register; it only holds a header validation error
	 *         when the header row number lies beyond the sheet.
	 * @throws StestException
	 * @throws IOException 
	 */
	private FieldRegister registerFieldsForBlog(Sheet inputSheet,
			ReqImportConfigVO importConfigVO, BulkUploadParamsVO bulkUploadParamsVO, boolean isBacklog) 
					throws StestException, IOException {

		// Header Row No
		Integer headerRowNo = importConfigVO.getHeaderRowNo();
		// The header row is logged before the bounds check so that an out-of-range value still
		// appears in the debug output.
		LOGGER.debug("Header Row No: " + headerRowNo);

		// Create Field Register
		FieldRegister fieldRegister = new FieldRegister(inputSheet);

		//Check if header number is wrong.
		if(headerRowNo>=inputSheet.getRows()){
			
			// The stored header row number is zero-based while the message shows a one-based row,
			// so an index of 4 is reported as row 5.
			String headerRowNoStr = new Integer(headerRowNo+1).toString();
			String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
			fieldRegister.getHeaderValidationErrors().add(errorMsg);
			return fieldRegister;
		}

		// Field Mapping
		ReqImportFieldMappingVO fieldMappingVO = importConfigVO.getFieldMapping();

		// Register Basic Details
		ReqImportBasicDetailsMappingVO basicDetailsMappingVO = fieldMappingVO.getBasicDetails();

		// The backlog id header name is checked for presence in the header row before it is
		// registered.
		String colHeaderName = basicDetailsMappingVO.getBacklogId();
				
				LOGGER.debug("BacklogId:" + colHeaderName);
		// findCell returns -1 when no header cell in the row matches the name. The backlog id
		// column is therefore optional in the sheet.
		Integer columnNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo,	colHeaderName);
				
		// The backlog id column is only registered when the sheet has it
		if(columnNo!=-1){
	    fieldRegister.registerField(headerRowNo, colHeaderName);
		}
		colHeaderName = basicDetailsMappingVO.getTableCellTextForParentBacklog();
		LOGGER.debug("TableCellTextForParentBacklog:" + colHeaderName);
		
	    // Parent backlog is passed on even when it is null. How an unmapped name is handled is
	    // left to FieldRegister.
	    fieldRegister.registerField(headerRowNo, colHeaderName);

	    colHeaderName = basicDetailsMappingVO.getTableCellTextForCapabilities();
		LOGGER.debug("getTableCellTextForCapabilities:" + colHeaderName);
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);

	    
	    colHeaderName = basicDetailsMappingVO.getTableCellTextForInitiative();
		LOGGER.debug("getTableCellTextForInitiative:" + colHeaderName);
	    // A null header name means the column was not mapped, because blank cell text was never
	    // copied into the basic details. Registration is skipped in that case.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }
	    
	    colHeaderName = basicDetailsMappingVO.getTableCellTextForEpic();
		LOGGER.debug("getTableCellTextForEpic:" + colHeaderName);
	    // Epic registration is skipped when no epic header was mapped.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }

	    colHeaderName = basicDetailsMappingVO.getTableCellTextForTheme();
		LOGGER.debug("getTableCellTextForEpic:" + colHeaderName);
	    // Theme registration is skipped when no theme header was mapped.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }
	    
	    
	    
		// The fields from here down are registered on every call, in this order, whether or not a
		// header name was mapped.
		colHeaderName = basicDetailsMappingVO.getStatus();
		LOGGER.debug("Status:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForTags();
		LOGGER.debug("Tags:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);
		

		colHeaderName = basicDetailsMappingVO.getDescription();
		LOGGER.debug("Desc:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);

		// The item type column is registered under the blog type header name.
		colHeaderName = basicDetailsMappingVO.getBlogType();
		LOGGER
		.debug("TableCellTextForItemType:" + colHeaderName);
       
		fieldRegister.registerField(headerRowNo, colHeaderName);
	
		
		colHeaderName = basicDetailsMappingVO.getSummary();
		LOGGER
		.debug("TableCellTextForSummary:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);

		
		colHeaderName = basicDetailsMappingVO.getOwner();
		LOGGER
		.debug("projectUserHeaderName:" + colHeaderName);
	
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		//Business Sponsor
		colHeaderName = basicDetailsMappingVO.getSponsor();
		LOGGER
		.debug("Business Sponsor header:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Acceptance criteria
		colHeaderName = basicDetailsMappingVO.getAcceptanceCriteria();
		LOGGER.debug("TableCellTextForAccCriteria:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		// Success criteria
		colHeaderName = basicDetailsMappingVO.getSuccessCriteria();
		LOGGER.debug("TableCellTextForSuccessCriteria:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMappingVO.getBenefits();
		LOGGER.debug("TableCellTextForBenefits:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTeam();
		LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getRelease();
		LOGGER.debug("TableCellTextForRelease:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getPhase();
		LOGGER.debug("TableCellTextForPhase:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getEstimate();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForValueStream();
		LOGGER.debug("TableCellTextForValueStream:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// The item subtype column is registered under the blog subtype header name.
		colHeaderName = basicDetailsMappingVO.getBlogSubType();
		LOGGER.debug("TableCellTextForItemSubType:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Estimate domain value
		colHeaderName = basicDetailsMappingVO.getEstimateDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedBlogs();
		LOGGER.debug("LinkedBlogs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedDocs();
		LOGGER.debug("LinkedDocs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedTestCases();
		LOGGER.debug("LinkedTestCases:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForEnterpriseRelease();
		LOGGER.debug("EnterPriseRelease:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForPrograms();
		LOGGER.debug("Programs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Business value
		colHeaderName = basicDetailsMappingVO.getBusinessValue();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Business domain value
		colHeaderName = basicDetailsMappingVO.getBusinessDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Risk score
		colHeaderName = basicDetailsMappingVO.getRiskScore();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Risk score domain value
		colHeaderName = basicDetailsMappingVO.getRiskScoreDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Time criticality
		colHeaderName = basicDetailsMappingVO.getTimeCriticality();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Time criticality domain value
		colHeaderName = basicDetailsMappingVO.getTimeCriticalityDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		

		// Custom fields are registered only when the upload carries a non-empty custom field map.
		// A null or empty map adds no dataset fields.
		EntityCustomFieldVO	customFieldInfo = 	bulkUploadParamsVO.getCustomFieldsInfo();
		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = bulkUploadParamsVO
			.getTableCellTextForCustomFields();

			// The custom field keys drive the loop. Each key is looked up in the header-text map
			// to find that field's column name.
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				// When no header texts exist for custom fields, the loop still runs over every key
				// but registers nothing.
				if (tableCellTextForCustomFields != null) {
					// A key that has no entry yields a null header name, which is passed to
					// registerFieldForDataset unchanged.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					// Custom fields use the dataset registration call rather than the basic-field
					// one.
					fieldRegister.registerFieldForDataset(headerRowNo,
							colHeaderName);
				}
			}
		}
		// On this path the register holds every basic field, plus any custom dataset fields, with
		// no out-of-bounds error recorded.
		return fieldRegister;
	}
	

	
	/**
	 * The backlog service is obtained from the service locator each time this is called. Any
	 * failure in the lookup reaches the caller as an Exception.
	 */
	protected final BacklogService getBacklogService() throws Exception {
		return ServiceLocator.instance().getBacklogService();
	}

}
