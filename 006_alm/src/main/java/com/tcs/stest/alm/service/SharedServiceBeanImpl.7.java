package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.BLEntityToLabelFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.JobHistory;
import com.tcs.stest.alm.entity.JobHistoryFactory;
import com.tcs.stest.alm.entity.JobHistoryImpl;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.ScheduleImportImpl;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.scheduleImportVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBeanImpl.class.getName());

	/**
	 * implementation of schedule import
	 * it will insert the schedule in the schedule import table
	 */
	@Override
	protected BulkUploadStatusVO handleScheduleImport(Session session, TenantVO aTenantVO, scheduleImportVO scheduleImportVO)
			throws StestException {

		StestLogger
				.startMethodInstrument(this.getClass().getName(), "handleScheduleImport");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();

		try {
			
			UserSettings userSettings = aTenantVO.getUserDateTimeSettings();
	
			String sequenceName = null;
			Long sequence = null;
			String jobId = null;
			String inputXlName = null;
			String inputXlPath = null;
					
			if("ENTITY_TYPE_TESTEXECUTION".equals(scheduleImportVO.getEntityType())) {
			
						sequenceName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_SEQUENCE;	
						// The sequence value is read before the file or record exists, so a
						// failure later in this method uses up that number and leaves a gap in job
						// ids.
						sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
						// With a prefix such as "TE-" and a sequence of 42, the job id is "TE-42"
						// and the input name is the configured file name with "TE-42" appended.
						jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
						inputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_INPUT_FILENAME + jobId;			
						inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEXEC_INPUT_FILEPATH)
										+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;		
					
			} else if ("ENTITY_TYPE_TESTCASE".equals(scheduleImportVO.getEntityType())) {
				
				sequenceName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE;
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;
				inputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_XL_NAME + jobId;	
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INPUT_PATH)
								+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}else if ("ENTITY_TYPE_DEFECT".equals(scheduleImportVO.getEntityType())) {
				
				sequenceName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_JOBID_SEQUENCE;
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;
				inputXlName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_XL_NAME + jobId;	
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_PATH)
								+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}else if (scheduleImportVO.getEntityType().indexOf("REQ-ENTITY-TYPE-") != -1) {
				
				// For requirement types the prefix passed in by the caller is replaced, so the job
				// id always starts with the requirement prefix whatever the caller sent.
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.REQ_BULK_UPLOAD_PREFIX);
	
				sequenceName = ALMApplicationProperties.REQ_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_INPUT_FILENAME+jobId;
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_REQ_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			
			}else if (scheduleImportVO.getEntityType().indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1) {
					
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.BACKLOG_PORTFOLIO_BULK_UPLOAD_PREFIX);		
					
				sequenceName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_INPUT_FILENAME+jobId;
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_PORTFOLIO_BACKLOG_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		
			}else {
				
				// Every entity type not matched above is treated as a plain backlog upload, with
				// its own prefix, sequence and input folder.
				scheduleImportVO.setJobIdPrefix(ALMApplicationProperties.BACKLOG_BULK_UPLOAD_PREFIX);

				sequenceName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_SEQUENCE;	
				sequence = RequirementFactory.findNextValForSequence(session, sequenceName);
				jobId = scheduleImportVO.getJobIdPrefix() + sequence;	
				inputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME+jobId;
				inputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH)+ "/" + inputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}
			
			LOGGER.debug(":@inputXlName : " + inputXlName);
			LOGGER.debug(":@scheduleImportVO.getEntityType() : " + scheduleImportVO.getEntityType());
			LOGGER.debug(":@inputXlPath : " + inputXlPath);
			
			AppUser user = AppUserFactory.findByPrimaryKey(session, scheduleImportVO.getUserPk());
			
			ScheduleImport scheduleImport = new ScheduleImportImpl();
			scheduleImport.setCreatedBy(user);	
			
			DomainValues entityType = DomainValuesFactory.findByDomainId(session, scheduleImportVO.getEntityType());
			if(entityType != null ) {
				scheduleImport.setEntityType(entityType);
			}			
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			scheduleImport.setStartTime(currentTime);
			
			DomainValues status = DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_IN_PROGRESS");
			if(status != null )
				scheduleImport.setStatus(status);
			scheduleImport.setEntityProcessed(0);
			scheduleImport.setErrorCount(0);
			scheduleImport.setReadFlag("N");
				
			//check if the file path is in a valid format
			StestUtilities.checkIfValidPath(inputXlPath);
			// createNewFile returns false when a file already exists at this path, so a job id is
			// never allowed to overwrite an earlier job's input file; the job then fails instead
			// of silently replacing data.
			File inputXlFile = new File(inputXlPath);
			boolean createdOutputXL = inputXlFile.createNewFile();
			
			if(!createdOutputXL) {
				throw new StestSystemException("Input XL file for Job "+jobId+" already exists");
			}
			
			//save the input XL to the hard disk.
			inputStreamToFile(scheduleImportVO.getInputStream(), inputXlFile);
			
			Project project = new ProjectImpl();
			project.setId(scheduleImportVO.getProjectId());
			scheduleImport.setProject(project);
			scheduleImport.setJobId(jobId);
			// The entity type is set again here without the null check used above, so a null
			// lookup result is written back to the record before the save.
			scheduleImport.setEntityType(entityType);
			// The record is saved only after the input file has been fully written, so a failed
			// copy leaves a file on disk with no matching schedule row.
			session.save(scheduleImport);
	
	
			statusVO.setJobId(jobId);
			// The id is read after save, which assigns it on the record.
			statusVO.setEntityPk(scheduleImport.getId());
			statusVO.setTotalEntitesProcessed(0);
			statusVO.setErrorCount(0);
			statusVO.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime));
			statusVO.setStatus("In Progress");
			statusVO.setSuccessful(true);
			
		} catch(Throwable e) {
			
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);	
			
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleScheduleImport");
		}
	
		return statusVO;
	}

	/**
	 * This method is use to stream the input xl sheet and save at the given path
	 * 
	 * @param inputStream
	 * @param output
	 */
	private void inputStreamToFile(InputStream inputStream, File output) {

		OutputStream outputStream = null;

		try {

			outputStream = new FileOutputStream(output);

			int len = 0;
			byte[] bytes = new byte[1024];
			// Copying stops on the first read that returns zero or less, not only at end of stream
			// (-1).
			while ((len = inputStream.read(bytes)) > 0) {
				outputStream.write(bytes, 0, len);
			}

		} catch (IOException e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			// The caller's input stream is closed here as well, so it cannot be read again after
			// this call.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.printStackTrace(e);
					// An exception thrown while closing replaces any exception already in flight,
					// and if the input close fails the output stream is left open.
					throw new StestSystemException(e);
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException(e);
				}
			}
		}
	}

	
	/**
	 * Method to fetch the labels associated with an entity Id
	 * 
	 * @param entityPK
	 * @param entityType
	 * @return EntityLabelsVO
	 */
	protected EntityLabelsVO fetchTaggedLabelsAndIds(Session session, Long entityPK, String entityType) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"fetchTaggedLabelsAndIds");		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();		
		try {	
			LOGGER.debug(":@entityPK : "+entityPK);
			List entityLabelsList = EntityFactory.getAllEntityLabels(session, entityPK, entityType);
			LOGGER.debug(":@entityLabelsList : "+entityLabelsList + "  :@entityLabelsList.size : "+ (entityLabelsList!=null ? entityLabelsList.size() : 0 ));
			// When no labels are found, the returned object keeps both arrays unset rather than
			// empty.
			if(entityLabelsList!=null && entityLabelsList.size() > 0) {
				
				Long[] taggedLabelIdsArr  = new Long[entityLabelsList.size()];
				String[] taggedLabelsArr = new String[entityLabelsList.size()];
				for(int i=0 ; i < entityLabelsList.size() ; i++) {
					
					Object obj[] = (Object[]) entityLabelsList.get(i);
					// Each row is expected to hold the label id at index 0 and the label text at
					// index 1; the id is parsed from its string form, so a non-numeric value fails
					// here.
					taggedLabelIdsArr[i] = new Long(obj[0].toString());
					taggedLabelsArr[i] = (String) obj[1].toString();
					
				}
				
				entityLabelsVO.setTaggedLabelIdsArr(taggedLabelIdsArr);
				entityLabelsVO.setTaggedLabelsArr(taggedLabelsArr);				
			}
					
		}catch (Throwable th) {				
		LOGGER.printStackTrace(th);
		throw new StestSystemException(th);			
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"fetchTaggedLabelsAndIds");	
		}
		
		return 	entityLabelsVO;
			
	}
	
	/**
	 * Method to fetch the label names associated with a backlog entity
	 * 
	 * @param entityPK
	 * @return EntityLabelsVO
	 */
