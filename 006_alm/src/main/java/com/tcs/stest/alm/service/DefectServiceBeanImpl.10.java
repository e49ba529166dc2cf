package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service class implements the Defect capabilities of the S-Test web application interacting with Hibernate.
 * 
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * These shared static maps are passed to transformQuery for every call and every tenant.
	 */
	public static final Map masterSortMap = new HashMap();
	public static final Map masterFilterMap = new HashMap();

	@Override
	protected DefectListVO handleGetDefectList(Session sess, TenantVO tVO, DefectQueryVO defectQueryVO) throws StestException
	{
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetDefectList");

		DefectListVO defectListVO = null;

		try
		{
			// get user date time settings
			UserSettings userSettings =  tVO.getUserDateTimeSettings();

			// get the list of custom fields
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("defect.customfields_fk");
			CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(sess, customFieldQueryVO, "Defect", defectQueryVO.getProjectId(), userSettings, null);

			defectQueryVO.setCustomFieldQuery(customFieldQueryVO);
			boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();

			// Runs before either getDefects call, so filters and sort are already applied to
			// defectQueryVO when the count and the rows are fetched.
			StestUtilities.transformQuery(sess, defectQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, masterFilterMap, masterSortMap);
			
			Long entityTypePk=DomainValuesFactory.getIdByDomainId(sess, "ENTITY_TYPE_DEFECT");
			List slaRuleList=SlaRuleFactory.getSlaRules(sess, defectQueryVO.getProjectId(), entityTypePk);
			boolean isSLAConfigured=(slaRuleList!=null && !slaRuleList.isEmpty());
			List recList = DefectFactory.getDefects(sess, defectQueryVO, true, defectQueryVO.isExport());
            
			Long totalCount = null;
			// A non-empty first result holds the total count in its first element, and null or
			// empty counts as zero.
			if(recList!=null  && !recList.isEmpty())
			{
				totalCount = new Long(recList.get(0).toString());
			}
			LOGGER.debug(":@totalCount : "+totalCount);
			totalCount = (totalCount != null)?totalCount:0;

			ArrayList defectPkList = null;
			if (totalCount>0)
			{
				// The second call (false) fetches the rows themselves; it runs only when the count
				// query found matches, so an empty result never reaches the detail steps.
				recList = DefectFactory.getDefects(sess, defectQueryVO, false,defectQueryVO.isExport());
				// The list starts empty and is passed to getDefectDetailsVOList; the UI block
				// below calls isEmpty on it, so it must be non-null whenever defectListVO is
				// non-null.
				defectPkList = new ArrayList(recList.size());
				
				
				//pending for support
				String showPendingForDetails = ConfigPropertiesFactory.findBySystemKey(sess, "defect.show.pending.for.details");
				if(showPendingForDetails != null && showPendingForDetails.equals("Y"))
				{			
					Long defectPk = null;
					String defectId = null;
					int i = 0;
					int count = 0;
					Object[] recArr = null;
					for(Iterator iter = recList.iterator(); iter.hasNext(); )
					{
						defectPk = null;
						defectId = null;
						i = 0;
						count = 0;
						recArr = (Object[])iter.next();
						
						defectPk = new Long(recArr[i++].toString());		
						defectId = recArr[i++].toString();
						// The last two slots of each row are overwritten in place: the elapsed
						// pending time goes to length-2 and the calendar pending time to length-1.
						// Each row must therefore carry these two trailing slots, and the first
						// two slots must hold the defect pk and defect id.
						count = recArr.length - 2;
					
						String timeElapsed = this.getDefectPendingStepEntryTime(sess, defectId, userSettings, null, false, defectQueryVO.getProjectId());					
						if(timeElapsed != null)
							recArr[count++] = timeElapsed;		
						
						Timestamp entryTime = DefectFactory.getDefectPendingStepEntryTime(sess, defectId, defectQueryVO.getProjectId());
						String pendingForCalendarValue = this.getDefectPendingForCalendarTime(sess, tVO, defectId, userSettings, entryTime, defectQueryVO.getProjectId());	
						
						// This is guarded by timeElapsed, not by the calendar value. When
						// timeElapsed is null neither slot is written, so count still points at
						// length-2.
						if(timeElapsed != null)
							recArr[count++] = pendingForCalendarValue;
					}
					
				}
				defectListVO = getDefectDetailsVOList(recList, defectQueryVO, customFieldsQueryManager, tVO, defectPkList, isSLAConfigured);
				if(defectListVO != null) defectListVO.setDefectCount(totalCount);
			}

			// UI related operations
			if (!defectQueryVO.isExport() && defectListVO != null && defectListVO.getDefectList() != null && !defectPkList.isEmpty())
			{
				
				List details = DefectFactory.getDetailsByDefectIds(sess, defectQueryVO.getProjectId(), defectQueryVO.getUserPK(), defectPkList, isBacklogModuleAvailable);

				
				Iterator detIter = details.iterator();
				HashMap attachMap = new HashMap();
				HashMap bookMarkMap = new HashMap();
				HashMap entryTimeMap = new HashMap();
				HashMap defectStoryMap = null;
				HashMap defectStoryPkMap = null;
				if(isBacklogModuleAvailable)
				{
					defectStoryMap = new HashMap();
					defectStoryPkMap = new HashMap();
				}
				Object[] recArr = null;
				boolean hasAttachment = false;
				boolean hasBookMark = false;
				Long defectPk = null;
				String defectStoryId = null;
				String defectStoryPk = null;
				Timestamp entryTime = null;
				int i = 0;
				while (detIter.hasNext())
				{
					// Detail row layout is pk, entry time, bookmark flag, attachment flag, and
					// then story id and story pk only when the backlog module is available. The
					// index i must follow this order.
					recArr = (Object[]) detIter.next();

					i = 0;
					defectPk = new Long(recArr[i++].toString());

					entryTime = (Timestamp) recArr[i++];
					hasBookMark = ((Boolean)recArr[i++]).booleanValue();
					hasAttachment = ((Boolean)recArr[i++]).booleanValue();
					if(isBacklogModuleAvailable)
					{
						defectStoryId=(String) recArr[i++];
						Object gotDefectStoryPk = recArr[i++];
						if(gotDefectStoryPk != null)
						{
							// defectStoryPk is not reset per row, so a null story pk keeps the
							// previous row's value.
							defectStoryPk =  gotDefectStoryPk.toString();
							LOGGER.debug("defectStoryPk---- > "+defectStoryPk);
						}	
					}

					attachMap.put(defectPk, new Boolean(hasAttachment));
					bookMarkMap.put(defectPk, new Boolean(hasBookMark));
					entryTimeMap.put(defectPk, entryTime);
					if(isBacklogModuleAvailable)
					{
						defectStoryMap.put(defectPk, defectStoryId);
						defectStoryPkMap.put(defectPk, defectStoryPk);
					}
				}
				HashMap labelsMap=new HashMap();
				Collection defectLabels=EntityFactory.findByEntityIdListAndType(sess,defectPkList,"ENTITY_TYPE_DEFECT", defectQueryVO.getProjectId());
				Iterator defectLabelsIter=defectLabels.iterator();
				List labelsList=null;
				String labelName=null;
				while(defectLabelsIter.hasNext())
				{
					recArr=(Object[])defectLabelsIter.next();
					i=0;
					defectPk = new Long(recArr[i++].toString());
					labelName=(String)recArr[i++];
					// Groups label rows by defect pk, so a defect with three label rows ends up
					// with a three-element list.
					if(labelsMap.containsKey(defectPk))
					{
						labelsList = (List) labelsMap.get(defectPk);
					}else
					{
						labelsList=new ArrayList();
						labelsMap.put(defectPk, labelsList);
					}
					labelsList.add(labelName);
				}
				//labels up to here
				Iterator defectListIter = defectListVO.getDefectList().iterator();
				String timeElapsed = null;
				String[] labelsArr = null;
				DefectDetailsVO defectDetailVO = null;
				String pendingForCalendarValue = null;

				while (defectListIter.hasNext())
				{
					defectDetailVO = (DefectDetailsVO) defectListIter.next();

					defectPk = new Long(defectDetailVO.getId().longValue());
					
					entryTime = (Timestamp) entryTimeMap.get(defectPk);
					timeElapsed = this.getDefectPendingStepEntryTime(sess, defectDetailVO.getDefectId(), userSettings, entryTime, true, defectQueryVO.getProjectId());
					
					pendingForCalendarValue = this.getDefectPendingForCalendarTime(sess, tVO, defectDetailVO.getDefectId(), userSettings, entryTime, defectQueryVO.getProjectId());

					// Unboxing assumes every listed defect has a row in the details query; a
					// missing pk would throw here.
					defectDetailVO.setHasAttachment(((Boolean) attachMap.get(defectPk)).booleanValue());
					defectDetailVO.setBookmarked(((Boolean) bookMarkMap.get(defectPk)).booleanValue());
					defectDetailVO.setPendingFor(timeElapsed);
					defectDetailVO.setPendingForCalendar(pendingForCalendarValue);
					if(isBacklogModuleAvailable)
					{	
						if (defectStoryMap != null)
							defectDetailVO.setDefectStoryId((String) defectStoryMap.get(defectPk));
						if (defectStoryPkMap != null)
							defectDetailVO.setDefectStoryPk((String) defectStoryPkMap.get(defectPk));
					}
					labelsList=((List) labelsMap.get(defectPk));
					// Defects without labels get a null array rather than an empty one.
					if (labelsList != null)
					{
						labelsArr = new String[labelsList.size()];
						labelsArr = (String[]) labelsList.toArray(labelsArr);
					}
					else
					{
						labelsArr = null;
					}
					defectDetailVO.setTaggedLabelsArr(labelsArr);
				}	
			}
			//////////Report handling 
			LOGGER.debug(":@defectQueryVO.isExport() : "+defectQueryVO.isExport());
			if (defectQueryVO.isExport())
			{
				// An export with no rows is rejected with ERR_REQ_TC_003 instead of producing an
				// empty file.
				if (defectListVO == null || defectListVO.getDefectList() == null || defectListVO.getDefectList().size() < 1)
				{
					String msg = ALMApplicationProperties.EXPORT_DEFECTS_NOTHING_TO_EXPORT;
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_REQ_TC_003");
				}
				ArrayList defectDetailsVOList = new ArrayList();
				if (defectListVO != null)
				{
					// The cast requires getDefectList to return an ArrayList.
					defectDetailsVOList = (ArrayList) defectListVO.getDefectList();
				}
				LOGGER.debug("defectDetailsVOList size "+defectDetailsVOList.size());
				this.handleDefectExport(sess,tVO, defectDetailsVOList, defectQueryVO, customFieldsQueryManager);
			}
		} catch (StestException se)
		{
			LOGGER.printStackTrace(se);
			throw se;
		} catch(Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally{
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetDefectList");
		}

		return defectListVO;
	}
}
