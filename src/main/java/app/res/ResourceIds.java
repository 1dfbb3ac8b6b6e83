/*
 * Holds shared tables of integer attribute ids. Each STYLEABLE_n array lists ids, and each
 * STYLEABLE_n_INDEX_k field holds k, a zero-based position in the array with the same n. A caller
 * reads one id as STYLEABLE_n[STYLEABLE_n_INDEX_k]. For example,
 * STYLEABLE_20[STYLEABLE_20_INDEX_6] is STYLEABLE_20[6], the seventh entry, 2130968667. Every
 * member is public, static and not final, so all code that uses the class reads, and can
 * overwrite, the same fields and array contents. The class has no methods, and its state is built
 * once, when Java first initializes the class.
 */
package app.res;

/**
 * Attribute id sets, each followed by the positions of single attributes within that set.
 */
public abstract class ResourceIds
{

    /**
     * In every index field the value equals the number after INDEX in the name, and no field reads
     * another, so the interleaved order of these lines changes nothing. A position is valid only
     * for its own array. The id 2130969020 sits at position 12 of STYLEABLE_1, position 0 of
     * STYLEABLE_47 and position 6 of STYLEABLE_121, so an index constant taken from another set
     * selects an unrelated id.
     */
    public static int STYLEABLE_20_INDEX_6 = 6;
    /**
     * STYLEABLE_24 has 24 entries, at positions 0 to 23. Tracing position 19: entries 17, 18 and
     * 19 are 2130969509, 2130969511 and 2130969512, so this field selects 2130969512.
     * STYLEABLE_24_INDEX_23 selects the last entry, 2130969625.
     */
    public static int STYLEABLE_24_INDEX_19 = 19;
    /**
     * STYLEABLE_78 has ten entries, and this class names every position from 0 to 9. Position 2
     * holds 16843193.
     */
    public static int STYLEABLE_78_INDEX_2 = 2;
    /**
     * STYLEABLE_133 is the longest set with named positions here: 74 entries, at positions 0 to
     * 73. Counting through its initializer, position 51 holds 2130969520 and position 52 holds
     * 2130969521.
     */
    public static int STYLEABLE_133_INDEX_51 = 51;
    /**
     * Index fields are not final, so they are not compile-time constants. Java reads each one from
     * the field at run time, and a reassignment anywhere changes what every later reader gets.
     */
    public static int STYLEABLE_20_INDEX_7 = 7;
    public static int STYLEABLE_24_INDEX_20 = 20;
    public static int STYLEABLE_78_INDEX_3 = 3;
    /**
     * Position 0 of STYLEABLE_133 holds 16842766. The same id is also the first entry of
     * STYLEABLE_50, STYLEABLE_76 and STYLEABLE_90. In those three sets position 0 happens to give
     * the same id, but only STYLEABLE_133 has its own named field for it.
     */
    public static int STYLEABLE_133_INDEX_0 = 0;
    public static int STYLEABLE_133_INDEX_52 = 52;
    public static int STYLEABLE_20_INDEX_8 = 8;
    public static int STYLEABLE_24_INDEX_21 = 21;
    /**
     * STYLEABLE_32 holds three ids, 2130969182, 2130969184 and 2130969185, and positions 0 to 2
     * are all named. Skipping 2130969183 means the ids are not contiguous, so a position cannot be
     * worked out from the difference between ids.
     */
    public static int STYLEABLE_32_INDEX_0 = 0;
    public static int STYLEABLE_78_INDEX_4 = 4;
    public static int STYLEABLE_133_INDEX_1 = 1;
    public static int STYLEABLE_133_INDEX_53 = 53;
    public static int STYLEABLE_20_INDEX_9 = 9;
    public static int STYLEABLE_24_INDEX_23 = 23;
    public static int STYLEABLE_32_INDEX_1 = 1;
    public static int STYLEABLE_78_INDEX_5 = 5;
    public static int STYLEABLE_133_INDEX_2 = 2;
    public static int STYLEABLE_133_INDEX_54 = 54;
    public static int STYLEABLE_20_INDEX_10 = 10;
    public static int STYLEABLE_32_INDEX_2 = 2;
    public static int STYLEABLE_78_INDEX_6 = 6;
    public static int STYLEABLE_133_INDEX_3 = 3;
    public static int STYLEABLE_133_INDEX_55 = 55;
    public static int STYLEABLE_20_INDEX_11 = 11;
    public static int STYLEABLE_78_INDEX_7 = 7;
    public static int STYLEABLE_133_INDEX_4 = 4;
    public static int STYLEABLE_133_INDEX_56 = 56;
    public static int STYLEABLE_20_INDEX_12 = 12;
    /**
     * STYLEABLE_33 has two entries, so positions 0 and 1 cover it completely. Position 1 selects
     * 2130968824.
     */
    public static int STYLEABLE_33_INDEX_0 = 0;
    /**
     * STYLEABLE_74 has seven entries, and positions 0 to 6 are all named. Position 0 holds
     * 16843296, and position 6 holds the last entry, 2130969641.
     */
    public static int STYLEABLE_74_INDEX_0 = 0;
    public static int STYLEABLE_78_INDEX_8 = 8;
    public static int STYLEABLE_133_INDEX_5 = 5;
    public static int STYLEABLE_133_INDEX_57 = 57;
    public static int STYLEABLE_20_INDEX_13 = 13;
    public static int STYLEABLE_33_INDEX_1 = 1;
    public static int STYLEABLE_74_INDEX_1 = 1;
    public static int STYLEABLE_78_INDEX_9 = 9;
    public static int STYLEABLE_133_INDEX_6 = 6;
    public static int STYLEABLE_133_INDEX_58 = 58;
    public static int STYLEABLE_20_INDEX_14 = 14;
    /**
     * STYLEABLE_28 holds eleven consecutive ids, 2130968760 to 2130968770, so position k holds
     * 2130968760 + k. This class names only position 0, which gives 2130968760.
     */
    public static int STYLEABLE_28_INDEX_0 = 0;
    public static int STYLEABLE_74_INDEX_2 = 2;
    public static int STYLEABLE_133_INDEX_7 = 7;
    public static int STYLEABLE_133_INDEX_59 = 59;
    public static int STYLEABLE_20_INDEX_15 = 15;
    /**
     * STYLEABLE_34 has three entries. Position 1 holds 2130969383, the only entry of
     * STYLEABLE_108, so that id sits at 1 here and at 0 there.
     */
    public static int STYLEABLE_34_INDEX_0 = 0;
    public static int STYLEABLE_74_INDEX_3 = 3;
    /**
     * STYLEABLE_130 has 27 entries, at positions 0 to 26. Adjacent positions do not always hold
     * adjacent ids: position 21 is 2130969731 and position 22 is 2130969733. Position 0 holds
     * 2130969710.
     */
    public static int STYLEABLE_130_INDEX_0 = 0;
    public static int STYLEABLE_133_INDEX_8 = 8;
    public static int STYLEABLE_133_INDEX_60 = 60;
    public static int STYLEABLE_20_INDEX_16 = 16;
    public static int STYLEABLE_34_INDEX_1 = 1;
    public static int STYLEABLE_74_INDEX_4 = 4;
    /**
     * STYLEABLE_80 has eleven entries. Tracing its initializer, position 0 is 16843015, position 5
     * is 2130968750, position 6 is 2130968771 and position 10 is 2130969895. No INDEX field in
     * this class names position 5.
     */
    public static int STYLEABLE_80_INDEX_0 = 0;
    public static int STYLEABLE_130_INDEX_1 = 1;
    public static int STYLEABLE_133_INDEX_9 = 9;
    public static int STYLEABLE_133_INDEX_61 = 61;
    public static int STYLEABLE_20_INDEX_17 = 17;
    /**
     * STYLEABLE_30 has 42 entries, at positions 0 to 41. Position 0 holds 16842804, which is also
     * the first entry of STYLEABLE_18, STYLEABLE_87, STYLEABLE_114, STYLEABLE_115, STYLEABLE_134
     * and STYLEABLE_136.
     */
    public static int STYLEABLE_30_INDEX_0 = 0;
    public static int STYLEABLE_34_INDEX_2 = 2;
    public static int STYLEABLE_74_INDEX_5 = 5;
    public static int STYLEABLE_80_INDEX_1 = 1;
    /**
     * STYLEABLE_108 has exactly one entry, so 0 is its only valid position. Any larger index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int STYLEABLE_108_INDEX_0 = 0;
    public static int STYLEABLE_130_INDEX_2 = 2;
    public static int STYLEABLE_133_INDEX_10 = 10;
    /**
     * Position 64 of STYLEABLE_133 holds 2130969670. The two entries before it, 2130969593 at 62
     * and 2130969601 at 63, have no named field in this class.
     */
    public static int STYLEABLE_133_INDEX_64 = 64;
    public static int STYLEABLE_20_INDEX_18 = 18;
    public static int STYLEABLE_30_INDEX_1 = 1;
    public static int STYLEABLE_74_INDEX_6 = 6;
    public static int STYLEABLE_80_INDEX_2 = 2;
    public static int STYLEABLE_130_INDEX_3 = 3;
    public static int STYLEABLE_133_INDEX_11 = 11;
    public static int STYLEABLE_133_INDEX_65 = 65;
    public static int STYLEABLE_20_INDEX_19 = 19;
    public static int STYLEABLE_30_INDEX_2 = 2;
    public static int STYLEABLE_80_INDEX_3 = 3;
    public static int STYLEABLE_130_INDEX_4 = 4;
    public static int STYLEABLE_133_INDEX_12 = 12;
    public static int STYLEABLE_133_INDEX_66 = 66;
    public static int STYLEABLE_20_INDEX_20 = 20;
    public static int STYLEABLE_30_INDEX_3 = 3;
    /**
     * STYLEABLE_75 has 22 entries. The four ids 16843191 to 16843194 sit at its positions 1 to 4
     * but at positions 0 to 3 of STYLEABLE_78. So STYLEABLE_78[STYLEABLE_78_INDEX_2] is 16843193,
     * while STYLEABLE_75[2] is 16843192.
     */
    public static int STYLEABLE_75_INDEX_0 = 0;
    public static int STYLEABLE_80_INDEX_4 = 4;
    public static int STYLEABLE_130_INDEX_5 = 5;
    public static int STYLEABLE_133_INDEX_13 = 13;
    public static int STYLEABLE_133_INDEX_67 = 67;
    public static int STYLEABLE_20_INDEX_21 = 21;
    public static int STYLEABLE_30_INDEX_4 = 4;
    public static int STYLEABLE_75_INDEX_1 = 1;
    public static int STYLEABLE_80_INDEX_6 = 6;
    /**
     * STYLEABLE_111 has twelve entries, but this class names only position 0. That position holds
     * 16842948.
     */
    public static int STYLEABLE_111_INDEX_0 = 0;
    public static int STYLEABLE_130_INDEX_6 = 6;
    public static int STYLEABLE_133_INDEX_14 = 14;
    public static int STYLEABLE_133_INDEX_68 = 68;
    public static int STYLEABLE_20_INDEX_22 = 22;
    public static int STYLEABLE_30_INDEX_5 = 5;
    public static int STYLEABLE_75_INDEX_2 = 2;
    public static int STYLEABLE_80_INDEX_7 = 7;
    public static int STYLEABLE_130_INDEX_7 = 7;
    public static int STYLEABLE_133_INDEX_15 = 15;
    public static int STYLEABLE_133_INDEX_69 = 69;
    public static int STYLEABLE_20_INDEX_23 = 23;
    public static int STYLEABLE_30_INDEX_6 = 6;
    public static int STYLEABLE_75_INDEX_3 = 3;
    public static int STYLEABLE_80_INDEX_8 = 8;
    public static int STYLEABLE_130_INDEX_8 = 8;
    public static int STYLEABLE_133_INDEX_16 = 16;
    public static int STYLEABLE_133_INDEX_70 = 70;
    public static int STYLEABLE_20_INDEX_24 = 24;
    public static int STYLEABLE_30_INDEX_7 = 7;
    public static int STYLEABLE_75_INDEX_4 = 4;
    public static int STYLEABLE_80_INDEX_9 = 9;
    /**
     * STYLEABLE_113 holds a single id, 2130968702. Position 0 is the only index that does not
     * throw.
     */
    public static int STYLEABLE_113_INDEX_0 = 0;
    public static int STYLEABLE_130_INDEX_9 = 9;
    public static int STYLEABLE_133_INDEX_17 = 17;
    public static int STYLEABLE_133_INDEX_71 = 71;
    public static int STYLEABLE_20_INDEX_25 = 25;
    public static int STYLEABLE_30_INDEX_8 = 8;
    public static int STYLEABLE_75_INDEX_5 = 5;
    public static int STYLEABLE_80_INDEX_10 = 10;
    public static int STYLEABLE_130_INDEX_10 = 10;
    public static int STYLEABLE_133_INDEX_18 = 18;
    public static int STYLEABLE_133_INDEX_72 = 72;
    public static int STYLEABLE_20_INDEX_26 = 26;
    public static int STYLEABLE_30_INDEX_9 = 9;
    public static int STYLEABLE_75_INDEX_6 = 6;
    public static int STYLEABLE_130_INDEX_11 = 11;
    public static int STYLEABLE_133_INDEX_19 = 19;
    /**
     * Position 73 is the last entry of STYLEABLE_133, holding 2130969704. Any index of 74 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int STYLEABLE_133_INDEX_73 = 73;
    public static int STYLEABLE_30_INDEX_10 = 10;
    public static int STYLEABLE_75_INDEX_7 = 7;
    public static int STYLEABLE_130_INDEX_12 = 12;
    public static int STYLEABLE_133_INDEX_20 = 20;
    /**
     * STYLEABLE_21 has nine entries, and its named positions run from 1 to 8. Position 1 holds
     * 2130969145, and position 0, which holds 16843065, has no field here.
     */
    public static int STYLEABLE_21_INDEX_1 = 1;
    public static int STYLEABLE_30_INDEX_11 = 11;
    public static int STYLEABLE_75_INDEX_8 = 8;
    /**
     * STYLEABLE_116 has ten entries, and positions 0 to 9 are all named. The ids jump from
     * 2130968939 at position 4 to 2130968941 at position 5. The skipped id, 2130968940, appears in
     * STYLEABLE_75 at position 8.
     */
    public static int STYLEABLE_116_INDEX_0 = 0;
    public static int STYLEABLE_130_INDEX_13 = 13;
    public static int STYLEABLE_133_INDEX_21 = 21;
    /**
     * STYLEABLE_134 has three entries: 16842804, 2130969035 and 2130969036. Positions 0 to 2 are
     * all named.
     */
    public static int STYLEABLE_134_INDEX_0 = 0;
    public static int STYLEABLE_21_INDEX_2 = 2;
    public static int STYLEABLE_30_INDEX_12 = 12;
    public static int STYLEABLE_75_INDEX_9 = 9;
    /**
     * STYLEABLE_83 holds 2130968750 and 2130969895, both also in STYLEABLE_80 but at positions 5
     * and 10 there. So STYLEABLE_83_INDEX_1 gives 2130969895 only when paired with STYLEABLE_83.
     */
    public static int STYLEABLE_83_INDEX_0 = 0;
    public static int STYLEABLE_116_INDEX_1 = 1;
    public static int STYLEABLE_130_INDEX_14 = 14;
    public static int STYLEABLE_133_INDEX_22 = 22;
    public static int STYLEABLE_134_INDEX_1 = 1;
    public static int STYLEABLE_21_INDEX_3 = 3;
    public static int STYLEABLE_30_INDEX_13 = 13;
    public static int STYLEABLE_75_INDEX_10 = 10;
    public static int STYLEABLE_83_INDEX_1 = 1;
    public static int STYLEABLE_116_INDEX_2 = 2;
    public static int STYLEABLE_130_INDEX_15 = 15;
    public static int STYLEABLE_133_INDEX_23 = 23;
    public static int STYLEABLE_134_INDEX_2 = 2;
    public static int STYLEABLE_21_INDEX_4 = 4;
    public static int STYLEABLE_30_INDEX_14 = 14;
    public static int STYLEABLE_75_INDEX_11 = 11;
    public static int STYLEABLE_116_INDEX_3 = 3;
    public static int STYLEABLE_130_INDEX_16 = 16;
    public static int STYLEABLE_133_INDEX_24 = 24;
    public static int STYLEABLE_21_INDEX_5 = 5;
    public static int STYLEABLE_30_INDEX_15 = 15;
    public static int STYLEABLE_75_INDEX_12 = 12;
    /**
     * STYLEABLE_84 holds 2130969593 then 2130969601. The same pair sits at positions 21 and 22 of
     * STYLEABLE_24 and at positions 37 and 38 of STYLEABLE_30, which shows why each set carries
     * its own index fields.
     */
    public static int STYLEABLE_84_INDEX_0 = 0;
    public static int STYLEABLE_116_INDEX_4 = 4;
    public static int STYLEABLE_130_INDEX_17 = 17;
    public static int STYLEABLE_133_INDEX_25 = 25;
    public static int STYLEABLE_21_INDEX_6 = 6;
    public static int STYLEABLE_30_INDEX_16 = 16;
    /**
     * STYLEABLE_49 holds 2130968695 and 2130968696, while STYLEABLE_51 holds only 2130968695.
     * Position 0 gives the same id in both, but position 1 exists only in STYLEABLE_49.
     */
    public static int STYLEABLE_49_INDEX_0 = 0;
    public static int STYLEABLE_75_INDEX_13 = 13;
    public static int STYLEABLE_84_INDEX_1 = 1;
    public static int STYLEABLE_116_INDEX_5 = 5;
    public static int STYLEABLE_130_INDEX_18 = 18;
    public static int STYLEABLE_133_INDEX_26 = 26;
    public static int STYLEABLE_21_INDEX_7 = 7;
    public static int STYLEABLE_30_INDEX_17 = 17;
    public static int STYLEABLE_49_INDEX_1 = 1;
    public static int STYLEABLE_75_INDEX_14 = 14;
    public static int STYLEABLE_116_INDEX_6 = 6;
    public static int STYLEABLE_130_INDEX_19 = 19;
    public static int STYLEABLE_133_INDEX_27 = 27;
    public static int STYLEABLE_21_INDEX_8 = 8;
    public static int STYLEABLE_30_INDEX_18 = 18;
    public static int STYLEABLE_75_INDEX_15 = 15;
    public static int STYLEABLE_116_INDEX_7 = 7;
    public static int STYLEABLE_130_INDEX_20 = 20;
    public static int STYLEABLE_133_INDEX_28 = 28;
    public static int STYLEABLE_30_INDEX_19 = 19;
    public static int STYLEABLE_75_INDEX_16 = 16;
    /**
     * STYLEABLE_86 and STYLEABLE_87 differ only at position 0: 16843958 versus 16842804. Their
     * index 1 and index 2 fields select the same ids, 16844159 and 2130969311.
     */
    public static int STYLEABLE_86_INDEX_0 = 0;
    public static int STYLEABLE_116_INDEX_8 = 8;
    public static int STYLEABLE_130_INDEX_21 = 21;
    public static int STYLEABLE_133_INDEX_29 = 29;
    public static int STYLEABLE_30_INDEX_20 = 20;
    public static int STYLEABLE_51_INDEX_0 = 0;
    public static int STYLEABLE_75_INDEX_19 = 19;
    public static int STYLEABLE_86_INDEX_1 = 1;
    public static int STYLEABLE_116_INDEX_9 = 9;
    public static int STYLEABLE_130_INDEX_22 = 22;
    public static int STYLEABLE_133_INDEX_30 = 30;
    public static int STYLEABLE_30_INDEX_21 = 21;
    public static int STYLEABLE_75_INDEX_20 = 20;
    public static int STYLEABLE_86_INDEX_2 = 2;
    public static int STYLEABLE_130_INDEX_23 = 23;
    public static int STYLEABLE_133_INDEX_31 = 31;
    /**
     * Position 0 of STYLEABLE_24 holds 16843039. Together with positions 1 to 4, it matches the
     * first five entries of STYLEABLE_118.
     */
    public static int STYLEABLE_24_INDEX_0 = 0;
    public static int STYLEABLE_30_INDEX_22 = 22;
    public static int STYLEABLE_75_INDEX_21 = 21;
    public static int STYLEABLE_130_INDEX_24 = 24;
    public static int STYLEABLE_133_INDEX_32 = 32;
    public static int STYLEABLE_24_INDEX_1 = 1;
    public static int STYLEABLE_30_INDEX_23 = 23;
    public static int STYLEABLE_87_INDEX_0 = 0;
    /**
     * STYLEABLE_118 has eight entries, and its named positions run from 2 to 6. Position 2 gives
     * 16843840, and position 6 gives 2130969593. Its position 5 is 2130968934, but STYLEABLE_24's
     * position 5 is 2130968698, so the two sets agree only up to position 4.
     */
    public static int STYLEABLE_118_INDEX_2 = 2;
    public static int STYLEABLE_130_INDEX_25 = 25;
    public static int STYLEABLE_133_INDEX_33 = 33;
    public static int STYLEABLE_24_INDEX_2 = 2;
    public static int STYLEABLE_30_INDEX_24 = 24;
    /**
     * STYLEABLE_76 has four entries, and positions 0 to 3 are all named. Position 1 holds
     * 2130968777.
     */
    public static int STYLEABLE_76_INDEX_0 = 0;
    public static int STYLEABLE_87_INDEX_1 = 1;
    public static int STYLEABLE_118_INDEX_3 = 3;
    public static int STYLEABLE_130_INDEX_26 = 26;
    public static int STYLEABLE_133_INDEX_34 = 34;
    public static int STYLEABLE_24_INDEX_3 = 3;
    public static int STYLEABLE_30_INDEX_25 = 25;
    /**
     * STYLEABLE_55 holds 16843017, 16843264 and 2130969130, and positions 0 to 2 are all named.
     */
    public static int STYLEABLE_55_INDEX_0 = 0;
    public static int STYLEABLE_76_INDEX_1 = 1;
    public static int STYLEABLE_87_INDEX_2 = 2;
    public static int STYLEABLE_118_INDEX_4 = 4;
    public static int STYLEABLE_133_INDEX_35 = 35;
    public static int STYLEABLE_24_INDEX_4 = 4;
    public static int STYLEABLE_30_INDEX_26 = 26;
    public static int STYLEABLE_55_INDEX_1 = 1;
    public static int STYLEABLE_76_INDEX_2 = 2;
    public static int STYLEABLE_118_INDEX_5 = 5;
    /**
     * STYLEABLE_131 has sixteen entries. Named positions are 0 to 10, 12 and 14. Position 12 gives
     * 2130969117 and position 14 gives 2130969744, while positions 11, 13 and 15 have no field
     * here.
     */
    public static int STYLEABLE_131_INDEX_0 = 0;
    public static int STYLEABLE_133_INDEX_36 = 36;
    public static int STYLEABLE_24_INDEX_5 = 5;
    public static int STYLEABLE_30_INDEX_27 = 27;
    public static int STYLEABLE_55_INDEX_2 = 2;
    public static int STYLEABLE_76_INDEX_3 = 3;
    public static int STYLEABLE_118_INDEX_6 = 6;
    public static int STYLEABLE_131_INDEX_1 = 1;
    public static int STYLEABLE_133_INDEX_37 = 37;
    public static int STYLEABLE_24_INDEX_6 = 6;
    public static int STYLEABLE_30_INDEX_28 = 28;
    /**
     * STYLEABLE_89 has five entries, and positions 0 to 4 are all named. Position 4 holds
     * 2130969843.
     */
    public static int STYLEABLE_89_INDEX_0 = 0;
    public static int STYLEABLE_131_INDEX_2 = 2;
    public static int STYLEABLE_133_INDEX_38 = 38;
    public static int STYLEABLE_24_INDEX_7 = 7;
    public static int STYLEABLE_30_INDEX_29 = 29;
    /**
     * STYLEABLE_77 has eleven entries. Named positions are 1 to 5 and 7 to 10. Position 1 gives
     * 2130968661 and position 10 gives 2130969927.
     */
    public static int STYLEABLE_77_INDEX_1 = 1;
    public static int STYLEABLE_89_INDEX_1 = 1;
    public static int STYLEABLE_131_INDEX_3 = 3;
    public static int STYLEABLE_133_INDEX_39 = 39;
    public static int STYLEABLE_24_INDEX_8 = 8;
    public static int STYLEABLE_30_INDEX_30 = 30;
    public static int STYLEABLE_77_INDEX_2 = 2;
    public static int STYLEABLE_89_INDEX_2 = 2;
    public static int STYLEABLE_131_INDEX_4 = 4;
    public static int STYLEABLE_133_INDEX_40 = 40;
    public static int STYLEABLE_24_INDEX_9 = 9;
    public static int STYLEABLE_30_INDEX_31 = 31;
    public static int STYLEABLE_77_INDEX_3 = 3;
    public static int STYLEABLE_89_INDEX_3 = 3;
    /**
     * STYLEABLE_121 has ten entries, and positions 0 to 9 are all named. Position 6 holds
     * 2130969020, the same id that fills STYLEABLE_47 on its own.
     */
    public static int STYLEABLE_121_INDEX_0 = 0;
    public static int STYLEABLE_131_INDEX_5 = 5;
    public static int STYLEABLE_133_INDEX_41 = 41;
    public static int STYLEABLE_24_INDEX_10 = 10;
    public static int STYLEABLE_30_INDEX_32 = 32;
    public static int STYLEABLE_77_INDEX_4 = 4;
    public static int STYLEABLE_89_INDEX_4 = 4;
    public static int STYLEABLE_121_INDEX_1 = 1;
    public static int STYLEABLE_131_INDEX_6 = 6;
    public static int STYLEABLE_133_INDEX_42 = 42;
    public static int STYLEABLE_24_INDEX_11 = 11;
    public static int STYLEABLE_30_INDEX_33 = 33;
    public static int STYLEABLE_77_INDEX_5 = 5;
    public static int STYLEABLE_121_INDEX_2 = 2;
    public static int STYLEABLE_131_INDEX_7 = 7;
    public static int STYLEABLE_133_INDEX_43 = 43;
    public static int STYLEABLE_24_INDEX_12 = 12;
    public static int STYLEABLE_30_INDEX_34 = 34;
    public static int STYLEABLE_77_INDEX_7 = 7;
    public static int STYLEABLE_121_INDEX_3 = 3;
    public static int STYLEABLE_131_INDEX_8 = 8;
    public static int STYLEABLE_133_INDEX_44 = 44;
    /**
     * Position 0 of STYLEABLE_20 holds 2130968640. Together with the other STYLEABLE_20 fields,
     * every position from 0 to 26 is named.
     */
    public static int STYLEABLE_20_INDEX_0 = 0;
    public static int STYLEABLE_24_INDEX_13 = 13;
    public static int STYLEABLE_30_INDEX_35 = 35;
    public static int STYLEABLE_77_INDEX_8 = 8;
    public static int STYLEABLE_121_INDEX_4 = 4;
    public static int STYLEABLE_131_INDEX_9 = 9;
    public static int STYLEABLE_133_INDEX_45 = 45;
    public static int STYLEABLE_20_INDEX_1 = 1;
    public static int STYLEABLE_24_INDEX_14 = 14;
    public static int STYLEABLE_30_INDEX_36 = 36;
    public static int STYLEABLE_77_INDEX_9 = 9;
    public static int STYLEABLE_121_INDEX_5 = 5;
    public static int STYLEABLE_131_INDEX_10 = 10;
    public static int STYLEABLE_133_INDEX_46 = 46;
    public static int STYLEABLE_20_INDEX_2 = 2;
    public static int STYLEABLE_24_INDEX_15 = 15;
    public static int STYLEABLE_30_INDEX_37 = 37;
    public static int STYLEABLE_77_INDEX_10 = 10;
    public static int STYLEABLE_121_INDEX_6 = 6;
    public static int STYLEABLE_131_INDEX_12 = 12;
    public static int STYLEABLE_133_INDEX_47 = 47;
    public static int STYLEABLE_20_INDEX_3 = 3;
    public static int STYLEABLE_24_INDEX_16 = 16;
    public static int STYLEABLE_30_INDEX_39 = 39;
    public static int STYLEABLE_121_INDEX_7 = 7;
    public static int STYLEABLE_131_INDEX_14 = 14;
    public static int STYLEABLE_133_INDEX_48 = 48;
    public static int STYLEABLE_20_INDEX_4 = 4;
    public static int STYLEABLE_24_INDEX_17 = 17;
    public static int STYLEABLE_30_INDEX_40 = 40;
    public static int STYLEABLE_78_INDEX_0 = 0;
    public static int STYLEABLE_121_INDEX_8 = 8;
    public static int STYLEABLE_133_INDEX_49 = 49;
    public static int STYLEABLE_20_INDEX_5 = 5;
    public static int STYLEABLE_24_INDEX_18 = 18;
    public static int STYLEABLE_30_INDEX_41 = 41;
    public static int STYLEABLE_78_INDEX_1 = 1;
    public static int STYLEABLE_121_INDEX_9 = 9;
    /**
     * STYLEABLE_132 has a single entry, 2130969796, reachable only at position 0.
     */
    public static int STYLEABLE_132_INDEX_0 = 0;
    public static int STYLEABLE_133_INDEX_50 = 50;
    /**
     * The array fields are initialized in textual order during class initialization, after the
     * index fields above. Each field refers to one array object, so writing an element through any
     * reference changes what every reader sees. STYLEABLE_1 has 29 entries, and no INDEX field
     * here refers to it by name.
     */
    public static int[] STYLEABLE_1 = {2130968652, 2130968659, 2130968660, 2130968917, 2130968918, 2130968919, 2130968920,
            2130968921, 2130968922, 2130968963, 2130968982, 2130968983, 2130969020, 2130969140, 2130969148, 2130969156,
            2130969157, 2130969161, 2130969180, 2130969203, 2130969329, 2130969482, 2130969542, 2130969549, 2130969550,
            2130969697, 2130969701, 2130969842, 2130969856};
    /**
     * One-element sets such as this one accept only index 0.
     */
    public static int[] STYLEABLE_2 = {16842931};
    public static int[] STYLEABLE_3 = {16843071};
    /**
     * This array has length zero. A loop over it runs no iterations, and indexing it at any
     * position, even 0, throws ArrayIndexOutOfBoundsException.
     */
    public static int[] STYLEABLE_4 = new int[0];
    public static int[] STYLEABLE_5 = {2130968652, 2130968659, 2130968832, 2130969140, 2130969701, 2130969856};
    public static int[] STYLEABLE_6 = {2130969048, 2130969186};
    public static int[] STYLEABLE_7 = {16842994, 2130968743, 2130968746, 2130969318, 2130969319, 2130969474, 2130969634,
            2130969642};
    /**
     * These contents are identical to STYLEABLE_124, but the two are separate array objects, so
     * changing an element of one leaves the other as it is.
     */
    public static int[] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at position 1 here, at position 0 of STYLEABLE_10, and is the only entry of
     * STYLEABLE_125.
     */
    public static int[] STYLEABLE_9 = {16842960, 16843161};
    public static int[] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};
    public static int[] STYLEABLE_11 = {16842964, 16843919, 16844096, 2130969020, 2130969049, 2130969307, 2130969308, 2130969309,
            2130969687};
    public static int[] STYLEABLE_12 = {2130969678, 2130969679, 2130969683, 2130969684};
    public static int[] STYLEABLE_13 = {2130969302, 2130969303, 2130969304};
    /**
     * This array also has length zero, with the same rule as STYLEABLE_4: any index throws.
     */
    public static int[] STYLEABLE_14 = new int[0];
    public static int[] STYLEABLE_15 = {16843033, 2130969660, 2130969839, 2130969840};
    public static int[] STYLEABLE_16 = {16843074, 2130969833, 2130969834, 2130969835};
    public static int[] STYLEABLE_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] STYLEABLE_18 = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968999,
            2130969000, 2130969001, 2130969002, 2130969004, 2130969005, 2130969006, 2130969007, 2130969024, 2130969081,
            2130969117, 2130969126, 2130969231, 2130969311, 2130969744, 2130969801};
    /**
     * Long runs of consecutive ids here break in places, for example 2130968590 is followed
     * directly by 2130968592. Positions in this array therefore cannot be derived by subtracting
     * ids.
     */
    public static int[] STYLEABLE_19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615,
            2130968620, 2130968621, 2130968622, 2130968623, 2130968642, 2130968711, 2130968735, 2130968736, 2130968737,
            2130968738, 2130968739, 2130968748, 2130968749, 2130968776, 2130968787, 2130968845, 2130968846, 2130968847,
            2130968849, 2130968850, 2130968851, 2130968852, 2130968877, 2130968879, 2130968901, 2130968932, 2130968979,
            2130968980, 2130968981, 2130968985, 2130968990, 2130969013, 2130969014, 2130969017, 2130969018, 2130969019,
            2130969156, 2130969174, 2130969314, 2130969315, 2130969316, 2130969317, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969517, 2130969518, 2130969519,
            2130969541, 2130969543, 2130969557, 2130969559, 2130969560, 2130969561, 2130969586, 2130969587, 2130969588,
            2130969589, 2130969652, 2130969653, 2130969708, 2130969767, 2130969769, 2130969770, 2130969771, 2130969773,
            2130969774, 2130969775, 2130969776, 2130969787, 2130969788, 2130969859, 2130969860, 2130969862, 2130969863,
            2130969900, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922,
            2130969923, 2130969924};
    public static int[] STYLEABLE_20 = {2130968640, 2130968653, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667,
            2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
            2130968678, 2130968679, 2130969158, 2130969159, 2130969230, 2130969405, 2130969409, 2130969489, 2130969491,
            2130969897, 2130969898};
    public static int[] STYLEABLE_21 = {16843065, 2130969145, 2130969181, 2130969418, 2130969626, 2130969628, 2130969871,
            2130969874, 2130969879};
    public static int[] STYLEABLE_22 = {2130968619, 2130968661, 2130969020, 2130969067, 2130969068, 2130969069, 2130969070,
            2130969071, 2130969072, 2130969073, 2130969149, 2130969414, 2130969481, 2130969509, 2130969511, 2130969512,
            2130969571};
    public static int[] STYLEABLE_23 = {16843072, 2130968907, 2130969197, 2130969593, 2130969601};
    public static int[] STYLEABLE_24 = {16843039, 16843040, 16843840, 2130968661, 2130968697, 2130968698, 2130968699, 2130968700,
            2130968701, 2130968703, 2130968704, 2130968705, 2130968706, 2130969133, 2130969352, 2130969353, 2130969354,
            2130969509, 2130969511, 2130969512, 2130969516, 2130969593, 2130969601, 2130969625};
    public static int[] STYLEABLE_25 = {2130968624};
    public static int[] STYLEABLE_26 = {2130969556, 2130969624};
    public static int[] STYLEABLE_27 = {16843071, 16843072, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757,
            2130968758, 2130968923, 2130968924, 2130968926, 2130968927, 2130968929};
    public static int[] STYLEABLE_28 = {2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
            2130968767, 2130968768, 2130968769, 2130968770};
    public static int[] STYLEABLE_29 = {16843016, 2130968773, 2130968774, 2130968775};
    /**
     * Each position named by a STYLEABLE_30 index field falls within this array's 42 entries. For
     * example, position 36 holds 2130969573 and position 41 holds 2130969808.
     */
    public static int[] STYLEABLE_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968779,
            2130968780, 2130968784, 2130968785, 2130968788, 2130968789, 2130968790, 2130968792, 2130968793, 2130968794,
            2130968795, 2130968796, 2130968797, 2130968798, 2130968803, 2130968804, 2130968805, 2130968807, 2130968825,
            2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130969037, 2130969146, 2130969162,
            2130969166, 2130969573, 2130969593, 2130969601, 2130969631, 2130969789, 2130969808};
    public static int[] STYLEABLE_31 = {2130968778, 2130968799, 2130968800, 2130968801, 2130969590, 2130969643, 2130969644};
    public static int[] STYLEABLE_32 = {2130969182, 2130969184, 2130969185};
    public static int[] STYLEABLE_33 = {2130968821, 2130968824};
    public static int[] STYLEABLE_34 = {2130968822, 2130969383, 2130969591};
    public static int[] STYLEABLE_35 = {2130968836, 2130968837, 2130968838, 2130968930, 2130969051, 2130969052, 2130969053,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969066, 2130969128, 2130969408, 2130969580,
            2130969582, 2130969688, 2130969842, 2130969844, 2130969845, 2130969852, 2130969855, 2130969858};
    public static int[] STYLEABLE_36 = {2130969240, 2130969241};
    public static int[] STYLEABLE_37 = {16843173, 16843551, 16844359, 2130968625, 2130969226};
    public static int[] STYLEABLE_38 = {16843015, 2130968740, 2130968750, 2130968751};
    /**
     * Several large sets share many ids at different offsets. 2130968692 is at position 29 here
     * but at position 9 of STYLEABLE_67.
     */
    public static int[] STYLEABLE_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968632,
            2130968692, 2130968693, 2130968694, 2130968772, 2130968912, 2130968913, 2130968998, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969108, 2130969109, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969135, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969300, 2130969305, 2130969468, 2130969469, 2130969525, 2130969532, 2130969539, 2130969551, 2130969552,
            2130969553, 2130969882, 2130969884, 2130969886, 2130969905};
    public static int[] STYLEABLE_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968692, 2130968693, 2130968694, 2130968772,
            2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968909, 2130968912, 2130968913, 2130969097,
            2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969135,
            2130969234, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969300, 2130969301, 2130969305};
    public static int[] STYLEABLE_41 = {2130968915, 2130969538};
    public static int[] STYLEABLE_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968629, 2130968632, 2130968692, 2130968693, 2130968694, 2130968772, 2130968908, 2130968912, 2130968913,
            2130968978, 2130968998, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969111, 2130969112, 2130969113,
            2130969114, 2130969115, 2130969135, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969300, 2130969305, 2130969468, 2130969469, 2130969525, 2130969532, 2130969539,
            2130969553, 2130969884, 2130969886};
    public static int[] STYLEABLE_43 = {2130969225, 2130969686};
    public static int[] STYLEABLE_44 = {16842931, 2130969237, 2130969238, 2130969239, 2130969288, 2130969298, 2130969299};
    public static int[] STYLEABLE_45 = {2130968639, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
            2130968964, 2130968965, 2130968966, 2130969416};
    public static int[] STYLEABLE_46 = {2130968637, 2130968638, 2130968680, 2130968844, 2130969003, 2130969132, 2130969651,
            2130969817};
    public static int[] STYLEABLE_47 = {2130969020};
    public static int[] STYLEABLE_48 = {2130968835, 2130969020, 2130969059, 2130969060, 2130969146, 2130969631, 2130969635};
    public static int[] STYLEABLE_49 = {2130968695, 2130968696};
    public static int[] STYLEABLE_50 = {16842766, 2130968661, 2130968662, 2130968710, 2130969020, 2130969037, 2130969074,
            2130969075, 2130969146, 2130969160, 2130969407, 2130969548, 2130969573, 2130969593, 2130969601, 2130969631,
            2130969893};
    public static int[] STYLEABLE_51 = {2130968695};
    public static int[] STYLEABLE_52 = {2130969214, 2130969312};
    public static int[] STYLEABLE_53 = {2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124};
    public static int[] STYLEABLE_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969116, 2130969125, 2130969126,
            2130969127, 2130969891};
    public static int[] STYLEABLE_55 = {16843017, 16843264, 2130969130};
    public static int[] STYLEABLE_56 = {16842755, 16842960, 16842961};
    public static int[] STYLEABLE_57 = {16842755, 16842961};
    public static int[] STYLEABLE_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] STYLEABLE_59 = {16843173, 16844052};
    public static int[] STYLEABLE_60 = {2130968627, 2130968707, 2130968734, 2130968931, 2130968952, 2130969175, 2130969176,
            2130969177, 2130969178, 2130969507, 2130969575, 2130969576, 2130969577, 2130969907};
    public static int[] STYLEABLE_61 = {2130969352, 2130969353, 2130969354, 2130969509, 2130969511, 2130969512, 2130969514,
            2130969516};
    public static int[] STYLEABLE_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968956, 2130969131, 2130969468, 2130969470, 2130969882, 2130969884,
            2130969886};
    /**
     * STYLEABLE_63 and STYLEABLE_65 start with the same sixteen ids and differ only at the end:
     * this one ends 2130969909 to 2130969913, that one 2130969908 to 2130969912.
     */
    public static int[] STYLEABLE_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968956, 2130969131, 2130969468, 2130969470, 2130969884, 2130969886, 2130969909, 2130969910,
            2130969911, 2130969912, 2130969913};
    public static int[] STYLEABLE_64 = {2130968956, 2130968998, 2130969131, 2130969223, 2130969470, 2130969525, 2130969527,
            2130969528, 2130969529, 2130969530, 2130969645, 2130969884};
    public static int[] STYLEABLE_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968956, 2130969131, 2130969468, 2130969470, 2130969884, 2130969886, 2130969908, 2130969909,
            2130969910, 2130969911, 2130969912};
    public static int[] STYLEABLE_66 = {2130969131, 2130969470, 2130969471, 2130969472, 2130969492, 2130969494, 2130969495,
            2130969888, 2130969889, 2130969890, 2130969902, 2130969903, 2130969904};
    public static int[] STYLEABLE_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968692, 2130968693, 2130968694, 2130968772, 2130968912, 2130968913, 2130969135, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969300, 2130969305,
            2130969406, 2130969411, 2130969417, 2130969421};
    public static int[] STYLEABLE_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968983, 2130968988, 2130969412,
            2130969629};
    public static int[] STYLEABLE_69 = {16842931, 16842996, 16842997, 16843137};
    public static int[] STYLEABLE_70 = {2130969179, 2130969183};
    public static int[] STYLEABLE_71 = {16843436, 16843437};
    public static int[] STYLEABLE_72 = {2130968654, 2130968655, 2130968656, 2130968657, 2130968661};
    public static int[] STYLEABLE_73 = {2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360};
    public static int[] STYLEABLE_74 = {16843296, 16843916, 2130969012, 2130969638, 2130969639, 2130969640, 2130969641};
    public static int[] STYLEABLE_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968661, 2130968662,
            2130968940, 2130969020, 2130969161, 2130969163, 2130969164, 2130969165, 2130969167, 2130969168, 2130969573,
            2130969593, 2130969601, 2130969689, 2130969690, 2130969857};
    public static int[] STYLEABLE_76 = {16842766, 2130968777, 2130969590, 2130969644};
    public static int[] STYLEABLE_77 = {16843277, 2130968661, 2130968967, 2130968968, 2130968969, 2130968970, 2130969487,
            2130969558, 2130969925, 2130969926, 2130969927};
    public static int[] STYLEABLE_78 = {16843191, 16843192, 16843193, 16843194, 2130969195, 2130969207, 2130969208, 2130969215,
            2130969216, 2130969221};
    public static int[] STYLEABLE_79 = {16843237, 2130968755, 2130968779, 2130968781, 2130968782, 2130968783, 2130968784,
            2130969573, 2130969593, 2130969601, 2130969680, 2130969689, 2130969690};
    public static int[] STYLEABLE_80 = {16843015, 2130968740, 2130968742, 2130968744, 2130968745, 2130968750, 2130968771,
            2130968786, 2130969038, 2130969045, 2130969895};
    public static int[] STYLEABLE_81 = {2130969681, 2130969682};
    public static int[] STYLEABLE_82 = {2130968984, 2130968986, 2130968987, 2130968989, 2130969232};
    public static int[] STYLEABLE_83 = {2130968750, 2130969895};
    public static int[] STYLEABLE_84 = {2130969593, 2130969601};
    public static int[] STYLEABLE_85 = {2130969820, 2130969821, 2130969822, 2130969823, 2130969875, 2130969876, 2130969877};
    public static int[] STYLEABLE_86 = {16843958, 16844159, 2130969311};
    public static int[] STYLEABLE_87 = {16842804, 16844159, 2130969311};
    public static int[] STYLEABLE_88 = {2130968661, 2130968823, 2130969224};
    public static int[] STYLEABLE_89 = {2130969330, 2130969332, 2130969481, 2130969698, 2130969843};
    public static int[] STYLEABLE_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] STYLEABLE_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968916,
            2130969167, 2130969168, 2130969490, 2130969627, 2130969865};
    public static int[] STYLEABLE_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969547,
            2130969691};
    public static int[] STYLEABLE_93 = {2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427};
    public static int[] STYLEABLE_94 = {2130968629, 2130968632, 2130968998, 2130969467, 2130969469, 2130969525, 2130969551,
            2130969552, 2130969553, 2130969884};
    public static int[] STYLEABLE_95 = {2130969493, 2130969496};
    public static int[] STYLEABLE_96 = {2130968635, 2130968953, 2130969234, 2130969428, 2130969468, 2130969632};
    public static int[] STYLEABLE_97 = {2130968971, 2130969235};
    public static int[] STYLEABLE_98 = {2130969740, 2130969741, 2130969742};
    public static int[] STYLEABLE_99 = {16843093, 16843097, 16843173, 2130969351, 2130969593};
    public static int[] STYLEABLE_100 = {2130968614, 2130968661, 2130969020, 2130969193, 2130969194, 2130969199, 2130969200,
            2130969204, 2130969205, 2130969206, 2130969218, 2130969219, 2130969220, 2130969221, 2130969229, 2130969413};
    public static int[] STYLEABLE_101 = {2130969139, 2130969202, 2130969415, 2130969509, 2130969514, 2130969516, 2130969593,
            2130969601};
    public static int[] STYLEABLE_102 = {16842931, 16842964, 16842973, 16843039, 2130968713, 2130968986, 2130968987, 2130969009,
            2130969020, 2130969139, 2130969194, 2130969196, 2130969198, 2130969199, 2130969200, 2130969201, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969217, 2130969219,
            2130969221, 2130969222, 2130969413, 2130969593, 2130969601, 2130969692, 2130969693, 2130969694, 2130969695,
            2130969866};
    public static int[] STYLEABLE_103 = {2130968820, 2130969739};
    public static int[] STYLEABLE_104 = {2130968641, 2130968995, 2130968996, 2130968997, 2130969310, 2130969402, 2130969410,
            2130969473, 2130969485, 2130969498, 2130969574, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659,
            2130969867, 2130969868, 2130969869};
    public static int[] STYLEABLE_105 = {16843126, 16843465, 2130969506};
    public static int[] STYLEABLE_106 = {2130969677};
    public static int[] STYLEABLE_107 = {16842972, 16843551, 2130969276, 2130969468, 2130969905};
    public static int[] STYLEABLE_108 = {2130969383};
    public static int[] STYLEABLE_109 = {2130969419, 2130969896};
    public static int[] STYLEABLE_110 = {2130969508, 2130969515};
    public static int[] STYLEABLE_111 = {16842948, 16842987, 16842993, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969236, 2130969572, 2130969650, 2130969668};
    public static int[] STYLEABLE_112 = {2130969187};
    public static int[] STYLEABLE_113 = {2130968702};
    public static int[] STYLEABLE_114 = {16842804, 16843087, 16843088, 2130968661, 2130968972, 2130968974, 2130969020, 2130969129,
            2130969147, 2130969481, 2130969689, 2130969690, 2130969841};
    public static int[] STYLEABLE_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968630,
            2130968631, 2130968644, 2130968651, 2130968661, 2130968825, 2130968906, 2130968973, 2130969134, 2130969139,
            2130969147, 2130969169, 2130969233, 2130969554, 2130969555, 2130969583, 2130969584, 2130969585, 2130969696,
            2130969705, 2130969894, 2130969906};
    public static int[] STYLEABLE_116 = {2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968941, 2130968942,
            2130968943, 2130968944, 2130968945};
    public static int[] STYLEABLE_117 = {2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
            2130969593, 2130969601, 2130969689, 2130969690};
    public static int[] STYLEABLE_118 = {16843039, 16843040, 16843840, 2130968661, 2130968697, 2130968934, 2130969593, 2130969601};
    public static int[] STYLEABLE_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969136, 2130969137, 2130969227,
            2130969228, 2130969420, 2130969818, 2130969819, 2130969824, 2130969825, 2130969826, 2130969830, 2130969831,
            2130969832, 2130969836, 2130969837, 2130969838, 2130969871, 2130969872, 2130969873, 2130969878};
    public static int[] STYLEABLE_120 = {2130969647, 2130969648, 2130969649};
    public static int[] STYLEABLE_121 = {16843039, 2130968612, 2130968633, 2130968658, 2130968661, 2130968662, 2130969020,
            2130969403, 2130969593, 2130969601};
    public static int[] STYLEABLE_122 = {16842930, 16843126, 16843131, 16843362, 2130969542};
    public static int[] STYLEABLE_123 = {16842960, 2130968914};
    /**
     * This array repeats the contents of STYLEABLE_8 entry for entry, as a separate array object.
     */
    public static int[] STYLEABLE_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] STYLEABLE_125 = {16843161};
    public static int[] STYLEABLE_126 = {2130968975};
    public static int[] STYLEABLE_127 = {16843044, 16843045, 16843074, 2130969633, 2130969654, 2130969706, 2130969707, 2130969709,
            2130969827, 2130969828, 2130969829, 2130969870, 2130969880, 2130969881};
    public static int[] STYLEABLE_128 = {2130969895};
    public static int[] STYLEABLE_129 = {16842754, 16842994, 16843087};
    public static int[] STYLEABLE_130 = {2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716,
            2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725,
            2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969733, 2130969734, 2130969736,
            2130969737, 2130969738};
    public static int[] STYLEABLE_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969117, 2130969126, 2130969744, 2130969801};
    public static int[] STYLEABLE_132 = {2130969796};
    /**
     * STYLEABLE_133 begins with seven ids in the lower numeric band, at positions 0 to 6. The band
     * starting at 2130968718 then fills positions 7 to 73.
     */
    public static int[] STYLEABLE_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968718,
            2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727,
            2130968728, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968954, 2130968955,
            2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969039,
            2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969046, 2130969047, 2130969050, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969152, 2130969153, 2130969154, 2130969155, 2130969520, 2130969521,
            2130969522, 2130969523, 2130969524, 2130969535, 2130969536, 2130969537, 2130969544, 2130969545, 2130969546,
            2130969593, 2130969601, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676,
            2130969702, 2130969703, 2130969704};
    public static int[] STYLEABLE_134 = {16842804, 2130969035, 2130969036};
    public static int[] STYLEABLE_135 = {16842927, 16843072, 2130968741, 2130968833, 2130968834, 2130968917, 2130968918,
            2130968919, 2130968920, 2130968921, 2130968922, 2130969329, 2130969331, 2130969404, 2130969413, 2130969479,
            2130969480, 2130969542, 2130969697, 2130969699, 2130969700, 2130969842, 2130969846, 2130969847, 2130969848,
            2130969849, 2130969850, 2130969851, 2130969853, 2130969854};
    public static int[] STYLEABLE_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968661};
    public static int[] STYLEABLE_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969882};
    public static int[] STYLEABLE_138 = {16842960, 2130968650, 2130968910, 2130968911, 2130969015, 2130969235, 2130969465,
            2130969525, 2130969669, 2130969883, 2130969885};
    public static int[] STYLEABLE_139 = {2130968914, 2130969567, 2130969568, 2130969569, 2130969570};
    public static int[] STYLEABLE_140 = {16842752, 16842970, 2130969510, 2130969513, 2130969816};
    public static int[] STYLEABLE_141 = {16842964, 2130968661, 2130968662};
    public static int[] STYLEABLE_142 = {16842948};
    public static int[] STYLEABLE_143 = {16842960, 16842994, 16842995};

    /**
     * Because the class is abstract, this constructor runs only as part of creating a subclass
     * instance. Every member is static, so nothing needs an instance.
     */
    public ResourceIds()
    {
    }
}