protected EntityLabelsVO fetchTaggedLabelsAndIdsforBL(Session session, Long entityPK) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"fetchTaggedLabelsAndIdsforBL");		
		EntityLabelsVO entityLabelsVO = new EntityLabelsVO();		
		try {
			LOGGER.debug("inside fetchTaggedLabelsAndIdsforBL and entityPK"+entityPK);
			LOGGER.debug(":@entityPK : "+entityPK);
			List entityLabelsList = BLEntityToLabelFactory.getAllEntityLabelsForBl(session, entityPK);
			LOGGER.debug(":@entityLabelsList : "+entityLabelsList + "  :@entityLabelsList.size : "+ (entityLabelsList!=null ? entityLabelsList.size() : 0 ));
			if(entityLabelsList!=null && entityLabelsList.size() > 0) {
				
				String[] taggedLabelsArr = new String[entityLabelsList.size()];
				for(int i=0 ; i < entityLabelsList.size() ; i++) {
					
					// Each row of the backlog query is cast straight to a String, so this list
					// must hold label names only.
					String label = (String) entityLabelsList.get(i);
					taggedLabelsArr[i] = label;
					
				}
				
				entityLabelsVO.setTaggedLabelsArr(taggedLabelsArr);				
			}
					
		}catch (Throwable th) {				
		LOGGER.printStackTrace(th);
		throw new StestSystemException(th);			
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"fetchTaggedLabelsAndIdsForBL");	
		}
		
		return 	entityLabelsVO;
			
	}

	/**
	 * If schedulePk is given, that schedule import is marked as stopped. If it is not given,
	 * the stopped imports are updated through ScheduleImportFactory.
	 * 
	 * @param schedulePk
	 */
	@Override
	protected void handleUpdateImportSchedule(Session session, Long schedulePk, String comments) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdateImportSchedule");

		try {
			
			// A null key stops no single schedule; instead every stopped import is updated in one
			// pass by the factory.
			if(schedulePk != null) {
				ScheduleImport scheduleImport = ScheduleImportFactory.findByPrimaryKey(session, schedulePk);
				// If no schedule has this key, the lookup may return null and the update fails;
				// any comment already stored is kept when none is passed.
				scheduleImport.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
				
				if(comments != null) {
					scheduleImport.setComments(comments);
				}
				
				session.update(scheduleImport);
			}
			else {
				ScheduleImportFactory.updateStoppedImports(session);
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateImportSchedule");
		}

	}

	
	/**
	 * Implements save Job history.
	 * 
	 * @param jobId
	 */
	@Override
	protected ALMStatusVO handleSaveJobHistory(Session session, String entityType, String jobId, Long projectId, Long userId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveJobHistory");
		ALMStatusVO statusVO = new ALMStatusVO();

		try {
			
			ScheduleImport schedulEntity = ScheduleImportFactory.loadEntityByJobId(session, jobId);
			// The schedule is flushed as read before the history count, so the flag is written
			// even when a history row already exists.
			schedulEntity.setReadFlag("Y");
			session.save(schedulEntity);
			session.flush();
			
			Long count = JobHistoryFactory.findByJobId(session, jobId);
			// A history row is written only once per job id; repeated calls for the same job only
			// mark it as read again.
			if(count == 0){
				Project projectEntity;
				AppUser uploadedBy;
				JobHistory jobhistory = new JobHistoryImpl();
				jobhistory.setJobId(jobId);
			  
				projectEntity = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
				jobhistory.setProject(projectEntity);
				
				uploadedBy = AppUserFactory.findByPrimaryKey(session,userId);
						  
				jobhistory.setUploadedBy(uploadedBy);
				  
				DomainValues eType = null;
				// For requirement types the history row reuses the type stored on the schedule,
				// since the string passed in may not be a domain id itself.
				if(entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
					
					 eType = schedulEntity.getEntityType();
				  } else {
					  
					 eType = DomainValuesFactory.findByDomainId(session, entityType); 
				  }
				
				if(eType != null) {
					jobhistory.setEntityType(eType);
				}	
					
				session.save(jobhistory);
			}
			
			statusVO.setSuccessful(true);

		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveJobHistory");
		}
		
		return statusVO;
	}


}
