/*
 * Abstract Serializable record that holds up to one hundred String custom field values, key1 to
 * key100, for one owning object. The owner is referenced through one of eight nullable object
 * fields: defect, requirement version, test case version, test step, test run, task, document
 * version or user profile. The record also carries a project and an entity type given both as a
 * DomainValues object and as a String id. Nothing here enforces that exactly one owner is set or
 * that the two entity type forms agree. Equality and hashing rest on the id alone.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.wall.UserProfile;

import java.io.Serializable;

/**
 * Custom field values (key1 to key100) of one entity instance.
 */
public abstract class CustomFields implements Serializable {

	/**
	 * Java serialization checks this fixed value when reading a stream. Changing it makes
	 * instances written under the old value unreadable.
	 */
	private static final long serialVersionUID = -4469203769386001574L;

	private Long id;
	/**
	 * The entity kind is held twice, as a DomainValues object here and as a String in
	 * entityTypeDomainId. Setting one never updates the other, so code that writes either should
	 * keep them consistent.
	 */
	private DomainValues entityType;
	private String entityTypeDomainId;
	/**
	 * project is held apart from the owner fields below and can be set whichever owner is filled.
	 */
	private Project project;
	/**
	 * Each owner setter replaces only its own reference. Setting task, for example, leaves defect
	 * as it was, and nothing here ties the filled owner field to entityType.
	 */
	private Defect defect;
	private RequirementVersion requirementVersion;
	private TestCaseVersion testCaseVersion;
	/**
	 * This TestStep is the entity class from the tcase entity package. It is not the value class
	 * of the same name that holds a step number and a field map.
	 */
	private TestStep testStep;
	private TestRun testRun;
	private Task task;
	private DocumentVersion documentVersion;
	/**
	 * The user profile owner comes from the base wall package. Like the other owners it is stored
	 * by reference and may be null.
	 */
	private UserProfile userProfile;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DomainValues getEntityType() {
		return this.entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	public String getEntityTypeDomainId() {
		return this.entityTypeDomainId;
	}

	public void setEntityTypeDomainId(String entityTypeDomainId) {
		this.entityTypeDomainId = entityTypeDomainId;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Defect getDefect() {
		return this.defect;
	}

	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	public RequirementVersion getRequirementVersion() {
		return this.requirementVersion;
	}

	public void setRequirementVersion(RequirementVersion requirementVersion) {
		this.requirementVersion = requirementVersion;
	}

	public TestCaseVersion getTestCaseVersion() {
		return this.testCaseVersion;
	}

	public void setTestCaseVersion(TestCaseVersion testCaseVersion) {
		this.testCaseVersion = testCaseVersion;
	}

	public TestStep getTestStep() {
		return this.testStep;
	}

	public void setTestStep(TestStep testStep) {
		this.testStep = testStep;
	}

	public TestRun getTestRun() {
		return this.testRun;
	}

	public void setTestRun(TestRun testRun) {
		this.testRun = testRun;
	}

	public Task getTask() {
		return this.task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public DocumentVersion getDocumentVersion() {
		return this.documentVersion;
	}

	public void setDocumentVersion(DocumentVersion documentVersion) {
		this.documentVersion = documentVersion;
	}

	public UserProfile getUserProfile() {
		return this.userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * The hundred slots are plain Strings with no type or label of their own. A number or date put
	 * in a slot is stored as text, and which slot means what is not defined here. They are
	 * declared after the accessors above, which Java allows; declaration order has no effect on
	 * access.
	 */
	private String key1;
	private String key2;
	private String key3;
	private String key4;
	private String key5;
	private String key6;
	private String key7;
	private String key8;
	private String key9;
	private String key10;
	private String key11;
	private String key12;
	private String key13;
	private String key14;
	private String key15;
	private String key16;
	private String key17;
	private String key18;
	private String key19;
	private String key20;
	private String key21;
	private String key22;
	private String key23;
	private String key24;
	private String key25;
	private String key26;
	private String key27;
	private String key28;
	private String key29;
	private String key30;
	private String key31;
	private String key32;
	private String key33;
	private String key34;
	private String key35;
	private String key36;
	private String key37;
	private String key38;
	private String key39;
	private String key40;
	private String key41;
	private String key42;
	private String key43;
	private String key44;
	private String key45;
	private String key46;
	private String key47;
	private String key48;
	private String key49;
	/**
	 * Slots run from key1 to key100 with no gaps, so any slot number from 1 to 100 has a field.
	 */
	private String key50;
	private String key51;
	private String key52;
	private String key53;
	private String key54;
	private String key55;
	private String key56;
	private String key57;
	private String key58;
	private String key59;
	private String key60;
	private String key61;
	private String key62;
	private String key63;
	private String key64;
	private String key65;
	private String key66;
	private String key67;
	private String key68;
	private String key69;
	private String key70;
	private String key71;
	private String key72;
	private String key73;
	private String key74;
	private String key75;
	private String key76;
	private String key77;
	private String key78;
	private String key79;
	private String key80;
	private String key81;
	private String key82;
	private String key83;
	private String key84;
	private String key85;
	private String key86;
	private String key87;
	private String key88;
	private String key89;
	private String key90;
	private String key91;
	private String key92;
	private String key93;
	private String key94;
	private String key95;
	private String key96;
	private String key97;
	private String key98;
	private String key99;
	/**
	 * key100 is the last slot; there is no key0 and no key101. Code that maps numbers to slots
	 * must stay within 1 to 100.
	 */
	private String key100;

	/**
	 * Each slot has its own one-line getter and setter, and no method takes a slot number.
	 * Choosing a slot by number therefore needs a switch over names or reflection on getKeyN and
	 * setKeyN.
	 */
	public String getKey1() { return this.key1; }
	/**
	 * Setting null clears a slot. An empty string is kept as an empty string, distinct from null,
	 * and the setter stores whatever String it is given without trimming.
	 */
	public void setKey1(String key1) { this.key1 = key1; }
	public String getKey2() { return this.key2; }
	public void setKey2(String key2) { this.key2 = key2; }
	public String getKey3() { return this.key3; }
	public void setKey3(String key3) { this.key3 = key3; }
	public String getKey4() { return this.key4; }
	public void setKey4(String key4) { this.key4 = key4; }
	public String getKey5() { return this.key5; }
	public void setKey5(String key5) { this.key5 = key5; }
	public String getKey6() { return this.key6; }
	public void setKey6(String key6) { this.key6 = key6; }
	public String getKey7() { return this.key7; }
	public void setKey7(String key7) { this.key7 = key7; }
	public String getKey8() { return this.key8; }
	public void setKey8(String key8) { this.key8 = key8; }
	public String getKey9() { return this.key9; }
	public void setKey9(String key9) { this.key9 = key9; }
	public String getKey10() { return this.key10; }
	public void setKey10(String key10) { this.key10 = key10; }
	public String getKey11() { return this.key11; }
	public void setKey11(String key11) { this.key11 = key11; }
	public String getKey12() { return this.key12; }
	public void setKey12(String key12) { this.key12 = key12; }
	public String getKey13() { return this.key13; }
	public void setKey13(String key13) { this.key13 = key13; }
	public String getKey14() { return this.key14; }
	public void setKey14(String key14) { this.key14 = key14; }
	public String getKey15() { return this.key15; }
	public void setKey15(String key15) { this.key15 = key15; }
	public String getKey16() { return this.key16; }
	public void setKey16(String key16) { this.key16 = key16; }
	public String getKey17() { return this.key17; }
	public void setKey17(String key17) { this.key17 = key17; }
	public String getKey18() { return this.key18; }
	public void setKey18(String key18) { this.key18 = key18; }
	public String getKey19() { return this.key19; }
	public void setKey19(String key19) { this.key19 = key19; }
	public String getKey20() { return this.key20; }
	public void setKey20(String key20) { this.key20 = key20; }
	public String getKey21() { return this.key21; }
	public void setKey21(String key21) { this.key21 = key21; }
	public String getKey22() { return this.key22; }
	public void setKey22(String key22) { this.key22 = key22; }
	public String getKey23() { return this.key23; }
	public void setKey23(String key23) { this.key23 = key23; }
	public String getKey24() { return this.key24; }
	public void setKey24(String key24) { this.key24 = key24; }
	public String getKey25() { return this.key25; }
	public void setKey25(String key25) { this.key25 = key25; }
	public String getKey26() { return this.key26; }
	public void setKey26(String key26) { this.key26 = key26; }
	public String getKey27() { return this.key27; }
	public void setKey27(String key27) { this.key27 = key27; }
	public String getKey28() { return this.key28; }
	public void setKey28(String key28) { this.key28 = key28; }
	public String getKey29() { return this.key29; }
	public void setKey29(String key29) { this.key29 = key29; }
	/**
	 * Every accessor pair follows the same pattern. A getter returns the field as last set, or
	 * null if it was never set; nothing is computed or defaulted.
	 */
	public String getKey30() { return this.key30; }
	public void setKey30(String key30) { this.key30 = key30; }
	public String getKey31() { return this.key31; }
	public void setKey31(String key31) { this.key31 = key31; }
	public String getKey32() { return this.key32; }
	public void setKey32(String key32) { this.key32 = key32; }
	public String getKey33() { return this.key33; }
	public void setKey33(String key33) { this.key33 = key33; }
	public String getKey34() { return this.key34; }
	public void setKey34(String key34) { this.key34 = key34; }
	public String getKey35() { return this.key35; }
	public void setKey35(String key35) { this.key35 = key35; }
	public String getKey36() { return this.key36; }
	public void setKey36(String key36) { this.key36 = key36; }
	public String getKey37() { return this.key37; }
	public void setKey37(String key37) { this.key37 = key37; }
	public String getKey38() { return this.key38; }
	public void setKey38(String key38) { this.key38 = key38; }
	public String getKey39() { return this.key39; }
	public void setKey39(String key39) { this.key39 = key39; }
	public String getKey40() { return this.key40; }
	public void setKey40(String key40) { this.key40 = key40; }
	public String getKey41() { return this.key41; }
	public void setKey41(String key41) { this.key41 = key41; }
	public String getKey42() { return this.key42; }
	public void setKey42(String key42) { this.key42 = key42; }
	public String getKey43() { return this.key43; }
	public void setKey43(String key43) { this.key43 = key43; }
	public String getKey44() { return this.key44; }
	public void setKey44(String key44) { this.key44 = key44; }
	public String getKey45() { return this.key45; }
	public void setKey45(String key45) { this.key45 = key45; }
	public String getKey46() { return this.key46; }
	public void setKey46(String key46) { this.key46 = key46; }
	public String getKey47() { return this.key47; }
	public void setKey47(String key47) { this.key47 = key47; }
	public String getKey48() { return this.key48; }
	public void setKey48(String key48) { this.key48 = key48; }
	public String getKey49() { return this.key49; }
	public void setKey49(String key49) { this.key49 = key49; }
	public String getKey50() { return this.key50; }
	public void setKey50(String key50) { this.key50 = key50; }
	public String getKey51() { return this.key51; }
	public void setKey51(String key51) { this.key51 = key51; }
	public String getKey52() { return this.key52; }
	public void setKey52(String key52) { this.key52 = key52; }
	public String getKey53() { return this.key53; }
	public void setKey53(String key53) { this.key53 = key53; }
	public String getKey54() { return this.key54; }
	public void setKey54(String key54) { this.key54 = key54; }
	public String getKey55() { return this.key55; }
	public void setKey55(String key55) { this.key55 = key55; }
	public String getKey56() { return this.key56; }
	public void setKey56(String key56) { this.key56 = key56; }
	public String getKey57() { return this.key57; }
	public void setKey57(String key57) { this.key57 = key57; }
	public String getKey58() { return this.key58; }
	public void setKey58(String key58) { this.key58 = key58; }
	public String getKey59() { return this.key59; }
	public void setKey59(String key59) { this.key59 = key59; }
	/**
	 * Slot values are independent of each other and of the owner fields. Setting one slot never
	 * changes another, and none is checked against entityType.
	 */
	public String getKey60() { return this.key60; }
	public void setKey60(String key60) { this.key60 = key60; }
	public String getKey61() { return this.key61; }
	public void setKey61(String key61) { this.key61 = key61; }
	public String getKey62() { return this.key62; }
	public void setKey62(String key62) { this.key62 = key62; }
	public String getKey63() { return this.key63; }
	public void setKey63(String key63) { this.key63 = key63; }
	public String getKey64() { return this.key64; }
	public void setKey64(String key64) { this.key64 = key64; }
	public String getKey65() { return this.key65; }
	public void setKey65(String key65) { this.key65 = key65; }
	public String getKey66() { return this.key66; }
	public void setKey66(String key66) { this.key66 = key66; }
	public String getKey67() { return this.key67; }
	public void setKey67(String key67) { this.key67 = key67; }
	public String getKey68() { return this.key68; }
	public void setKey68(String key68) { this.key68 = key68; }
	public String getKey69() { return this.key69; }
	public void setKey69(String key69) { this.key69 = key69; }
	public String getKey70() { return this.key70; }
	public void setKey70(String key70) { this.key70 = key70; }
	public String getKey71() { return this.key71; }
	public void setKey71(String key71) { this.key71 = key71; }
	public String getKey72() { return this.key72; }
	public void setKey72(String key72) { this.key72 = key72; }
	public String getKey73() { return this.key73; }
	public void setKey73(String key73) { this.key73 = key73; }
	public String getKey74() { return this.key74; }
	public void setKey74(String key74) { this.key74 = key74; }
	public String getKey75() { return this.key75; }
	public void setKey75(String key75) { this.key75 = key75; }
	public String getKey76() { return this.key76; }
	public void setKey76(String key76) { this.key76 = key76; }
	public String getKey77() { return this.key77; }
	public void setKey77(String key77) { this.key77 = key77; }
	public String getKey78() { return this.key78; }
	public void setKey78(String key78) { this.key78 = key78; }
	public String getKey79() { return this.key79; }
	public void setKey79(String key79) { this.key79 = key79; }
	public String getKey80() { return this.key80; }
	public void setKey80(String key80) { this.key80 = key80; }
	public String getKey81() { return this.key81; }
	public void setKey81(String key81) { this.key81 = key81; }
	public String getKey82() { return this.key82; }
	public void setKey82(String key82) { this.key82 = key82; }
	public String getKey83() { return this.key83; }
	public void setKey83(String key83) { this.key83 = key83; }
	public String getKey84() { return this.key84; }
	public void setKey84(String key84) { this.key84 = key84; }
	public String getKey85() { return this.key85; }
	public void setKey85(String key85) { this.key85 = key85; }
	public String getKey86() { return this.key86; }
	public void setKey86(String key86) { this.key86 = key86; }
	public String getKey87() { return this.key87; }
	public void setKey87(String key87) { this.key87 = key87; }
	public String getKey88() { return this.key88; }
	public void setKey88(String key88) { this.key88 = key88; }
	public String getKey89() { return this.key89; }
	public void setKey89(String key89) { this.key89 = key89; }
	public String getKey90() { return this.key90; }
	public void setKey90(String key90) { this.key90 = key90; }
	public String getKey91() { return this.key91; }
	public void setKey91(String key91) { this.key91 = key91; }
	public String getKey92() { return this.key92; }
	public void setKey92(String key92) { this.key92 = key92; }
	public String getKey93() { return this.key93; }
	public void setKey93(String key93) { this.key93 = key93; }
	public String getKey94() { return this.key94; }
	public void setKey94(String key94) { this.key94 = key94; }
	public String getKey95() { return this.key95; }
	public void setKey95(String key95) { this.key95 = key95; }
	public String getKey96() { return this.key96; }
	public void setKey96(String key96) { this.key96 = key96; }
	public String getKey97() { return this.key97; }
	public void setKey97(String key97) { this.key97 = key97; }
	public String getKey98() { return this.key98; }
	public void setKey98(String key98) { this.key98 = key98; }
	public String getKey99() { return this.key99; }
	public void setKey99(String key99) { this.key99 = key99; }
	/**
	 * The last accessor pair matches the final slot. Adding slots would mean new fields and new
	 * accessors, because no array or map backs them.
	 */
	public String getKey100() { return this.key100; }
	public void setKey100(String key100) { this.key100 = key100; }

	/**
	 * Only the id decides equality. Two records with the same slot values and owner are unequal
	 * unless both ids are non-null and the same, and a record with a null id equals only itself.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CustomFields)) {
			return false;
		}
		final CustomFields that = (CustomFields) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	/**
	 * Matches equals: a null id hashes to 0 and equal ids give equal hashes. Slot and owner values
	 * never affect the hash, but assigning an id does, so a record added to a HashSet before its
	 * id is set is later looked up under a different hash.
	 */
	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
