/*
 * Keeps the configuration of one named connection: entity definitions and their service links as
 * EntityDefInfo lists, user-lookup settings, query lists and the entity defs used for user
 * workload. Every list stays null until it is set or its first add call creates it, so getters may
 * return null. Setters and the second constructor keep the caller's list rather than copying it.
 * Entity defs are matched by name ignoring case, while query and workload names are plain strings
 * matched exactly. The three user-list booleans can be read and written one by one or together as
 * the USE_ bit flags.
 */
package com.dordefen.ganttchart.info;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Connection configuration information
 */
public class ConnectionInfo {
	/**
	 * Connection Name
	 */
	private String connectionName;
	
	/**
	 * User Entity name
	 */
	private String userEntity = "users"; 
	/**
	 * field name that will be used as user name
	 */
	private String userNameField = "login_name";
	
	/**
	 * Use users field
	 */
	private boolean useUsers = true;
	
	/**
	 * whether we will check privileges
	 */
	private boolean checkPrivil = false;
	
	/**
	 * whether we will use super user
	 */
	private boolean adminUser = false;

	/**
	 * flag for enabling user record entity in users lists
	 */
	public static int USE_RECORD_USERS = 1;

	/**
	 * flag for enabling users workload
	 */
	public static int USE_USERS_WORKLOAD = 2;

	/**
	 * flag for enabling standard users entity type in users lists
	 */
	public static int USE_STANDARD_USERS_RECORDTYPE = 4;	
	
	/**
	 * use record users
	 */
	private boolean useRecordUsers = true;
	
	/**
	 * use workload solution
	 */
	private boolean useWorkload = true;
	
	/**
	 * use standard users entity type
	 */
	private boolean useStdUsersEntityDef  = true;
	
	/**
	 * if true, then we will use sections split under users workload solution
	 */
	private boolean splitWorkload = false;
	
	/**
	 * ArrayList for Entity definitions  
	 */
	private ArrayList entities;

	/**
	 * ArrayList for Entity definitions Service Links 
	 */
	private ArrayList references;
	
	/**
	 * Available queries
	 */
	private ArrayList availableQueries;
	
	/**
	 * Queries selected for auto build
	 */
	private ArrayList autoBuildQueries;
	
	/**
	 * Workloadable entities
	 */
	private ArrayList workloadEntityDefs;
	
	/**
	 * Constructor 
	 * @param ConnectionName
	 */
	public ConnectionInfo(String ConnectionName)
	{
		// Only the name is set here. All lists stay null, and the settings keep their field
		// defaults: user entity users, name field login_name, all three user-list flags on, and
		// privilege checks, admin user and workload sections off.
		this.connectionName = ConnectionName;
	}
	
	/**
	 * Constructor 2
	 * @param ConnectionName is Connection Name for entityDefs
	 * @param EntityDefs is array list of entityDefInfo object 
	 */
	public ConnectionInfo(String ConnectionName, ArrayList EntityDefs)
	{
		this(ConnectionName);	
		// The list is stored by reference, so later addEntityDefInfo and remove calls also change
		// the caller's list.
		entities = EntityDefs;
	}

	/**
	 * Return Connection name for current connection
	 * @return Connection Name
	 */
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * Set Connection name for current connection 
	 * @param ConnectionName
	 */
	public void setConnactionName(String ConnectionName) {
		connectionName = ConnectionName;
	}
	
	/**
	 * Return entityDefInfo objects in ArrayList 
	 * @return ArrayList from entityDefInfo objects
	 */
	public ArrayList getEntityDefsInfo() {
		// Returns the live list, or null if none was set or added yet.
		return entities;
	}
	
	/**
	 * Set ArrayList from entityDefInfo objects
	 * @param EntityDefs
	 */
	public void setEntityDefsInfo(ArrayList EntityDefs) {
		entities = EntityDefs;
	}
	
	/**
	 * Add entityDefInfo in ArrayList
	 * @param EntityDef - object let's see about entityDefInfo
	 */
	public void addEntityDefInfo(EntityDefInfo EntityDef) {
		// The list is created on first add; lookup and remove methods cast every item to
		// EntityDefInfo.
		if(entities==null) {
			entities = new ArrayList();
		}
		entities.add(EntityDef);
	}
	
