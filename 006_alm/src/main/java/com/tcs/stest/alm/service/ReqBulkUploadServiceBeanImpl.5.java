package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WritableSheet;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

    /**
     * Resolves a list-of-values cell to its domain value key. A value missing from valueMap is
     * still accepted if it matches the deleted domain value stored for this entityId, so existing
     * records can keep a value that has since been removed. The deleted value is trimmed before
     * the comparison, but the cell value is not.
     */
    public Long validateDeletedValueLOVField(final String entityId, final String fieldLabel, final String fieldValue, final HashMap<String, Long> valueMap, final HashMap<String, DomainValueVO> deletedDVMap) throws StestException
    {
        Long domainValuePK = valueMap.get(fieldValue);
        
        if(domainValuePK == null)
        {
            DomainValueVO domainValueVO = deletedDVMap.get(entityId);
            
            if(domainValueVO != null && fieldValue.equals(domainValueVO.getDomainValue().trim()))
            {
                domainValuePK = domainValueVO.getDomainValuePK();
            }
            else
            {                
                // The error message lists only the active values, not the deleted one, sorted and
                // comma separated.
                final String allowedValuesStr = getMasterDataLOVAsCSV(valueMap);
                final String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
                
                String formatedMsg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);                
                
                // This call is expected to throw. Otherwise the method returns null for an unknown
                // value.
                ReqAndTestCaseServiceUtilities.throwStestException(formatedMsg, "ERR_APP_001");
            }    
        }
        
        return domainValuePK;
    }
    
    /**
     * Builds a sorted, comma-separated list of the map keys with no trailing comma. For keys
     * {"Low","High","Medium"} it returns "High,Low,Medium". An empty map gives "".
     */
    static String getMasterDataLOVAsCSV(final HashMap<String, Long> valueMap)
    {
        final ArrayList<String> allowedValues = new ArrayList<String>();                
        final Iterator<String> itr = valueMap.keySet().iterator();
        
        while(itr.hasNext())
        {
            allowedValues.add(itr.next());
        }
        
        final StringBuffer allowedValuesStr = new StringBuffer();        
        final int size = allowedValues.size();
        
        java.util.Collections.sort(allowedValues);
        
        for(int i=0; i<size;i++ )
        {
            allowedValuesStr.append(allowedValues.get(i));
            
            if(i != size-1)
            {
                allowedValuesStr.append(",");
            }
        }
        
        return allowedValuesStr.toString();
    }
    
    /**
     * Registers every configured column header found in the header row so that later row
     * processing can find each field's column. The order of registration here follows the config
     * sections, not the sheet layout.
     */
    private FieldRegister registerFields(final Sheet inputSheet, final ReqImportConfigVO importConfig, final BulkUploadParamsVO params, final boolean isFromBacklogModule) throws StestException, IOException
    {
        final Integer headerRowNo = importConfig.getHeaderRowNo();        
        LOGGER.debug("Header Row No: " + headerRowNo);
        
        FieldRegister fieldRegister = new FieldRegister(inputSheet);
        
        // headerRowNo is zero-based, while the message shows it one-based: a configured row 5 on a
        // 5-row sheet is reported as row 6. The error is collected rather than thrown, and the
        // register is returned with nothing registered, so the caller must check
        // getHeaderValidationErrors.
        if(headerRowNo >= inputSheet.getRows())
        {            
            final String headerRowNoStr = new Integer(headerRowNo+1).toString();
            final String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
            
            fieldRegister.getHeaderValidationErrors().add(errorMsg);
            
            return fieldRegister;
        }
        
        final ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
        String colHeaderName = fieldMapping.getFolder();
       
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        //register for basic details section        
        final ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
        
        colHeaderName = basicDetailsMapping.getName();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = basicDetailsMapping.getStatus();        
        fieldRegister.registerField(headerRowNo, colHeaderName);        
        
        colHeaderName = basicDetailsMapping.getPriority();
        fieldRegister.registerField(headerRowNo, colHeaderName);        
        
        colHeaderName = basicDetailsMapping.getDescription();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
       
        //Custom Fields
        final EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
        
        if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
        {
            final Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
            final Map<String,String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
            final Iterator<String> itr = dataVOMap.keySet().iterator();
            String keyName = null;
            
            while(itr.hasNext())
            {
                keyName = itr.next();
                LOGGER.debug("key name "+keyName);
                
                // The custom field headers come from the display-text map keyed like the custom
                // field map. Without that map no custom field column is registered.
                if(tableCellTextForCustomFields != null)
                {
                    colHeaderName = tableCellTextForCustomFields.get(keyName);
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }        
        }
        
        colHeaderName = fieldMapping.getCoverage();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
       
        colHeaderName = fieldMapping.getLinkedDefects();
        LOGGER.debug("ReqLinkedDefectscolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = fieldMapping.getLabels();       
        LOGGER.debug("ReqLablescolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = fieldMapping.getLinkedDocuments();        
        LOGGER.debug("ReqLinkedDocumentscolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = basicDetailsMapping.getTeam();        
        LOGGER.debug("TableCellTextForTeam:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        final String traceInsCSV = fieldMapping.getTraceInMapping();
        
        // Trace-in, trace-out and text-item mappings are comma-separated header lists. Blank
        // entries such as in "A,,B" are skipped, but the others are registered untrimmed, so
        // surrounding spaces must match the sheet header.
        if(traceInsCSV != null && !"".equals(traceInsCSV))
        {
            String[] traceInsArray = traceInsCSV.split(",");
            
            for(int k=0; k<traceInsArray.length; k++)
            {
                colHeaderName = traceInsArray[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }
        }
        final String traceOutsCSV = fieldMapping.getTraceOutMapping();
        
        if(traceOutsCSV != null && !"".equals(traceOutsCSV))
        {
            String[] traceOutsArray = traceOutsCSV.split(",");
            
            for(int k=0; k<traceOutsArray.length; k++)
            {
                colHeaderName = traceOutsArray[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }
        }
        
        //register for text items
        final String textItemsCsv = fieldMapping.getTextItemsCsv();
        
        if(textItemsCsv != null && !"".equals(textItemsCsv))
        {
            final String[] textItemsArr = textItemsCsv.split(",");
            
            for(int k=0; k<textItemsArr.length; k++)
            {
                colHeaderName = textItemsArr[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    // Text items go through a separate registration from ordinary fields.
                    fieldRegister.registerFieldForTextItem(headerRowNo, colHeaderName);
                }
            }
        }
        
        return fieldRegister;
    }
    
    /**
     * Carries the per-row state and the lookup maps from display value to key that row processing
     * needs. The deleted-value maps feed validateDeletedValueLOVField.
     */
    private static class RowUploadParams
    {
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
	   HashMap<Long, HashMap<String, Long> > levelToRelDataMap;
       Map customFieldDataVOMap;
       private HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap;
       private HashMap<String, DomainValueVO> deletedStatusDVMap;
       private HashMap<String, DomainValueVO> deletedItemTypesDVMap;
       private HashMap<String, Long> teamMap;
       
       public HashMap<String, Long> getReleasesMap() 
       {
           return releasesMap;
       }

       public void setReleasesMap(HashMap<String, Long> releasesMap) 
       {
           this.releasesMap = releasesMap;
       }

       public HashMap<String, Long> getPhasesMap() 
       {
           return phasesMap;
       }

       public void setPhasesMap(HashMap<String, Long> phasesMap) 
       {
           this.phasesMap = phasesMap;
       }
       
       public HashMap<String, Long> getBacklogSubTypeDVMap()
       {
           return backlogSubTypeDVMap;
       }
       
       public void setBacklogSubTypeDVMap(HashMap<String, Long> backlogSubTypeDVMap)
       {
           this.backlogSubTypeDVMap = backlogSubTypeDVMap;
       }
       
       public HashMap<String, Long> getBacklogDVMap()
       {
           return backlogDVMap;
       }
       
       public void setBacklogDVMap(HashMap<String, Long> backlogDVMap)
       {
           this.backlogDVMap = backlogDVMap;
       }
       
       public ReqImportConfigVO getImportConfig() 
       {
          return importConfig;
       }
       
       public void setImportConfig(ReqImportConfigVO importConfig) 
       {
          this.importConfig = importConfig;
       }
       
       public Sheet getInputSheet() 
       {
          return inputSheet;
       }
       
       public void setInputSheet(Sheet inputSheet) 
       {
          this.inputSheet = inputSheet;
       }
       
       public WritableSheet getOutputSheet() 
       {
          return outputSheet;
       }
       
       public void setOutputSheet(WritableSheet outputSheet) 
       {
          this.outputSheet = outputSheet;
       }
       
       public BulkUploadParamsVO getParams() 
       {
          return params;
       }
       
       public void setParams(BulkUploadParamsVO params) 
       {
          this.params = params;
       }
       
       public FieldRegister getFieldRegister() 
       {
          return fieldRegister;
       }
       
       public void setFieldRegister(FieldRegister fieldRegister) 
       {
          this.fieldRegister = fieldRegister;
       }
       
       public int getRowNo() 
       {
          return rowNo;
       }
       
       public void setRowNo(int rowNo) 
       {
          this.rowNo = rowNo;
       }
       
       public int getStmIdColNo() 
       {
          return stmIdColNo;
       }
       
       public void setStmIdColNo(int stmIdColNo) 
       {
          this.stmIdColNo = stmIdColNo;
       }
       
       public int getSysOutputColNo() 
       {
          return sysOutputColNo;
       }
       
       public void setSysOutputColNo(int sysOutputColNo) 
       {
          this.sysOutputColNo = sysOutputColNo;
       }
       
       public Map getCustomFieldDataVOMap() 
       {
          return customFieldDataVOMap;
       }
       
       public void setCustomFieldDataVOMap(Map customFieldDataVOMap) 
       {
          this.customFieldDataVOMap = customFieldDataVOMap;
       }
       
       public HashMap<String, Long> getPriorityDVMap() 
       {
           return priorityDVMap;
       }

       public void setPriorityDVMap(HashMap<String, Long> priorityDVMap) 
       {
           this.priorityDVMap = priorityDVMap;
       }
       
       public HashMap<String, Long> getStatusDVMap() 
       {
           return statusDVMap;
       }

       public void setStatusDVMap(HashMap<String, Long> statusDVMap) 
       {
           this.statusDVMap = statusDVMap;
       }
       
       public HashMap<String, DomainValueVO> getDeletedReqPrioritiesDVMap() 
       {
           return deletedReqPrioritiesDVMap;
       }

       public void setDeletedReqPrioritiesDVMap(HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap) 
       {
           this.deletedReqPrioritiesDVMap = deletedReqPrioritiesDVMap;
       }

       public HashMap<String, DomainValueVO> getDeletedStatusDVMap() 
       {
           return deletedStatusDVMap;
       }
        
       public void setDeletedStatusDVMap(HashMap<String, DomainValueVO> deletedStatusDVMap) 
       {
           this.deletedStatusDVMap = deletedStatusDVMap;
       }
       
       public HashMap<String, String> getProjectUserDVMap() 
       {
           return projectUserDVMap;
       }

       public void setProjectUserDVMap(HashMap<String, String> projectUserDVMap) 
       {
           this.projectUserDVMap = projectUserDVMap;
       }
       
       public HashMap<String, Long> getBacklogItemDVMap() 
       {
           return backlogItemDVMap;
       }

       public void setBacklogItemDVMap(HashMap<String, Long> backlogItemDVMap) 
       {
           this.backlogItemDVMap = backlogItemDVMap;
       }
       
       public HashMap<String, DomainValueVO> getDeletedItemTypesDVMap() 
       {
           return deletedItemTypesDVMap;
       }

       public void setDeletedItemTypesDVMap(HashMap<String, DomainValueVO> deletedItemTypesDVMap) 
       {
           this.deletedItemTypesDVMap = deletedItemTypesDVMap;
       }

       public HashMap<String, Long> getRelLvlOneMap() 
       {
           return relLvlOneMap;
       }

       public void setRelLvlOneMap(HashMap<String, Long> relLvlOneMap) 
       {
           this.relLvlOneMap = relLvlOneMap;
       }
       
       public HashMap<Long, HashMap<String, Long>> getLevelToRelDataMap() 
       {
           return levelToRelDataMap;
       }

       public void setLevelToRelDataMap(HashMap<Long, HashMap<String, Long>> levelToRelDataMap) 
       {
           this.levelToRelDataMap = levelToRelDataMap;
       }

       public HashMap<String, Long> getTeamMap() 
       {
           return teamMap;
       }

       public void setTeamMap(HashMap<String, Long> teamMap) 
       {
           this.teamMap = teamMap;
       }

      
    }

    /**
     * Resolves a folder path to a folder id under parentDirId, creating any missing folders. A
     * null or empty path returns parentDirId itself.
     */
    public Long findOrCreateFolder(final Session  session, final TenantVO tenantVO, final RequirementServiceBeanImpl reqService, 
                                   String folderViewPath, final Long projectId, final String userId, final String roleIdCsv, final String groupIdCsv, Long parentDirId, final Long reqTypeId) 
                                   throws StestException 
    {        
        String folderName = null;
        Long folderId = null;
        List foldersList = null;
        ArrayList folderDataList = null;
        String[] folders = null;        
                
        LOGGER.debug("folder view path : "+folderViewPath);
        
        if(folderViewPath != null && !folderViewPath.isEmpty())
        {            
            // A backslash path is split on backslashes. Commas are split too, since backslashes
            // are turned into commas first, so a folder name containing a comma is broken into two
            // names in that form. Any other path is split on "/".
            if(folderViewPath.indexOf("\\") != -1)
            {
                folderViewPath = folderViewPath.replace("\\",",");                
                LOGGER.debug(" FOLDERVIEW PATH "+folderViewPath);
                folders = folderViewPath.split(",");
            }
            else
            {
                folders = folderViewPath.split("/");
            }
            
            final int noOfFolders = folders.length;
            LOGGER.debug("noOfFolders  "+ noOfFolders);
            
            int i = 0;
            // The first segment is looked up with a different finder than the deeper segments.
            folderName = folders[i++];
            LOGGER.debug("folderName  "+ folderName+" i "+i);                
            
            foldersList = RequirementsFolderFactory.findReqFolderUnderSet(session, folderName, parentDirId);
            folderDataList = findFolderId(session, tenantVO, reqService, foldersList, projectId, userId, parentDirId, folderName, i, folders, roleIdCsv, groupIdCsv, reqTypeId );
           
            folderId = (Long)folderDataList.get(0);
            // findFolderId may have created the whole rest of the path. Taking i from its result
            // skips those segments, so the loop below ends at once in that case.
            i =(Integer)folderDataList.get(1);
                
            while(i < noOfFolders)
            {
                folderName = folders[i++];
                LOGGER.debug("Inside findOrCreateFolder while loop "+i + "folderName "+folderName);
                // Each found or created folder becomes the parent for the next segment.
                parentDirId = folderId;
                
                foldersList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, folderName);
                
                folderDataList = findFolderId(session, tenantVO, reqService, foldersList, projectId, userId, parentDirId, folderName, i, folders, roleIdCsv, groupIdCsv, reqTypeId );
                
                folderId = (Long)folderDataList.get(0);
                i = (Integer)folderDataList.get(1);
                
                LOGGER.debug("Inside findOrCreateFolder After Create Folder "+i);
            }
        }
        else
        {
        	folderId = parentDirId;
        }
                                                                 
        return folderId;
    }
    
    /**
     * Returns a two-element list: index 0 is the folder id (Long), index 1 is the next unconsumed
     * index into folders (Integer). The caller casts both by position, so their order must not
     * change.
     */
    public ArrayList findFolderId(final Session  session, final TenantVO tenantVO, final RequirementServiceBeanImpl reqService, final List folderList, final Long projectId, final String userId, Long parentDirId, String folderName, int i, final String[] folders, final String roleIdCsv, final String groupIdCsv, final Long reqTypeId) throws StestException
    {
        ArrayList folderDataList = new ArrayList();
        ALMStatusVO statusVO = null;
        ReqFolderCrudVO folderVO = null;
        Long folderId = null;
        
        int noOfFolders = folders.length;
        
        LOGGER.debug("projectId  "+projectId);
        LOGGER.debug("noOfFolders  "+noOfFolders);
        LOGGER.debug("Inside createFolder  "+i);
            
        // A name match under the parent reuses that folder and leaves i untouched. The caller then
        // keeps walking the path one segment at a time.
        if(folderList != null && !folderList.isEmpty())
        {
            // More than one folder with the same name under one parent is treated as an error,
            // because the path could not pick one. The thrown exception ends the upload of this
            // path.
            if(folderList.size() > 1)
            {
                final String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, folderName);
                
                ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");                
            }
            else
            {
                folderId = new Long(folderList.get(0).toString());
            }
            
            LOGGER.debug("Inside createFolder folderId "+folderId);
            LOGGER.debug("Inside createFolder i "+i);
            
            folderDataList.add(folderId);
            folderDataList.add(new Integer(i));
            
            return folderDataList;
        }
        
        folderVO =  BulkUploadUtilities.getFolderVO(projectId, userId, folderName, parentDirId);
        folderVO.setRoleIdCsv(roleIdCsv);
        folderVO.setGroupIdCsv(groupIdCsv);
        folderVO.setReqTypeId(reqTypeId);
        
        statusVO = reqService.handleAddFolder(session, tenantVO, folderVO);                    
        
        folderId = new Long(statusVO.getEntityId());
                                        
        // Once one folder has been created, none of the deeper path segments can exist yet. The
        // rest of the path is therefore created in a chain without lookups, and i ends at
        // folders.length. For "A/B/C", with B missing under A, this creates B and then C under it,
        // and returns i = 3.
        while(i < noOfFolders)
        {
            folderName = folders[i++];
            
            LOGGER.debug("folderName  "+ folderName + "i "+i);
            
            parentDirId = folderId;
            
            folderVO =  BulkUploadUtilities.getFolderVO(projectId, userId, folderName, parentDirId);
            folderVO.setRoleIdCsv(roleIdCsv);
            folderVO.setGroupIdCsv(groupIdCsv);
            folderVO.setReqTypeId(reqTypeId);
            
            statusVO = reqService.handleAddFolder(session, tenantVO, folderVO);                    
            
            folderId = new Long(statusVO.getEntityId());
        }
        
        folderDataList.add(folderId);
        folderDataList.add(new Integer(i));
        
        return folderDataList;
    }
    
    /**
     * Links the requirement to the test cases listed in a comma-separated id string. Ids are
     * trimmed, and blank or repeated ids are dropped, so " T1, T2,T1," links T1 and T2 once each.
     * A null or blank string does nothing.
     */
    protected void processMapping(String mappingIdsStr, final String reqId, final Session session, final String userId, final Long projectId) throws StestException
    {
        final TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();        
        
        LOGGER.debug("mappingIdsStr "+mappingIdsStr);
        
        mappingIdsStr = (mappingIdsStr!=null && !"".equals(mappingIdsStr.trim())) ? mappingIdsStr : null;
        
        if(mappingIdsStr == null)
        {
            return;
        }
        
        String[] mappingIdsArray = mappingIdsStr.split(",");
        
        String mappingId = null;
        
        final ArrayList<String> testCaseList = new ArrayList<String>();
        
        for(int i=0; i<mappingIdsArray.length; i++)
        {
           mappingId = mappingIdsArray[i];
           
           mappingId = (mappingId != null && !"".equals(mappingId.trim())) ? mappingId.trim() : null;
           
           if(mappingId != null && !(testCaseList.contains(mappingId)) )
           {
               testCaseList.add(mappingId);
           }
        }        
        
        ArrayList<String> requirementList = new ArrayList<String>();
        
        requirementList.add(reqId);
        
        // The coverage call is skipped when every entry was blank, as with the string ",,".
        if(!testCaseList.isEmpty())
        {
            tCaseService.handleLinkReqTcaseCoverageImport(session, testCaseList, requirementList, userId, projectId,false);
        }
    }
}
