/*
 * Carries loosely typed values between callers under numbered names: Longs, Integers, ints,
 * Doubles, Booleans, Strings, string arrays, dates, timestamps, raw lists and maps, an ArrayList
 * and user settings. The names carry no meaning, so what each slot holds is set by the code that
 * fills it and the code that reads it, and both sides must change together. Every getter returns
 * the stored reference and every setter stores the given one, so no copy is made and lists and
 * maps stay shared with the caller.
 */
package com.tcs.stest.base.vo;

import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * General-purpose holder of numbered values, passed to the Hibernate Work classes.
 */
public class GenericVO implements Serializable {

	/**
	 * The serial version is fixed at 1 by hand. Serializing an instance also needs every object
	 * held in its lists, maps and settings to be serializable, or the write fails with
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Longs start out null, so a reader that unboxes a slot which was never set gets a
	 * NullPointerException.
	 */
	private Long long1;
	private Long long2;
	private Long long3;
	private Long long4;
	private Long long5;
	private Long long6;
	private Long long7;
	private Long long8;
	private Long long9;
	private Long long11;
	private Integer integer1;
	private Integer integer2;
	private Integer integer3;
	/**
	 * Unlike integer1 to integer3, these two are primitives: they default to 0 and can never be
	 * null, so a caller cannot tell an unset slot from a stored zero.
	 */
	private int int1;
	private int int2;
	private Double double1;
	private Double double2;
	private Double double3;
	/**
	 * Boxed Booleans have three states and are null when never set, so unboxing a null one in an
	 * if condition throws.
	 */
	private Boolean boolean1;
	private Boolean boolean2;
	private String string1;
	private String string2;
	private String string3;
	private String string4;
	private String string5;
	private String string6;
	/**
	 * Arrays are stored by reference, so changes the caller makes to its array after setStr1 or
	 * setStr2 are seen here.
	 */
	private String[] str1;
	private String[] str2;
	private Date date1;
	/**
	 * Timestamps keep nanoseconds beyond the millisecond precision of the Date in date1, and
	 * Timestamp.equals returns false for a plain Date even at the same instant.
	 */
	private Timestamp time1;
	private Timestamp time2;
	/**
	 * These are raw types, so element and key types are unchecked, and if the two sides disagree a
	 * reader's casts fail only at run time with ClassCastException.
	 */
	private List list1;
	private List list2;
	private List list3;
	private List list4;
	private List list5;
	private List list6;
	private Map map1;
	private Map map2;
	private Map map3;
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList or a subclass of it can be
	 * stored in this slot.
	 */
	private ArrayList array1;
	private UserSettings userSettings;

	public Long getLong1() {
		return long1;
	}

	public void setLong1(Long long1) {
		this.long1 = long1;
	}

	public Long getLong2() {
		return long2;
	}

	public void setLong2(Long long2) {
		this.long2 = long2;
	}

	public Long getLong3() {
		return long3;
	}

	public void setLong3(Long long3) {
		this.long3 = long3;
	}

	public Long getLong4() {
		return long4;
	}

	public void setLong4(Long long4) {
		this.long4 = long4;
	}

	public Long getLong5() {
		return long5;
	}

	public void setLong5(Long long5) {
		this.long5 = long5;
	}

	public Long getLong6() {
		return long6;
	}

	public void setLong6(Long long6) {
		this.long6 = long6;
	}

	public Long getLong7() {
		return long7;
	}

	public void setLong7(Long long7) {
		this.long7 = long7;
	}

	public Long getLong8() {
		return long8;
	}

	public void setLong8(Long long8) {
		this.long8 = long8;
	}

	public Long getLong9() {
		return long9;
	}

	public void setLong9(Long long9) {
		this.long9 = long9;
	}

	public Long getLong11() {
		return long11;
	}

	public void setLong11(Long long11) {
		this.long11 = long11;
	}