	/**
	 * Get definition for named entity
	 * @param EntityDefName
	 * @return EntityDefInfo object
	 */
	public EntityDefInfo getEntityDefInfo(String EntityDefName) {
		// Returns the first entry whose def name matches, ignoring case, or null when the list is
		// null or nothing matches.
		if(entities != null) {
			Iterator it = entities.iterator();
			while(it.hasNext()) {
				EntityDefInfo item = (EntityDefInfo) it.next();
				if (item.getEntityDefName().equalsIgnoreCase(EntityDefName)) { 
					return item;
				}
			}
		}
		return null;
	}
	
	/**
	 * Remove entity defition from workspace of connection 
	 * @param EntityDefName is name of entity we want remove
	 * @return true if we was be removed one or more entities from list
	 */
	public boolean removeEntityDefInfo(String EntityDefName) {
		boolean res = false;
		if(entities != null) {
			// Removes every match, not just the first: after a removal i is decremented, so the
			// element that shifted into slot i is checked too. For example, [Task, TASK, Bug] with
			// the name task leaves [Bug] and returns true.
			for(int i=0; i < entities.size(); i++) {
				if(((EntityDefInfo) entities.get(i)).getEntityDefName().equalsIgnoreCase(EntityDefName)) {
					entities.remove(i);
					i--;
					res = true;
				}
			}
		}
		return res;
	}
	
	/**
	 * Remove entity defition from workspace of connection by object item
	 * @param EntityDef is object of entity view (EntityDefInfo) we want remove
	 * @return true if the entity was removed from list
	 */
	public boolean removeEntityDefInfo(EntityDefInfo EntityDef) {
		if(entities != null) {
			// ArrayList.remove matches with equals and drops only the first equal entry.
			return entities.remove(EntityDef);
		}
		return false;
	}
		
	/**
	 * Return EntityDef service links objects in ArrayList 
	 * @return ArrayList from EntityDef service links objects
	 */
	public ArrayList getEntityDefSLsInfo() {
		return references;
	}
	
	/**
	 * Set ArrayList from entityDefInfo service links objects
	 * @param EntityDefSLs
	 */
	public void setEntityDefSLsInfo(ArrayList EntityDefSLs) {
		references = EntityDefSLs;
	}
	
	/**
	 * Add entityDefInfo in ArrayList for Service links
	 * @param EntityDefSL - object let's see about entityDefInfo
	 */
	public void addEntityDefSLInfo(EntityDefInfo EntityDefSL) {
		// Service link definitions live in a list separate from the entity defs but follow the
		// same rules: created on first add, and looked up and removed by def name ignoring case.
		if(references ==null) {
			references  = new ArrayList();
		}
		references .add(EntityDefSL);
	}
	
	/**
	 * Get definition for named entity Service Link
	 * @param EntityDefSLName
	 * @return EntityDefSLInfo object
	 */
	public EntityDefInfo getEntityDefSLInfo(String EntityDefSLName) {
		if(references  != null) {
			Iterator it = references .iterator();
			while(it.hasNext()) {
				EntityDefInfo item = (EntityDefInfo) it.next();
				if (item.getEntityDefName().equalsIgnoreCase(EntityDefSLName)) { 
					return item;
				}
			}
		}
		return null;
	}
	
	/**
	 * Remove entity defition Service Link from workspace of connection 
	 * @param EntityDefSLName is name of entity we want remove
	 * @return true if we was be removed one or more entities from list
	 */
	public boolean removeEntityDefSLInfo(String EntityDefSLName) {
		boolean res = false;
		if(references  != null) {
			// Uses the same backward step as removeEntityDefInfo(String), so adjacent matches are
			// all removed.
			for(int i=0; i < references.size(); i++) {
				if(((EntityDefInfo) references.get(i)).getEntityDefName().equalsIgnoreCase(EntityDefSLName)) {
					references.remove(i);
					i--;
					res = true;
				}
			}
		}
		return res;
	}
	
