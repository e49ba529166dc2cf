package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Gate;
import com.tcs.stest.alm.entity.rplan.GateFactory;
import com.tcs.stest.alm.entity.rplan.GateImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.GateListVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.SecurityGroupFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    // Gates
    @Override
    protected GateMasterDataVO handleGetGateMasterData(final Session session, final GateQueryVO gateQueryVO,
            TenantVO tenantVO) throws StestException {
        GateMasterDataVO gateMasterDataVO = new GateMasterDataVO();

        Object[] obj = null;
        Long id = null;
        String name = null;
        String userName = null;

        try {
            LOGGER.debug("inside handleGateGetMasterData ");
            StestLogger.startMethodInstrument(this.getClass().getName(), "getMasterData");
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Long projectId = gateQueryVO.getProjectId();
            Long projectTeamId = gateQueryVO.getProjectTeamId();
            List userList = new ArrayList();

            List usersList = Team2AppUserFactory.getAllUsersForTeam(session, projectTeamId);
            Iterator usersIter = usersList.iterator();

            // Each team member row gives id at index 0, user id at index 1 and display name at
            // index 2. Each entry in the user list holds, in order: id, "name (userId)", name,
            // userId. For example, name Jane and user id jdoe give "Jane (jdoe)".
            while (usersIter.hasNext()) {
                List statList = new ArrayList();
                obj = (Object[]) usersIter.next();
                id = new Long(obj[0].toString());
                name = (String) obj[2];
                userName = (String) obj[1];
                String displayUser = name + " (" + userName + ")";
                LOGGER.debug("id and name " + id + " and " + name);

                statList.add(id);
                statList.add(displayUser);
                statList.add(name);
                statList.add(userName);
                userList.add(statList);
            }

            gateMasterDataVO.setUsers(userList);
            LOGGER.debug("user List size" + userList.size());

            List rolesList = RoleFactory.getRoleIdAndNameByProjectId(session, projectId);
            gateMasterDataVO.setRoles(rolesList);
            LOGGER.debug("role List size" + rolesList.size());

            List groupsList = SecurityGroupFactory.getAllGroupsIdAndName(session, projectId);
            gateMasterDataVO.setGroups(groupsList);
            LOGGER.debug("groupList size" + groupsList.size());

            Long phaseId = gateQueryVO.getPhaseId();
            Phase phase = PhaseFactory.findByPhaseId(session, phaseId);
            // A phase removed since the screen was loaded is reported with its own message key,
            // but the catch below wraps it as a system exception like any other failure.
            if (phase == null) {
                throw new StestException("alm.rplan.errors.phaseDeleted");
            }
            Timestamp plannedStartDate = phase.getPlannedStartDate();
            String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
            LOGGER.debug("plannedStartDate" + plannedStartDate);
            gateMasterDataVO.setPlannedStartDateString(plannedStartDateString);

            Timestamp plannedEndDate = phase.getPlannedEndDate();
            String plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
            LOGGER.debug("plannedEndDate" + plannedEndDate);
            gateMasterDataVO.setPlannedEndDateString(plannedEndDateString);

            // Gate status and type choices come from the GATE_STATUS and GATE_TYPE domain
            // categories.
            List statusList = com.tcs.stest.base.entity.DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
                    "GATE_STATUS");
            LOGGER.debug("statusList size" + statusList.size());
            gateMasterDataVO.setStatuses(statusList);

            List typeList = com.tcs.stest.base.entity.DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
                    "GATE_TYPE");
            LOGGER.debug("typeList size" + typeList.size());
            gateMasterDataVO.setTypes(typeList);

        } catch (Throwable th) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGateMasterData");
            throw new StestSystemException(th);
        } finally {
            com.tcs.stest.base.util.StestLogger logger = LOGGER;
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetGateMasterData");
        }
        return gateMasterDataVO;
    }

    @Override
    protected StatusVO handleSaveGate(Session session, GateVO gateVO, TenantVO tenantVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveGate");
        Gate gate = null;
        String gateName = gateVO.getName();
        LOGGER.debug("Name of gate in service " + gateName);
        ALMStatusVO statusvo = null;
        GateQueryVO gateQueryVO = gateVO.getGateQueryVO();
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        Long gateId = null;
        try {
            Long phaseId = gateVO.getPhase().getId();
            Phase phase = PhaseFactory.findByPhaseId(session, phaseId);
            gate = new GateImpl();
            if (phase == null) {
                throw new StestException("alm.rplan.errors.phaseDeleted");
            }
            // Gate names must be unique within a phase; a match means the save is rejected before
            // any authorization or entity work.
            gateId = GateFactory.getGateIdByPhaseIdAndGateName(session, gateName, phaseId);
            LOGGER.debug("gate Id" + gateId);
            if (gateId != null) {
                LOGGER.debug("gate Saving error :gate name already present in the phase ");
                throw new StestException("alm.rplan.errors.gateNameExists");
            }
            boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, gateQueryVO.getProjectId());
            // Agile projects authorize against sprints, others against phases, using the phase's
            // folder path.
            String entityType = isAgileMethodology ? "ENTITY_TYPE_SPRINT" : "ENTITY_TYPE_PHASE";

            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, phase.getPathMap().getId(),
                    phase.getPathMap().getPath(), gateQueryVO);
            // The phase is loaded again by primary key after authorization and this instance is
            // the one attached to the gate; the earlier lookup only confirms the phase exists and
            // supplies its path for the authorization check.
            phase = PhaseFactory.findByPrimaryKey(session, gateVO.getPhase().getId());
            gate.setPhase(phase);

            // The target date is stored as the server-side start of the user's chosen day, so only
            // the date part of the input matters.
            Date targetDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, gateVO.getTargetDateString());
            Timestamp targetDateTimestamp = new Timestamp(targetDate.getTime());
            LOGGER.debug("targetDateTimestamp:" + targetDateTimestamp);
            gate.setTargetDate(targetDateTimestamp);
            gate.setName(gateName);
            LOGGER.debug("gate name" + gateName);
            AppUser appUser = AppUserFactory.findByUserId(session, gateQueryVO.getUserId());
            LOGGER.debug("appuser : " + appUser);
            // Status and type ids must resolve to existing domain values; a missing one aborts the
            // save, and that IllegalStateException surfaces wrapped as a system exception.
            Long statusId = new Long(gateVO.getStatus().getId().longValue());
            LOGGER.debug("statusId : " + statusId);
            DomainValues gateStatus = DomainValuesFactory.getByPrimaryKey(session, statusId);
            LOGGER.debug("statusId : " + statusId);
            if (gateStatus == null) {
                throw new IllegalStateException("status must not be null");
            }
            gate.setStatus(gateStatus);

            Long typeId = new Long(gateVO.getType().getId().longValue());
            LOGGER.debug("typeId : " + typeId);

            DomainValues gateType = DomainValuesFactory.getByPrimaryKey(session, typeId);
            LOGGER.debug("typeId : " + typeId);
            if (gateType == null) {
                throw new IllegalStateException("type must not be null");
            }
            gate.setType(gateType);
            AppUser user = null;
            Role role = null;
            SecurityGroup group = null;
            // Only one assignee is kept, with priority user, then role, then group; the other two
            // are stored as null even if the request carried them.
            if (gateVO.getUser() != null) {
                user = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKeyByUsingGetMethod(session,
                        gateVO.getUser().getId());
                LOGGER.debug("user : " + user);

            } else if (gateVO.getRole() != null) {
                role = RoleFactory.findByPrimaryKeyByUsingGetMethod(session, gateVO.getRole().getId());
                LOGGER.debug("role : " + role);
            } else if (gateVO.getGroup() != null) {
                group = SecurityGroupFactory.findByPrimaryKeyByUsingGetMethod(session, gateVO.getGroup().getId());
                LOGGER.debug("group : " + group);
            }

            gate.setDescription(gateVO.getDescription());

            gate.setUser(user);
            gate.setRole(role);
            gate.setGroup(group);

            // Set CreatedBy, CreatedOn, LastModifiedBy, LastModifiedOn
            gate.setCreatedBy(appUser);
            // Created and last-modified share one timestamp so a newly saved gate shows no
            // modification.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            gate.setCreatedOn(time);
            gate.setLastModifiedBy(appUser);
            gate.setLastModifiedOn(time);

            session.save(gate);
            // Flushing forces the insert now, so the generated id read below is available and
            // constraint errors surface inside this try block.
            session.flush();

            statusvo = new ALMStatusVO();

            statusvo.setSuccessful(true);
            statusvo.setEntityId(gate.getId().toString());
            statusvo.setMessage("Gate saved successfully");
            LOGGER.debug("gate Name--" + gateName);

        } catch (AuthorizationFailedException ex) {
            LOGGER.debug(" AuthorizationFailedException in ReleaseServiceBeanImpl->handleSaveGate");
            String jsonErrorMsg = BaseUtilities
                    .getJSONMsgWithLabelParams("alm.shared.errors.userNotAuthorizedToCreateNode");
            throw new StestException(jsonErrorMsg);
        } catch (StestException se) {
            LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleSaveGate");
            throw se;
        } catch (Throwable th) {
            LOGGER.debug(" Throwable in GateServiceBeanImpl->handleSaveGate");
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveGate");
        }
        return statusvo;
    }

    @Override
    protected GateListVO handleGetGates(final Session session, final GateQueryVO gateQueryVO, TenantVO tenantVO)
            throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetGates");
        GateListVO gateListVO = new GateListVO();
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        try {
            Long phaseId = gateQueryVO.getPhaseId();
            LOGGER.debug("filters in handleGetGatesForManageGates ");
            Integer startIndex = gateQueryVO.getStartIndex();
            // A missing start index means the first page; it is written back so
            // transformQueryForGates and the gate query see the same value.
            startIndex = (startIndex == null) ? new Integer(0) : startIndex;
            LOGGER.debug("filters startIndex" + startIndex);
            gateQueryVO.setStartIndex(startIndex);

            transformQueryForGates(gateQueryVO, null, userSettings);

            ArrayList<GateVO> gateVoList = new ArrayList<GateVO>();
            GateVO gateVO = null;

            List gates = GateFactory.getAllGatesBasedOnPhaseId(session, gateQueryVO, phaseId);
            // A null or empty result still yields a successful, empty list.
            if (gates != null && !gates.isEmpty()) {
                LOGGER.debug("gates  " + gates);
                Object[] obj = null;
                Long gateId = null;
                String gateName = null;
                String description = null;
                Timestamp targetDate = null;
                String targetDateString = null;
                Timestamp closureDate = null;
                String closureDateString = null;

                DomainValueVO statusVO = null;
                Long statusId = null;
                String status = null;
                String statusDomainId = null;
                String statusStateType = null;
                String statusColorCode = null;

                DomainValueVO typeVO = null;
                Long typeId = null;
                String type = null;
                String typeDomainId = null;
                String typeColorCode = null;

                Long createdById = null;
                String createdByUserId = null;
                String createdByName = null;

                Long userPk = null;
                String userId = null;
                String userName = null;

                Long roleId = null;
                String roleName = null;

                Long groupId = null;
                String groupName = null;

                Iterator gateIter = gates.iterator();
                int count = 0;

                while (gateIter.hasNext()) {
                    gateVO = new GateVO();
                    // Every holder is reset per row so a null column cannot leave the previous
                    // gate's value in place.
                    gateId = null;
                    gateName = null;
                    description = null;
                    targetDate = null;
                    targetDateString = null;
                    closureDate = null;
                    closureDateString = null;

                    statusVO = null;
                    statusId = null;
                    status = null;
                    statusDomainId = null;
                    statusStateType = null;
                    statusColorCode = null;

                    typeVO = null;
                    typeId = null;
                    type = null;
                    typeDomainId = null;
                    typeColorCode = null;

                    createdById = null;
                    createdByUserId = null;
                    createdByName = null;

                    userPk = null;
                    userId = null;
                    userName = null;

                    roleId = null;
                    roleName = null;

                    groupId = null;
                    groupName = null;

                    // Each row is read by fixed position: gate id, name, description, target date,
                    // closure date, created-on, five status columns, four type columns, three
                    // created-by columns, three assigned-user columns, two role columns, two group
                    // columns. Reordering the select in GateFactory.getAllGatesBasedOnPhaseId
                    // without matching this sequence silently shifts every later field or causes a
                    // ClassCastException.
                    obj = (Object[]) gateIter.next();
                    // The cursor restarts at zero for every row; each read below must be followed
                    // by exactly one increment so the next read lands on the following column.
                    count = 0;
                    gateId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    LOGGER.debug("gateId  " + gateId);
                    gateName = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    LOGGER.debug("gateName  " + gateName);
                    description = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    LOGGER.debug("description  " + description);
                    targetDate = (obj[count] != null) ? (Timestamp) obj[count] : null;
                    count++;
                    if (targetDate != null) {
                        targetDateString = DateTimeUtilities.formatDateForUser(userSettings, targetDate);
                    }
                    LOGGER.debug("targetDateString" + targetDateString);
                    closureDate = (obj[count] != null) ? (Timestamp) obj[count] : null;
                    count++;
                    if (closureDate != null) {
                        LOGGER.debug("closureDate  " + closureDate);
                        closureDateString = DateTimeUtilities.formatDateForUser(userSettings, closureDate);
                    }
                    Timestamp createdOn = (obj[count] != null) ? (Timestamp) obj[count] : null;
                    count++;
                    // Unlike the target and closure dates, created-on is formatted without a null
                    // check, so a row with no creation time relies on formatDateForUser accepting
                    // null.
                    String createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
                    LOGGER.debug("closureDateString" + createdOnString);
                    statusVO = new DomainValueVO();
                    statusId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    statusVO.setId(statusId);
                    LOGGER.debug("statusId  " + statusId);
                    status = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    statusVO.setDomainValue(status);
                    LOGGER.debug("status  " + status);
                    statusDomainId = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    statusVO.setDomainId(statusDomainId);
                    LOGGER.debug("statusDomainId  " + statusDomainId);
                    statusStateType = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    statusVO.setStateType(statusStateType);
                    LOGGER.debug("statusStateType  " + statusStateType);
                    statusColorCode = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    statusVO.setColorCode(statusColorCode);
                    LOGGER.debug("statusColorCode  " + statusColorCode);
                    typeVO = new DomainValueVO();
                    typeId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    typeVO.setId(typeId);
                    LOGGER.debug("typeId  " + typeId);
                    type = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    typeVO.setDomainValue(type);
                    LOGGER.debug("type  " + type);
                    typeDomainId = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    typeVO.setDomainId(typeDomainId);
                    LOGGER.debug("typeDomainId  " + typeDomainId);
                    typeColorCode = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    typeVO.setColorCode(typeColorCode);
                    LOGGER.debug("typeColorCode  " + typeColorCode);
                    // Role, user, group and created-by objects are always attached, even when the
                    // row has no assignment; in that case their fields are simply null rather than
                    // the object being absent.
                    SecurityGroupVO groupVO = new SecurityGroupVO();
                    AppUserVO createdByUserVO = new AppUserVO();
                    AppUserVO userVO = new AppUserVO();
                    RoleVO roleVO = new RoleVO();

                    createdById = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    createdByUserVO.setId(createdById);
                    LOGGER.debug("createdById  " + createdById);
                    createdByUserId = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    createdByUserVO.setUserId(createdByUserId);
                    LOGGER.debug("createdByUserId  " + createdByUserId);
                    createdByName = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    createdByUserVO.setUserStr(createdByName);
                    LOGGER.debug("createdByName  " + createdByName);

                    userPk = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    userVO.setId(userPk);
                    userId = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    userVO.setUserId(userId);
                    LOGGER.debug("userId  " + userId);
                    userName = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    userVO.setUserStr(userName);
                    LOGGER.debug("userName  " + userName);
                    roleId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    roleVO.setId(roleId);
                    LOGGER.debug("roleId  " + roleId);
                    roleName = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    roleVO.setRoleName(roleName);
                    LOGGER.debug("roleName  " + roleName);
                    groupId = (obj[count] != null) ? new Long(obj[count].toString()) : null;
                    count++;
                    groupVO.setId(groupId);
                    LOGGER.debug("groupId  " + groupId);
                    groupName = (obj[count] != null) ? (String) obj[count] : null;
                    count++;
                    groupVO.setName(groupName);
                    LOGGER.debug("groupName  " + groupName);

                    gateVO.setId(gateId);
                    gateVO.setName(gateName);
                    gateVO.setClosureDate(closureDate);
                    gateVO.setDescription(description);
                    gateVO.setStatus(statusVO);
                    gateVO.setType(typeVO);
                    gateVO.setTargetDate(targetDate);
                    gateVO.setTargetDateString(targetDateString);
                    gateVO.setClosureDateString(closureDateString);
                    gateVO.setCreatedOnString(createdOnString);
                    gateVO.setRole(roleVO);
                    gateVO.setUser(userVO);
                    gateVO.setCreatedBy(createdByUserVO);
                    gateVO.setGroup(groupVO);
                    gateVoList.add(gateVO);
                }
            }
            gateListVO.setGateList(gateVoList);
            gateListVO.setSuccess(true);
            // The total is the number of rows returned for this page, not the total matching the
            // query.
            gateListVO.setTotalCount(gateVoList.size());
            LOGGER.debug("getgates  " + gateListVO.getGateList());

        } catch (Throwable th) {
            LOGGER.debug(" Throwable in GateServiceBeanImpl->handlegetGates");
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetGates");
        }
        return gateListVO;
    }

}
