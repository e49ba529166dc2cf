package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.workflow.StateTransition;
import com.tcs.stest.alm.entity.workflow.StateTransitionFactory;
import com.tcs.stest.alm.entity.workflow.StateTransitionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.StateTransitionVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Replaces all state transitions of a project and entity type with the rows in the grid, each
	 * tied to its set of allowed roles.
	 */
	@Override
	protected ALMStatusVO handleSaveStateTransition(Session session,
			GridVO gridVO) {
		LOGGER.debug("Inside handleSaveStateTransition");
		Long domainId=null;
		// Entity id picks the domain category that the marked-state check and the error message
		// below depend on.
		if("Defect".equals(gridVO.getEntityId()))
			gridVO.setDomainCatId("DEF_STATUS");
		else if("Requirement".equals(gridVO.getEntityId()))
			gridVO.setDomainCatId("REQ_STATUS");
		else if("TestCase".equals(gridVO.getEntityId()))
			gridVO.setDomainCatId("TCASE_STATUS");
		ALMStatusVO statusVO= new ALMStatusVO();
		try {
			// The check runs before anything is deleted, so a grid without the required marked
			// state leaves existing transitions untouched.
			boolean markedStateFound=this.checkMarkedStateFound(session,gridVO);
			LOGGER.debug("Marked State Found>"+markedStateFound);
			// Only the three known status categories return an error here; an unrecognised entity
			// id gets no category and falls through to the save.
			if(!(markedStateFound==true)){
				if("DEF_STATUS".equals(gridVO.getDomainCatId())){
					LOGGER.debug("The State marked as Start doesnot appear in the From Step");
					LOGGER.error("The State marked as Start doesnot appear in the From Step");
					statusVO.setMessage("Start State Not Present in From Steps");
					statusVO.setSuccessful(false);
					return statusVO;
				} else if("REQ_STATUS".equals(gridVO.getDomainCatId())){
					LOGGER.debug("The State marked as Basline doesnot appear in the To Steps");
					LOGGER.error("The State marked as Basline doesnot appear in the To Steps");
					statusVO.setMessage("Baseline State Not Present in To Steps");
					statusVO.setSuccessful(false);
					return statusVO;
				} else if("TCASE_STATUS".equals(gridVO.getDomainCatId())){
					LOGGER.debug("The State marked as Basline doesnot appear in the To Steps");
					LOGGER.error("The State marked as Basline doesnot appear in the To Steps");
					statusVO.setMessage("Baseline State Not Present in To Steps");
					statusVO.setSuccessful(false);
					return statusVO;
				}
			}
			LOGGER.debug("Entity Domain Id>"+gridVO.getEntityId());
			StateTransition st=null;
			DomainValues entityTypeDomainValue=com.tcs.stest.alm.entity.DomainValuesFactory.loadEntityByDomainValue(session,"ENTITY_TYPE", gridVO.getEntityId());
			Project project=com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, gridVO.getProjectId());
			Collection transitions=StateTransitionFactory.getTransitionsForEntity(session, gridVO.getProjectId(), gridVO.getEntityId());
			LOGGER.debug("Total State Transitions found for Project and Entity>"+project.getId()+">>"+entityTypeDomainValue.getId()+">>"+transitions.size());
			if(transitions.size()==0){
				LOGGER.debug("No Transitions defined for the Project and Entity Combination");
			}
			// Existing transitions are removed and replaced by the submitted ones
			Iterator transitionsIter=transitions.iterator();
			while(transitionsIter.hasNext()){
				st=(StateTransition) transitionsIter.next();
				session.delete(st);
			}
			LOGGER.debug("entityTypeDomainValue>"+entityTypeDomainValue);
			LOGGER.debug("project>"+project);
			Iterator statesIter=gridVO.getData().iterator();
			StateTransitionVO stateData=null;
			String[] roleIds=null;
			Role role=null;
			Long roleId=null;
			HashSet rolesSet=null;
			while(statesIter.hasNext()){
				stateData=(StateTransitionVO) statesIter.next();
				LOGGER.debug("fromStateDomainValue>"+stateData.getFromState());
				LOGGER.debug("toStateDomainValue>"+stateData.getToState());
				// State ids arrive as strings and are parsed with new Long; a non-numeric value
				// throws NumberFormatException, which the outer catch turns into a
				// StestSystemException.
				DomainValues fromStateDomainValue=com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, new Long(stateData.getFromState()));
				LOGGER.debug("fromStateDomainValue DB>"+fromStateDomainValue);
				DomainValues toStateDomainValue=com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session, new Long(stateData.getToState()));
				LOGGER.debug("toStateDomainValue DB>"+toStateDomainValue);
				st=new StateTransitionImpl();
				st.setEntityType(entityTypeDomainValue);
				st.setProject(project);
				st.setFromState(fromStateDomainValue);
				st.setToState(toStateDomainValue);
				// Role ids come as one comma-separated string, e.g. "3,7" gives two roles; an
				// empty string splits to one empty token, which fails the Long parse.
				roleIds=stateData.getRoleIds().split(",");
				rolesSet=new HashSet();
				for(int i=0;i<roleIds.length;i++){
					try{
						roleId=new Long(roleIds[i]);
					}catch(Exception e){
						LOGGER.error("Invalid Role Id");
						LOGGER.printStackTrace(e);
						throw e;
					}
					role = RoleFactory.findByPrimaryKey(session, roleId);
					if(role==null){
						LOGGER.error("Role not found");
						// An unknown role id aborts the whole save rather than skipping that role.
						throw new StestException(ALMApplicationProperties.C_ROLE_NOT_FOUND);
					}
					rolesSet.add(role);
					
				}
				st.setRole(rolesSet);
				session.save(st);
			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("State Transition successfully saved");
		} catch (Exception e) {
			statusVO.setMessage("Unable to save State Transition");
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}

		return statusVO;
	}

}
