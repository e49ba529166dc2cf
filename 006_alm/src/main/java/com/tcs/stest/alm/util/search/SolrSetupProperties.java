/*
 * Declares, as string constants, the field and facet names of the search index, adding to those
 * inherited from Constants. Each entity type has a lower-case name, and its custom field names
 * join that name, an underscore and a generic key. So Entity_Type_Defect, "_" and key42 give
 * defect_key42, the value of Defect_Key42. The requirement facet names repeat the field names, so
 * a field and its facet are one index field. Every value here is a compile-time constant, which
 * Java copies into each class that uses it, so changing one means recompiling those classes too.
 */
package com.tcs.stest.alm.util.search;

/**
 * Field and facet names of the search index, as the indexer writes them: the shared names of
 * {@link Constants} and the custom field keys of each entity type.
 */
public class SolrSetupProperties extends Constants {

	/**
	 * The three entity type names are also the prefixes of the Req_, Testcase_ and Defect_ custom
	 * field values below. A type name and its keys stay consistent only if they are changed
	 * together.
	 */
	public static final String Entity_Type_Req = "requirement";
	public static final String Entity_Type_Testcase = "testcase";
	public static final String Entity_Type_Defect = "defect";

	/**
	 * Plain field names with no entity prefix, unlike the custom keys. The test case and test step
	 * names carry their own testcase_ and teststep_ prefix inside the string.
	 */
	public static final String Label = "label";
	public static final String Testcase_RunMode = "testcase_run_mode";
	public static final String Testcase_AutoType = "testcase_automation_type";
	public static final String Teststep_No = "teststep_no";
	public static final String Teststep_LinkedTest = "teststep_linked_test";

	/** Requirement-scoped values are stored as the requirement type name, this, then the value. */
	public static final String SOLR_REQ_TYPE_DELIMITER = "::";
	/**
	 * A String.format pattern with one %s, so formatting it with the word login gives
	 * <stestmat>login</stestmat>. A % sign in the wrapped term is passed as the argument, not as
	 * part of the pattern, so it needs no escaping. With the delimiter above, a requirement type
	 * Functional and a value High are stored as Functional::High.
	 */
	public static final String SOLR_HIGHLIGHT_TAG = "<stestmat>%s</stestmat>";

	/**
	 * Facet names for requirement type, priority and status are the inherited field names
	 * themselves, so faceting and filtering address the same field, and these follow any change to
	 * Constants.
	 */
	public static final String Facet_Req_Type = Req_Type;
	public static final String Facet_Req_Priority = Req_Priority;
	public static final String Facet_Req_Status = Req_Status;

	/**
	 * One hundred generic key names, key1 to key100, with no entity prefix. They supply the ending
	 * that each entity's custom field names share, for example key7 in requirement_key7 and
	 * testcase_key7.
	 */
	public static final String key1 = "key1", key2 = "key2", key3 = "key3", key4 = "key4", key5 = "key5";
	public static final String key6 = "key6", key7 = "key7", key8 = "key8", key9 = "key9", key10 = "key10";
	public static final String key11 = "key11", key12 = "key12", key13 = "key13", key14 = "key14", key15 = "key15";
	public static final String key16 = "key16", key17 = "key17", key18 = "key18", key19 = "key19", key20 = "key20";
	public static final String key21 = "key21", key22 = "key22", key23 = "key23", key24 = "key24", key25 = "key25";
	public static final String key26 = "key26", key27 = "key27", key28 = "key28", key29 = "key29", key30 = "key30";
	public static final String key31 = "key31", key32 = "key32", key33 = "key33", key34 = "key34", key35 = "key35";
	public static final String key36 = "key36", key37 = "key37", key38 = "key38", key39 = "key39", key40 = "key40";
	public static final String key41 = "key41", key42 = "key42", key43 = "key43", key44 = "key44", key45 = "key45";
	public static final String key46 = "key46", key47 = "key47", key48 = "key48", key49 = "key49", key50 = "key50";
	/**
	 * Keys 51 to 100 go beyond the thirty requirement and thirty test case keys below. Among the
	 * entity keys in this class, only the defect keys reach that far.
	 */
	public static final String key51 = "key51", key52 = "key52", key53 = "key53", key54 = "key54", key55 = "key55";
	public static final String key56 = "key56", key57 = "key57", key58 = "key58", key59 = "key59", key60 = "key60";
	public static final String key61 = "key61", key62 = "key62", key63 = "key63", key64 = "key64", key65 = "key65";
	public static final String key66 = "key66", key67 = "key67", key68 = "key68", key69 = "key69", key70 = "key70";
	public static final String key71 = "key71", key72 = "key72", key73 = "key73", key74 = "key74", key75 = "key75";
	public static final String key76 = "key76", key77 = "key77", key78 = "key78", key79 = "key79", key80 = "key80";
	public static final String key81 = "key81", key82 = "key82", key83 = "key83", key84 = "key84", key85 = "key85";
	public static final String key86 = "key86", key87 = "key87", key88 = "key88", key89 = "key89", key90 = "key90";
	public static final String key91 = "key91", key92 = "key92", key93 = "key93", key94 = "key94", key95 = "key95";
	/**
	 * The list ends at key100, and there is no key101, so an entity key numbered above 100 has no
	 * generic counterpart here.
	 */
	public static final String key96 = "key96", key97 = "key97", key98 = "key98", key99 = "key99", key100 = "key100";

