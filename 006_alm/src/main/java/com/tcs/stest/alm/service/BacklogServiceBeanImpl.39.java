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
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WritableSheet;

public class BacklogServiceBeanImpl extends BacklogServiceBean 
        implements SessionBean {

    private static final StestLogger LOGGER = 
            StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
    /**
     * Turns the user's column header choices in the params into an import configuration. It holds
     * the header text for each field, not the cell data.
     */
    private ReqImportConfigVO getImportConfigData(
            BulkUploadParamsVO params,  
            boolean isFromBacklogModule,  RequirementType requirementType){
        
        ReqImportConfigVO configVO = new ReqImportConfigVO();
        ReqImportFieldMappingVO fieldMapping = 
                new ReqImportFieldMappingVO();
        ReqImportBasicDetailsMappingVO basicDetails = 
                new ReqImportBasicDetailsMappingVO();
        LOGGER.debug("getImportConfigData in BacklogServiceBeanImpl");
        //Begin basic details TAB  
        String cellText = params.getTableCellTextForName();
        // Blank or whitespace-only cell text leaves the field unset, and any value that is stored
        // is trimmed. The same rule applies to each basic and backlog field below.
        if (cellText != null && !"".equals(cellText.trim())) {
            basicDetails.setName(cellText.trim());
        }
        cellText = params.getTableCellTextForDescription();
        if (cellText != null && !"".equals(cellText.trim())) {
            basicDetails.setDescription(cellText.trim());
        }
        cellText = params.getTableCellTextForStatus();
        if (cellText != null && !"".equals(cellText.trim())) {
            basicDetails.setStatus(cellText.trim());
        }
        cellText = params.getTableCellTextForPriority();
        if (cellText != null && !"".equals(cellText.trim())) {
            basicDetails.setPriority(cellText.trim());
        }
        cellText = params.getTableCellTextForBacklogId();
        if (cellText != null && !"".equals(cellText.trim())) {
            basicDetails.setBacklogId(cellText.trim());
        }
        
        // The backlog tab fields are copied only for the backlog module. For other modules they
        // stay unset, whatever text the params hold.
        if (isFromBacklogModule) {
            // Begin Backlog TAB
            cellText = params.getTableCellTextForEstimate();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setEstimate(cellText.trim());
            }
            cellText = params.getTableCellTextForSummary();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setSummary(cellText.trim());
            }
            cellText = params.getTableCellTextForEstimateDomainValue();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setEstimateDomainValue(cellText.trim());
            }
            cellText = params.getTableCellTextForAccCriteria();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setAcceptanceCriteria(cellText.trim());
            }
            cellText = params.getTableCellTextForItemType();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setBlogType(cellText.trim());
            }
            cellText = params.getTableCellTextForItemSubType();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setBlogSubType(cellText.trim());
            }
            cellText = params.getTableCellTextForOwner();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setOwner(cellText.trim());
            }
            cellText = params.getTableCellTextForParentBacklog();
            LOGGER.debug("parentBacklogId cellText " + cellText);
            
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setParentBacklogId(cellText.trim());
            }
            cellText = params.getTableCellTextForTeam();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setTeam(cellText.trim());
            }
            cellText = params.getTableCellTextForRelease();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setRelease(cellText.trim());
            }
            cellText = params.getTableCellTextForPhase();
            if (cellText != null && !"".equals(cellText.trim())) {
                basicDetails.setPhase(cellText.trim());
            }
        }      
        //End basic details TAB
        fieldMapping.setBasicDetails(basicDetails);
        // Unlike the basic details, folder and coverage are copied as given, without trimming and
        // without the blank check.
        fieldMapping.setFolder(params.getTableCellTextForFolder());
        fieldMapping.setCoverage(params.getTableCellTextForCoverage());

        // To check whether a module supports trace and links for the requirements 
        // on its grid, before setting trace mapping

        if ((requirementType != null && requirementType.getTraceability()) || isFromBacklogModule) {
            fieldMapping.setTraceInMapping(params.getTableCellTextForTraceIn());
            fieldMapping.setTraceOutMapping(params.getTableCellTextForTraceOut());
        }

        fieldMapping.setTextItemsCsv(params.getTextItemsCsv());  
        
        if((requirementType != null && requirementType.getLinkedDefects()) || isFromBacklogModule) {
            fieldMapping.setLinkedDefects(params.getTableCellTextForLinkedDefects());
        }
        
        fieldMapping.setLabels(params.getTableCellTextForLabels());
        if((requirementType != null && requirementType.getLinkedDocuments()) || isFromBacklogModule) {
        fieldMapping.setLinkedDocuments(params.getTableCellTextForLinkedDocuments());
        }
        configVO.setFieldMapping(fieldMapping);
        // The header row number from the params is kept as a boxed Integer. registerFields reads
        // it back through intValue.
        configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo())); 
		
        return configVO;
    }
    
    /**
     * Each row holds the id at index 0 and the display name at index 1. The trimmed name becomes
     * the key, so when two rows share a name after trimming, the later row's id wins. An id whose
     * text is not a valid number throws a NumberFormatException.
     */
    private HashMap<String, Long> getMasterDataAsMap
            (List<Object[]> masterDataList) {
        
        HashMap<String, Long> masterDataMap = new HashMap<String, Long>();
        int i = 0;
        int size = masterDataList.size();
        Object[] row = null;
        for (i = 0; i < size; i++) {
            row = masterDataList.get(i);
            masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
        }
        return masterDataMap;
    }
    
    /**
     * This is the same as getMasterDataAsMap, except that the id is kept as text, so a non-numeric
     * id is accepted. Duplicate trimmed names also keep the last row.
     */
    public HashMap<String, String> getMasterDataAsTextMap(List<Object[]> masterDataList) {
        
        HashMap<String, String> masterDataMap = new HashMap<String, String>();
        int i = 0;
        int size = masterDataList.size();
        Object[] row = null;
        for (i = 0; i < size; i++) {
            row = masterDataList.get(i);
            masterDataMap.put(row[1].toString().trim(), row[0].toString());
        }
        return masterDataMap;
    }
    
    /**
     * Joins the map's keys into a sorted, comma-separated list of allowed values. For example, the
     * keys High, Medium and Low give "High,Low,Medium", and an empty map gives an empty string.
     */
    static String getMasterDataLOVAsCSV(HashMap<String, Long> valueMap) {
        
        ArrayList<String> allowedValues = new ArrayList<String>();
        Iterator<String> itr = valueMap.keySet().iterator();
        while (itr.hasNext()) {
            allowedValues.add(itr.next());
        }
        StringBuffer allowedValuesStr = new StringBuffer();
        int size = allowedValues.size();
        // The sort uses natural String order, which is case-sensitive, so uppercase names come
        // before lowercase ones. No separator follows the last value.
        Collections.sort(allowedValues);
        for (int i = 0; i < size; i++) {
            allowedValuesStr.append(allowedValues.get(i));
            if (i != (size - 1)) {
                allowedValuesStr.append(",");
            }
        }
        return allowedValuesStr.toString();
    }
    
    /**
     * Builds the register of mapped columns from the configured header row. Header problems are
     * collected in the register instead of being thrown, so callers must check its header
     * validation errors before reading rows.
     */
    private FieldRegister registerFields(Sheet inputSheet,
                ReqImportConfigVO importConfig, BulkUploadParamsVO params, 
                boolean isFromBacklogModule) 
                throws StestException, IOException {
        
        Integer headerRowNo = importConfig.getHeaderRowNo();
        LOGGER.debug("Header Row No: " + headerRowNo);
        FieldRegister fieldRegister = new FieldRegister(inputSheet);
        // The header row number is zero-based, so any value equal to or above the sheet's row
        // count points past the last row. In that case no field is registered and the returned
        // register carries only this header error.
        if (headerRowNo.intValue() >= inputSheet.getRows()) {
            // The message shows the row one-based, as a user counts rows. For example, index 5 on
            // a sheet with 5 rows is reported as row 6.
            String headerRowNoStr = new Integer(headerRowNo.intValue() + 1).
                    toString();
            String errorMsg = String.format(
                    ALMApplicationProperties.
BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);   
            fieldRegister.getHeaderValidationErrors().add(errorMsg);      
            return fieldRegister;
        }
        ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
        ReqImportBasicDetailsMappingVO basicDetailsMapping = 
                fieldMapping.getBasicDetails();
        String colHeaderName = basicDetailsMapping.getBacklogId();
        LOGGER.debug("BacklogId:" + colHeaderName);
        // The backlog id column is optional. It is registered only when its header is found in the
        // header row, while the columns below are registered whether or not the header is present.
        if (BulkUploadUtilities.findCell(inputSheet, headerRowNo, 
                colHeaderName) != -1) {            
            fieldRegister.registerField(headerRowNo, colHeaderName);   
        } 
        
        colHeaderName = basicDetailsMapping.getStatus();
        LOGGER.debug("Status:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);        
        colHeaderName = basicDetailsMapping.getDescription();
        LOGGER.debug("Desc:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);   
        colHeaderName = basicDetailsMapping.getBlogType();
        LOGGER.debug("TableCellTextForItemType:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);  
        colHeaderName = basicDetailsMapping.getSummary();
        LOGGER.debug("TableCellTextForSummary:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        
        colHeaderName = basicDetailsMapping.getOwner();
        LOGGER.debug("projectUserHeaderName:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
        LOGGER.debug("TableCellTextForAccCriteria:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);


            // Feature and Story items register the team column through registerField, and every
            // other backlog type registers it through registerFieldForDataset. A null backlog type
            // domain value throws a NullPointerException here, before any of the remaining columns
            // are registered.
            if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                    "Feature") || 
                    params.getBacklogTypeDomainValue().equalsIgnoreCase(
                            "Story") ) {

                colHeaderName = basicDetailsMapping.getTeam();
                LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
                fieldRegister.registerField(headerRowNo, colHeaderName);

            } else {
                colHeaderName = basicDetailsMapping.getTeam();
                LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
                fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
            }
            colHeaderName = basicDetailsMapping.getRelease();
            LOGGER.debug("TableCellTextForRelease:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

            colHeaderName = basicDetailsMapping.getPhase();
            LOGGER.debug("TableCellTextForPhase:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

            colHeaderName = basicDetailsMapping.getEstimate(); 
            LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
                    
            colHeaderName = basicDetailsMapping.getParentBacklogId();
            LOGGER.debug("TableCellTextForParentBlogId:" + colHeaderName);
            fieldRegister.registerField(headerRowNo, colHeaderName);

            colHeaderName = basicDetailsMapping.getBlogSubType();
            LOGGER.debug("TableCellTextForItemSubType:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

            colHeaderName = basicDetailsMapping.getEstimateDomainValue();
            LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

            //custom field. So getting the custom field key map;
            EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();

            // Custom fields are registered only when the custom field map is present and
            // non-empty. They are looked up by the keys of that map, so a key with no entry in the
            // table cell text map passes a null header name to the register.
            if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() !=null 
                    && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
                Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
                Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
                Iterator<String> itr = dataVOMap.keySet().iterator();
                String keyName = null;
                while (itr.hasNext()) {
                    keyName = itr.next();
                    LOGGER.debug("key name " + keyName);
                    // Without a table cell text map, no custom field column is registered, even if
                    // custom fields exist.
                    if (tableCellTextForCustomFields != null) {
                        colHeaderName = tableCellTextForCustomFields.get(keyName);
                        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
                    }
                }
            }


        return fieldRegister;
    } 
   
    /**
     * Holds the state shared while one input row is uploaded: the sheets, the configuration, the
     * field register, the target column numbers and the lookup maps from name to id. The maps
     * named deleted hold domain values by name, kept apart from the active ones.
     */
    private static class RowUploadParams {
        
        private int rowNo;
        private int sysOutputColNo;
        int stmIdColNo;
        private BulkUploadParamsVO params;
        private Sheet inputSheet;
        private WritableSheet outputSheet;
        private ReqImportConfigVO importConfig;
        private FieldRegister fieldRegister;

        HashMap<String, Long> typeDVMap;
        HashMap<String, Long> priorityDVMap;
        HashMap<String, Long> statusDVMap;
        HashMap<String, String> projectUserDVMap;
        HashMap<String, Long> backlogItemDVMap;
        HashMap<String, Long> relLvlOneMap;
        HashMap<String, Long> releasesMap;
        HashMap<String, Long> phasesMap;
        HashMap<String, Long> backlogSubTypeDVMap;
        HashMap<String, Long> backlogDVMap;
        /**
         * This is keyed by release level, and each level maps a release name to its id.
         */
        HashMap<Long, HashMap<String, Long>> levelToRelDataMap;
        Map customFieldDataVOMap;
                
        private HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap;
        private HashMap<String, DomainValueVO> deletedStatusDVMap;
        private HashMap<String, DomainValueVO> deletedItemTypesDVMap;
                
        
        public HashMap<String, Long> getReleasesMap() {
            return releasesMap;
        }
        
        public void setReleasesMap(HashMap<String, Long> releasesMap) {
            this.releasesMap = releasesMap;
        }
        
        public HashMap<String, Long> getPhasesMap() {
            return phasesMap;
        }
        
        public void setPhasesMap(HashMap<String, Long> phasesMap) {
            this.phasesMap = phasesMap;
        }
        
        public HashMap<String, Long> getBacklogSubTypeDVMap() {
            return backlogSubTypeDVMap;
        }
        
        public void setBacklogSubTypeDVMap(HashMap<String, Long> backlogSubTypeDVMap) {
            this.backlogSubTypeDVMap = backlogSubTypeDVMap;
        }
        
        public HashMap<String, Long> getBacklogDVMap() {
            return backlogDVMap;
        }
        
        public void setBacklogDVMap(HashMap<String, Long> backlogDVMap) {
            this.backlogDVMap = backlogDVMap;
        }
       
        public ReqImportConfigVO getImportConfig() {
            return importConfig;
        }
        
        public void setImportConfig(ReqImportConfigVO importConfig) {
            this.importConfig = importConfig;
        }
        
        public Sheet getInputSheet() {
            return inputSheet;
        }
        
        public void setInputSheet(Sheet inputSheet) {
            this.inputSheet = inputSheet;
        }
        
        public WritableSheet getOutputSheet() {
            return outputSheet;
        }
        
        public void setOutputSheet(WritableSheet outputSheet) {
            this.outputSheet = outputSheet;
        }
        
        public BulkUploadParamsVO getParams() {
            return params;
        }
        
        public void setParams(BulkUploadParamsVO params) {
            this.params = params;
        }
        
    
        public FieldRegister getFieldRegister() {
            return fieldRegister;
        }
        
        public void setFieldRegister(FieldRegister fieldRegister) {
            this.fieldRegister = fieldRegister;
        }
        
        public int getRowNo() {
            return rowNo;
        }
        
        public void setRowNo(int rowNo) {
            this.rowNo = rowNo;
        }
        
        public int getStmIdColNo() {
            return stmIdColNo;
        }
           
        public void setStmIdColNo(int stmIdColNo) {
            this.stmIdColNo = stmIdColNo;
        }
        
        public int getSysOutputColNo() {
            return sysOutputColNo;
        }
        
        public void setSysOutputColNo(int sysOutputColNo) {
            this.sysOutputColNo = sysOutputColNo;
        }

        public Map getCustomFieldDataVOMap() {
            return customFieldDataVOMap;
        }

        public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
            this.customFieldDataVOMap = customFieldDataVOMap;
        }

        public HashMap<String, Long> getPriorityDVMap() {
            return priorityDVMap;
        }

        public void setPriorityDVMap(HashMap<String, Long> priorityDVMap) {
            this.priorityDVMap = priorityDVMap;
        }

        public HashMap<String, Long> getStatusDVMap() {
            return statusDVMap;
        }

        public void setStatusDVMap(HashMap<String, Long> statusDVMap) {
            this.statusDVMap = statusDVMap;
        }
        
        public HashMap<String, DomainValueVO> getDeletedReqPrioritiesDVMap() {
            return deletedReqPrioritiesDVMap;
        }
        
        public void setDeletedReqPrioritiesDVMap(
                HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap) {
            this.deletedReqPrioritiesDVMap = deletedReqPrioritiesDVMap;
        }
        
        public HashMap<String, DomainValueVO> getDeletedStatusDVMap() {
            return deletedStatusDVMap;
        }

        public void setDeletedStatusDVMap(
                HashMap<String, DomainValueVO> deletedStatusDVMap) {
            this.deletedStatusDVMap = deletedStatusDVMap;
        }


        public HashMap<String, String> getProjectUserDVMap() {
            return projectUserDVMap;
        }

        public void setProjectUserDVMap (HashMap<String, String> projectUserDVMap) {
            this.projectUserDVMap = projectUserDVMap;
        }

        public HashMap<String, Long> getBacklogItemDVMap() {
            return backlogItemDVMap;
        }

        public void setBacklogItemDVMap (HashMap<String, Long> backlogItemDVMap) {
            this.backlogItemDVMap = backlogItemDVMap;
        }
        
        public HashMap<String, DomainValueVO> getDeletedItemTypesDVMap() {
            return deletedItemTypesDVMap;
        }

        public void setDeletedItemTypesDVMap(
                HashMap<String, DomainValueVO> deletedItemTypesDVMap) {
            this.deletedItemTypesDVMap = deletedItemTypesDVMap;
        }

        public HashMap<String, Long> getRelLvlOneMap() {
            return relLvlOneMap;
        }
        public void setRelLvlOneMap(HashMap<String, Long> relLvlOneMap) {
            this.relLvlOneMap = relLvlOneMap;
        }

        public HashMap<Long, HashMap<String, Long>> getLevelToRelDataMap() {
            return levelToRelDataMap;
        }

        public void setLevelToRelDataMap(HashMap<Long, HashMap<String, Long>> levelToRelDataMap) {
            this.levelToRelDataMap = levelToRelDataMap;
        }

    }
    /**
     * The backlog service is looked up through the service locator on every call. It is not cached
     * in the bean.
     */
    protected final BacklogService getBacklogService() throws Exception {
        return ServiceLocator.instance().getBacklogService();
    }
    
   
}
