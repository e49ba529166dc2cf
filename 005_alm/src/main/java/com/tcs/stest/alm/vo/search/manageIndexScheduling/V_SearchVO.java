/*
 * Holds one flat record of 319 String values and moves them between callers through plain
 * accessors. The fields fall into prefix groups: id, entity_type, project and label at the top
 * level, then requirement_, testcase_, teststep_, version_ and defect_ fields, and finally
 * numbered families. The numbered families are key1 to key30 for facetable_requirement and
 * facetable_testcase, and key1 to key100 for facetable_defect and text. Each field has one getter
 * and one setter, and no method reads one field to compute another, so any subset can be filled
 * while the rest stay null. No constructor is declared, so every instance starts from the implicit
 * no-argument constructor with all fields null.
 */
package com.tcs.stest.alm.vo.search.manageIndexScheduling;

/**
 * Extends only Object and overrides neither equals nor hashCode, so two instances holding
 * identical values are still unequal. For example, adding two such copies to a HashSet keeps both.
 * toString is also the Object default, so logging an instance prints the class name and hash
 * rather than any field value. The class has no synchronization; an instance shared between
 * threads needs coordination outside this class.
 */
public class V_SearchVO {
	/**
	 * Every field in this class is a private String. Numbers, flags, dates and identifiers are
	 * therefore kept as text exactly as the caller passed them, with no parsing, trimming or range
	 * check. A field that was never set reads back as null, which is distinct from an empty
	 * string.
	 */
	private String id;
	/**
	 * Nothing in this class ties entity_type to the other groups. A record with entity_type set
	 * can still carry requirement, testcase, defect and numbered key values all at once, and none
	 * of them is cleared when another is set.
	 */
	private String entity_type;
	/**
	 * project is stored independently of every other field; no setter in this class reads or
	 * changes it.
	 */
	private String project;
	/**
	 * First of the eleven requirement_ fields, which run from requirement_id through
	 * requirement_locked_by_username. Each has its own getter and setter placed in the same order
	 * further down.
	 */
	private String requirement_id;
	private String requirement_name;
	private String requirement_status;
	private String requirement_type;
	private String requirement_priority;
	private String requirement_description;
	/**
	 * The three requirement version flags are Strings, not booleans, so any text, including null,
	 * can be stored. Code reading them must compare the text itself, because no conversion happens
	 * here.
	 */
	private String requirement_working_version_flag;
	private String requirement_uncommitted_version_flag;
	private String requirement_history_version_flag;
	/**
	 * The locked_by userid and username are two separate fields with separate setters. Setting one
	 * leaves the other unchanged, so they can disagree or be half filled, for example a userid
	 * with a null username.
	 */
	private String requirement_locked_by_userid;
	private String requirement_locked_by_username;
	/**
	 * First of the thirteen testcase_ fields. They match the requirement_ group field for field,
	 * with two extra fields, run_mode and auto_type, that have no counterpart in the other groups.
	 */
	private String testcase_id;
	private String testcase_name;
	private String testcase_status;
	private String testcase_type;
	private String testcase_priority;
	private String testcase_description;
	private String testcase_run_mode;
	private String testcase_auto_type;
	/**
	 * The testcase version flags follow the same rules as the requirement ones: free text, null
	 * until set, and no link between the three.
	 */
	private String testcase_working_version_flag;
	private String testcase_uncommitted_version_flag;
	private String testcase_history_version_flag;
	private String testcase_locked_by_userid;
	private String testcase_locked_by_username;
	/**
	 * First of the seven teststep_ fields. The accessors for the first four (no, name,
	 * description, expected_result) sit just after the testcase accessors. The accessors for
	 * linked_test, failure and role sit near the end of the class, after the defect_draft_flag
	 * accessors.
	 */
	private String teststep_no;
	private String teststep_name;
	private String teststep_description;
	private String teststep_expected_result;
	private String teststep_linked_test;
	private String teststep_role;
	private String teststep_failure;
	/**
	 * First of the seven version_ fields. version_no and the two _on fields are text, so no
	 * numeric or date parsing happens here, and the format returned is whatever the caller stored.
	 */
	private String version_no;
	/**
	 * The created_by and last_updated_by userid and username pairs are set independently, like the
	 * locked_by pairs above.
	 */
	private String version_created_by_userid;
	private String version_created_by_username;
	private String version_last_updated_by_userid;
	private String version_last_updated_by_username;
	private String version_created_on;
	private String version_last_updated_on;
	/**
	 * label is a single free-text field; no other field depends on it.
	 */
	private String label;
	/**
	 * First of the seventeen defect_ fields. Four userid and username pairs (created_by, fixed_by,
	 * verified_by, current_owner) are set independently of each other, and defect_last_updated_on
	 * is text like the version dates.
	 */
	private String defect_id;
	private String defect_summary;
	private String defect_status;
	private String defect_type;
	private String defect_priority;
	private String defect_severity;
	private String defect_description;
	private String defect_last_updated_on;
	private String defect_created_by_userid;
	private String defect_created_by_username;
	private String defect_fixed_by_userid;
	private String defect_fixed_by_username;
	private String defect_verified_by_userid;
	private String defect_verified_by_username;
	private String defect_current_owner_userid;
	private String defect_current_owner_username;
	/**
	 * defect_draft_flag is declared with the defect group, but its accessors sit further down,
	 * next to the three late teststep accessors rather than with the other defect accessors.
	 */
	private String defect_draft_flag;
	/**
	 * Numbered family key1 to key30 with suffix _facetable_requirement. There is no key31 or
	 * higher for this suffix, so a caller that loops past 30 finds no matching field or accessor.
	 */
	private String key1_facetable_requirement;
	private String key2_facetable_requirement;
	private String key3_facetable_requirement;
	private String key4_facetable_requirement;
	private String key5_facetable_requirement;
	private String key6_facetable_requirement;
	private String key7_facetable_requirement;
	private String key8_facetable_requirement;
	private String key9_facetable_requirement;
	private String key10_facetable_requirement;
	private String key11_facetable_requirement;
	private String key12_facetable_requirement;
	private String key13_facetable_requirement;
	private String key14_facetable_requirement;
	private String key15_facetable_requirement;
	private String key16_facetable_requirement;
	private String key17_facetable_requirement;
	private String key18_facetable_requirement;
	private String key19_facetable_requirement;
	private String key20_facetable_requirement;
	private String key21_facetable_requirement;
	private String key22_facetable_requirement;
	private String key23_facetable_requirement;
	private String key24_facetable_requirement;
	private String key25_facetable_requirement;
	private String key26_facetable_requirement;
	private String key27_facetable_requirement;
	private String key28_facetable_requirement;
	private String key29_facetable_requirement;
	private String key30_facetable_requirement;
	/**
	 * Numbered family key1 to key30 with suffix _facetable_testcase, again capped at 30 like the
	 * requirement family.
	 */
	private String key1_facetable_testcase;
	private String key2_facetable_testcase;
	private String key3_facetable_testcase;
	private String key4_facetable_testcase;
	private String key5_facetable_testcase;
	private String key6_facetable_testcase;
	private String key7_facetable_testcase;
	private String key8_facetable_testcase;
	private String key9_facetable_testcase;
	private String key10_facetable_testcase;
	private String key11_facetable_testcase;
	private String key12_facetable_testcase;
	private String key13_facetable_testcase;
	private String key14_facetable_testcase;
	private String key15_facetable_testcase;
	private String key16_facetable_testcase;
	private String key17_facetable_testcase;
	private String key18_facetable_testcase;
	private String key19_facetable_testcase;
	private String key20_facetable_testcase;
	private String key21_facetable_testcase;
	private String key22_facetable_testcase;
	private String key23_facetable_testcase;
	private String key24_facetable_testcase;
	private String key25_facetable_testcase;
	private String key26_facetable_testcase;
	private String key27_facetable_testcase;
	private String key28_facetable_testcase;
	private String key29_facetable_testcase;
	private String key30_facetable_testcase;
	/**
	 * Numbered family key1 to key100 with suffix _facetable_defect, the widest of the facetable
	 * families. Its accessors are split into three runs: key1 to key10, then key31 to key100, then
	 * key11 to key30 interleaved with the text accessors near the end.
	 */
	private String key1_facetable_defect;
	private String key2_facetable_defect;
	private String key3_facetable_defect;
	private String key4_facetable_defect;
	private String key5_facetable_defect;
	private String key6_facetable_defect;
	private String key7_facetable_defect;
	private String key8_facetable_defect;
	private String key9_facetable_defect;
	private String key10_facetable_defect;

