package com.tcs.stest.alm.vo.security;

/**
 * Uses the raw Comparable, so compareTo accepts any Object and casts it. Comparing against another
 * type throws ClassCastException.
 */
public class InstancePermissionVO implements java.io.Serializable,Comparable {

	private static final long serialVersionUID = -1557805874456416674L;
	private String objectName;
	private Long appUserId;
	private String userId;
	private Boolean create;
	private Long roleId;
	private String creatorId;
	private String permType;
	private String groupId;
	private Long securedInstanceId;
	private Boolean admin;
	private Boolean delete;
	private Boolean update;
	private Boolean read;
	private Character deleteFlag;
	private Long id;
	private String roleName;
	private String instanceId;
	private String clientId;
	private boolean everyOneElse;
	private String instanceName;
	private String parentFlag;
	private String idString;
	private String roleIdString; 
	private String grpIdString;
	private String userIdString;
	private String userName;
	private String groupName;
	private String pathMapFk;
	private Boolean manageDefects;
	
	
	/**
	 * The permission flags start as Boolean false rather than null. The other fields listed here
	 * are null, and the fields not listed keep their Java defaults.
	 */
	public InstancePermissionVO(){
		objectName = null;
		appUserId = null;
		create = new Boolean(false);

		roleId = null;
		creatorId = null;
		securedInstanceId = null;
		admin = new Boolean(false);
		delete = new Boolean(false);
		update = new Boolean(false);
		read = new Boolean(false);
		deleteFlag = null;
		id = null;
	}
	
	/**
	 * Stores every argument as given, so any permission flag may end up null. The fields not
	 * passed in keep their defaults, and everyOneElse is false.
	 */
	public InstancePermissionVO(String objectName,Long appUserId,Boolean create,Long roleId,String creatorId,Long securedInstanceId,Boolean admin,Boolean delete,Boolean update,Boolean read,Character deleteFlag,Long id){
		this.objectName = objectName;
		this.appUserId = appUserId;
		this.create = create;
		this.roleId = roleId;
		this.creatorId = creatorId;
		this.securedInstanceId = securedInstanceId;
		this.admin = admin;
		this.delete = delete;
		this.update = update;
		this.read = read;
		this.deleteFlag = deleteFlag;
		this.id = id;
	}
	
	/**
	 * Copies only the twelve fields the main constructor takes. permType, names, string ids,
	 * instanceId, clientId, everyOneElse and manageDefects stay at their defaults, and a null
	 * source throws NullPointerException.
	 */
	public InstancePermissionVO(InstancePermissionVO otherBean){
		this(otherBean.getObjectName(),otherBean.getAppUserId(),otherBean.getCreate(),otherBean.getRoleId(),otherBean.getCreatorId(),otherBean.getSecuredInstanceId(),otherBean.getAdmin(),otherBean.getDelete(),otherBean.getUpdate(),otherBean.getRead(),otherBean.getDeleteFlag(),otherBean.getId());
	}
	
	/**
	 * Does nothing when given null. Like the copy constructor, it overwrites only the twelve core
	 * fields and leaves all the others untouched.
	 */
	public void copy(InstancePermissionVO otherBean){
		if(otherBean != null){
		setObjectName(otherBean.getObjectName());
		setAppUserId(otherBean.getAppUserId());
		setCreate(otherBean.getCreate());
		setRoleId(otherBean.getRoleId());
		setCreatorId(otherBean.getCreatorId());
		setSecuredInstanceId(otherBean.getSecuredInstanceId());
		setAdmin(otherBean.getAdmin());
		setDelete(otherBean.getDelete());
		setUpdate(otherBean.getUpdate());
		setRead(otherBean.getRead());
		setDeleteFlag(otherBean.getDeleteFlag());
		setId(otherBean.getId());
		}
	}
	
	public String getObjectName(){
		return this.objectName;
	}
	
	public void setObjectName(String objectName){
		this.objectName = objectName;
	}
	
	public Long getAppUserId(){
		return this.appUserId;
	}
	
	public void setAppUserId(Long appUserId){
		this.appUserId = appUserId;
	}
	
	public Boolean getCreate(){
		return this.create;
	}
	
	public void setCreate(Boolean create){
		this.create = create;
	}
	
	public Long getRoleId(){
		return this.roleId;
	}
	
	public void setRoleId(Long roleId){
		this.roleId = roleId;
	}
	
	public String getCreatorId(){
		return this.creatorId;
	}
	
	public void setCreatorId(String creatorId){
		this.creatorId = creatorId;
	}
	
