/*
 * Supplies the data work behind CollaborationServiceBean, whose public methods open a Hibernate
 * session for the caller's tenant schema, pass it to these handle methods, then flush unless the
 * transaction is marked rollback-only and close it. The download-history handler loads the
 * document and, when its active version has a revision number, turns each history row into a
 * DocDetailsVO with a date string in the user's settings. The proxy handler reads host and port
 * from configuration properties into a one-entry map. The activity and milestone handlers only
 * write log lines.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentDownloadHistoryFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.document.DocDetailsVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.base.entity.wall.UserProfile;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.collaboration.vo.wall.MileStoneVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class CollaborationServiceBeanImpl extends CollaborationServiceBean
		implements SessionBean {


        private static final StestLogger logger = StestLogger.getLogger(
			CollaborationServiceBeanImpl.class.getName());
	/**
	 * Constructor
	 */
	public CollaborationServiceBeanImpl() {
		super();
	}
	
	/***
	 * This method describes the java to be called for getDocDownloadHistory
	 * @param param - the DocParamsVO with document and user details
	 * @return - list of download details
	 * @throws StestException
	 */
	@Override
	protected Collection handleGetDocDownloadHistory(org.hibernate
                .Session session, TenantVO tenantVO,  DocParamsVO param) 
		throws StestException {
            
        StestLogger.startMethodInstrument("CollaborationServiceBeanImpl","handleGetDocDownloadHistory");
		// downloadHistoryList holds the raw query rows and dataArray the converted results;
		// dataArray is what gets returned, so an empty list comes back when there is no revision
		// number or no history.
		Collection downloadHistoryList = new ArrayList();
		Collection dataArray = new ArrayList();
		try{
			logger.debug("ProjectId: "+param.getProjectId() +"\t Doc Pk : "+param.getDocPk()+"\t UserId : "+param.getUserId() );
			SimpleDateFormat yearMonthDateFormat = new SimpleDateFormat(
                            ALMApplicationProperties.DATE_TIME_FORMAT);
			DefectServiceBeanImpl defectServiceImplScope = new DefectServiceBeanImpl();
			DocDetailsVO docDetailsVO = null;
			// If the lookup yields null, or the document has no active version, the dereference
			// below fails and the catch wraps it in a StestSystemException.
			Document document = DocumentFactory.findByPrimaryKey(session, param.getDocPk());
			String revisionNo = document.getActiveVersion().getRevisionNo();
			logger.debug("Revision No: "+ revisionNo);
			// tenantVO is non-null here when this runs through getDocDownloadHistory, because
			// getSession rejects a tenant without a schema before the handler is called.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings(); 
			if(revisionNo !=null){
				downloadHistoryList = DocumentDownloadHistoryFactory.getAllDocHistoryData(session,param.getDocPk());
				if(downloadHistoryList != null && (!downloadHistoryList.isEmpty() || downloadHistoryList.size() >0)){
					Iterator iter = downloadHistoryList.iterator();
					while (iter.hasNext()) {
						 docDetailsVO = new DocDetailsVO();
						 // Each row is an Object array read by position: 0 user id, 1 user name, 2
						 // download time, 3 name, 4 document type, 5 title, 6 revision number. A
						 // null in any column other than 2 fails on toString and aborts the whole
						 // call.
						 Object[] row = (Object[]) iter.next();
						 logger.debug("row size: "+row.length);
						 docDetailsVO.setUserId(row[0].toString());
						 docDetailsVO.setUserName(row[1].toString());
						 logger.debug("UID ==> "+docDetailsVO.getUserId()+"\t Uname >>"+docDetailsVO.getUserName());
						 docDetailsVO.setDownLoadedOn((Timestamp)row[2]);
						 // Only a present timestamp is formatted, so the date string stays unset
						 // for rows without a download time.
						 if(docDetailsVO.getDownLoadedOn() != null) {
						     docDetailsVO.setDownLoadedOnStr(DateTimeUtilities.formatDateTimeForUser(userSettings, docDetailsVO.getDownLoadedOn()));
						 }
						 docDetailsVO.setName(row[3].toString());
						 docDetailsVO.setDocType(row[4].toString());
						 docDetailsVO.setTitle(row[5].toString());
						 docDetailsVO.setRevisionNo(row[6].toString());
						 logger.debug("\t downloaded On >>"+docDetailsVO.getDownLoadedOnStr()+"\t Title >>"+docDetailsVO.getTitle()+"\t RNo >>"+docDetailsVO.getRevisionNo());
						 dataArray.add(docDetailsVO);
					}
						
				}
				
		}
		
		}catch(Exception e){
			// Any failure, including one bad row, is logged and rethrown as StestSystemException,
			// so callers never receive a partial list.
			logger.printStackTrace(e);
			throw new StestSystemException(e);
		}catch(Throwable  th){
                throw new StestSystemException(th);
            }finally{
                StestLogger.endMethodInstrument("CollaborationServiceBeanImpl","handleGetDocDownloadHistory");
            }
		return dataArray;
		
	}  
	
	/**
	 * Looks up the user profile by its id and copies its photo location into the same VO, which is
	 * returned. A null VO, a null id or a missing profile ends in a StestSystemException.
	 */
	protected UserProfileVO handleGetProfilePhoto(org.hibernate.Session session, 
                        UserProfileVO userProfileVO) throws StestException{
		try{
                    StestLogger.startMethodInstrument("CollaborationServiceBeanImpl","handleGetProfilePhoto");
                    UserProfile userProfileEntity=null;
                    
                    logger.debug("IN SERVICE METHOD PROFILE ID--> "+userProfileVO.getUserProfileId());
                    userProfileEntity=UserProfileFactory.findByPrimaryKey(session,new Long(userProfileVO.getUserProfileId().longValue()));
                    logger.debug("Getting Values from UserEntity to UserProfileVO in GETPHOTOLOCATION");	
                    userProfileVO.setProfilePhotoLocation(userProfileEntity.getPhotoLocation());
            		logger.debug("GET PHOTOLOCATION "+userProfileVO.getProfilePhotoLocation());
                    logger.debug("GET PHOTOLOCATION "+userProfileVO.getUserProfileId());	
                    logger.debug("RETURN FROM CONTROLLER TO SERVICE");	

                }catch(Exception ex){
                     logger.printStackTrace(ex);
                     throw new StestSystemException(ex);
                }finally{
                     StestLogger.endMethodInstrument("CollaborationServiceBeanImpl","handleGetProfilePhoto");	
                }

		return userProfileVO;
	}

	/**
	* This method is used to fetch Proxy Details from the Config Properties Table
	* @param loggedInUserId - the userId
	* @return Map - Map with proxyPort as key and proxyHost as value
	*/
	@Override
	public Map handleFetchProxyDetails(org.hibernate.Session session ,Long loggedInUserId){
		
		// Host and port are read separately for the same user and stored as one entry keyed by
		// port, e.g. port 8080 with host proxy gives {8080=proxy}; a null port becomes a null key,
		// which HashMap allows.
		String proxyHost=ConfigPropertiesFactory.fetchProxyHostFromConfigProperties(session,loggedInUserId);
		Long proxyPort=ConfigPropertiesFactory.fetchProxyPortFromConfigProperties(session,loggedInUserId);
		Map ProxyDetails=new HashMap();
		logger.debug("proxyHost in collaboration service"+proxyHost);
		logger.debug("proxyPort in collaboration service"+proxyPort);
		ProxyDetails.put(proxyPort, proxyHost);
		return ProxyDetails;
	}

	/**
	 * The activity wall has no store in this application: the entry is written to the log.
	 */
	protected void handleSaveActivity(Session session, ActivityDetailVO activityDetailVO,
			Long projectId, String userId) {
		// Only logs; a missing activity VO prints its code as null, while a null activityDetailVO
		// itself would throw.
		logger.info("Activity " + (activityDetailVO.getActivityVO() != null ? activityDetailVO.getActivityVO().getCode() : null)
				+ " on " + activityDetailVO.getEntityId() + " by " + userId + " in project " + projectId);
	}

	/**
	 * Milestones of the wall have no store in this application: the milestone is written to the log.
	 */
	protected void handleSaveMileStone(Session session, MileStoneVO mileStoneVO, Long projectId, String userId) {
		// Only logs the milestone's entity, author, project and content; nothing is stored.
		logger.info("Milestone of " + mileStoneVO.getEntityType() + " " + mileStoneVO.getEntityId() + " by " + userId
				+ " in project " + projectId + ": " + mileStoneVO.getContent());
	}
	
}