	public Integer getInteger1() {
		return integer1;
	}

	public void setInteger1(Integer integer1) {
		this.integer1 = integer1;
	}

	public Integer getInteger2() {
		return integer2;
	}

	public void setInteger2(Integer integer2) {
		this.integer2 = integer2;
	}

	public Integer getInteger3() {
		return integer3;
	}

	public void setInteger3(Integer integer3) {
		this.integer3 = integer3;
	}

	public int getInt1() {
		return int1;
	}

	public void setInt1(int int1) {
		this.int1 = int1;
	}

	public int getInt2() {
		return int2;
	}

	public void setInt2(int int2) {
		this.int2 = int2;
	}

	public Double getDouble1() {
		return double1;
	}

	public void setDouble1(Double double1) {
		this.double1 = double1;
	}

	public Double getDouble2() {
		return double2;
	}

	public void setDouble2(Double double2) {
		this.double2 = double2;
	}

	public Double getDouble3() {
		return double3;
	}

	public void setDouble3(Double double3) {
		this.double3 = double3;
	}

	public Boolean getBoolean1() {
		return boolean1;
	}

	public void setBoolean1(Boolean boolean1) {
		this.boolean1 = boolean1;
	}

	public Boolean getBoolean2() {
		return boolean2;
	}

	public void setBoolean2(Boolean boolean2) {
		this.boolean2 = boolean2;
	}

	public String getString1() {
		return string1;
	}

	public void setString1(String string1) {
		this.string1 = string1;
	}

	public String getString2() {
		return string2;
	}

	public void setString2(String string2) {
		this.string2 = string2;
	}

	public String getString3() {
		return string3;
	}

	public void setString3(String string3) {
		this.string3 = string3;
	}

	public String getString4() {
		return string4;
	}

	public void setString4(String string4) {
		this.string4 = string4;
	}

	public String getString5() {
		return string5;
	}

	public void setString5(String string5) {
		this.string5 = string5;
	}

	public String getString6() {
		return string6;
	}

	public void setString6(String string6) {
		this.string6 = string6;
	}

	public String[] getStr1() {
		return str1;
	}

	public void setStr1(String[] str1) {
		this.str1 = str1;
	}

	public String[] getStr2() {
		return str2;
	}

	public void setStr2(String[] str2) {
		this.str2 = str2;
	}

	public Date getDate1() {
		return date1;
	}

	public void setDate1(Date date1) {
		this.date1 = date1;
	}

	public Timestamp getTime1() {
		return time1;
	}

	public void setTime1(Timestamp time1) {
		this.time1 = time1;
	}

	public Timestamp getTime2() {
		return time2;
	}

	public void setTime2(Timestamp time2) {
		this.time2 = time2;
	}

	public List getList1() {
		return list1;
	}

	public void setList1(List list1) {
		this.list1 = list1;
	}

	public List getList2() {
		return list2;
	}

	public void setList2(List list2) {
		this.list2 = list2;
	}

	public List getList3() {
		return list3;
	}

	public void setList3(List list3) {
		this.list3 = list3;
	}

	public List getList4() {
		return list4;
	}

	public void setList4(List list4) {
		this.list4 = list4;
	}

	public List getList5() {
		return list5;
	}

	public void setList5(List list5) {
		this.list5 = list5;
	}

	public List getList6() {
		return list6;
	}

	public void setList6(List list6) {
		this.list6 = list6;
	}

	public Map getMap1() {
		return map1;
	}

	public void setMap1(Map map1) {
		this.map1 = map1;
	}

	public Map getMap2() {
		return map2;
	}

	public void setMap2(Map map2) {
		this.map2 = map2;
	}

	public Map getMap3() {
		return map3;
	}

	public void setMap3(Map map3) {
		this.map3 = map3;
	}

	public ArrayList getArray1() {
		return array1;
	}

	public void setArray1(ArrayList array1) {
		this.array1 = array1;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}
}
