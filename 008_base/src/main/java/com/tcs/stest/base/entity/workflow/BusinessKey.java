/*
 * Holds a numeric id and thirty free string slots, key1 to key30, in an abstract Serializable type
 * that is used only through subclasses. Identity rests on id alone: equals and hashCode ignore
 * every key, so setting or clearing keys never changes how an instance behaves in a set or map.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

/**
 * Abstract business key (key1 to key30) identifying the item a workflow runs on.
 */
public abstract class BusinessKey implements Serializable {

	/**
	 * The serial version is fixed by hand, so adding or removing fields does not change it, and
	 * fields missing from an older stream load with their default of null.
	 */
	private static final long serialVersionUID = -2417691895194384177L;

	/**
	 * The id is null until assigned, and while it is null the instance equals only itself and
	 * hashes to 0. Changing the id while the object is held in a HashSet or used as a HashMap key
	 * moves its hash, so the object can no longer be found there.
	 */
	private Long id;
	/**
	 * The thirty key fields have no meaning fixed here, and none of them is checked, trimmed or
	 * required, so each may be null.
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey1() { return this.key1; }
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
	public String getKey30() { return this.key30; }
	public void setKey30(String key30) { this.key30 = key30; }

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		// Any BusinessKey subclass passes this test, so objects of two different subclasses with
		// the same id are equal.
		if (!(object instanceof BusinessKey))
			return false;
		final BusinessKey that = (BusinessKey) object;
		// The other side is read through getId() rather than its field, so a subclass override of
		// getId is honoured. A null id on this side gives false even when the other id is also
		// null, which keeps the result symmetric. For example, ids 7 and 7 give true, while null
		// and 7 give false in both directions.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Null ids map to 0, which stays consistent with equals because two distinct instances
		// with null ids are never equal.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