	/**
	 * Remove entity defition Service Link from workspace of connection by object item
	 * @param EntityDefSL is object of entity view (EntityDefInfo) we want remove
	 * @return true if the entity was removed from list
	 */
	public boolean removeEntityDefSLInfo(EntityDefInfo EntityDefSL) {
		if(references  != null) {
			return references.remove(EntityDefSL);
		}
		return false;
	}

	/**
	 * Get "use users" config prop.
	 * @return true if users are used
	 */
	public boolean getUseUsers() {
		return useUsers;
	}

	/**
	 * Set "use users" config prop.
	 * @param useUsers
	 */
	public void setUseUsers(boolean useUsers) {
		this.useUsers = useUsers;
	}
	
	/**
	 * @return true if administrative user is used
	 */
	public boolean getAdminUser() {
		return adminUser;
	}
	
	/**
	 * @param isAdminUser set true if administrative user is used
	 */
	public void setAdminUser(boolean isAdminUser) {
		this.adminUser = isAdminUser;
	}
	
	/**
	 * Use to determine whether we will use privelege checks
	 * @return true if check is on
	 */
	public boolean getEnablePrivilegeCheck() {
		return checkPrivil;
	}
	
	public void setEnablePrivilegeCheck(boolean enableCheck) {
		this.checkPrivil = enableCheck;
	}
	
	/**
	 * return users list options
	 * (flags - USE_ prefix)
	 * @return combined flags
	 */
	public int getUseUsersListType() {
		// Packs the three booleans into bits. With the defaults, all on, the result is 1|2|4 = 7;
		// with only workload off it is 5.
		int res = 0;
		if(this.useRecordUsers) res = res | USE_RECORD_USERS;
		if(this.useWorkload) res = res | USE_USERS_WORKLOAD;
		if(this.useStdUsersEntityDef) res = res | USE_STANDARD_USERS_RECORDTYPE;
		return res;
	}
	
	/**
	 * Set users list options.
	 * (flags - USE_ prefix)
	 * @param useUsersListType
	 */
	public void setUseUsersListType(int useUsersListType) {
		// Each boolean is read from its own bit, so every call sets all three, and bits other than
		// 1, 2 and 4 are ignored. For example, 6 turns record users off and workload and standard
		// users on.
		this.useRecordUsers = ((useUsersListType & USE_RECORD_USERS) != 0);
		this.useWorkload = ((useUsersListType & USE_USERS_WORKLOAD) != 0);
		this.useStdUsersEntityDef = ((useUsersListType & USE_STANDARD_USERS_RECORDTYPE) != 0);
	}
	
	/**
	 * Determine if we will obtain users from user records.
	 * @return true if will used.
	 */
	public boolean getUseRecordUsersList() {
		return this.useRecordUsers;
	}
	
	/**
	 * @param useRecordUsers set true if we want use recordtype users
	 */
	public void setUseRecordUsersList(boolean useRecordUsers) {
		this.useRecordUsers = useRecordUsers;
	}
	
	/**
	 * Determine if we use users workload
	 * @return true if will used.
	 */
	public boolean getUseUsersWorkload() {
		return this.useWorkload;
	}
	
	/**
	 * @param useUsersWorkload set true if we want use users workload
	 */
	public void setUseUsersWorkload(boolean useUsersWorkload) {
		this.useWorkload = useUsersWorkload;
	}

	/**
	 * Determine if we will obtain users from standard users record_type
	 * @return true if will used.
	 */
	public boolean getUseStdUsersEntityDef() {
		return this.useStdUsersEntityDef;
	}
	
	/**
	 * @param useStdUsersEntityDef set true if we want use standard users record_type
	 */
	public void setUseStdUsersEntityDef(boolean useStdUsersEntityDef) {
		this.useStdUsersEntityDef = useStdUsersEntityDef;
	}

	/**
	 * Determine if we have splitting for workload solution under user section
	 * @return true if will used.
	 */
	public boolean getUseSectionsOnWorkload() {
		return this.splitWorkload;
	}
	