	public Long getSecuredInstanceId(){
		return this.securedInstanceId;
	}

	/**
	 * @return the permType
	 */
	public String getPermType() {
		return permType;
	}

	/**
	 * @param permType the permType to set
	 */
	public void setPermType(String permType) {
		this.permType = permType;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setSecuredInstanceId(Long securedInstanceId){
		this.securedInstanceId = securedInstanceId;
	}
	
	public Boolean getAdmin(){
		return this.admin;
	}
	
	public void setAdmin(Boolean admin){
		this.admin = admin;
	}
	
	public Boolean getDelete(){
		return this.delete;
	}
	
	public void setDelete(Boolean delete){
		this.delete = delete;
	}
	
	public Boolean getUpdate(){
		return this.update;
	}
	
	public void setUpdate(Boolean update){
		this.update = update;
	}
	
	public Boolean getRead(){
		return this.read;
	}
	
	public void setRead(Boolean read){
		this.read = read;
	}
	
	public Character getDeleteFlag(){
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag){
		this.deleteFlag = deleteFlag;
	}
	
	public Long getId(){
		return this.id;
	}
	
	public void setId(Long id){
		this.id = id;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return the instanceId
	 */
	public String getInstanceId() {
		return instanceId;
	}

	/**
	 * @param instanceId the instanceId to set
	 */
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the client
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param clientId the client to set
	 */
	public void setClient(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the everyOneElse
	 */
	public boolean getEveryOneElse() {
		return everyOneElse;
	}

	/**
	 * @param everyOneElse the everyOneElse to set
	 */
	public void setEveryOneElse(boolean everyOneElse) {
		this.everyOneElse = everyOneElse;
	}

	/**
	 * @return the instanceName
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * @param instanceName the instanceName to set
	 */
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * @return the parentFlag
	 */
	public String getParentFlag() {
		return parentFlag;
	}

	/**
	 * @param parentFlag the parentFlag to set
	 */
	public void setParentFlag(String parentFlag) {
		this.parentFlag = parentFlag;
	}

	/**
	 * @return the idString
	 */
	public String getIdString() {
		return idString;
	}

	/**
	 * @param idString the idString to set
	 */
	public void setIdString(String idString) {
		this.idString = idString;
	}

	/**
	 * @return the roleIdString
	 */
	public String getRoleIdString() {
		return roleIdString;
	}

	/**
	 * @param roleIdString the roleIdString to set
	 */
	public void setRoleIdString(String roleIdString) {
		this.roleIdString = roleIdString;
	}

	/**
	 * @return the grpIdString
	 */
	public String getGrpIdString() {
		return grpIdString;
	}

	/**
	 * @param grpIdString the grpIdString to set
	 */
	public void setGrpIdString(String grpIdString) {
		this.grpIdString = grpIdString;
	}

	/**
	 * @return the userIdString
	 */
	public String getUserIdString() {
		return userIdString;
	}

	/**
	 * @param userIdString the userIdString to set
	 */
	public void setUserIdString(String userIdString) {
		this.userIdString = userIdString;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the pathMapFk
	 */
	public String getPathMapFk() {
		return pathMapFk;
	}

	/**
	 * @param pathMapFk the pathMapFk to set
	 */
	public void setPathMapFk(String pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	/**
	 * @return the manageDefects
	 */
	public Boolean getManageDefects() {
		return manageDefects;
	}

	/**
	 * @param manageDefects the manageDefects to set
	 */
	public void setManageDefects(Boolean manageDefects) {
		this.manageDefects = manageDefects;
	}

	/**
	 * Orders by name only within the same permType: User by userName, Role by roleName, Group by
	 * groupName. Any other type compares as 0 within itself, and two different types are ordered
	 * by permType.
	 */
	@Override
	public int compareTo(Object obj) {
		InstancePermissionVO instPermVO = (InstancePermissionVO) obj;
		// Throws NullPointerException if either object's permType is null. For the matching type,
		// the relevant name must be non-null on both objects.
		if(getPermType().equals(instPermVO.getPermType())){
			if(getPermType().equals("User"))
				return getUserName().compareTo(instPermVO.getUserName());
			else if(getPermType().equals("Role"))
				return getRoleName().compareTo(instPermVO.getRoleName());
			else if(getPermType().equals("Group"))
				return getGroupName().compareTo(instPermVO.getGroupName());
			else 
				return 0;
		}else{
			return getPermType().compareTo(instPermVO.getPermType());
		}
	}
}
