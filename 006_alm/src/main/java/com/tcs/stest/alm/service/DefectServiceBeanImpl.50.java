package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.defect.DefectHomePageDataRecordVO;
import com.tcs.stest.alm.vo.defect.DefectHomePageDataVO;
import com.tcs.stest.alm.vo.defect.DefectHomePageMasterDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

    @Override
    protected DefectHomePageMasterDetailsVO handleGetDefectHomepageDetails(Session session, TenantVO tenantVO,
            DefectQueryVO defectQueryVO) throws StestException {
        
        LOGGER.startMethodInstrument("DefectServiceBeanImpl", "handleGetDefectHomepageDetails");
        
        Long releaseId;
        boolean resetDefectSourceFlag = false;
        Long projectId = defectQueryVO.getProjectId();
        Long phaseId;
        Long userPk = defectQueryVO.getUserPK();
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Object[] obj;
            DefectHomePageMasterDetailsVO homePageMasterDetailsVO = new DefectHomePageMasterDetailsVO();
            DefectHomePageDataVO homePageDataVO;
            Collection dataFromDB;
            Collection dataForNoBuild;
            Collection dataForNoOwner;
            Collection dataVOs = new ArrayList();
        	LOGGER.debug(":@phaseId : "+defectQueryVO.getPhaseId()+"   ::@ReleaseId : "+defectQueryVO.getReleaseId());
        	// A release id of -1 stands for "no release" and is treated like null for the access
        	// check below, but the query object keeps the -1. So the release summary later neither
        	// filters by release nor loads all releases for it.
        	if(defectQueryVO.getReleaseId() != null && defectQueryVO.getReleaseId().longValue() == -1l) {
                releaseId = null;
        	} else {
                releaseId = defectQueryVO.getReleaseId();
        	}
            phaseId = defectQueryVO.getPhaseId();
            List values = ReleaseFactory.getReleasesByParentReleaseId(session, null, projectId, userPk, 
                    defectQueryVO.getRoleIdCsv(), defectQueryVO.getGroupIdCsv(), "MANAGE_DEFECTS", false, 
                    null,defectQueryVO.isDefectAdmin());
            homePageMasterDetailsVO.setReleaseData(values);
            
            List<Long> defectManageablePhaseIdList = DefectFactory.getDefectManageablePhaseIdList(session, projectId, 
                    userPk, defectQueryVO.getRoleIdCsv(), defectQueryVO.getGroupIdCsv(),
                    defectQueryVO.isDefectAdmin(),
                    defectQueryVO.getIsTeamWorkspace(),
                    defectQueryVO.getTeamId(),
                    defectQueryVO.getIsBacklogModuleAvailable());
            
            LOGGER.debug(":@defectManageablePhaseIdList : "+defectManageablePhaseIdList+" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin()+
            		" :@untaggedDefects : "+defectQueryVO.getUntaggedDefectsFlag());
            // An empty or null manageable list leaves whatever list the query object already held.
            if((defectManageablePhaseIdList != null) && (!defectManageablePhaseIdList.isEmpty())){
            	defectQueryVO.setDefectManageablePhaseIdList(defectManageablePhaseIdList);
            }

            // A non-admin loses the selected release or phase when it is not among the ones he may manage
            if((releaseId != null) && (!(defectQueryVO.isDefectAdmin()))){
    			// A release alone is checked against the release rows. A phase is checked against
    			// the manageable phase list. An empty or null list of either kind resets the
    			// selection.
    			if (phaseId == null) {
					if ((values != null) && (!values.isEmpty())) {
						// The loop leaves i equal to values.size() only when no row matched. That
						// is the "not manageable" signal used just below.
						int i = 0;
						for (i = 0; i < values.size(); i++) {
							obj = (Object[]) values.get(i);
							// Each release row carries its id in position 0. Ids are compared as
							// strings, and a null id compares as "". The selected id is never null
							// here, so a null id never matches.
							if (releaseId.toString().equals(obj[0] != null ? obj[0].toString() : "")) {
								break;
							}
						}
						LOGGER.debug(":@i : " + i +" :@values.size() : " + values.size());
						if (i == values.size()) {
							resetDefectSourceFlag = true;
						}
					} else {
						resetDefectSourceFlag = true;
					}
				}
            	
                if (phaseId != null) {
    				if ((defectManageablePhaseIdList != null) && (!defectManageablePhaseIdList.isEmpty())) {
    					if (!(defectManageablePhaseIdList.contains(phaseId))) {
    						resetDefectSourceFlag = true;
    					}
    				} else {
    					resetDefectSourceFlag = true;
    				}
    			}

            }
            
            
			LOGGER.debug(":@resetDefectSourceFlag : " + resetDefectSourceFlag);
			// Clearing release and phase on the shared query object makes every later query in
			// this method run without those filters. This must happen before the first summary
			// query.
			if (resetDefectSourceFlag) {
				homePageMasterDetailsVO.setResetDefectSourceFlag(resetDefectSourceFlag);
				defectQueryVO.setReleaseId(null);
				defectQueryVO.setPhaseId(null);
			}
	        
            dataFromDB = new ArrayList();
            if (ALMApplicationProperties.DEFECT_SUMMARY_STATUS_SUMMARY.equalsIgnoreCase("Yes")) {
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(1));
                homePageDataVO.setTitle("Status Summary");
                LOGGER.debug(":@getStatusSummary()");
                dataFromDB = DefectFactory.getStatusSummary(session, defectQueryVO);
                convertDataFromDBToArray(homePageDataVO, dataFromDB);

                dataVOs.add(homePageDataVO);
            }
        	// This throws when the project has no unresolved statuses. The catch below turns that
        	// into a StestSystemException, so no summary is returned. It has to be set before the
        	// unresolved-count queries that read it from the query object.
        	List unresolvedStatusList =  getUnresolvedStatusList(session,projectId);
        	defectQueryVO.setUnresolvedStatusList(unresolvedStatusList);

            if (ALMApplicationProperties.DEFECT_SUMMARY_PRIORITY_SUMMARY.equalsIgnoreCase("Yes")) {
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(2));
                homePageDataVO.setTitle("Unresolved By Priority");
                LOGGER.debug(":@getOpenCountByPriority()");
                dataFromDB = DefectFactory.getOpenCountByPriority(session, defectQueryVO);
                convertDataFromDBToArray(homePageDataVO, dataFromDB);
                dataVOs.add(homePageDataVO);
            }
            
            
    		// The sub-release grid title reads "Unresolved By Sprint" for backlog projects and
    		// "Unresolved By Phase" otherwise.
    		boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, projectId);
    		String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";

            if (ALMApplicationProperties.DEFECT_SUMMARY_RELEASE_SUMMARY.equalsIgnoreCase("Yes")) {
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(5));
                homePageDataVO.setTitle("Unresolved By Release");
                LOGGER.debug(":@1homePageDataVO.getTitle() : "+homePageDataVO.getTitle());
                Collection dataForNoRelease = null;
                dataFromDB = new ArrayList();

                // A release is selected, so counts are split by release only, or by release and
                // phase when a phase is also set.
                if((defectQueryVO.getReleaseId() != null) && (defectQueryVO.getReleaseId().longValue() != -1)) {
                	if(defectQueryVO.getPhaseId() == null) {
	                    LOGGER.debug(":@grid title is : "+homePageDataVO.getTitle());
	                	LOGGER.debug(":@getOpenCountByReleaseOnly()");
                        dataFromDB = DefectFactory.getOpenCountByReleaseOnly(session, defectQueryVO);
                        convertDataFromDBToArray(homePageDataVO, dataFromDB);
                        dataVOs.add(homePageDataVO);
                    } else {
                        LOGGER.debug(":@grid title for parent level : "+homePageDataVO.getTitle());
                        LOGGER.debug(":@getOpenCountByReleaseAndPhase()");
                        dataFromDB = DefectFactory.getOpenCountByReleaseAndPhase(session, defectQueryVO);
                        convertDataFromDBToArray(homePageDataVO, dataFromDB);
                        dataVOs.add(homePageDataVO);
                    }
                } else {
                	// Only a null release loads the per-release counts. With -1 the list stays
                	// empty and can only receive the untagged rows below.
                	if(defectQueryVO.getReleaseId() == null) {
                		LOGGER.debug(":@getOpenCountByAllReleases()");
	                    dataFromDB = DefectFactory.getOpenCountByAllReleases(session, defectQueryVO);
                	}
                    // dataFromDB is never null here because it is set to a new list just above.
                    LOGGER.debug(":@1no release selected "+defectQueryVO.getReleaseId()+"   :@dataFromDB aftrecountByAllReleases : "+dataFromDB.size());
                    LOGGER.debug(":@2homePageDataVO.getTitle() : "+homePageDataVO.getTitle());
                    // Rows for defects without a release are appended after the tagged rows. They
                    // end up in the same grid.
                    if(defectQueryVO.getUntaggedDefectsFlag()) {
                        LOGGER.debug(":@1getOpenCountForNoRelease()");
                    	dataForNoRelease = DefectFactory.getOpenCountForNoRelease(session, defectQueryVO);
                        if (dataForNoRelease != null && !dataForNoRelease.isEmpty()) {
                        	for(Object object : dataForNoRelease){
                        		dataFromDB.add(object);
                            }
                        }
                    }
                    convertDataFromDBToArray(homePageDataVO, dataFromDB);
                    dataVOs.add(homePageDataVO);
                }
            }

            if (ALMApplicationProperties.DEFECT_SUMMARY_AGE_SUMMARY.equalsIgnoreCase("Yes")) {
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(4));
                homePageDataVO.setTitle("Unresolved By Age");
                LOGGER.debug(":@getOpenCountByAge()");
                dataFromDB = DefectFactory.getOpenCountByAge(session, defectQueryVO);
                convertDataFromDBToArray(homePageDataVO, dataFromDB);
                dataVOs.add(homePageDataVO);
            }
            LOGGER.debug("here---------"+ ALMApplicationProperties.DEFECT_SUMMARY_SEVERITY_SUMMARY);
            if (ALMApplicationProperties.DEFECT_SUMMARY_SEVERITY_SUMMARY.equalsIgnoreCase("Yes")) {
                LOGGER.debug("Open: By Severity - service");
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(3));
                homePageDataVO.setTitle("Unresolved By Severity");
                LOGGER.debug(":@getOpenCountBySeverity()");
                dataFromDB = DefectFactory.getOpenCountBySeverity(session, defectQueryVO);
                convertDataFromDBToArray(homePageDataVO, dataFromDB);
                dataVOs.add(homePageDataVO);
            }
            // The per-phase or per-sprint grid (id 12) is added only when a real release is
            // selected. It comes after the severity grid, so list order is not id order: 1, 2, 5,
            // 4, 3, 12, 6, 7, then the charts 8 to 11.
            if (ALMApplicationProperties.DEFECT_SUMMARY_RELEASE_SUMMARY.equalsIgnoreCase("Yes")) {
                Collection dataForNoRelease = null;
                dataFromDB = new ArrayList();
                if((defectQueryVO.getReleaseId() != null) && (defectQueryVO.getReleaseId().longValue() != -1)) {
                	if(defectQueryVO.getPhaseId() == null) {
                        homePageDataVO = new DefectHomePageDataVO();
                        homePageDataVO.setId(new Long(12));
                        homePageDataVO.setTitle("Unresolved By " + phaseName);
                        LOGGER.debug(":@child release level grid title : "+homePageDataVO.getTitle());
                        LOGGER.debug(":@1getOpenCountByRelease()");
                        dataFromDB = DefectFactory.getOpenCountByPhase(session, defectQueryVO);
                        convertDataFromDBToArray(homePageDataVO, dataFromDB);
                        dataVOs.add(homePageDataVO);
                    } else {
                        homePageDataVO = new DefectHomePageDataVO();
                        homePageDataVO.setId(new Long(12));
                        LOGGER.debug(":@phase id restored for child level data : "+defectQueryVO.getPhaseId());
                        homePageDataVO.setTitle("Unresolved By " + phaseName);
                        LOGGER.debug(":@grid title for child level : "+homePageDataVO.getTitle());
                        LOGGER.debug(":@2getOpenCountByRelease()");
                        dataFromDB = DefectFactory.getOpenCountByPhase(session, defectQueryVO);
                        convertDataFromDBToArray(homePageDataVO, dataFromDB);
                        dataVOs.add(homePageDataVO);
                    }
                }
            }
            if (ALMApplicationProperties.DEFECT_SUMMARY_OWNER_SUMMARY.equalsIgnoreCase("Yes")) {
                homePageDataVO = new DefectHomePageDataVO();
                homePageDataVO.setId(new Long(6));
                homePageDataVO.setTitle("Unresolved By Current Owner");
                LOGGER.debug(":@getOpenCountByCurrentOwner()");
                dataFromDB = DefectFactory.getOpenCountByCurrentOwner(session, defectQueryVO);

                LOGGER.debug(":@getOpenCountForNoOwner()");
                // Counts for defects without an owner are appended to the owner counts in the same
                // grid.
                dataForNoOwner = DefectFactory.getOpenCountForNoOwner(session, defectQueryVO);
                if (dataForNoOwner != null && !dataForNoOwner.isEmpty()) {
					LOGGER.debug("dataForNoOwner Size: "+dataForNoOwner.size());
					for(Object object : dataForNoOwner){
						dataFromDB.add(object);
                    }               	
                }
                convertDataFromDBToArray(homePageDataVO, dataFromDB);
                dataVOs.add(homePageDataVO);
            }
            if (ALMApplicationProperties.DEFECT_SUMMARY_BUILD_SUMMARY.equalsIgnoreCase("Yes")) {
                // This entry has no id or title and is added whenever the build summary is
                // switched on, even when no phase is set. The build grid itself follows it only
                // when a phase is set.
                homePageDataVO = new DefectHomePageDataVO();
                dataVOs.add(homePageDataVO);
	            if (defectQueryVO.getPhaseId() != null) {
	                homePageDataVO = new DefectHomePageDataVO();
	                homePageDataVO.setId(new Long(7));
	                homePageDataVO.setTitle("Unresolved By Build");
	                LOGGER.debug(":@getOpenCountByBuild()");
	                // A build id of -1 shows only defects with no build. A null build id shows the
	                // per-build counts plus a no-build section. Any other id shows only the
	                // per-build counts.
	                if ((defectQueryVO.getBuildId() != null) && (defectQueryVO.getBuildId().longValue() == -1)) {
	                    dataFromDB = new ArrayList();
	                    dataForNoBuild = DefectFactory.getOpenCountForNoBuild(session, defectQueryVO);
	                    LOGGER.debug(":@dataForNoBuild_is : "+dataForNoBuild);
	                    if (dataForNoBuild != null && !dataForNoBuild.isEmpty()) {
	                    	for(Object object : dataForNoBuild){
	                    		dataFromDB.add(object);
	                        }
	                    }
	                } else {
	                    dataFromDB = DefectFactory.getOpenCountByBuild(session, defectQueryVO);
	                    if(defectQueryVO.getBuildId() == null) {
	                    	LOGGER.debug(":@getOpenCountForNoBuild()");
		                    dataForNoBuild = DefectFactory.getOpenCountForNoBuild(session, defectQueryVO);
		                    if (dataForNoBuild != null && !dataForNoBuild.isEmpty()) {
		                    	for(Object object : dataForNoBuild){
		                    		dataFromDB.add(object);
		                        }
		                    }
	                    }
	                }
	                convertDataFromDBToArray(homePageDataVO, dataFromDB);
	                dataVOs.add(homePageDataVO);
	            }
            }

            // Unlike the other switches, this one is compared case-sensitively, so only exactly
            // "Yes" enables the charts.
            if (ALMApplicationProperties.DEFECT_SUMMARY_HAS_CHARTS.equals("Yes")) {
                SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
                if (ALMApplicationProperties.DEFECT_SUMMARY_WEEKWISE_INFLOW_OUTFLOW.equalsIgnoreCase("Yes")) {
                    // The chart queries get the user's date-time settings so that weeks and days
                    // follow the user's settings.
                    List reportList1 = DefectFactory.getWeekwiseInflowOutflow(session, defectQueryVO,userSettings);
                    homePageDataVO = new DefectHomePageDataVO();
                    homePageDataVO.setId(new Long(8));
                    homePageDataVO.setChartObject(sharedService.generateSeriesBarChart(reportList1, "Week Of Testing",
                            "Defect Count", true));
                    homePageDataVO.setChart(true);
                    homePageDataVO.setTitle("Week wise Inflow Outflow and Outstanding Incidents");
                    dataVOs.add(homePageDataVO);
                }
                if (ALMApplicationProperties.DEFECT_SUMMARY_RAISED_FIXED_CLOSED.equalsIgnoreCase("Yes")) {
                    List reportList2 = DefectFactory.getDefectsRaisedFixedClosed(session, defectQueryVO,userSettings);
                    homePageDataVO = new DefectHomePageDataVO();
                    homePageDataVO.setId(new Long(9));
                    homePageDataVO.setChartObject(sharedService.generateSeriesBarChart(reportList2, "Week Of Testing",
                            "Defect Count", false));
                    homePageDataVO.setChart(true);
                    homePageDataVO.setTitle("Defect Raised-Fixed-Closed Week wise Trend");
                    dataVOs.add(homePageDataVO);
                }
                if (ALMApplicationProperties.DEFECT_SUMMARY_CUMULATIVE_INFLOW_OUTFLOW.equalsIgnoreCase("Yes")) {
                    List reportList3 = DefectFactory.getCumulativeInflowOutflow(session, defectQueryVO,userSettings);
                    homePageDataVO = new DefectHomePageDataVO();
                    homePageDataVO.setId(new Long(10));
                    homePageDataVO.setChartObject(sharedService.generateSeriesLineChart(reportList3, "Date",
                            "Defect Count"));
                    homePageDataVO.setChart(true);
                    homePageDataVO.setTitle("Incident Inflow Vs OutFlow - Cumulative View");
                    dataVOs.add(homePageDataVO);
                }
                if (ALMApplicationProperties.DEFECT_SUMMARY_DAYWISE_INFLOW_OUTFLOW.equalsIgnoreCase("Yes")) {
                    List reportList4 = DefectFactory.getDaywiseInflowOutflow(session, defectQueryVO,userSettings);
                    homePageDataVO = new DefectHomePageDataVO();
                    homePageDataVO.setId(new Long(11));
                    homePageDataVO.setChartObject(sharedService.generateSeriesLineChart(reportList4, "Date",
                            "Defect Count"));
                    homePageDataVO.setChart(true);
                    homePageDataVO.setTitle("Day Wise Inflow Outflow Trend");
                    dataVOs.add(homePageDataVO);
                }
            }
            homePageMasterDetailsVO.setHomePageDataVOs(dataVOs);
            // UI states are loaded even when no summary switch is on. An empty summary list is
            // still returned with them.
            List<UiStateVO> uiStates = BaseUtilities.getUiOrCustomState(session,userPk,projectId,"viewable",null);
            homePageMasterDetailsVO.setUiStates(uiStates);
            return homePageMasterDetailsVO;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException();
        } finally {
            LOGGER.endMethodInstrument("DefectServiceBeanImpl", "handleGetDefectHomepageDetails");
        }
    }
    
    /* Unresolved defect statuses of the project; none configured is an error */
    private List getUnresolvedStatusList(Session session,Long projectId){
    	// The result is cast to List, so the factory must return a List or this throws
    	// ClassCastException.
    	List unresolvedStatusList =  (List) DomainValuesFactory.getDefectUnresolvedStatusList(session, projectId);
    	LOGGER.debug("unresolvedStatusList: " + unresolvedStatusList);
    	
    	if(null!=unresolvedStatusList && !unresolvedStatusList.isEmpty()){
    		return unresolvedStatusList;
    	}else{
    		throw new IllegalStateException("Defect Unresolved status list cannot be null or empty");
    	}
    }
    
    /**
     * Each row is an Object[] of id, label, count, total, and optionally a color and a delete
     * flag. Rows need at least four elements, or an ArrayIndexOutOfBoundsException is raised. A
     * null or empty input leaves the VO untouched, without a data array or total.
     */
    private void convertDataFromDBToArray(DefectHomePageDataVO homePageDataVO, Collection dataFromDB) {
    	if (dataFromDB != null && dataFromDB.size() > 0) {
            Collection dataArray = new ArrayList();
            Iterator iter = dataFromDB.iterator();
            DefectHomePageDataRecordVO record;
            Object[] row;
            // totalCount is declared outside the loop, so the VO total is the last non-null total
            // seen in any row, not a sum. For totals 10, null, 12 the VO gets 12.
            Long totalCount = null;
            String colorCode ="";
            String deleteFlag ="N";
            Long count;
            while (iter.hasNext()) {
                record = new DefectHomePageDataRecordVO();
                row = (Object[]) iter.next();
                // count starts at 0 for each row. A deleted row with a null count is therefore
                // dropped.
                count = new Long(0);
                LOGGER.debug("row size: " + row.length);
                if (row[0] != null){
                    record.setIdValue(row[0].toString());
                }    
                if (row[1] != null){
                    record.setDataValue(row[1].toString());
                }
                if (row[2] != null) {
                    // The count is parsed from its string form, so a non-integer value such as
                    // "3.0" throws NumberFormatException.
                    count = new Long(row[2].toString());
                    record.setCount(count);
                }
                if (row[3] != null) {
                    totalCount = new Long(row[3].toString());
                    record.setTotalCount(totalCount);
                }
                if(row.length > 4){
                    if (row[4] != null){
                        colorCode = row[4].toString();
                        record.setColorCode(colorCode);
                    }
                }
                // Rows flagged as deleted are kept only while they still have a count
                if (row.length>5){
              	if (row[5] != null){
                  	deleteFlag = row[5].toString();
                  	if(deleteFlag.equals("Y")){
                  		if(count>0){
                  			dataArray.add(record);
                  		}
                  	}else{
                  		dataArray.add(record);
                  	}
                	}else{
                  dataArray.add(record);
                	}
                }else{
                  dataArray.add(record);
                }        
            }
            LOGGER.debug("data array after converting: " + dataArray);
            LOGGER.debug("no of rows: " + dataArray.size());
            // The total is set on the VO even when every row was dropped. The data array is then
            // empty.
            homePageDataVO.setTotalCount(totalCount);
            homePageDataVO.setDataArray(dataArray);

        }
    }

}