	/**
	 * @param useSectionsOnWorkload set true if we want use sections solution
	 */
	public void setUseSectionsOnWorkload(boolean useSectionsOnWorkload) {
		this.splitWorkload = useSectionsOnWorkload;
	}

	/**
	 * Return user table entity definition name
	 * @return entity def name (by default it - users)
	 */
	public String getUserEntityDefName() {
		return this.userEntity;
	}

	/**
	 * Set user table entity definition name
	 * @param userEntityDefName
	 */
	public void setUserEntityDefName(String userEntityDefName) {
		this.userEntity = userEntityDefName;
	}
	
	/**
	 * Get field name used as user name
	 * @return field name
	 */
	public String getUserNameField() {
		return this.userNameField;
	}

	/**
	 * Set field name used as user name
	 * @param userNameField is new name
	 */
	public void setUserNameField(String userNameField) {
		this.userNameField = userNameField;
	}

	/**
	 * @return the availableQueries
	 */
	public ArrayList getAvailableQueries() {
		return availableQueries;
	}

	/**
	 * @param availableQueries the availableQueries to set
	 */
	public void setAvailableQueries(ArrayList availableQueries) {
		this.availableQueries = availableQueries;
	}

	/**
	 * @return the autoBuildQueries
	 */
	public ArrayList getAutoBildQueries() {
		return autoBuildQueries;
	}

	/**
	 * @param queryNames the autoBuildQueries to set
	 */
	public void setAutoBuildQueries(ArrayList queryNames) {
		// The list is stored by reference, so addQueryToAutoBuild and removeQueryFromAutoBuild
		// then change the caller's list.
		this.autoBuildQueries = queryNames;
	}

	/**
	 * Add query to auto build list
	 * @param queryName
	 */
	public void addQueryToAutoBuild(String queryName) {
		// Empty names are ignored, and a null name throws NullPointerException at length().
		if(queryName.length() == 0) return;
		if (this.autoBuildQueries == null) {
			autoBuildQueries = new ArrayList();
		}
		// Duplicates are found with equals, so case matters: Report and report can both be stored.
		if (!this.autoBuildQueries.contains(queryName)) {
			this.autoBuildQueries.add(queryName);
		}
	}
	
	/**
	 * Remove query from auto build list
	 * @param queryName
	 * @return true if remove was be successful
	 */
	public boolean removeQueryFromAutoBuild(String queryName) {
		// Removes the first exactly equal name. Returns false when the list was never created or
		// the name is not in it.
		if (this.autoBuildQueries == null) {
			return false;
		}
		return this.autoBuildQueries.remove(queryName);
	}
		
	/**
	 * @return the workloadEntityDefs
	 */
	public ArrayList getUsersWorkloadEntityDefs() {
		return workloadEntityDefs;
	}

	/**
	 * @param entityDefNames the workloadEntityDefs to set
	 */
	public void setUsersWorkloadEntityDefs(ArrayList entityDefNames) {
		// The list is stored by reference, so later workload add and remove calls change the
		// caller's list.
		this.workloadEntityDefs = entityDefNames;
	}
	
	/**
	 * Add EntityDef in workload entity's
	 * @param entityDefName
	 */
	public void addEntityDefToWorkload(String entityDefName) {
		// Same rules as addQueryToAutoBuild: empty names are skipped, a null name throws at
		// length(), and duplicates are checked with case-sensitive equals.
		if(entityDefName.length() == 0) return;
		if (this.workloadEntityDefs == null) {
			workloadEntityDefs = new ArrayList();
		}
		if (!this.workloadEntityDefs .contains(entityDefName)) {
			this.workloadEntityDefs .add(entityDefName);
		}
	}
	
	/**
	 * Remove workload entitydef from entity def list
	 * @param entityDefName
	 * @return true if remove was be successful
	 */
	public boolean removeEntityDefFromWorkload(String entityDefName) {
		if (this.workloadEntityDefs == null) {
			return false;
		}
		// Removes only the first exactly equal name, so a differently cased entry stays in the
		// list.
		return this.workloadEntityDefs.remove(entityDefName);
	}
	
}