	/**
	 * The defect family continues unbroken from key11; the blank line above does not start a new
	 * group.
	 */
	private String key11_facetable_defect;
	private String key12_facetable_defect;
	private String key13_facetable_defect;
	private String key14_facetable_defect;
	private String key15_facetable_defect;
	private String key16_facetable_defect;
	private String key17_facetable_defect;
	private String key18_facetable_defect;
	private String key19_facetable_defect;
	private String key20_facetable_defect;
	private String key21_facetable_defect;
	private String key22_facetable_defect;
	private String key23_facetable_defect;
	private String key24_facetable_defect;
	private String key25_facetable_defect;
	private String key26_facetable_defect;
	private String key27_facetable_defect;
	private String key28_facetable_defect;
	private String key29_facetable_defect;
	private String key30_facetable_defect;
	private String key31_facetable_defect;
	private String key32_facetable_defect;
	private String key33_facetable_defect;
	private String key34_facetable_defect;
	private String key35_facetable_defect;
	private String key36_facetable_defect;
	private String key37_facetable_defect;
	private String key38_facetable_defect;
	private String key39_facetable_defect;
	private String key40_facetable_defect;
	private String key41_facetable_defect;
	private String key42_facetable_defect;
	private String key43_facetable_defect;
	private String key44_facetable_defect;
	private String key45_facetable_defect;
	private String key46_facetable_defect;
	private String key47_facetable_defect;
	private String key48_facetable_defect;
	private String key49_facetable_defect;
	private String key50_facetable_defect;
	private String key51_facetable_defect;
	private String key52_facetable_defect;
	private String key53_facetable_defect;
	private String key54_facetable_defect;
	private String key55_facetable_defect;
	private String key56_facetable_defect;
	private String key57_facetable_defect;
	private String key58_facetable_defect;
	private String key59_facetable_defect;
	private String key60_facetable_defect;
	private String key61_facetable_defect;
	private String key62_facetable_defect;
	private String key63_facetable_defect;
	private String key64_facetable_defect;
	private String key65_facetable_defect;
	private String key66_facetable_defect;
	private String key67_facetable_defect;
	private String key68_facetable_defect;
	private String key69_facetable_defect;
	private String key70_facetable_defect;
	private String key71_facetable_defect;
	private String key72_facetable_defect;
	private String key73_facetable_defect;
	private String key74_facetable_defect;
	private String key75_facetable_defect;
	private String key76_facetable_defect;
	private String key77_facetable_defect;
	private String key78_facetable_defect;
	private String key79_facetable_defect;
	private String key80_facetable_defect;
	private String key81_facetable_defect;
	private String key82_facetable_defect;
	private String key83_facetable_defect;
	private String key84_facetable_defect;
	private String key85_facetable_defect;
	private String key86_facetable_defect;
	private String key87_facetable_defect;
	private String key88_facetable_defect;
	private String key89_facetable_defect;
	private String key90_facetable_defect;
	private String key91_facetable_defect;
	private String key92_facetable_defect;
	private String key93_facetable_defect;
	private String key94_facetable_defect;
	private String key95_facetable_defect;
	private String key96_facetable_defect;
	private String key97_facetable_defect;
	private String key98_facetable_defect;
	private String key99_facetable_defect;
	private String key100_facetable_defect;
	/**
	 * Numbered family key1 to key100 with suffix _text. Its accessors are also split: key1 to
	 * key10 come first, key11 to key30 alternate with the matching defect accessors, and key31 to
	 * key100 follow at the end of the class.
	 */
	private String key1_text;
	private String key2_text;
	private String key3_text;
	private String key4_text;
	private String key5_text;
	private String key6_text;
	private String key7_text;
	private String key8_text;
	private String key9_text;
	private String key10_text;
	
	/**
	 * key11_text onward continues the text family; the blank line above separates nothing.
	 */
	private String key11_text;
	private String key12_text;
	private String key13_text;
	private String key14_text;
	private String key15_text;
	private String key16_text;
	private String key17_text;
	private String key18_text;
	private String key19_text;
	private String key20_text;
	private String key21_text;
	private String key22_text;
	private String key23_text;
	private String key24_text;
	private String key25_text;
	private String key26_text;
	private String key27_text;
	private String key28_text;
	private String key29_text;
	private String key30_text;
	private String key31_text;
	private String key32_text;
	private String key33_text;
	private String key34_text;

	/**
	 * key35_text onward is still part of the same text family that ends at key100_text.
	 */
	private String key35_text;
	private String key36_text;
	private String key37_text;
	private String key38_text;
	private String key39_text;
	private String key40_text;
	private String key41_text;
	private String key42_text;
	private String key43_text;
	private String key44_text;
	private String key45_text;
	private String key46_text;
	private String key47_text;
	private String key48_text;
	private String key49_text;
	private String key50_text;
	private String key51_text;
	private String key52_text;
	private String key53_text;
	private String key54_text;
	private String key55_text;
	private String key56_text;
	private String key57_text;
	private String key58_text;
	private String key59_text;
	private String key60_text;
	private String key61_text;
	private String key62_text;
	private String key63_text;
	private String key64_text;
	private String key65_text;
	private String key66_text;
	private String key67_text;
	private String key68_text;
	private String key69_text;
	private String key70_text;
	private String key71_text;
	private String key72_text;
	private String key73_text;
	private String key74_text;
	private String key75_text;
	private String key76_text;
	private String key77_text;
	private String key78_text;
	private String key79_text;
	private String key80_text;
	private String key81_text;
	private String key82_text;
	private String key83_text;
	private String key84_text;
	private String key85_text;
	private String key86_text;
	private String key87_text;
	private String key88_text;
	private String key89_text;
	private String key90_text;
	private String key91_text;
	private String key92_text;
	private String key93_text;
	private String key94_text;
	private String key95_text;
	private String key96_text;
	private String key97_text;
	private String key98_text;
	private String key99_text;
	private String key100_text;
	
	
	
	
	