	/**
	 * Thirty requirement custom fields, each equal to Entity_Type_Req, an underscore and the
	 * generic key of the same number: requirement_key12 is requirement + _ + key12. A requirement
	 * field numbered above 30 has no constant here.
	 */
	public static final String Req_Key1 = "requirement_key1", Req_Key2 = "requirement_key2", Req_Key3 = "requirement_key3", Req_Key4 = "requirement_key4", Req_Key5 = "requirement_key5";
	public static final String Req_Key6 = "requirement_key6", Req_Key7 = "requirement_key7", Req_Key8 = "requirement_key8", Req_Key9 = "requirement_key9", Req_Key10 = "requirement_key10";
	public static final String Req_Key11 = "requirement_key11", Req_Key12 = "requirement_key12", Req_Key13 = "requirement_key13", Req_Key14 = "requirement_key14", Req_Key15 = "requirement_key15";
	public static final String Req_Key16 = "requirement_key16", Req_Key17 = "requirement_key17", Req_Key18 = "requirement_key18", Req_Key19 = "requirement_key19", Req_Key20 = "requirement_key20";
	public static final String Req_Key21 = "requirement_key21", Req_Key22 = "requirement_key22", Req_Key23 = "requirement_key23", Req_Key24 = "requirement_key24", Req_Key25 = "requirement_key25";
	public static final String Req_Key26 = "requirement_key26", Req_Key27 = "requirement_key27", Req_Key28 = "requirement_key28", Req_Key29 = "requirement_key29", Req_Key30 = "requirement_key30";

	/**
	 * The facet constants hold exactly the same thirty strings as the Req_Key constants, so
	 * Facet_Req_Key5 and Req_Key5 are both requirement_key5. Changing one without the other would
	 * make filters and facets name different index fields.
	 */
	public static final String Facet_Req_Key1 = "requirement_key1", Facet_Req_Key2 = "requirement_key2", Facet_Req_Key3 = "requirement_key3", Facet_Req_Key4 = "requirement_key4", Facet_Req_Key5 = "requirement_key5";
	public static final String Facet_Req_Key6 = "requirement_key6", Facet_Req_Key7 = "requirement_key7", Facet_Req_Key8 = "requirement_key8", Facet_Req_Key9 = "requirement_key9", Facet_Req_Key10 = "requirement_key10";
	public static final String Facet_Req_Key11 = "requirement_key11", Facet_Req_Key12 = "requirement_key12", Facet_Req_Key13 = "requirement_key13", Facet_Req_Key14 = "requirement_key14", Facet_Req_Key15 = "requirement_key15";
	public static final String Facet_Req_Key16 = "requirement_key16", Facet_Req_Key17 = "requirement_key17", Facet_Req_Key18 = "requirement_key18", Facet_Req_Key19 = "requirement_key19", Facet_Req_Key20 = "requirement_key20";
	public static final String Facet_Req_Key21 = "requirement_key21", Facet_Req_Key22 = "requirement_key22", Facet_Req_Key23 = "requirement_key23", Facet_Req_Key24 = "requirement_key24", Facet_Req_Key25 = "requirement_key25";
	public static final String Facet_Req_Key26 = "requirement_key26", Facet_Req_Key27 = "requirement_key27", Facet_Req_Key28 = "requirement_key28", Facet_Req_Key29 = "requirement_key29", Facet_Req_Key30 = "requirement_key30";

	/**
	 * Thirty test case custom fields, as for requirements, each starting with Entity_Type_Testcase
	 * and an underscore. This class declares no separate facet constants for them.
	 */
	public static final String Testcase_Key1 = "testcase_key1", Testcase_Key2 = "testcase_key2", Testcase_Key3 = "testcase_key3", Testcase_Key4 = "testcase_key4", Testcase_Key5 = "testcase_key5";
	public static final String Testcase_Key6 = "testcase_key6", Testcase_Key7 = "testcase_key7", Testcase_Key8 = "testcase_key8", Testcase_Key9 = "testcase_key9", Testcase_Key10 = "testcase_key10";
	public static final String Testcase_Key11 = "testcase_key11", Testcase_Key12 = "testcase_key12", Testcase_Key13 = "testcase_key13", Testcase_Key14 = "testcase_key14", Testcase_Key15 = "testcase_key15";
	public static final String Testcase_Key16 = "testcase_key16", Testcase_Key17 = "testcase_key17", Testcase_Key18 = "testcase_key18", Testcase_Key19 = "testcase_key19", Testcase_Key20 = "testcase_key20";
	public static final String Testcase_Key21 = "testcase_key21", Testcase_Key22 = "testcase_key22", Testcase_Key23 = "testcase_key23", Testcase_Key24 = "testcase_key24", Testcase_Key25 = "testcase_key25";
	public static final String Testcase_Key26 = "testcase_key26", Testcase_Key27 = "testcase_key27", Testcase_Key28 = "testcase_key28", Testcase_Key29 = "testcase_key29", Testcase_Key30 = "testcase_key30";

