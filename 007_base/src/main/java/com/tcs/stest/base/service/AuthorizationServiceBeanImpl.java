/*
 * Works out which global objects a user may create, read, update, delete, administer or manage
 * defects for in the current project. handleGetGlobalPermissionForObjects fetches permission rows
 * through ObjectPermissionFactory and sorts them by a sequence value of 1 to 4. It merges adjacent
 * sequence-2 and sequence-3 rows for the same object. It then drops any row of sequence 2, 3 or 4
 * whose object name is already taken, giving precedence 1, then 2, then 3, then 4.
 * handleFindGlobalPermissionsModules builds its query from a LoginVO, calls that method with the
 * same session, and stores the rows back on the LoginVO as a per-object flag map.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.security.ObjectPermission;
import com.tcs.stest.base.entity.security.ObjectPermissionFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.QueryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class AuthorizationServiceBeanImpl extends com.tcs.stest.base.service.AuthorizationServiceBean implements javax.ejb.SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AuthorizationServiceBeanImpl.class.getName());

	/**
	 * Copies the group and role CSVs, user id and current project from the LoginVO into a fresh
	 * QueryVO. A LoginVO without an app user fails with a NullPointerException, which ends up
	 * wrapped in StestSystemException.
	 */
	@Override
	public LoginVO handleFindGlobalPermissionsModules(org.hibernate.Session session, LoginVO loginVO, String modulesCSV) {
		try {
			QueryVO query = new QueryVO();
			query.setGroupIdCsv(loginVO.getGroupIdCSV());
			query.setRoleIdCsv(loginVO.getRoleIdCSV());
			query.setUserPK(loginVO.getAppUserVO().getId());
			query.setProjectId(loginVO.getCurrentProjectId());
			// Called directly rather than through the public bean method, so the given session is
			// reused and no tenant lookup or flush happens here.
			List objPermList = (List) handleGetGlobalPermissionForObjects(session,query,modulesCSV);
			
			Map globalPermissions = new HashMap();		
			Map crudMap = null;
			List permission = null;
			int i=0;
			// A null result, returned when the project or user id is missing, leaves the map empty
			// rather than failing.
			if(objPermList !=null){
				for(i=0;i<objPermList.size();i++){
					permission = (List)objPermList.get(i);
				if(permission !=null){
					crudMap = new HashMap();
					// Each row holds the object name at index 0 and Boolean flags at 1 to 5 and 7,
					// so parsing their toString gives the same values back.
					crudMap.put("create", new Boolean(permission.get(1).toString()));
					crudMap.put("read", new Boolean(permission.get(2).toString()));
					crudMap.put("update", new Boolean(permission.get(3).toString()));
					crudMap.put("delete", new Boolean(permission.get(4).toString()));
					crudMap.put("admin", new Boolean(permission.get(5).toString()));
					crudMap.put("sequence", new Boolean(permission.get(6).toString()));
					crudMap.put("manageDefects", new Boolean(permission.get(7).toString()));
					// Keyed by object name; if two sequence-1 rows share a name, the later row's
					// flags replace the earlier ones.
					globalPermissions.put(permission.get(0).toString(), crudMap);
				  }
				}			
			}
			loginVO.setObjPermsMap(globalPermissions);
			return loginVO;
		} catch (Exception e) {
			LOGGER.debug("Error in LoginServiceBeanImpl->handleFindGlobalPermissionsModules " + e);
			LOGGER.printStackTrace(e);
			// Any failure is logged and rethrown wrapped in StestSystemException.
			throw new StestSystemException(e);
		}
	}

	/**
	 * Returns a list of 8-element rows [name, create, read, update, delete, admin, sequence,
	 * manageDefects], or null when the project or user id is missing. The sequence slot holds a
	 * Long for sequence-1 and sequence-4 rows and a String for merged rows.
	 */
	@Override
	public Collection handleGetGlobalPermissionForObjects(Session session,
			QueryVO inputVO, String globalObjects) throws StestException {
		List objPermList = new ArrayList();
		Long sequence = null;
		boolean canCreate = false , canRead= false, canUpdate= false, canDelete = false, isAdmin =false, manageDefects=false;
		String securedObjName = null;
		ObjectPermission objectPermission = null;
		List finalPermissionList = null;
		List currentObjPermission=null;
		List lastAddedObjPermission=null;
		
		try{
			
			Long currentProjectId= inputVO.getProjectId();
			Long userID = inputVO.getUserPK();
			
			LOGGER.debug("objectNameCSV "+globalObjects);
			if (currentProjectId == null || userID == null) {
				LOGGER.debug("The projectId or role is not set for the given user");
				return null;
			}
			
			// Missing CSVs are replaced by empty strings before the factory call, and the
			// replacement is written back into the caller's QueryVO.
			if (inputVO.getGroupIdCsv() == null)
				inputVO.setGroupIdCsv("");
			if (inputVO.getRoleIdCsv() == null)
				inputVO.setRoleIdCsv("");
	        
			
			// Each element is expected to be an Object[] with the ObjectPermission at index 0 and
			// the secured object name at index 1, as the casts below require.
			Collection objPermissionList = ObjectPermissionFactory.fetchObjectPermissionForProjectRoleIdCSVGroupIdCSV(session, currentProjectId.toString(), globalObjects, userID, inputVO.getRoleIdCsv(), inputVO.getGroupIdCsv());

			if(objPermissionList != null && !objPermissionList.isEmpty()) { 
			 LOGGER.debug("obj list frm factory :"+objPermissionList.size());
			 LOGGER.debug("inside not null");
			 objPermissionList.iterator();
			 
			 List objPermissionListFromDb = new ArrayList();
			 List objRolePermissionList = new ArrayList();
			 List objGroupPermissionList = new ArrayList();
			 
			    objPermissionListFromDb.addAll(objPermissionList);
				int listFromDbSize=objPermissionListFromDb.size();
				
				for(int i=0;i<listFromDbSize;i++)
				{
					 Object[] obj = (Object[])objPermissionListFromDb.get(i);
					 objectPermission = (ObjectPermission)obj[0];
                     
					 securedObjName = obj[1].toString();				   
					 sequence = objectPermission.getSequence();
					 canCreate = objectPermission.isCanCreate();
					 canRead = objectPermission.isCanRead();
					 canUpdate = objectPermission.isCanUpdate();
					 canDelete = objectPermission.isCanDelete();
					 isAdmin = objectPermission.isIsAdmin();
					 // A null manage-defects flag counts as false; the other flags are read as
					 // primitives.
					 manageDefects=objectPermission.isCanManageDefects()!=null ? objectPermission.isCanManageDefects().booleanValue() : false;
					 finalPermissionList = new ArrayList();
					 finalPermissionList.add(securedObjName);
					 finalPermissionList.add(Boolean.valueOf(canCreate));
					 finalPermissionList.add(Boolean.valueOf(canRead));
					 finalPermissionList.add(Boolean.valueOf(canUpdate));
					 finalPermissionList.add(Boolean.valueOf(canDelete));
					 finalPermissionList.add(Boolean.valueOf(isAdmin));
                     finalPermissionList.add(sequence);
                     finalPermissionList.add(Boolean.valueOf(manageDefects));
                  					 
					 // Rows with sequence 1 or 4 go straight to the result, while 2 and 3 are held
					 // back for merging. Any other value is dropped, and a null sequence throws
					 // and surfaces as StestSystemException.
					 if(sequence.longValue()==1L || sequence.longValue() ==4L)
					    objPermList.add(finalPermissionList);
					 else if(sequence.longValue()==2L)
					 {
						LOGGER.debug("inside 2 loop");
						objRolePermissionList.add(finalPermissionList);
					 }
					    
					 else if(sequence.longValue()==3L)
					 {
						LOGGER.debug("inside 3 loop");
						objGroupPermissionList.add(finalPermissionList);
					 }
				 }
                                 
				 // consecutive entries for the same object are merged by OR-ing their flags
				 if(!objRolePermissionList.isEmpty()){
					 
					 // Each row is compared only with the last merged row, so only adjacent rows
					 // merge. Role rows for Req with create true/read false, then create
					 // false/read true, become one Req row with both true. The order Req, Plan,
					 // Req instead yields three rows, and the precedence pass later keeps only the
					 // first Req; the first row's sequence is kept.
					 finalPermissionList = new ArrayList();
					 for(int j=0;j<objRolePermissionList.size();j++)
					 {
						LOGGER.debug("enter roleList:"+objRolePermissionList.size());
						
						currentObjPermission=(List)objRolePermissionList.get(j);
						if(j==0){
							List newList = new ArrayList();
							newList.add(currentObjPermission.get(0).toString());
							newList.add(new Boolean(currentObjPermission.get(1).toString()));
							newList.add(new Boolean(currentObjPermission.get(2).toString()));
							newList.add(new Boolean(currentObjPermission.get(3).toString()));
							newList.add(new Boolean(currentObjPermission.get(4).toString()));
							newList.add(new Boolean(currentObjPermission.get(5).toString()));
                            // The sequence is copied as a String here, while direct rows keep the
                            // Long. Every later check compares toString values, so both forms
                            // match "2".
                            newList.add(currentObjPermission.get(6).toString());
							newList.add(new Boolean(currentObjPermission.get(7).toString()));
							finalPermissionList.add(newList);
														
							LOGGER.debug("length of list when j==o :"+finalPermissionList.size());
						}
						else{
							LOGGER.debug("j != 0");
						    lastAddedObjPermission=(List)finalPermissionList.get(finalPermissionList.size()-1);
						    
						    if(lastAddedObjPermission.get(0).toString().equals(currentObjPermission.get(0).toString()))
						    {
                                lastAddedObjPermission.set(1, (Boolean)lastAddedObjPermission.get(1)|| new Boolean(currentObjPermission.get(1).toString()));
                                lastAddedObjPermission.set(2, (Boolean)lastAddedObjPermission.get(2)|| new Boolean(currentObjPermission.get(2).toString()));
                                lastAddedObjPermission.set(3, (Boolean)lastAddedObjPermission.get(3)|| new Boolean(currentObjPermission.get(3).toString()));
                                lastAddedObjPermission.set(4, (Boolean)lastAddedObjPermission.get(4)|| new Boolean(currentObjPermission.get(4).toString()));
                                lastAddedObjPermission.set(5, (Boolean)lastAddedObjPermission.get(5)|| new Boolean(currentObjPermission.get(5).toString()));
                                lastAddedObjPermission.set(7, (Boolean)lastAddedObjPermission.get(7)|| new Boolean(currentObjPermission.get(7).toString()));
						    }
							else{
								List newList = new ArrayList();
								newList.add(currentObjPermission.get(0).toString());
								newList.add(new Boolean(currentObjPermission.get(1).toString()));
								newList.add(new Boolean(currentObjPermission.get(2).toString()));
								newList.add(new Boolean(currentObjPermission.get(3).toString()));
								newList.add(new Boolean(currentObjPermission.get(4).toString()));
								newList.add(new Boolean(currentObjPermission.get(5).toString()));
                                newList.add(currentObjPermission.get(6).toString());
								newList.add(new Boolean(currentObjPermission.get(7).toString()));
								finalPermissionList.add(newList);
							}
						}												
					}
					// Merged sequence-2 rows are appended after all sequence-1 and sequence-4
					// rows; the precedence pass relies on this order.
					for(int i=0;i<finalPermissionList.size();i++)
						{
						   LOGGER.debug("rolelist items :"+finalPermissionList.get(i));
						   objPermList.add(finalPermissionList.get(i));
						}
				 }
				 
				 // Sequence-3 rows get the same adjacent merge, and their results are appended
				 // after the sequence-2 rows.
				 if(!objGroupPermissionList.isEmpty()){
					 
					 finalPermissionList = new ArrayList();
					 for(int j=0;j<objGroupPermissionList.size();j++)
					 {
						LOGGER.debug("enter groupList:"+objGroupPermissionList.size());
						currentObjPermission = (List)objGroupPermissionList.get(j);

							
						if(j==0){
							List newList = new ArrayList();
							newList.add(currentObjPermission.get(0).toString());
							newList.add(new Boolean(currentObjPermission.get(1).toString()));
							newList.add(new Boolean(currentObjPermission.get(2).toString()));
							newList.add(new Boolean(currentObjPermission.get(3).toString()));
							newList.add(new Boolean(currentObjPermission.get(4).toString()));
							newList.add(new Boolean(currentObjPermission.get(5).toString()));
                            newList.add(currentObjPermission.get(6).toString());
							newList.add(new Boolean(currentObjPermission.get(7).toString()));
                            finalPermissionList.add(newList);
							
							LOGGER.debug("length of list when j==o :"+finalPermissionList.size());
						}
						else{
							LOGGER.debug("j != 0");
						    lastAddedObjPermission = (List)finalPermissionList.get(finalPermissionList.size()-1);
						    if(lastAddedObjPermission.get(0).toString().equals(currentObjPermission.get(0).toString()))
							{
								LOGGER.debug("inside same obj ");
								lastAddedObjPermission.set(1, (Boolean)lastAddedObjPermission.get(1)|| new Boolean(currentObjPermission.get(1).toString()));
								lastAddedObjPermission.set(2, (Boolean)lastAddedObjPermission.get(2)|| new Boolean(currentObjPermission.get(2).toString()));
								lastAddedObjPermission.set(3, (Boolean)lastAddedObjPermission.get(3)|| new Boolean(currentObjPermission.get(3).toString()));
								lastAddedObjPermission.set(4, (Boolean)lastAddedObjPermission.get(4)|| new Boolean(currentObjPermission.get(4).toString()));
								lastAddedObjPermission.set(5, (Boolean)lastAddedObjPermission.get(5)|| new Boolean(currentObjPermission.get(5).toString()));
                                lastAddedObjPermission.set(7, (Boolean)lastAddedObjPermission.get(7)|| new Boolean(currentObjPermission.get(7).toString()));
							}
						
							else{
								LOGGER.debug("inside new  obj ");
								List newList = new ArrayList();
								newList.add(currentObjPermission.get(0).toString());
								newList.add(new Boolean(currentObjPermission.get(1).toString()));
								newList.add(new Boolean(currentObjPermission.get(2).toString()));
								newList.add(new Boolean(currentObjPermission.get(3).toString()));
								newList.add(new Boolean(currentObjPermission.get(4).toString()));
								newList.add(new Boolean(currentObjPermission.get(5).toString()));
                                newList.add(currentObjPermission.get(6).toString());
								newList.add(new Boolean(currentObjPermission.get(7).toString()));
								finalPermissionList.add(newList);
							}
						}												
					}
					for(int i=0;i<finalPermissionList.size();i++)
					{
					   LOGGER.debug("grouplist items :"+finalPermissionList.get(i));
					   objPermList.add(finalPermissionList.get(i));
					}
				 }
			  }
		
			// In the precedence pass, newObjNameList records every name already accepted. An
			// object with a merged sequence-2 row, a sequence-3 row and a sequence-4 row keeps
			// only the sequence-2 row. An object with only a sequence-4 row is added in the second
			// loop.
			List newObjPermList = new ArrayList();
			List newObjNameList = new ArrayList();
			
			for(int i=0;i<objPermList.size();i++)
			{
			   LOGGER.debug("list items :"+objPermList.get(i));
			   LOGGER.debug(((List)objPermList.get(i)).get(6).toString());
			   // Sequence-1 rows are always accepted, even when several share a name.
			   if(((List)objPermList.get(i)).get(6).toString().equals("1"))
			   {
		          newObjPermList.add(objPermList.get(i));
		          newObjNameList.add(((List)objPermList.get(i)).get(0).toString());
		       }
		       else if(((List)objPermList.get(i)).get(6).toString().equals("2"))
		       {
			      // Counts accepted rows with this name; the row is kept only when none exist yet.
			      int count=0;
			      for(int j=0;j<newObjNameList.size();j++){
				       if(((List)objPermList.get(i)).get(0).toString().equals(newObjNameList.get(j).toString()))
				    	   count++;
			      }
					if(count==0)
					{
				       newObjPermList.add(objPermList.get(i));
				       newObjNameList.add(((List)objPermList.get(i)).get(0).toString());			
			        }
		      }
		      else if(((List)objPermList.get(i)).get(6).toString().equals("3"))
			  {
				 int count=0;
				 for(int j=0;j<newObjNameList.size();j++){
					if(((List)objPermList.get(i)).get(0).toString().equals(newObjNameList.get(j).toString()))
						count++;
			     }
			     if(count==0)
			     {
			        newObjPermList.add(objPermList.get(i));
				    newObjNameList.add(((List)objPermList.get(i)).get(0).toString());
			     }
			   }
			}
			
			// Sequence-4 rows are skipped by the first loop and considered only here, so they
			// never displace a row of sequence 1, 2 or 3.
			for(int i=0;i<objPermList.size();i++)
			{
			    if(((List)objPermList.get(i)).get(6).toString().equals("4"))
			    { 
				  int count=0;
				  for(int j=0;j<newObjNameList.size();j++)
				  {
					if(((List)objPermList.get(i)).get(0).toString().equals(newObjNameList.get(j).toString()))
						count++;
				  }
				  if(count==0){
					newObjPermList.add(objPermList.get(i));
					 newObjNameList.add(((List)objPermList.get(i)).get(0).toString());
			     }
			  }
			}
			for(int i=0;i<newObjPermList.size();i++)
				LOGGER.debug("final list items :"+newObjPermList.get(i));
			
		    // An empty factory result gives an empty list here, not null.
		    return newObjPermList;
		}
        catch(Exception e){
        	LOGGER.debug(" Error in TestPlanServiceBeanImpl->handleGetGlobalPermissionForObjects");
            LOGGER.printStackTrace(e);
            // Any exception, including failed casts or missing list elements, is logged and
            // rethrown wrapped in StestSystemException.
            throw new StestSystemException(e);
		}
       finally{
    	   LOGGER.debug("TestPlanServiceBeanImpl->handleGetGlobalPermissionForObjects");
       } 
	}
}
