/*
 * Abstract bean for one queued batch job: an id, the id of the program to run, a record state
 * string and forty positional string parameters. Every parameter is its own field with its own
 * getter and setter, so the values travel as forty separate properties, not as a list. Accessors
 * store and return values unchanged. Equality and hashing depend only on the id, so the program
 * id, state and parameters play no part.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

/**
 * Abstract queued batch job with its string parameters.
 */
public abstract class Batchjobqueue implements Serializable {

	/**
	 * Fixed stream version id; Java serialization refuses to read an instance whose stored id
	 * differs from this one.
	 */
	private static final long serialVersionUID = 5064245431781798039L;

	/**
	 * The object's own key, and the only field that equals and hashCode read.
	 */
	private Long id;
	/**
	 * A bare Long naming the program to run; no reference is kept, so nothing here checks that
	 * such a program exists.
	 */
	private Long programId;
	/**
	 * Record state as free text; no set of values is enforced here, so any string, including null,
	 * is accepted.
	 */
	private String recstate;
	/**
	 * Parameters are numbered from 1, not 0, and fixed at forty. A job needing more values has no
	 * field for them, and any slot not set stays null.
	 */
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String param6;
	private String param7;
	private String param8;
	private String param9;
	private String param10;
	private String param11;
	private String param12;
	private String param13;
	private String param14;
	private String param15;
	private String param16;
	private String param17;
	private String param18;
	private String param19;
	private String param20;
	private String param21;
	private String param22;
	private String param23;
	private String param24;
	private String param25;
	private String param26;
	private String param27;
	private String param28;
	private String param29;
	private String param30;
	private String param31;
	private String param32;
	private String param33;
	private String param34;
	private String param35;
	private String param36;
	private String param37;
	private String param38;
	private String param39;
	private String param40;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProgramId() {
		return this.programId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
	}

	/**
	 * Returns whatever string was set. Compare it with equals rather than ==, because two equal
	 * strings built separately need not be the same object.
	 */
	public String getRecstate() {
		return this.recstate;
	}

	public void setRecstate(String recstate) {
		this.recstate = recstate;
	}

	/**
	 * One-line accessors for each slot. Since there is no array, a caller filling the slots from a
	 * list must call setParam1, setParam2 and so on in turn. A list of three values leaves param4
	 * to param40 null.
	 */
	public String getParam1() { return this.param1; }
	public void setParam1(String param1) { this.param1 = param1; }
	public String getParam2() { return this.param2; }
	public void setParam2(String param2) { this.param2 = param2; }
	public String getParam3() { return this.param3; }
	public void setParam3(String param3) { this.param3 = param3; }
	public String getParam4() { return this.param4; }
	public void setParam4(String param4) { this.param4 = param4; }
	public String getParam5() { return this.param5; }
	public void setParam5(String param5) { this.param5 = param5; }
	public String getParam6() { return this.param6; }
	public void setParam6(String param6) { this.param6 = param6; }
	public String getParam7() { return this.param7; }
	public void setParam7(String param7) { this.param7 = param7; }
	public String getParam8() { return this.param8; }
	public void setParam8(String param8) { this.param8 = param8; }
	public String getParam9() { return this.param9; }
	public void setParam9(String param9) { this.param9 = param9; }
	public String getParam10() { return this.param10; }
	public void setParam10(String param10) { this.param10 = param10; }
	public String getParam11() { return this.param11; }
	public void setParam11(String param11) { this.param11 = param11; }
	public String getParam12() { return this.param12; }
	public void setParam12(String param12) { this.param12 = param12; }
	public String getParam13() { return this.param13; }
	public void setParam13(String param13) { this.param13 = param13; }
	public String getParam14() { return this.param14; }
	public void setParam14(String param14) { this.param14 = param14; }
	public String getParam15() { return this.param15; }
	public void setParam15(String param15) { this.param15 = param15; }
	public String getParam16() { return this.param16; }
	public void setParam16(String param16) { this.param16 = param16; }
	public String getParam17() { return this.param17; }
	public void setParam17(String param17) { this.param17 = param17; }
	public String getParam18() { return this.param18; }
	public void setParam18(String param18) { this.param18 = param18; }
	public String getParam19() { return this.param19; }
	public void setParam19(String param19) { this.param19 = param19; }
	public String getParam20() { return this.param20; }
	public void setParam20(String param20) { this.param20 = param20; }
	public String getParam21() { return this.param21; }
	public void setParam21(String param21) { this.param21 = param21; }
	public String getParam22() { return this.param22; }
	public void setParam22(String param22) { this.param22 = param22; }
	public String getParam23() { return this.param23; }
	public void setParam23(String param23) { this.param23 = param23; }
	public String getParam24() { return this.param24; }
	public void setParam24(String param24) { this.param24 = param24; }
	public String getParam25() { return this.param25; }
	public void setParam25(String param25) { this.param25 = param25; }
	public String getParam26() { return this.param26; }
	public void setParam26(String param26) { this.param26 = param26; }
	public String getParam27() { return this.param27; }
	public void setParam27(String param27) { this.param27 = param27; }
	public String getParam28() { return this.param28; }
	public void setParam28(String param28) { this.param28 = param28; }
	public String getParam29() { return this.param29; }
	public void setParam29(String param29) { this.param29 = param29; }
	public String getParam30() { return this.param30; }
	public void setParam30(String param30) { this.param30 = param30; }
	public String getParam31() { return this.param31; }
	public void setParam31(String param31) { this.param31 = param31; }
	public String getParam32() { return this.param32; }
	public void setParam32(String param32) { this.param32 = param32; }
	public String getParam33() { return this.param33; }
	public void setParam33(String param33) { this.param33 = param33; }
	public String getParam34() { return this.param34; }
	public void setParam34(String param34) { this.param34 = param34; }
	public String getParam35() { return this.param35; }
	public void setParam35(String param35) { this.param35 = param35; }
	public String getParam36() { return this.param36; }
	public void setParam36(String param36) { this.param36 = param36; }
	public String getParam37() { return this.param37; }
	public void setParam37(String param37) { this.param37 = param37; }
	public String getParam38() { return this.param38; }
	public void setParam38(String param38) { this.param38 = param38; }
	public String getParam39() { return this.param39; }
	public void setParam39(String param39) { this.param39 = param39; }
	public String getParam40() { return this.param40; }
	/**
	 * Last setter in the range. A param41 would need its own field and accessor pair, since
	 * nothing here indexes the slots.
	 */
	public void setParam40(String param40) { this.param40 = param40; }

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Batchjobqueue))
			return false;
		final Batchjobqueue that = (Batchjobqueue) object;
		// Reading getId() on the other side lets a subclass that overrides it take part. A job
		// with a null id never equals another instance.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Long.hashCode gives (int)(id ^ (id >>> 32)), so id 12 hashes to 12. Distinct ids can
		// share a hash, and equals still tells them apart.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