	/**
	 * Defect custom fields run to one hundred, matching the full generic key range, so
	 * defect_key100 pairs with key100.
	 */
	public static final String Defect_Key1 = "defect_key1", Defect_Key2 = "defect_key2", Defect_Key3 = "defect_key3", Defect_Key4 = "defect_key4", Defect_Key5 = "defect_key5";
	public static final String Defect_Key6 = "defect_key6", Defect_Key7 = "defect_key7", Defect_Key8 = "defect_key8", Defect_Key9 = "defect_key9", Defect_Key10 = "defect_key10";
	public static final String Defect_Key11 = "defect_key11", Defect_Key12 = "defect_key12", Defect_Key13 = "defect_key13", Defect_Key14 = "defect_key14", Defect_Key15 = "defect_key15";
	public static final String Defect_Key16 = "defect_key16", Defect_Key17 = "defect_key17", Defect_Key18 = "defect_key18", Defect_Key19 = "defect_key19", Defect_Key20 = "defect_key20";
	public static final String Defect_Key21 = "defect_key21", Defect_Key22 = "defect_key22", Defect_Key23 = "defect_key23", Defect_Key24 = "defect_key24", Defect_Key25 = "defect_key25";
	public static final String Defect_Key26 = "defect_key26", Defect_Key27 = "defect_key27", Defect_Key28 = "defect_key28", Defect_Key29 = "defect_key29", Defect_Key30 = "defect_key30";
	public static final String Defect_Key31 = "defect_key31", Defect_Key32 = "defect_key32", Defect_Key33 = "defect_key33", Defect_Key34 = "defect_key34", Defect_Key35 = "defect_key35";
	public static final String Defect_Key36 = "defect_key36", Defect_Key37 = "defect_key37", Defect_Key38 = "defect_key38", Defect_Key39 = "defect_key39", Defect_Key40 = "defect_key40";
	public static final String Defect_Key41 = "defect_key41", Defect_Key42 = "defect_key42", Defect_Key43 = "defect_key43", Defect_Key44 = "defect_key44", Defect_Key45 = "defect_key45";
	public static final String Defect_Key46 = "defect_key46", Defect_Key47 = "defect_key47", Defect_Key48 = "defect_key48", Defect_Key49 = "defect_key49", Defect_Key50 = "defect_key50";
	/**
	 * From Defect_Key51 on, no requirement or test case constant has the same number, since those
	 * stop at 30.
	 */
	public static final String Defect_Key51 = "defect_key51", Defect_Key52 = "defect_key52", Defect_Key53 = "defect_key53", Defect_Key54 = "defect_key54", Defect_Key55 = "defect_key55";
	public static final String Defect_Key56 = "defect_key56", Defect_Key57 = "defect_key57", Defect_Key58 = "defect_key58", Defect_Key59 = "defect_key59", Defect_Key60 = "defect_key60";
	public static final String Defect_Key61 = "defect_key61", Defect_Key62 = "defect_key62", Defect_Key63 = "defect_key63", Defect_Key64 = "defect_key64", Defect_Key65 = "defect_key65";
	public static final String Defect_Key66 = "defect_key66", Defect_Key67 = "defect_key67", Defect_Key68 = "defect_key68", Defect_Key69 = "defect_key69", Defect_Key70 = "defect_key70";
	public static final String Defect_Key71 = "defect_key71", Defect_Key72 = "defect_key72", Defect_Key73 = "defect_key73", Defect_Key74 = "defect_key74", Defect_Key75 = "defect_key75";
	public static final String Defect_Key76 = "defect_key76", Defect_Key77 = "defect_key77", Defect_Key78 = "defect_key78", Defect_Key79 = "defect_key79", Defect_Key80 = "defect_key80";
	public static final String Defect_Key81 = "defect_key81", Defect_Key82 = "defect_key82", Defect_Key83 = "defect_key83", Defect_Key84 = "defect_key84", Defect_Key85 = "defect_key85";
	public static final String Defect_Key86 = "defect_key86", Defect_Key87 = "defect_key87", Defect_Key88 = "defect_key88", Defect_Key89 = "defect_key89", Defect_Key90 = "defect_key90";
	public static final String Defect_Key91 = "defect_key91", Defect_Key92 = "defect_key92", Defect_Key93 = "defect_key93", Defect_Key94 = "defect_key94", Defect_Key95 = "defect_key95";
	/**
	 * Defect_Key100 ends the class. A field beyond it would need its generic key added as well to
	 * keep the naming pattern.
	 */
	public static final String Defect_Key96 = "defect_key96", Defect_Key97 = "defect_key97", Defect_Key98 = "defect_key98", Defect_Key99 = "defect_key99", Defect_Key100 = "defect_key100";
}