	/**
	 * Returns the stored reference unchanged, or null if setId was never called. String is
	 * immutable, so handing out the reference exposes no state a caller could alter in place.
	 */
	public String getId() {
		return id;
	}
	/**
	 * Overwrites the previous value with no check. null is accepted and makes getId return null
	 * again, and when setId is called twice the last value wins.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Under the JavaBeans naming rules only the first character after get or set is lower-cased,
	 * so this pair forms the property entity_type, matching the field name with its underscore.
	 */
	public String getEntity_type() {
		return entity_type;
	}
	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	/**
	 * The requirement accessors below each read or replace exactly one field. Setting
	 * requirement_id, for example, leaves requirement_name and every other field untouched.
	 */
	public String getRequirement_id() {
		return requirement_id;
	}
	public void setRequirement_id(String requirement_id) {
		this.requirement_id = requirement_id;
	}
	public String getRequirement_name() {
		return requirement_name;
	}
	public void setRequirement_name(String requirement_name) {
		this.requirement_name = requirement_name;
	}
	public String getRequirement_status() {
		return requirement_status;
	}
	public void setRequirement_status(String requirement_status) {
		this.requirement_status = requirement_status;
	}
	public String getRequirement_type() {
		return requirement_type;
	}
	public void setRequirement_type(String requirement_type) {
		this.requirement_type = requirement_type;
	}
	public String getRequirement_priority() {
		return requirement_priority;
	}
	public void setRequirement_priority(String requirement_priority) {
		this.requirement_priority = requirement_priority;
	}
	public String getRequirement_description() {
		return requirement_description;
	}
	public void setRequirement_description(String requirement_description) {
		this.requirement_description = requirement_description;
	}
	public String getRequirement_working_version_flag() {
		return requirement_working_version_flag;
	}
	/**
	 * The parameter is wrapped onto a second line only for length; like every other setter in the
	 * class, this one is a single assignment.
	 */
	public void setRequirement_working_version_flag(
			String requirement_working_version_flag) {
		this.requirement_working_version_flag = requirement_working_version_flag;
	}
	public String getRequirement_uncommitted_version_flag() {
		return requirement_uncommitted_version_flag;
	}
	public void setRequirement_uncommitted_version_flag(
			String requirement_uncommitted_version_flag) {
		this.requirement_uncommitted_version_flag = requirement_uncommitted_version_flag;
	}
	public String getRequirement_history_version_flag() {
		return requirement_history_version_flag;
	}
	public void setRequirement_history_version_flag(
			String requirement_history_version_flag) {
		this.requirement_history_version_flag = requirement_history_version_flag;
	}
	/**
	 * The userid setter and the username setter for the lock are separate calls. A caller that
	 * updates one must also call the other to keep the pair consistent.
	 */
	public String getRequirement_locked_by_userid() {
		return requirement_locked_by_userid;
	}
	public void setRequirement_locked_by_userid(String requirement_locked_by_userid) {
		this.requirement_locked_by_userid = requirement_locked_by_userid;
	}
	public String getRequirement_locked_by_username() {
		return requirement_locked_by_username;
	}
	public void setRequirement_locked_by_username(
			String requirement_locked_by_username) {
		this.requirement_locked_by_username = requirement_locked_by_username;
	}
	/**
	 * The testcase accessors mirror the requirement ones, plus run_mode and auto_type at the lines
	 * below.
	 */
	public String getTestcase_id() {
		return testcase_id;
	}
	public void setTestcase_id(String testcase_id) {
		this.testcase_id = testcase_id;
	}
	public String getTestcase_name() {
		return testcase_name;
	}
	public void setTestcase_name(String testcase_name) {
		this.testcase_name = testcase_name;
	}
	public String getTestcase_status() {
		return testcase_status;
	}
	public void setTestcase_status(String testcase_status) {
		this.testcase_status = testcase_status;
	}
	public String getTestcase_type() {
		return testcase_type;
	}
	public void setTestcase_type(String testcase_type) {
		this.testcase_type = testcase_type;
	}
	public String getTestcase_priority() {
		return testcase_priority;
	}
	public void setTestcase_priority(String testcase_priority) {
		this.testcase_priority = testcase_priority;
	}
	/**
	 * run_mode and auto_type accessors appear before the description accessors, unlike the
	 * declaration order; the order of methods has no effect on behaviour.
	 */
	public String getTestcase_run_mode() {
		return testcase_run_mode;
	}
	public void setTestcase_run_mode(String testcase_run_mode) {
		this.testcase_run_mode = testcase_run_mode;
	}
	public String getTestcase_auto_type() {
		return testcase_auto_type;
	}
	public void setTestcase_auto_type(String testcase_auto_type) {
		this.testcase_auto_type = testcase_auto_type;
	}
	public String getTestcase_description() {
		return testcase_description;
	}
	public void setTestcase_description(String testcase_description) {
		this.testcase_description = testcase_description;
	}
	public String getTestcase_working_version_flag() {
		return testcase_working_version_flag;
	}
	public void setTestcase_working_version_flag(
			String testcase_working_version_flag) {
		this.testcase_working_version_flag = testcase_working_version_flag;
	}
	public String getTestcase_uncommitted_version_flag() {
		return testcase_uncommitted_version_flag;
	}
	public void setTestcase_uncommitted_version_flag(
			String testcase_uncommitted_version_flag) {
		this.testcase_uncommitted_version_flag = testcase_uncommitted_version_flag;
	}
	public String getTestcase_history_version_flag() {
		return testcase_history_version_flag;
	}
	public void setTestcase_history_version_flag(
			String testcase_history_version_flag) {
		this.testcase_history_version_flag = testcase_history_version_flag;
	}
	public String getTestcase_locked_by_userid() {
		return testcase_locked_by_userid;
	}
	public void setTestcase_locked_by_userid(String testcase_locked_by_userid) {
		this.testcase_locked_by_userid = testcase_locked_by_userid;
	}
	public String getTestcase_locked_by_username() {
		return testcase_locked_by_username;
	}
	public void setTestcase_locked_by_username(String testcase_locked_by_username) {
		this.testcase_locked_by_username = testcase_locked_by_username;
	}
	/**
	 * Only the first four teststep accessors are here; the linked_test, failure and role accessors
	 * follow the defect_draft_flag accessors further down.
	 */
	public String getTeststep_no() {
		return teststep_no;
	}
	public void setTeststep_no(String teststep_no) {
		this.teststep_no = teststep_no;
	}
	public String getTeststep_name() {
		return teststep_name;
	}
	public void setTeststep_name(String teststep_name) {
		this.teststep_name = teststep_name;
	}
	public String getTeststep_description() {
		return teststep_description;
	}
	public void setTeststep_description(String teststep_description) {
		this.teststep_description = teststep_description;
	}
	public String getTeststep_expected_result() {
		return teststep_expected_result;
	}
	public void setTeststep_expected_result(String teststep_expected_result) {
		this.teststep_expected_result = teststep_expected_result;
	}
	/**
	 * Version accessors pass text straight through. A date stored with setVersion_created_on is
	 * returned by getVersion_created_on exactly as given, with no reformatting.
	 */
	public String getVersion_no() {
		return version_no;
	}
	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}
	public String getVersion_created_by_userid() {
		return version_created_by_userid;
	}
	public void setVersion_created_by_userid(String version_created_by_userid) {
		this.version_created_by_userid = version_created_by_userid;
	}
	public String getVersion_created_by_username() {
		return version_created_by_username;
	}
	public void setVersion_created_by_username(String version_created_by_username) {
		this.version_created_by_username = version_created_by_username;
	}
	public String getVersion_last_updated_by_userid() {
		return version_last_updated_by_userid;
	}
	public void setVersion_last_updated_by_userid(
			String version_last_updated_by_userid) {
		this.version_last_updated_by_userid = version_last_updated_by_userid;
	}
	public String getVersion_last_updated_by_username() {
		return version_last_updated_by_username;
	}
	public void setVersion_last_updated_by_username(
			String version_last_updated_by_username) {
		this.version_last_updated_by_username = version_last_updated_by_username;
	}
	public String getVersion_created_on() {
		return version_created_on;
	}
	public void setVersion_created_on(String version_created_on) {
		this.version_created_on = version_created_on;
	}
	public String getVersion_last_updated_on() {
		return version_last_updated_on;
	}
	public void setVersion_last_updated_on(String version_last_updated_on) {
		this.version_last_updated_on = version_last_updated_on;
	}
	/**
	 * label has one plain getter and setter with no link to other fields.
	 */
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Defect accessors start here and run through current_owner_username. The draft flag accessors
	 * are placed apart, further down.
	 */
	public String getDefect_id() {
		return defect_id;
	}
	public void setDefect_id(String defect_id) {
		this.defect_id = defect_id;
	}
	public String getDefect_summary() {
		return defect_summary;
	}
	public void setDefect_summary(String defect_summary) {
		this.defect_summary = defect_summary;
	}
	public String getDefect_status() {
		return defect_status;
	}
	public void setDefect_status(String defect_status) {
		this.defect_status = defect_status;
	}
	public String getDefect_type() {
		return defect_type;
	}
	public void setDefect_type(String defect_type) {
		this.defect_type = defect_type;
	}
	public String getDefect_priority() {
		return defect_priority;
	}
	public void setDefect_priority(String defect_priority) {
		this.defect_priority = defect_priority;
	}
	public String getDefect_severity() {
		return defect_severity;
	}
	public void setDefect_severity(String defect_severity) {
		this.defect_severity = defect_severity;
	}
	public String getDefect_description() {
		return defect_description;
	}
	public void setDefect_description(String defect_description) {
		this.defect_description = defect_description;
	}
	/**
	 * defect_last_updated_on is kept as text like the version dates. Nothing here updates it when
	 * another defect field changes; a caller must set it explicitly.
	 */
	public String getDefect_last_updated_on() {
		return defect_last_updated_on;
	}
	public void setDefect_last_updated_on(String defect_last_updated_on) {
		this.defect_last_updated_on = defect_last_updated_on;
	}
	public String getDefect_created_by_userid() {
		return defect_created_by_userid;
	}
	public void setDefect_created_by_userid(String defect_created_by_userid) {
		this.defect_created_by_userid = defect_created_by_userid;
	}
	public String getDefect_created_by_username() {
		return defect_created_by_username;
	}
	public void setDefect_created_by_username(String defect_created_by_username) {
		this.defect_created_by_username = defect_created_by_username;
	}
	public String getDefect_fixed_by_userid() {
		return defect_fixed_by_userid;
	}
	public void setDefect_fixed_by_userid(String defect_fixed_by_userid) {
		this.defect_fixed_by_userid = defect_fixed_by_userid;
	}
	public String getDefect_fixed_by_username() {
		return defect_fixed_by_username;
	}
	public void setDefect_fixed_by_username(String defect_fixed_by_username) {
		this.defect_fixed_by_username = defect_fixed_by_username;
	}
	public String getDefect_verified_by_userid() {
		return defect_verified_by_userid;
	}
	public void setDefect_verified_by_userid(String defect_verified_by_userid) {
		this.defect_verified_by_userid = defect_verified_by_userid;
	}
	public String getDefect_verified_by_username() {
		return defect_verified_by_username;
	}
	public void setDefect_verified_by_username(String defect_verified_by_username) {
		this.defect_verified_by_username = defect_verified_by_username;
	}
	public String getDefect_current_owner_userid() {
		return defect_current_owner_userid;
	}
	public void setDefect_current_owner_userid(String defect_current_owner_userid) {
		this.defect_current_owner_userid = defect_current_owner_userid;
	}
	public String getDefect_current_owner_username() {
		return defect_current_owner_username;
	}
	public void setDefect_current_owner_username(
			String defect_current_owner_username) {
		this.defect_current_owner_username = defect_current_owner_username;
	}
	/**
	 * Numbered requirement key accessors follow one pattern. getKey10_facetable_requirement, for
	 * example, forms the bean property key10_facetable_requirement, and each method touches only
	 * its own numbered field.
	 */
	public String getKey1_facetable_requirement() {
		return key1_facetable_requirement;
	}
	public void setKey1_facetable_requirement(String key1_facetable_requirement) {
		this.key1_facetable_requirement = key1_facetable_requirement;
	}
	public String getKey2_facetable_requirement() {
		return key2_facetable_requirement;
	}
	public void setKey2_facetable_requirement(String key2_facetable_requirement) {
		this.key2_facetable_requirement = key2_facetable_requirement;
	}
	public String getKey3_facetable_requirement() {
		return key3_facetable_requirement;
	}
	public void setKey3_facetable_requirement(String key3_facetable_requirement) {
		this.key3_facetable_requirement = key3_facetable_requirement;
	}
	public String getKey4_facetable_requirement() {
		return key4_facetable_requirement;
	}
	public void setKey4_facetable_requirement(String key4_facetable_requirement) {
		this.key4_facetable_requirement = key4_facetable_requirement;
	}
	public String getKey5_facetable_requirement() {
		return key5_facetable_requirement;
	}
	public void setKey5_facetable_requirement(String key5_facetable_requirement) {
		this.key5_facetable_requirement = key5_facetable_requirement;
	}
	public String getKey6_facetable_requirement() {
		return key6_facetable_requirement;
	}
	public void setKey6_facetable_requirement(String key6_facetable_requirement) {
		this.key6_facetable_requirement = key6_facetable_requirement;
	}
	public String getKey7_facetable_requirement() {
		return key7_facetable_requirement;
	}
	public void setKey7_facetable_requirement(String key7_facetable_requirement) {
		this.key7_facetable_requirement = key7_facetable_requirement;
	}
	public String getKey8_facetable_requirement() {
		return key8_facetable_requirement;
	}
	public void setKey8_facetable_requirement(String key8_facetable_requirement) {
		this.key8_facetable_requirement = key8_facetable_requirement;
	}
	public String getKey9_facetable_requirement() {
		return key9_facetable_requirement;
	}
	public void setKey9_facetable_requirement(String key9_facetable_requirement) {
		this.key9_facetable_requirement = key9_facetable_requirement;
	}
	public String getKey10_facetable_requirement() {
		return key10_facetable_requirement;
	}
	public void setKey10_facetable_requirement(String key10_facetable_requirement) {
		this.key10_facetable_requirement = key10_facetable_requirement;
	}
	public String getKey11_facetable_requirement() {
		return key11_facetable_requirement;
	}
	public void setKey11_facetable_requirement(String key11_facetable_requirement) {
		this.key11_facetable_requirement = key11_facetable_requirement;
	}
	public String getKey12_facetable_requirement() {
		return key12_facetable_requirement;
	}
	public void setKey12_facetable_requirement(String key12_facetable_requirement) {
		this.key12_facetable_requirement = key12_facetable_requirement;
	}
	public String getKey13_facetable_requirement() {
		return key13_facetable_requirement;
	}
	public void setKey13_facetable_requirement(String key13_facetable_requirement) {
		this.key13_facetable_requirement = key13_facetable_requirement;
	}
	public String getKey14_facetable_requirement() {
		return key14_facetable_requirement;
	}
	public void setKey14_facetable_requirement(String key14_facetable_requirement) {
		this.key14_facetable_requirement = key14_facetable_requirement;
	}
	public String getKey15_facetable_requirement() {
		return key15_facetable_requirement;
	}
	public void setKey15_facetable_requirement(String key15_facetable_requirement) {
		this.key15_facetable_requirement = key15_facetable_requirement;
	}
	public String getKey16_facetable_requirement() {
		return key16_facetable_requirement;
	}
	public void setKey16_facetable_requirement(String key16_facetable_requirement) {
		this.key16_facetable_requirement = key16_facetable_requirement;
	}
	public String getKey17_facetable_requirement() {
		return key17_facetable_requirement;
	}
	public void setKey17_facetable_requirement(String key17_facetable_requirement) {
		this.key17_facetable_requirement = key17_facetable_requirement;
	}
	public String getKey18_facetable_requirement() {
		return key18_facetable_requirement;
	}
	public void setKey18_facetable_requirement(String key18_facetable_requirement) {
		this.key18_facetable_requirement = key18_facetable_requirement;
	}
	public String getKey19_facetable_requirement() {
		return key19_facetable_requirement;
	}
	public void setKey19_facetable_requirement(String key19_facetable_requirement) {
		this.key19_facetable_requirement = key19_facetable_requirement;
	}
	public String getKey20_facetable_requirement() {
		return key20_facetable_requirement;
	}
	public void setKey20_facetable_requirement(String key20_facetable_requirement) {
		this.key20_facetable_requirement = key20_facetable_requirement;
	}
	public String getKey21_facetable_requirement() {
		return key21_facetable_requirement;
	}
	public void setKey21_facetable_requirement(String key21_facetable_requirement) {
		this.key21_facetable_requirement = key21_facetable_requirement;
	}
	public String getKey22_facetable_requirement() {
		return key22_facetable_requirement;
	}
	public void setKey22_facetable_requirement(String key22_facetable_requirement) {
		this.key22_facetable_requirement = key22_facetable_requirement;
	}
	public String getKey23_facetable_requirement() {
		return key23_facetable_requirement;
	}
	public void setKey23_facetable_requirement(String key23_facetable_requirement) {
		this.key23_facetable_requirement = key23_facetable_requirement;
	}
	public String getKey24_facetable_requirement() {
		return key24_facetable_requirement;
	}
	public void setKey24_facetable_requirement(String key24_facetable_requirement) {
		this.key24_facetable_requirement = key24_facetable_requirement;
	}
	public String getKey25_facetable_requirement() {
		return key25_facetable_requirement;
	}
	public void setKey25_facetable_requirement(String key25_facetable_requirement) {
		this.key25_facetable_requirement = key25_facetable_requirement;
	}
	public String getKey26_facetable_requirement() {
		return key26_facetable_requirement;
	}
	public void setKey26_facetable_requirement(String key26_facetable_requirement) {
		this.key26_facetable_requirement = key26_facetable_requirement;
	}
	public String getKey27_facetable_requirement() {
		return key27_facetable_requirement;
	}
	public void setKey27_facetable_requirement(String key27_facetable_requirement) {
		this.key27_facetable_requirement = key27_facetable_requirement;
	}
	public String getKey28_facetable_requirement() {
		return key28_facetable_requirement;
	}
	public void setKey28_facetable_requirement(String key28_facetable_requirement) {
		this.key28_facetable_requirement = key28_facetable_requirement;
	}
	public String getKey29_facetable_requirement() {
		return key29_facetable_requirement;
	}
	public void setKey29_facetable_requirement(String key29_facetable_requirement) {
		this.key29_facetable_requirement = key29_facetable_requirement;
	}
	public String getKey30_facetable_requirement() {
		return key30_facetable_requirement;
	}
	public void setKey30_facetable_requirement(String key30_facetable_requirement) {
		this.key30_facetable_requirement = key30_facetable_requirement;
	}
	/**
	 * Numbered testcase key accessors run from key1 to key30 in order, with no gaps.
	 */
	public String getKey1_facetable_testcase() {
		return key1_facetable_testcase;
	}
	public void setKey1_facetable_testcase(String key1_facetable_testcase) {
		this.key1_facetable_testcase = key1_facetable_testcase;
	}
	public String getKey2_facetable_testcase() {
		return key2_facetable_testcase;
	}
	public void setKey2_facetable_testcase(String key2_facetable_testcase) {
		this.key2_facetable_testcase = key2_facetable_testcase;
	}
	public String getKey3_facetable_testcase() {
		return key3_facetable_testcase;
	}
	public void setKey3_facetable_testcase(String key3_facetable_testcase) {
		this.key3_facetable_testcase = key3_facetable_testcase;
	}
	public String getKey4_facetable_testcase() {
		return key4_facetable_testcase;
	}
	public void setKey4_facetable_testcase(String key4_facetable_testcase) {
		this.key4_facetable_testcase = key4_facetable_testcase;
	}
	public String getKey5_facetable_testcase() {
		return key5_facetable_testcase;
	}
	public void setKey5_facetable_testcase(String key5_facetable_testcase) {
		this.key5_facetable_testcase = key5_facetable_testcase;
	}
	public String getKey6_facetable_testcase() {
		return key6_facetable_testcase;
	}
	public void setKey6_facetable_testcase(String key6_facetable_testcase) {
		this.key6_facetable_testcase = key6_facetable_testcase;
	}
	public String getKey7_facetable_testcase() {
		return key7_facetable_testcase;
	}
	public void setKey7_facetable_testcase(String key7_facetable_testcase) {
		this.key7_facetable_testcase = key7_facetable_testcase;
	}
	public String getKey8_facetable_testcase() {
		return key8_facetable_testcase;
	}
	public void setKey8_facetable_testcase(String key8_facetable_testcase) {
		this.key8_facetable_testcase = key8_facetable_testcase;
	}
	public String getKey9_facetable_testcase() {
		return key9_facetable_testcase;
	}
	public void setKey9_facetable_testcase(String key9_facetable_testcase) {
		this.key9_facetable_testcase = key9_facetable_testcase;
	}
	public String getKey10_facetable_testcase() {
		return key10_facetable_testcase;
	}
	public void setKey10_facetable_testcase(String key10_facetable_testcase) {
		this.key10_facetable_testcase = key10_facetable_testcase;
	}
	public String getKey11_facetable_testcase() {
		return key11_facetable_testcase;
	}
	public void setKey11_facetable_testcase(String key11_facetable_testcase) {
		this.key11_facetable_testcase = key11_facetable_testcase;
	}
	public String getKey12_facetable_testcase() {
		return key12_facetable_testcase;
	}
	public void setKey12_facetable_testcase(String key12_facetable_testcase) {
		this.key12_facetable_testcase = key12_facetable_testcase;
	}
	public String getKey13_facetable_testcase() {
		return key13_facetable_testcase;
	}
	public void setKey13_facetable_testcase(String key13_facetable_testcase) {
		this.key13_facetable_testcase = key13_facetable_testcase;
	}
	public String getKey14_facetable_testcase() {
		return key14_facetable_testcase;
	}
	public void setKey14_facetable_testcase(String key14_facetable_testcase) {
		this.key14_facetable_testcase = key14_facetable_testcase;
	}
	public String getKey15_facetable_testcase() {
		return key15_facetable_testcase;
	}
	public void setKey15_facetable_testcase(String key15_facetable_testcase) {
		this.key15_facetable_testcase = key15_facetable_testcase;
	}
	public String getKey16_facetable_testcase() {
		return key16_facetable_testcase;
	}
	public void setKey16_facetable_testcase(String key16_facetable_testcase) {
		this.key16_facetable_testcase = key16_facetable_testcase;
	}
	public String getKey17_facetable_testcase() {
		return key17_facetable_testcase;
	}
	public void setKey17_facetable_testcase(String key17_facetable_testcase) {
		this.key17_facetable_testcase = key17_facetable_testcase;
	}
	public String getKey18_facetable_testcase() {
		return key18_facetable_testcase;
	}
	public void setKey18_facetable_testcase(String key18_facetable_testcase) {
		this.key18_facetable_testcase = key18_facetable_testcase;
	}
	public String getKey19_facetable_testcase() {
		return key19_facetable_testcase;
	}
	public void setKey19_facetable_testcase(String key19_facetable_testcase) {
		this.key19_facetable_testcase = key19_facetable_testcase;
	}
	public String getKey20_facetable_testcase() {
		return key20_facetable_testcase;
	}
	public void setKey20_facetable_testcase(String key20_facetable_testcase) {
		this.key20_facetable_testcase = key20_facetable_testcase;
	}
	public String getKey21_facetable_testcase() {
		return key21_facetable_testcase;
	}
	public void setKey21_facetable_testcase(String key21_facetable_testcase) {
		this.key21_facetable_testcase = key21_facetable_testcase;
	}
	public String getKey22_facetable_testcase() {
		return key22_facetable_testcase;
	}
	public void setKey22_facetable_testcase(String key22_facetable_testcase) {
		this.key22_facetable_testcase = key22_facetable_testcase;
	}
	public String getKey23_facetable_testcase() {
		return key23_facetable_testcase;
	}
	public void setKey23_facetable_testcase(String key23_facetable_testcase) {
		this.key23_facetable_testcase = key23_facetable_testcase;
	}
	public String getKey24_facetable_testcase() {
		return key24_facetable_testcase;
	}
	public void setKey24_facetable_testcase(String key24_facetable_testcase) {
		this.key24_facetable_testcase = key24_facetable_testcase;
	}
	public String getKey25_facetable_testcase() {
		return key25_facetable_testcase;
	}
	public void setKey25_facetable_testcase(String key25_facetable_testcase) {
		this.key25_facetable_testcase = key25_facetable_testcase;
	}
	public String getKey26_facetable_testcase() {
		return key26_facetable_testcase;
	}
	public void setKey26_facetable_testcase(String key26_facetable_testcase) {
		this.key26_facetable_testcase = key26_facetable_testcase;
	}
	public String getKey27_facetable_testcase() {
		return key27_facetable_testcase;
	}
	public void setKey27_facetable_testcase(String key27_facetable_testcase) {
		this.key27_facetable_testcase = key27_facetable_testcase;
	}
	public String getKey28_facetable_testcase() {
		return key28_facetable_testcase;
	}
	public void setKey28_facetable_testcase(String key28_facetable_testcase) {
		this.key28_facetable_testcase = key28_facetable_testcase;
	}
	public String getKey29_facetable_testcase() {
		return key29_facetable_testcase;
	}
	public void setKey29_facetable_testcase(String key29_facetable_testcase) {
		this.key29_facetable_testcase = key29_facetable_testcase;
	}
	public String getKey30_facetable_testcase() {
		return key30_facetable_testcase;
	}
	public void setKey30_facetable_testcase(String key30_facetable_testcase) {
		this.key30_facetable_testcase = key30_facetable_testcase;
	}
	/**
	 * Defect key accessors here cover only key1 to key10. The next run jumps straight to key31,
	 * and key11 to key30 appear later, alternating with the text accessors.
	 */
	public String getKey1_facetable_defect() {
		return key1_facetable_defect;
	}
	public void setKey1_facetable_defect(String key1_facetable_defect) {
		this.key1_facetable_defect = key1_facetable_defect;
	}
	public String getKey2_facetable_defect() {
		return key2_facetable_defect;
	}
	public void setKey2_facetable_defect(String key2_facetable_defect) {
		this.key2_facetable_defect = key2_facetable_defect;
	}
	public String getKey3_facetable_defect() {
		return key3_facetable_defect;
	}
	public void setKey3_facetable_defect(String key3_facetable_defect) {
		this.key3_facetable_defect = key3_facetable_defect;
	}
	public String getKey4_facetable_defect() {
		return key4_facetable_defect;
	}
	public void setKey4_facetable_defect(String key4_facetable_defect) {
		this.key4_facetable_defect = key4_facetable_defect;
	}
	public String getKey5_facetable_defect() {
		return key5_facetable_defect;
	}
	public void setKey5_facetable_defect(String key5_facetable_defect) {
		this.key5_facetable_defect = key5_facetable_defect;
	}
	public String getKey6_facetable_defect() {
		return key6_facetable_defect;
	}
	public void setKey6_facetable_defect(String key6_facetable_defect) {
		this.key6_facetable_defect = key6_facetable_defect;
	}
	public String getKey7_facetable_defect() {
		return key7_facetable_defect;
	}
	public void setKey7_facetable_defect(String key7_facetable_defect) {
		this.key7_facetable_defect = key7_facetable_defect;
	}
	public String getKey8_facetable_defect() {
		return key8_facetable_defect;
	}
	public void setKey8_facetable_defect(String key8_facetable_defect) {
		this.key8_facetable_defect = key8_facetable_defect;
	}
	public String getKey9_facetable_defect() {
		return key9_facetable_defect;
	}
	public void setKey9_facetable_defect(String key9_facetable_defect) {
		this.key9_facetable_defect = key9_facetable_defect;
	}
	public String getKey10_facetable_defect() {
		return key10_facetable_defect;
	}
	public void setKey10_facetable_defect(String key10_facetable_defect) {
		this.key10_facetable_defect = key10_facetable_defect;
	}
	
	
	
	
	
	
	/**
	 * Start of the key31 to key100 run of defect key accessors, which continues in numeric order
	 * until key100.
	 */
	public String getKey31_facetable_defect() {
		return key31_facetable_defect;
	}
	public void setKey31_facetable_defect(String key31_facetable_defect) {
		this.key31_facetable_defect = key31_facetable_defect;
	}
	public String getKey32_facetable_defect() {
		return key32_facetable_defect;
	}
	public void setKey32_facetable_defect(String key32_facetable_defect) {
		this.key32_facetable_defect = key32_facetable_defect;
	}
	public String getKey33_facetable_defect() {
		return key33_facetable_defect;
	}
	public void setKey33_facetable_defect(String key33_facetable_defect) {
		this.key33_facetable_defect = key33_facetable_defect;
	}
	public String getKey34_facetable_defect() {
		return key34_facetable_defect;
	}
	public void setKey34_facetable_defect(String key34_facetable_defect) {
		this.key34_facetable_defect = key34_facetable_defect;
	}
	public String getKey35_facetable_defect() {
		return key35_facetable_defect;
	}
	public void setKey35_facetable_defect(String key35_facetable_defect) {
		this.key35_facetable_defect = key35_facetable_defect;
	}
	public String getKey36_facetable_defect() {
		return key36_facetable_defect;
	}
	public void setKey36_facetable_defect(String key36_facetable_defect) {
		this.key36_facetable_defect = key36_facetable_defect;
	}
	public String getKey37_facetable_defect() {
		return key37_facetable_defect;
	}
	public void setKey37_facetable_defect(String key37_facetable_defect) {
		this.key37_facetable_defect = key37_facetable_defect;
	}
	public String getKey38_facetable_defect() {
		return key38_facetable_defect;
	}
	public void setKey38_facetable_defect(String key38_facetable_defect) {
		this.key38_facetable_defect = key38_facetable_defect;
	}
	public String getKey39_facetable_defect() {
		return key39_facetable_defect;
	}
	public void setKey39_facetable_defect(String key39_facetable_defect) {
		this.key39_facetable_defect = key39_facetable_defect;
	}
	public String getKey40_facetable_defect() {
		return key40_facetable_defect;
	}
	public void setKey40_facetable_defect(String key40_facetable_defect) {
		this.key40_facetable_defect = key40_facetable_defect;
	}
	public String getKey41_facetable_defect() {
		return key41_facetable_defect;
	}
	public void setKey41_facetable_defect(String key41_facetable_defect) {
		this.key41_facetable_defect = key41_facetable_defect;
	}
	public String getKey42_facetable_defect() {
		return key42_facetable_defect;
	}
	public void setKey42_facetable_defect(String key42_facetable_defect) {
		this.key42_facetable_defect = key42_facetable_defect;
	}
	public String getKey43_facetable_defect() {
		return key43_facetable_defect;
	}
	public void setKey43_facetable_defect(String key43_facetable_defect) {
		this.key43_facetable_defect = key43_facetable_defect;
	}
	public String getKey44_facetable_defect() {
		return key44_facetable_defect;
	}
	public void setKey44_facetable_defect(String key44_facetable_defect) {
		this.key44_facetable_defect = key44_facetable_defect;
	}
	public String getKey45_facetable_defect() {
		return key45_facetable_defect;
	}
	public void setKey45_facetable_defect(String key45_facetable_defect) {
		this.key45_facetable_defect = key45_facetable_defect;
	}
	public String getKey46_facetable_defect() {
		return key46_facetable_defect;
	}
	public void setKey46_facetable_defect(String key46_facetable_defect) {
		this.key46_facetable_defect = key46_facetable_defect;
	}
	public String getKey47_facetable_defect() {
		return key47_facetable_defect;
	}
	public void setKey47_facetable_defect(String key47_facetable_defect) {
		this.key47_facetable_defect = key47_facetable_defect;
	}
	public String getKey48_facetable_defect() {
		return key48_facetable_defect;
	}
	public void setKey48_facetable_defect(String key48_facetable_defect) {
		this.key48_facetable_defect = key48_facetable_defect;
	}
	public String getKey49_facetable_defect() {
		return key49_facetable_defect;
	}
	public void setKey49_facetable_defect(String key49_facetable_defect) {
		this.key49_facetable_defect = key49_facetable_defect;
	}
	public String getKey50_facetable_defect() {
		return key50_facetable_defect;
	}
	public void setKey50_facetable_defect(String key50_facetable_defect) {
		this.key50_facetable_defect = key50_facetable_defect;
	}
	public String getKey51_facetable_defect() {
		return key51_facetable_defect;
	}
	public void setKey51_facetable_defect(String key51_facetable_defect) {
		this.key51_facetable_defect = key51_facetable_defect;
	}
	public String getKey52_facetable_defect() {
		return key52_facetable_defect;
	}
	public void setKey52_facetable_defect(String key52_facetable_defect) {
		this.key52_facetable_defect = key52_facetable_defect;
	}
	public String getKey53_facetable_defect() {
		return key53_facetable_defect;
	}
	public void setKey53_facetable_defect(String key53_facetable_defect) {
		this.key53_facetable_defect = key53_facetable_defect;
	}
	public String getKey54_facetable_defect() {
		return key54_facetable_defect;
	}
	public void setKey54_facetable_defect(String key54_facetable_defect) {
		this.key54_facetable_defect = key54_facetable_defect;
	}
	public String getKey55_facetable_defect() {
		return key55_facetable_defect;
	}
	public void setKey55_facetable_defect(String key55_facetable_defect) {
		this.key55_facetable_defect = key55_facetable_defect;
	}
	public String getKey56_facetable_defect() {
		return key56_facetable_defect;
	}
	public void setKey56_facetable_defect(String key56_facetable_defect) {
		this.key56_facetable_defect = key56_facetable_defect;
	}
	public String getKey57_facetable_defect() {
		return key57_facetable_defect;
	}
	public void setKey57_facetable_defect(String key57_facetable_defect) {
		this.key57_facetable_defect = key57_facetable_defect;
	}
	public String getKey58_facetable_defect() {
		return key58_facetable_defect;
	}
	public void setKey58_facetable_defect(String key58_facetable_defect) {
		this.key58_facetable_defect = key58_facetable_defect;
	}
	public String getKey59_facetable_defect() {
		return key59_facetable_defect;
	}
	public void setKey59_facetable_defect(String key59_facetable_defect) {
		this.key59_facetable_defect = key59_facetable_defect;
	}
	public String getKey60_facetable_defect() {
		return key60_facetable_defect;
	}
	public void setKey60_facetable_defect(String key60_facetable_defect) {
		this.key60_facetable_defect = key60_facetable_defect;
	}
	public String getKey61_facetable_defect() {
		return key61_facetable_defect;
	}
	public void setKey61_facetable_defect(String key61_facetable_defect) {
		this.key61_facetable_defect = key61_facetable_defect;
	}
	public String getKey62_facetable_defect() {
		return key62_facetable_defect;
	}
	public void setKey62_facetable_defect(String key62_facetable_defect) {
		this.key62_facetable_defect = key62_facetable_defect;
	}
	public String getKey63_facetable_defect() {
		return key63_facetable_defect;
	}
	public void setKey63_facetable_defect(String key63_facetable_defect) {
		this.key63_facetable_defect = key63_facetable_defect;
	}
	public String getKey64_facetable_defect() {
		return key64_facetable_defect;
	}
	public void setKey64_facetable_defect(String key64_facetable_defect) {
		this.key64_facetable_defect = key64_facetable_defect;
	}
	public String getKey65_facetable_defect() {
		return key65_facetable_defect;
	}
	public void setKey65_facetable_defect(String key65_facetable_defect) {
		this.key65_facetable_defect = key65_facetable_defect;
	}
	public String getKey66_facetable_defect() {
		return key66_facetable_defect;
	}
	public void setKey66_facetable_defect(String key66_facetable_defect) {
		this.key66_facetable_defect = key66_facetable_defect;
	}
	public String getKey67_facetable_defect() {
		return key67_facetable_defect;
	}
	public void setKey67_facetable_defect(String key67_facetable_defect) {
		this.key67_facetable_defect = key67_facetable_defect;
	}
	public String getKey68_facetable_defect() {
		return key68_facetable_defect;
	}
	public void setKey68_facetable_defect(String key68_facetable_defect) {
		this.key68_facetable_defect = key68_facetable_defect;
	}
	public String getKey69_facetable_defect() {
		return key69_facetable_defect;
	}
	public void setKey69_facetable_defect(String key69_facetable_defect) {
		this.key69_facetable_defect = key69_facetable_defect;
	}
	public String getKey70_facetable_defect() {
		return key70_facetable_defect;
	}
	public void setKey70_facetable_defect(String key70_facetable_defect) {
		this.key70_facetable_defect = key70_facetable_defect;
	}
	public String getKey71_facetable_defect() {
		return key71_facetable_defect;
	}
	public void setKey71_facetable_defect(String key71_facetable_defect) {
		this.key71_facetable_defect = key71_facetable_defect;
	}
	public String getKey72_facetable_defect() {
		return key72_facetable_defect;
	}
	public void setKey72_facetable_defect(String key72_facetable_defect) {
		this.key72_facetable_defect = key72_facetable_defect;
	}
	public String getKey73_facetable_defect() {
		return key73_facetable_defect;
	}
	public void setKey73_facetable_defect(String key73_facetable_defect) {
		this.key73_facetable_defect = key73_facetable_defect;
	}
	public String getKey74_facetable_defect() {
		return key74_facetable_defect;
	}
	public void setKey74_facetable_defect(String key74_facetable_defect) {
		this.key74_facetable_defect = key74_facetable_defect;
	}
	public String getKey75_facetable_defect() {
		return key75_facetable_defect;
	}
	public void setKey75_facetable_defect(String key75_facetable_defect) {
		this.key75_facetable_defect = key75_facetable_defect;
	}
	public String getKey76_facetable_defect() {
		return key76_facetable_defect;
	}
	public void setKey76_facetable_defect(String key76_facetable_defect) {
		this.key76_facetable_defect = key76_facetable_defect;
	}
	public String getKey77_facetable_defect() {
		return key77_facetable_defect;
	}
	public void setKey77_facetable_defect(String key77_facetable_defect) {
		this.key77_facetable_defect = key77_facetable_defect;
	}
	public String getKey78_facetable_defect() {
		return key78_facetable_defect;
	}
	public void setKey78_facetable_defect(String key78_facetable_defect) {
		this.key78_facetable_defect = key78_facetable_defect;
	}
	public String getKey79_facetable_defect() {
		return key79_facetable_defect;
	}
	public void setKey79_facetable_defect(String key79_facetable_defect) {
		this.key79_facetable_defect = key79_facetable_defect;
	}
	public String getKey80_facetable_defect() {
		return key80_facetable_defect;
	}
	public void setKey80_facetable_defect(String key80_facetable_defect) {
		this.key80_facetable_defect = key80_facetable_defect;
	}
	public String getKey81_facetable_defect() {
		return key81_facetable_defect;
	}
	public void setKey81_facetable_defect(String key81_facetable_defect) {
		this.key81_facetable_defect = key81_facetable_defect;
	}
	public String getKey82_facetable_defect() {
		return key82_facetable_defect;
	}
	public void setKey82_facetable_defect(String key82_facetable_defect) {
		this.key82_facetable_defect = key82_facetable_defect;
	}
	public String getKey83_facetable_defect() {
		return key83_facetable_defect;
	}
	public void setKey83_facetable_defect(String key83_facetable_defect) {
		this.key83_facetable_defect = key83_facetable_defect;
	}
	public String getKey84_facetable_defect() {
		return key84_facetable_defect;
	}
	public void setKey84_facetable_defect(String key84_facetable_defect) {
		this.key84_facetable_defect = key84_facetable_defect;
	}
	public String getKey85_facetable_defect() {
		return key85_facetable_defect;
	}
	public void setKey85_facetable_defect(String key85_facetable_defect) {
		this.key85_facetable_defect = key85_facetable_defect;
	}
	public String getKey86_facetable_defect() {
		return key86_facetable_defect;
	}
	public void setKey86_facetable_defect(String key86_facetable_defect) {
		this.key86_facetable_defect = key86_facetable_defect;
	}
	public String getKey87_facetable_defect() {
		return key87_facetable_defect;
	}
	public void setKey87_facetable_defect(String key87_facetable_defect) {
		this.key87_facetable_defect = key87_facetable_defect;
	}
	public String getKey88_facetable_defect() {
		return key88_facetable_defect;
	}
	public void setKey88_facetable_defect(String key88_facetable_defect) {
		this.key88_facetable_defect = key88_facetable_defect;
	}
	public String getKey89_facetable_defect() {
		return key89_facetable_defect;
	}
	public void setKey89_facetable_defect(String key89_facetable_defect) {
		this.key89_facetable_defect = key89_facetable_defect;
	}
	public String getKey90_facetable_defect() {
		return key90_facetable_defect;
	}
	public void setKey90_facetable_defect(String key90_facetable_defect) {
		this.key90_facetable_defect = key90_facetable_defect;
	}
	public String getKey91_facetable_defect() {
		return key91_facetable_defect;
	}
	public void setKey91_facetable_defect(String key91_facetable_defect) {
		this.key91_facetable_defect = key91_facetable_defect;
	}
	public String getKey92_facetable_defect() {
		return key92_facetable_defect;
	}
	public void setKey92_facetable_defect(String key92_facetable_defect) {
		this.key92_facetable_defect = key92_facetable_defect;
	}
	public String getKey93_facetable_defect() {
		return key93_facetable_defect;
	}
	public void setKey93_facetable_defect(String key93_facetable_defect) {
		this.key93_facetable_defect = key93_facetable_defect;
	}
	public String getKey94_facetable_defect() {
		return key94_facetable_defect;
	}
	public void setKey94_facetable_defect(String key94_facetable_defect) {
		this.key94_facetable_defect = key94_facetable_defect;
	}
	public String getKey95_facetable_defect() {
		return key95_facetable_defect;
	}
	public void setKey95_facetable_defect(String key95_facetable_defect) {
		this.key95_facetable_defect = key95_facetable_defect;
	}
	public String getKey96_facetable_defect() {
		return key96_facetable_defect;
	}
	public void setKey96_facetable_defect(String key96_facetable_defect) {
		this.key96_facetable_defect = key96_facetable_defect;
	}
	public String getKey97_facetable_defect() {
		return key97_facetable_defect;
	}
	public void setKey97_facetable_defect(String key97_facetable_defect) {
		this.key97_facetable_defect = key97_facetable_defect;
	}
	public String getKey98_facetable_defect() {
		return key98_facetable_defect;
	}
	public void setKey98_facetable_defect(String key98_facetable_defect) {
		this.key98_facetable_defect = key98_facetable_defect;
	}
	public String getKey99_facetable_defect() {
		return key99_facetable_defect;
	}
	public void setKey99_facetable_defect(String key99_facetable_defect) {
		this.key99_facetable_defect = key99_facetable_defect;
	}
	/**
	 * Last of the key31 to key100 defect run. The accessors that follow are for key1 to key10 of
	 * the text family.
	 */
	public String getKey100_facetable_defect() {
		return key100_facetable_defect;
	}
	public void setKey100_facetable_defect(String key100_facetable_defect) {
		this.key100_facetable_defect = key100_facetable_defect;
	}
	/**
	 * Text key accessors key1 to key10. key11 to key30 are interleaved with the defect accessors
	 * below, and key31 to key100 come after them.
	 */
	public String getKey1_text() {
		return key1_text;
	}
	public void setKey1_text(String key1_text) {
		this.key1_text = key1_text;
	}
	public String getKey2_text() {
		return key2_text;
	}
	public void setKey2_text(String key2_text) {
		this.key2_text = key2_text;
	}
	public String getKey3_text() {
		return key3_text;
	}
	public void setKey3_text(String key3_text) {
		this.key3_text = key3_text;
	}
	public String getKey4_text() {
		return key4_text;
	}
	public void setKey4_text(String key4_text) {
		this.key4_text = key4_text;
	}
	public String getKey5_text() {
		return key5_text;
	}
	public void setKey5_text(String key5_text) {
		this.key5_text = key5_text;
	}
	public String getKey6_text() {
		return key6_text;
	}
	public void setKey6_text(String key6_text) {
		this.key6_text = key6_text;
	}
	public String getKey7_text() {
		return key7_text;
	}
	public void setKey7_text(String key7_text) {
		this.key7_text = key7_text;
	}
	public String getKey8_text() {
		return key8_text;
	}
	public void setKey8_text(String key8_text) {
		this.key8_text = key8_text;
	}
	public String getKey9_text() {
		return key9_text;
	}
	public void setKey9_text(String key9_text) {
		this.key9_text = key9_text;
	}
	public String getKey10_text() {
		return key10_text;
	}
	public void setKey10_text(String key10_text) {
		this.key10_text = key10_text;
	}
	/**
	 * Accessors for defect_draft_flag, declared at the end of the defect field list but placed
	 * here. Like the other flags it is free text.
	 */
	public String getDefect_draft_flag() {
		return defect_draft_flag;
	}
	public void setDefect_draft_flag(String defect_draft_flag) {
		this.defect_draft_flag = defect_draft_flag;
	}
	/**
	 * teststep_linked_test is stored as plain text; nothing here checks that it names an existing
	 * test or matches any testcase_ field.
	 */
	public String getTeststep_linked_test() {
		return teststep_linked_test;
	}
	public void setTeststep_linked_test(String teststep_linked_test) {
		this.teststep_linked_test = teststep_linked_test;
	}
	/**
	 * teststep_failure is independent of teststep_expected_result; setting one never changes the
	 * other.
	 */
	public String getTeststep_failure() {
		return teststep_failure;
	}
	public void setTeststep_failure(String teststep_failure) {
		this.teststep_failure = teststep_failure;
	}
	/**
	 * Last of the three late teststep accessors. After it the class returns to the numbered
	 * families.
	 */
	public String getTeststep_role() {
		return teststep_role;
	}
	public void setTeststep_role(String teststep_role) {
		this.teststep_role = teststep_role;
	}
	/**
	 * From here to key30, each number has its defect accessors followed by its text accessors, for
	 * example key11_facetable_defect and then key11_text. This fills the gap left between the
	 * key10 and key31 runs above.
	 */
	public String getKey11_facetable_defect() {
		return key11_facetable_defect;
	}
	public void setKey11_facetable_defect(String key11_facetable_defect) {
		this.key11_facetable_defect = key11_facetable_defect;
	}
	public String getKey11_text() {
		return key11_text;
	}
	public void setKey11_text(String key11_text) {
		this.key11_text = key11_text;
	}
	public String getKey12_facetable_defect() {
		return key12_facetable_defect;
	}
	public void setKey12_facetable_defect(String key12_facetable_defect) {
		this.key12_facetable_defect = key12_facetable_defect;
	}
	public String getKey12_text() {
		return key12_text;
	}
	public void setKey12_text(String key12_text) {
		this.key12_text = key12_text;
	}
	public String getKey13_facetable_defect() {
		return key13_facetable_defect;
	}
	public void setKey13_facetable_defect(String key13_facetable_defect) {
		this.key13_facetable_defect = key13_facetable_defect;
	}
	public String getKey13_text() {
		return key13_text;
	}
	public void setKey13_text(String key13_text) {
		this.key13_text = key13_text;
	}
	public String getKey14_facetable_defect() {
		return key14_facetable_defect;
	}
	public void setKey14_facetable_defect(String key14_facetable_defect) {
		this.key14_facetable_defect = key14_facetable_defect;
	}
	public String getKey14_text() {
		return key14_text;
	}
	public void setKey14_text(String key14_text) {
		this.key14_text = key14_text;
	}
	public String getKey15_facetable_defect() {
		return key15_facetable_defect;
	}
	public void setKey15_facetable_defect(String key15_facetable_defect) {
		this.key15_facetable_defect = key15_facetable_defect;
	}
	public String getKey15_text() {
		return key15_text;
	}
	public void setKey15_text(String key15_text) {
		this.key15_text = key15_text;
	}
	public String getKey16_facetable_defect() {
		return key16_facetable_defect;
	}
	public void setKey16_facetable_defect(String key16_facetable_defect) {
		this.key16_facetable_defect = key16_facetable_defect;
	}
	public String getKey16_text() {
		return key16_text;
	}
	public void setKey16_text(String key16_text) {
		this.key16_text = key16_text;
	}
	public String getKey17_facetable_defect() {
		return key17_facetable_defect;
	}
	public void setKey17_facetable_defect(String key17_facetable_defect) {
		this.key17_facetable_defect = key17_facetable_defect;
	}
	public String getKey17_text() {
		return key17_text;
	}
	public void setKey17_text(String key17_text) {
		this.key17_text = key17_text;
	}
	public String getKey18_facetable_defect() {
		return key18_facetable_defect;
	}
	public void setKey18_facetable_defect(String key18_facetable_defect) {
		this.key18_facetable_defect = key18_facetable_defect;
	}
	public String getKey18_text() {
		return key18_text;
	}
	public void setKey18_text(String key18_text) {
		this.key18_text = key18_text;
	}
	public String getKey19_facetable_defect() {
		return key19_facetable_defect;
	}
	public void setKey19_facetable_defect(String key19_facetable_defect) {
		this.key19_facetable_defect = key19_facetable_defect;
	}
	public String getKey19_text() {
		return key19_text;
	}
	public void setKey19_text(String key19_text) {
		this.key19_text = key19_text;
	}
	public String getKey20_facetable_defect() {
		return key20_facetable_defect;
	}
	public void setKey20_facetable_defect(String key20_facetable_defect) {
		this.key20_facetable_defect = key20_facetable_defect;
	}
	public String getKey20_text() {
		return key20_text;
	}
	public void setKey20_text(String key20_text) {
		this.key20_text = key20_text;
	}
	public String getKey21_facetable_defect() {
		return key21_facetable_defect;
	}
	public void setKey21_facetable_defect(String key21_facetable_defect) {
		this.key21_facetable_defect = key21_facetable_defect;
	}
	public String getKey21_text() {
		return key21_text;
	}
	public void setKey21_text(String key21_text) {
		this.key21_text = key21_text;
	}
	public String getKey22_facetable_defect() {
		return key22_facetable_defect;
	}
	public void setKey22_facetable_defect(String key22_facetable_defect) {
		this.key22_facetable_defect = key22_facetable_defect;
	}
	public String getKey22_text() {
		return key22_text;
	}
	public void setKey22_text(String key22_text) {
		this.key22_text = key22_text;
	}
	public String getKey23_facetable_defect() {
		return key23_facetable_defect;
	}
	public void setKey23_facetable_defect(String key23_facetable_defect) {
		this.key23_facetable_defect = key23_facetable_defect;
	}
	public String getKey23_text() {
		return key23_text;
	}
	public void setKey23_text(String key23_text) {
		this.key23_text = key23_text;
	}
	public String getKey24_facetable_defect() {
		return key24_facetable_defect;
	}
	public void setKey24_facetable_defect(String key24_facetable_defect) {
		this.key24_facetable_defect = key24_facetable_defect;
	}
	public String getKey24_text() {
		return key24_text;
	}
	public void setKey24_text(String key24_text) {
		this.key24_text = key24_text;
	}
	public String getKey25_facetable_defect() {
		return key25_facetable_defect;
	}
	public void setKey25_facetable_defect(String key25_facetable_defect) {
		this.key25_facetable_defect = key25_facetable_defect;
	}
	public String getKey25_text() {
		return key25_text;
	}
	public void setKey25_text(String key25_text) {
		this.key25_text = key25_text;
	}
	public String getKey26_facetable_defect() {
		return key26_facetable_defect;
	}
	public void setKey26_facetable_defect(String key26_facetable_defect) {
		this.key26_facetable_defect = key26_facetable_defect;
	}
	public String getKey26_text() {
		return key26_text;
	}
	public void setKey26_text(String key26_text) {
		this.key26_text = key26_text;
	}
	public String getKey27_facetable_defect() {
		return key27_facetable_defect;
	}
	public void setKey27_facetable_defect(String key27_facetable_defect) {
		this.key27_facetable_defect = key27_facetable_defect;
	}
	public String getKey27_text() {
		return key27_text;
	}
	public void setKey27_text(String key27_text) {
		this.key27_text = key27_text;
	}
	public String getKey28_facetable_defect() {
		return key28_facetable_defect;
	}
	public void setKey28_facetable_defect(String key28_facetable_defect) {
		this.key28_facetable_defect = key28_facetable_defect;
	}
	public String getKey28_text() {
		return key28_text;
	}
	public void setKey28_text(String key28_text) {
		this.key28_text = key28_text;
	}
	public String getKey29_facetable_defect() {
		return key29_facetable_defect;
	}
	public void setKey29_facetable_defect(String key29_facetable_defect) {
		this.key29_facetable_defect = key29_facetable_defect;
	}
	public String getKey29_text() {
		return key29_text;
	}
	public void setKey29_text(String key29_text) {
		this.key29_text = key29_text;
	}
	/**
	 * key30 is the last interleaved number. The remaining accessors are for key31_text to
	 * key100_text only, since the defect accessors for those numbers appear earlier.
	 */
	public String getKey30_facetable_defect() {
		return key30_facetable_defect;
	}
	public void setKey30_facetable_defect(String key30_facetable_defect) {
		this.key30_facetable_defect = key30_facetable_defect;
	}
	public String getKey30_text() {
		return key30_text;
	}
	public void setKey30_text(String key30_text) {
		this.key30_text = key30_text;
	}
	/**
	 * Start of the key31 to key100 text accessors, continuing in numeric order to the end of the
	 * class.
	 */
	public String getKey31_text() {
		return key31_text;
	}
	public void setKey31_text(String key31_text) {
		this.key31_text = key31_text;
	}
	public String getKey32_text() {
		return key32_text;
	}
	public void setKey32_text(String key32_text) {
		this.key32_text = key32_text;
	}
	public String getKey33_text() {
		return key33_text;
	}
	public void setKey33_text(String key33_text) {
		this.key33_text = key33_text;
	}
	public String getKey34_text() {
		return key34_text;
	}
	public void setKey34_text(String key34_text) {
		this.key34_text = key34_text;
	}
	public String getKey35_text() {
		return key35_text;
	}
	public void setKey35_text(String key35_text) {
		this.key35_text = key35_text;
	}
	public String getKey36_text() {
		return key36_text;
	}
	public void setKey36_text(String key36_text) {
		this.key36_text = key36_text;
	}
	public String getKey37_text() {
		return key37_text;
	}
	public void setKey37_text(String key37_text) {
		this.key37_text = key37_text;
	}
	public String getKey38_text() {
		return key38_text;
	}
	public void setKey38_text(String key38_text) {
		this.key38_text = key38_text;
	}
	public String getKey39_text() {
		return key39_text;
	}
	public void setKey39_text(String key39_text) {
		this.key39_text = key39_text;
	}
	public String getKey40_text() {
		return key40_text;
	}
	public void setKey40_text(String key40_text) {
		this.key40_text = key40_text;
	}
	public String getKey41_text() {
		return key41_text;
	}
	public void setKey41_text(String key41_text) {
		this.key41_text = key41_text;
	}
	public String getKey42_text() {
		return key42_text;
	}
	public void setKey42_text(String key42_text) {
		this.key42_text = key42_text;
	}
	public String getKey43_text() {
		return key43_text;
	}
	public void setKey43_text(String key43_text) {
		this.key43_text = key43_text;
	}
	public String getKey44_text() {
		return key44_text;
	}
	public void setKey44_text(String key44_text) {
		this.key44_text = key44_text;
	}
	public String getKey45_text() {
		return key45_text;
	}
	public void setKey45_text(String key45_text) {
		this.key45_text = key45_text;
	}
	public String getKey46_text() {
		return key46_text;
	}
	public void setKey46_text(String key46_text) {
		this.key46_text = key46_text;
	}
	public String getKey47_text() {
		return key47_text;
	}
	public void setKey47_text(String key47_text) {
		this.key47_text = key47_text;
	}
	public String getKey48_text() {
		return key48_text;
	}
	public void setKey48_text(String key48_text) {
		this.key48_text = key48_text;
	}
	public String getKey49_text() {
		return key49_text;
	}
	public void setKey49_text(String key49_text) {
		this.key49_text = key49_text;
	}
	public String getKey50_text() {
		return key50_text;
	}
	public void setKey50_text(String key50_text) {
		this.key50_text = key50_text;
	}
	public String getKey51_text() {
		return key51_text;
	}
	public void setKey51_text(String key51_text) {
		this.key51_text = key51_text;
	}
	public String getKey52_text() {
		return key52_text;
	}
	public void setKey52_text(String key52_text) {
		this.key52_text = key52_text;
	}
	public String getKey53_text() {
		return key53_text;
	}
	public void setKey53_text(String key53_text) {
		this.key53_text = key53_text;
	}
	public String getKey54_text() {
		return key54_text;
	}
	public void setKey54_text(String key54_text) {
		this.key54_text = key54_text;
	}
	public String getKey55_text() {
		return key55_text;
	}
	public void setKey55_text(String key55_text) {
		this.key55_text = key55_text;
	}
	public String getKey56_text() {
		return key56_text;
	}
	public void setKey56_text(String key56_text) {
		this.key56_text = key56_text;
	}
	public String getKey57_text() {
		return key57_text;
	}
	public void setKey57_text(String key57_text) {
		this.key57_text = key57_text;
	}
	public String getKey58_text() {
		return key58_text;
	}
	public void setKey58_text(String key58_text) {
		this.key58_text = key58_text;
	}
	public String getKey59_text() {
		return key59_text;
	}
	public void setKey59_text(String key59_text) {
		this.key59_text = key59_text;
	}
	public String getKey60_text() {
		return key60_text;
	}
	public void setKey60_text(String key60_text) {
		this.key60_text = key60_text;
	}
	public String getKey61_text() {
		return key61_text;
	}
	public void setKey61_text(String key61_text) {
		this.key61_text = key61_text;
	}
	public String getKey62_text() {
		return key62_text;
	}
	public void setKey62_text(String key62_text) {
		this.key62_text = key62_text;
	}
	public String getKey63_text() {
		return key63_text;
	}
	public void setKey63_text(String key63_text) {
		this.key63_text = key63_text;
	}
	public String getKey64_text() {
		return key64_text;
	}
	public void setKey64_text(String key64_text) {
		this.key64_text = key64_text;
	}
	public String getKey65_text() {
		return key65_text;
	}
	public void setKey65_text(String key65_text) {
		this.key65_text = key65_text;
	}
	public String getKey66_text() {
		return key66_text;
	}
	public void setKey66_text(String key66_text) {
		this.key66_text = key66_text;
	}
	public String getKey67_text() {
		return key67_text;
	}
	public void setKey67_text(String key67_text) {
		this.key67_text = key67_text;
	}
	public String getKey68_text() {
		return key68_text;
	}
	public void setKey68_text(String key68_text) {
		this.key68_text = key68_text;
	}
	public String getKey69_text() {
		return key69_text;
	}
	public void setKey69_text(String key69_text) {
		this.key69_text = key69_text;
	}
	public String getKey70_text() {
		return key70_text;
	}
	public void setKey70_text(String key70_text) {
		this.key70_text = key70_text;
	}
	public String getKey71_text() {
		return key71_text;
	}
	public void setKey71_text(String key71_text) {
		this.key71_text = key71_text;
	}
	public String getKey72_text() {
		return key72_text;
	}
	public void setKey72_text(String key72_text) {
		this.key72_text = key72_text;
	}
	public String getKey73_text() {
		return key73_text;
	}
	public void setKey73_text(String key73_text) {
		this.key73_text = key73_text;
	}
	public String getKey74_text() {
		return key74_text;
	}
	public void setKey74_text(String key74_text) {
		this.key74_text = key74_text;
	}
	public String getKey75_text() {
		return key75_text;
	}
	public void setKey75_text(String key75_text) {
		this.key75_text = key75_text;
	}
	public String getKey76_text() {
		return key76_text;
	}
	public void setKey76_text(String key76_text) {
		this.key76_text = key76_text;
	}
	public String getKey77_text() {
		return key77_text;
	}
	public void setKey77_text(String key77_text) {
		this.key77_text = key77_text;
	}
	public String getKey78_text() {
		return key78_text;
	}
	public void setKey78_text(String key78_text) {
		this.key78_text = key78_text;
	}
	public String getKey79_text() {
		return key79_text;
	}
	public void setKey79_text(String key79_text) {
		this.key79_text = key79_text;
	}
	public String getKey80_text() {
		return key80_text;
	}
	public void setKey80_text(String key80_text) {
		this.key80_text = key80_text;
	}
	public String getKey81_text() {
		return key81_text;
	}
	public void setKey81_text(String key81_text) {
		this.key81_text = key81_text;
	}
	public String getKey82_text() {
		return key82_text;
	}
	public void setKey82_text(String key82_text) {
		this.key82_text = key82_text;
	}
	public String getKey83_text() {
		return key83_text;
	}
	public void setKey83_text(String key83_text) {
		this.key83_text = key83_text;
	}
	public String getKey84_text() {
		return key84_text;
	}
	public void setKey84_text(String key84_text) {
		this.key84_text = key84_text;
	}
	public String getKey85_text() {
		return key85_text;
	}
	public void setKey85_text(String key85_text) {
		this.key85_text = key85_text;
	}
	public String getKey86_text() {
		return key86_text;
	}
	public void setKey86_text(String key86_text) {
		this.key86_text = key86_text;
	}
	public String getKey87_text() {
		return key87_text;
	}
	public void setKey87_text(String key87_text) {
		this.key87_text = key87_text;
	}
	public String getKey88_text() {
		return key88_text;
	}
	public void setKey88_text(String key88_text) {
		this.key88_text = key88_text;
	}
	public String getKey89_text() {
		return key89_text;
	}
	public void setKey89_text(String key89_text) {
		this.key89_text = key89_text;
	}
	public String getKey90_text() {
		return key90_text;
	}
	public void setKey90_text(String key90_text) {
		this.key90_text = key90_text;
	}
	public String getKey91_text() {
		return key91_text;
	}
	public void setKey91_text(String key91_text) {
		this.key91_text = key91_text;
	}
	public String getKey92_text() {
		return key92_text;
	}
	public void setKey92_text(String key92_text) {
		this.key92_text = key92_text;
	}
	public String getKey93_text() {
		return key93_text;
	}
	public void setKey93_text(String key93_text) {
		this.key93_text = key93_text;
	}
	public String getKey94_text() {
		return key94_text;
	}
	public void setKey94_text(String key94_text) {
		this.key94_text = key94_text;
	}
	public String getKey95_text() {
		return key95_text;
	}
	public void setKey95_text(String key95_text) {
		this.key95_text = key95_text;
	}
	public String getKey96_text() {
		return key96_text;
	}
	public void setKey96_text(String key96_text) {
		this.key96_text = key96_text;
	}
	public String getKey97_text() {
		return key97_text;
	}
	public void setKey97_text(String key97_text) {
		this.key97_text = key97_text;
	}
	public String getKey98_text() {
		return key98_text;
	}
	public void setKey98_text(String key98_text) {
		this.key98_text = key98_text;
	}
	public String getKey99_text() {
		return key99_text;
	}
	public void setKey99_text(String key99_text) {
		this.key99_text = key99_text;
	}
	/**
	 * Final accessor pair in the class. key100 exists only for the _facetable_defect and _text
	 * suffixes; the requirement and testcase families stop at key30.
	 */
	public String getKey100_text() {
		return key100_text;
	}
	public void setKey100_text(String key100_text) {
		this.key100_text = key100_text;
	}
	
	
	

}
