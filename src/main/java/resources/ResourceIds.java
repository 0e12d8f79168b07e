/*
 * Holds only static data and no methods: int arrays of large id numbers, and int position fields.
 * In each position field the value matches the number after "Index", and the middle number names
 * the array it is meant for. A reader pairs them, as styleable30[styleable30Index16], and nothing
 * here checks that pairing. A position used with another array returns an unrelated entry or
 * throws ArrayIndexOutOfBoundsException. Every member is public, static and not final, so any code
 * can reassign a field or overwrite an array slot, and all later readers see that change.
 */
package resources;

/**
 * Attribute id arrays for styleable resources, together with the positions of
 * single attributes inside those arrays.
 */
public abstract class ResourceIds {
    /**
     * Points into styleable21, which holds 10 entries, so valid positions run from 0 to 9. Worked
     * example: styleable21[styleable21Index6] is styleable21[6]; counting 16843065 as position 0,
     * that yields 2130969655. The styleable21 fields cover positions 1 through 9 only. Position 0
     * (16843065) has no named field, so reading it takes the literal 0.
     */
    public static int styleable21Index6 = 6;
    /**
     * Points into styleable30, whose 42 entries allow positions 0 to 41. The styleable30 fields
     * cover 0, 1, 3 to 37 and 39 to 41, leaving 2 and 38 unnamed. Worked example: positions 0 to 6
     * are the seven small ids, and the run starting at 2130968771 begins at 7, so position 16
     * lands on 2130968786.
     */
    public static int styleable30Index16 = 16;
    /**
     * Has no initializer, so Java gives it the default value 0, exactly as if it were written with
     * = 0. Each position-0 field in this class relies on that default. Paired with styleable49 it
     * reads 2130968690. styleable51 holds that same number as its only entry, so
     * styleable51[styleable51Index0] returns an equal value, but from a separate array object.
     */
    public static int styleable49Index0;
    public static int styleable78Index6 = 6;
    /**
     * Points into styleable133, the array with the most position fields here. Its 74 entries allow
     * positions 0 to 73, and fields name every position except 62 and 63. Worked example: 0 to 6
     * are small ids, 7 to 17 the run 2130968714 to 2130968724, and 18 to 25 the next eight.
     * Position 26 starts 2130969030, so position 30 yields 2130969034.
     */
    public static int styleable133Index30 = 30;
    public static int styleable21Index7 = 7;
    public static int styleable30Index17 = 17;
    public static int styleable49Index1 = 1;
    public static int styleable78Index7 = 7;
    public static int styleable133Index31 = 31;
    public static int styleable21Index8 = 8;
    public static int styleable30Index18 = 18;
    /**
     * Points at the first of styleable74's seven entries, 16843296. Fields exist for every
     * position from 0 through 6, so each entry of that array can be read by name.
     */
    public static int styleable74Index0;
    public static int styleable78Index8 = 8;
    public static int styleable133Index32 = 32;
    public static int styleable21Index9 = 9;
    public static int styleable30Index19 = 19;
    public static int styleable50Index0;
    public static int styleable74Index1 = 1;
    public static int styleable78Index9 = 9;
    public static int styleable133Index33 = 33;
    public static int styleable30Index20 = 20;
    public static int styleable50Index1 = 1;
    public static int styleable74Index2 = 2;
    public static int styleable133Index34 = 34;
    public static int styleable30Index21 = 21;
    public static int styleable50Index2 = 2;
    public static int styleable74Index3 = 3;
    public static int styleable133Index35 = 35;
    public static int styleable30Index22 = 22;
    public static int styleable50Index3 = 3;
    public static int styleable74Index4 = 4;
    /**
     * styleable80 has 11 entries, with fields for positions 0 to 4 and 6 to 10; position 5 has
     * none. The number in that unnamed slot, 2130968741, also appears as styleable38[2] and
     * styleable83[0]. One id can therefore sit at three different positions in three arrays, and a
     * position field only picks the intended number within its own array.
     */
    public static int styleable80Index0;
    public static int styleable131Index0;
    public static int styleable133Index36 = 36;
    /**
     * styleable24 holds 24 entries, and its fields cover positions 0 to 21 and 23, skipping 22.
     * Position 23 is the last slot and yields 2130969652. Any value of 24 or more used on this
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static int styleable24Index0;
    public static int styleable30Index23 = 23;
    public static int styleable50Index4 = 4;
    public static int styleable74Index5 = 5;
    public static int styleable80Index1 = 1;
    /**
     * styleable108 has a single entry, 2130969397, so 0 is its only valid position. The same
     * number is styleable34[1], which styleable34Index1 reaches.
     */
    public static int styleable108Index0;
    public static int styleable131Index1 = 1;
    public static int styleable133Index37 = 37;
    public static int styleable24Index1 = 1;
    public static int styleable30Index24 = 24;
    public static int styleable50Index5 = 5;
    public static int styleable74Index6 = 6;
    public static int styleable80Index2 = 2;
    public static int styleable131Index2 = 2;
    public static int styleable133Index38 = 38;
    public static int styleable24Index2 = 2;
    public static int styleable30Index25 = 25;
    public static int styleable50Index6 = 6;
    public static int styleable80Index3 = 3;
    public static int styleable131Index3 = 3;
    public static int styleable133Index39 = 39;
    public static int styleable24Index3 = 3;
    public static int styleable30Index26 = 26;
    public static int styleable50Index7 = 7;
    public static int styleable75Index0;
    public static int styleable80Index4 = 4;
    public static int styleable131Index4 = 4;
    public static int styleable133Index40 = 40;
    public static int styleable24Index4 = 4;
    public static int styleable30Index27 = 27;
    public static int styleable50Index8 = 8;
    public static int styleable75Index1 = 1;
    public static int styleable80Index6 = 6;
    public static int styleable111Index0;
    public static int styleable131Index5 = 5;
    public static int styleable133Index41 = 41;
    public static int styleable24Index5 = 5;
    public static int styleable30Index28 = 28;
    public static int styleable50Index9 = 9;
    public static int styleable75Index2 = 2;
    public static int styleable80Index7 = 7;
    public static int styleable131Index6 = 6;
    public static int styleable133Index42 = 42;
    public static int styleable24Index6 = 6;
    public static int styleable30Index29 = 29;
    public static int styleable50Index10 = 10;
    public static int styleable75Index3 = 3;
    public static int styleable80Index8 = 8;
    public static int styleable131Index7 = 7;
    public static int styleable133Index43 = 43;
    public static int styleable24Index7 = 7;
    public static int styleable30Index30 = 30;
    public static int styleable50Index11 = 11;
    public static int styleable75Index4 = 4;
    public static int styleable80Index9 = 9;
    public static int styleable113Index0;
    public static int styleable131Index8 = 8;
    public static int styleable133Index44 = 44;
    public static int styleable24Index8 = 8;
    public static int styleable30Index31 = 31;
    public static int styleable50Index12 = 12;
    public static int styleable75Index5 = 5;
    public static int styleable80Index10 = 10;
    public static int styleable131Index9 = 9;
    public static int styleable133Index45 = 45;
    public static int styleable24Index9 = 9;
    public static int styleable30Index32 = 32;
    /**
     * Skips from 12 to 15 because styleable50 positions 13 and 14 (2130969639 and 2130969647) have
     * no field. Worked example: position 15 yields 2130969658, and styleable50Index16 reaches the
     * last of the 17 entries, 2130969930. The same unnamed pair also sits at the field-less
     * positions of styleable75 and styleable133.
     */
    public static int styleable50Index15 = 15;
    public static int styleable75Index6 = 6;
    public static int styleable131Index10 = 10;
    public static int styleable133Index46 = 46;
    public static int styleable24Index10 = 10;
    public static int styleable30Index33 = 33;
    public static int styleable50Index16 = 16;
    public static int styleable75Index7 = 7;
    /**
     * styleable131 has 16 entries, and its fields name 0 to 10, 12 and 14, leaving 11, 13 and 15
     * without one. Worked example: positions 0 to 11 hold the twelve small ids, so position 12 is
     * the first large one, 2130969126, and position 14 yields 2130969780.
     */
    public static int styleable131Index12 = 12;
    public static int styleable133Index47 = 47;
    public static int styleable24Index11 = 11;
    public static int styleable30Index34 = 34;
    public static int styleable75Index8 = 8;
    /**
     * styleable116 has ten entries, 2130968926 to 2130968936 with 2130968931 left out, and fields
     * 0 to 9 name every one of them. Because of the gap, position 5 yields 2130968932, not
     * 2130968931. The missing number is styleable75[8].
     */
    public static int styleable116Index0;
    public static int styleable131Index14 = 14;
    public static int styleable133Index48 = 48;
    public static int styleable24Index12 = 12;
    public static int styleable30Index35 = 35;
    public static int styleable51Index0;
    public static int styleable75Index9 = 9;
    public static int styleable83Index0;
    public static int styleable116Index1 = 1;
    public static int styleable133Index49 = 49;
    public static int styleable24Index13 = 13;
    public static int styleable30Index36 = 36;
    public static int styleable75Index10 = 10;
    public static int styleable83Index1 = 1;
    public static int styleable116Index2 = 2;
    /**
     * styleable132 is the single-entry array {2130969830}, so this field's value 0 is the only
     * position that can be read from it.
     */
    public static int styleable132Index0;
    public static int styleable133Index50 = 50;
    public static int styleable24Index14 = 14;
    public static int styleable30Index37 = 37;
    public static int styleable75Index11 = 11;
    public static int styleable116Index3 = 3;
    public static int styleable133Index51 = 51;
    public static int styleable24Index15 = 15;
    public static int styleable30Index39 = 39;
    public static int styleable75Index12 = 12;
    public static int styleable84Index0;
    public static int styleable116Index4 = 4;
    /**
     * Static fields are set in the order they are written. Every initializer here is a constant
     * that reads no other field, so the mixed declaration order, with this field placed between
     * positions 51 and 52, changes no value. Paired with styleable133 it yields 16842766, which
     * also opens styleable50, styleable76 and styleable90.
     */
    public static int styleable133Index0;
    public static int styleable133Index52 = 52;
    public static int styleable24Index16 = 16;
    public static int styleable30Index40 = 40;
    public static int styleable75Index13 = 13;
    public static int styleable84Index1 = 1;
    public static int styleable116Index5 = 5;
    public static int styleable133Index1 = 1;
    public static int styleable133Index53 = 53;
    public static int styleable24Index17 = 17;
    public static int styleable30Index41 = 41;
    public static int styleable55Index0;
    public static int styleable75Index14 = 14;
    public static int styleable116Index6 = 6;
    public static int styleable133Index2 = 2;
    public static int styleable133Index54 = 54;
    public static int styleable24Index18 = 18;
    public static int styleable55Index1 = 1;
    public static int styleable75Index15 = 15;
    public static int styleable116Index7 = 7;
    public static int styleable133Index3 = 3;
    public static int styleable133Index55 = 55;
    public static int styleable24Index19 = 19;
    public static int styleable55Index2 = 2;
    public static int styleable75Index16 = 16;
    public static int styleable86Index0;
    public static int styleable116Index8 = 8;
    public static int styleable133Index4 = 4;
    public static int styleable133Index56 = 56;
    public static int styleable24Index20 = 20;
    public static int styleable32Index0;
    /**
     * Jumps from 16 to 19 because styleable75 positions 17 and 18 (2130969639 and 2130969647) have
     * no field. styleable75 has 22 entries, so its fields end at 21. Worked example: position 19
     * yields 2130969718.
     */
    public static int styleable75Index19 = 19;
    public static int styleable86Index1 = 1;
    public static int styleable116Index9 = 9;
    public static int styleable133Index5 = 5;
    public static int styleable133Index57 = 57;
    public static int styleable24Index21 = 21;
    public static int styleable32Index1 = 1;
    public static int styleable75Index20 = 20;
    public static int styleable86Index2 = 2;
    public static int styleable133Index6 = 6;
    public static int styleable133Index58 = 58;
    public static int styleable24Index23 = 23;
    public static int styleable32Index2 = 2;
    public static int styleable75Index21 = 21;
    public static int styleable133Index7 = 7;
    public static int styleable133Index59 = 59;
    public static int styleable87Index0;
    /**
     * Only positions 2 to 6 of styleable118's eight entries have fields. Its first five entries
     * equal the first five of styleable24, so styleable118Index2 and styleable24Index2 both read
     * 16843840 from their own arrays. At position 5 the arrays part ways: styleable118 gives
     * 2130968925 and styleable24 gives 2130968693.
     */
    public static int styleable118Index2 = 2;
    public static int styleable133Index8 = 8;
    public static int styleable133Index60 = 60;
    public static int styleable33Index0;
    public static int styleable76Index0;
    public static int styleable87Index1 = 1;
    public static int styleable118Index3 = 3;
    public static int styleable133Index9 = 9;
    public static int styleable133Index61 = 61;
    public static int styleable33Index1 = 1;
    public static int styleable76Index1 = 1;
    public static int styleable87Index2 = 2;
    public static int styleable118Index4 = 4;
    public static int styleable133Index10 = 10;
    /**
     * Jumps from 61 to 64, so styleable133 positions 62 and 63 (2130969639 and 2130969647) have no
     * field. Position 64 yields 2130969698.
     */
    public static int styleable133Index64 = 64;
    public static int styleable76Index2 = 2;
    public static int styleable118Index5 = 5;
    public static int styleable133Index11 = 11;
    public static int styleable133Index65 = 65;
    public static int styleable28Index0;
    public static int styleable34Index0;
    public static int styleable76Index3 = 3;
    public static int styleable118Index6 = 6;
    public static int styleable133Index12 = 12;
    public static int styleable133Index66 = 66;
    public static int styleable34Index1 = 1;
    public static int styleable89Index0;
    public static int styleable133Index13 = 13;
    public static int styleable133Index67 = 67;
    public static int styleable34Index2 = 2;
    /**
     * styleable77 has 11 entries; its fields cover 1 to 5 and 7 to 10, with no field for 0
     * (16843277) or 6 (2130969501). Position 1 yields 2130968667. That number also stands at
     * position 3 of styleable24 and position 6 of styleable75.
     */
    public static int styleable77Index1 = 1;
    public static int styleable89Index1 = 1;
    public static int styleable133Index14 = 14;
    public static int styleable133Index68 = 68;
    /**
     * Defaults to 0. With styleable30 it yields 16842804. That number is also position 0 of
     * styleable17, styleable18, styleable87, styleable114, styleable115, styleable134 and
     * styleable136, so a zero position reads the same value from each of those arrays.
     */
    public static int styleable30Index0;
    public static int styleable77Index2 = 2;
    public static int styleable89Index2 = 2;
    public static int styleable133Index15 = 15;
    public static int styleable133Index69 = 69;
    public static int styleable30Index1 = 1;
    public static int styleable77Index3 = 3;
    public static int styleable89Index3 = 3;
    /**
     * styleable121 has ten entries, each named by fields 0 to 9. Position 0 yields 16843039, which
     * also opens styleable24 and styleable118 but sits at position 2 of styleable133.
     */
    public static int styleable121Index0;
    public static int styleable133Index16 = 16;
    public static int styleable133Index70 = 70;
    public static int styleable30Index3 = 3;
    public static int styleable77Index4 = 4;
    public static int styleable89Index4 = 4;
    public static int styleable121Index1 = 1;
    public static int styleable133Index17 = 17;
    public static int styleable133Index71 = 71;
    public static int styleable30Index4 = 4;
    public static int styleable77Index5 = 5;
    public static int styleable121Index2 = 2;
    public static int styleable133Index18 = 18;
    public static int styleable133Index72 = 72;
    public static int styleable30Index5 = 5;
    public static int styleable77Index7 = 7;
    public static int styleable121Index3 = 3;
    public static int styleable133Index19 = 19;
    public static int styleable133Index73 = 73;
    public static int styleable30Index6 = 6;
    /**
     * styleable70 is {2130969201, 2130969205, 2130969912}, and fields 0 to 2 name all three slots.
     * Its last number is also the final entry of styleable119.
     */
    public static int styleable70Index0;
    public static int styleable77Index8 = 8;
    public static int styleable121Index4 = 4;
    public static int styleable133Index20 = 20;
    public static int styleable30Index7 = 7;
    public static int styleable70Index1 = 1;
    public static int styleable77Index9 = 9;
    public static int styleable121Index5 = 5;
    public static int styleable133Index21 = 21;
    /**
     * styleable134 is {16842804, 2130969038, 2130969039}, and its three fields name all three
     * slots. Its position 0 matches position 0 of styleable30.
     */
    public static int styleable134Index0;
    public static int styleable30Index8 = 8;
    public static int styleable70Index2 = 2;
    public static int styleable77Index10 = 10;
    public static int styleable121Index6 = 6;
    public static int styleable133Index22 = 22;
    public static int styleable134Index1 = 1;
    public static int styleable30Index9 = 9;
    public static int styleable121Index7 = 7;
    public static int styleable133Index23 = 23;
    public static int styleable134Index2 = 2;
    public static int styleable30Index10 = 10;
    /**
     * styleable78 has 10 entries, all named by fields 0 to 9. Its first four, 16843191 to
     * 16843194, sit at positions 1 to 4 of styleable75, one slot later. So styleable78Index1 used
     * on styleable75 reads 16843191 instead of 16843192, and no exception signals the shift.
     */
    public static int styleable78Index0;
    public static int styleable121Index8 = 8;
    public static int styleable133Index24 = 24;
    public static int styleable21Index1 = 1;
    public static int styleable30Index11 = 11;
    public static int styleable72Index0;
    public static int styleable78Index1 = 1;
    public static int styleable121Index9 = 9;
    public static int styleable133Index25 = 25;
    public static int styleable21Index2 = 2;
    public static int styleable30Index12 = 12;
    public static int styleable72Index1 = 1;
    public static int styleable78Index2 = 2;
    public static int styleable133Index26 = 26;
    public static int styleable21Index3 = 3;
    public static int styleable30Index13 = 13;
    public static int styleable72Index2 = 2;
    public static int styleable78Index3 = 3;
    public static int styleable133Index27 = 27;
    public static int styleable21Index4 = 4;
    public static int styleable30Index14 = 14;
    public static int styleable72Index3 = 3;
    public static int styleable78Index4 = 4;
    public static int styleable133Index28 = 28;
    public static int styleable21Index5 = 5;
    public static int styleable30Index15 = 15;
    public static int styleable72Index4 = 4;
    public static int styleable78Index5 = 5;
    public static int styleable133Index29 = 29;
    /**
     * Holds 29 entries, and no position field in this class names it, so readers index it by
     * literal positions or by scanning. Its first two entries, 2130968658 and 2130968665, also
     * open styleable5. Its run 2130968908 to 2130968913, at positions 3 to 8 here, recurs in
     * styleable135 at positions 5 to 10.
     */
    public static int[] styleable1 = {2130968658, 2130968665, 2130968666, 2130968908, 2130968909, 2130968910, 2130968911,
            2130968912, 2130968913, 2130968954, 2130968986, 2130968987, 2130969022, 2130969162, 2130969170, 2130969176,
            2130969177, 2130969181, 2130969202, 2130969232, 2130969361, 2130969495, 2130969568, 2130969587, 2130969588,
            2130969726, 2130969730, 2130969874, 2130969888};
    /**
     * One-entry array. Its sole number, 16842931, is also the first entry of styleable44,
     * styleable69 and styleable102, so position 0 of any of the four gives the same value.
     */
    public static int[] styleable2 = {16842931};
    public static int[] styleable3 = {16843071};
    /**
     * Has length 0, so any index, 0 included, throws ArrayIndexOutOfBoundsException, while a loop
     * over it runs no times. styleable14 is also empty, but each new int[0] makes its own object.
     * So styleable4 == styleable14 is false, even though Arrays.equals reports the two as equal.
     */
    public static int[] styleable4 = new int[0];
    public static int[] styleable5 = {2130968658, 2130968665, 2130968822, 2130969162, 2130969730, 2130969888};
    public static int[] styleable6 = {2130969055, 2130969209};
    public static int[] styleable7 = {16842994, 2130968734, 2130968737, 2130969350, 2130969351, 2130969490, 2130969662,
            2130969670};
    public static int[] styleable8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable9 = {16842960, 16843161};
    public static int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    public static int[] styleable11 = {16842964, 16843919, 16844096, 2130969022, 2130969056, 2130969337, 2130969338, 2130969339,
            2130969716};
    public static int[] styleable12 = {2130969707, 2130969708, 2130969712, 2130969713};
    public static int[] styleable13 = {2130969333, 2130969334, 2130969335};
    public static int[] styleable14 = new int[0];
    public static int[] styleable15 = {16843033, 2130969694, 2130969871, 2130969872};
    public static int[] styleable16 = {16843074, 2130969865, 2130969866, 2130969867};
    public static int[] styleable17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] styleable18 = {16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969000,
            2130969001, 2130969002, 2130969003, 2130969005, 2130969006, 2130969007, 2130969008, 2130969026, 2130969090,
            2130969126, 2130969136, 2130969261, 2130969343, 2130969780, 2130969835};
    public static int[] styleable19 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594,
            2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617,
            2130968621, 2130968622, 2130968623, 2130968624, 2130968649, 2130968707, 2130968726, 2130968727, 2130968728,
            2130968729, 2130968730, 2130968739, 2130968740, 2130968768, 2130968779, 2130968835, 2130968836, 2130968837,
            2130968839, 2130968840, 2130968841, 2130968842, 2130968867, 2130968869, 2130968891, 2130968923, 2130968977,
            2130968982, 2130968983, 2130968989, 2130968994, 2130969013, 2130969014, 2130969018, 2130969019, 2130969021,
            2130969176, 2130969195, 2130969346, 2130969347, 2130969348, 2130969349, 2130969352, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969533, 2130969534, 2130969535,
            2130969567, 2130969569, 2130969596, 2130969598, 2130969599, 2130969600, 2130969627, 2130969632, 2130969634,
            2130969635, 2130969682, 2130969683, 2130969742, 2130969803, 2130969805, 2130969806, 2130969807, 2130969809,
            2130969810, 2130969811, 2130969812, 2130969823, 2130969824, 2130969891, 2130969892, 2130969894, 2130969895,
            2130969937, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960,
            2130969961, 2130969962};
    public static int[] styleable20 = {2130968647, 2130968659, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683,
            2130968684, 2130968685, 2130969178, 2130969179, 2130969260, 2130969419, 2130969423, 2130969503, 2130969505,
            2130969935, 2130969936};
    /**
     * Read through styleable21Index1 to styleable21Index9. Its one small id, 16843065, comes
     * first, followed by nine large ones in rising order, and the styleable21 fields count
     * positions on that order.
     */
    public static int[] styleable21 = {16843065, 2130969167, 2130969203, 2130969208, 2130969434, 2130969653, 2130969655,
            2130969903, 2130969906, 2130969913};
    public static int[] styleable22 = {2130968619, 2130968667, 2130969022, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969171, 2130969428, 2130969494, 2130969525, 2130969527, 2130969528,
            2130969610};
    public static int[] styleable23 = {16843072, 2130968897, 2130969226, 2130969639, 2130969647};
    public static int[] styleable24 = {16843039, 16843040, 16843840, 2130968667, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968698, 2130968699, 2130968700, 2130968701, 2130969144, 2130969366, 2130969367, 2130969368,
            2130969525, 2130969527, 2130969528, 2130969532, 2130969639, 2130969647, 2130969652};
    public static int[] styleable25 = {2130968628};
    public static int[] styleable26 = {2130969595, 2130969650};
    public static int[] styleable27 = {16843071, 16843072, 2130968743, 2130968744, 2130968745, 2130968747, 2130968748,
            2130968749, 2130968914, 2130968915, 2130968917, 2130968918, 2130968920};
    public static int[] styleable28 = {2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757,
            2130968758, 2130968759, 2130968760, 2130968761};
    public static int[] styleable29 = {16843016, 2130968765, 2130968766, 2130968767};
    /**
     * The order of these 42 entries fixes what every styleable30 position field picks. Inserting
     * or removing an entry moves each later entry by one slot, and those fields would then point
     * at different numbers. Nothing links a field to its number beyond the stored integer.
     */
    public static int[] styleable30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968771,
            2130968772, 2130968776, 2130968777, 2130968780, 2130968781, 2130968782, 2130968784, 2130968785, 2130968786,
            2130968787, 2130968788, 2130968789, 2130968790, 2130968795, 2130968796, 2130968797, 2130968799, 2130968815,
            2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969040, 2130969168, 2130969182,
            2130969187, 2130969613, 2130969639, 2130969647, 2130969658, 2130969825, 2130969840};
    public static int[] styleable31 = {2130968770, 2130968791, 2130968792, 2130968793, 2130969636, 2130969671, 2130969673};
    public static int[] styleable32 = {2130969204, 2130969206, 2130969207};
    public static int[] styleable33 = {2130968811, 2130968814};
    public static int[] styleable34 = {2130968812, 2130969397, 2130969637};
    public static int[] styleable35 = {2130968826, 2130968827, 2130968828, 2130968921, 2130969058, 2130969059, 2130969060,
            2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969073, 2130969138, 2130969422, 2130969621,
            2130969623, 2130969717, 2130969874, 2130969876, 2130969877, 2130969884, 2130969887, 2130969890};
    public static int[] styleable36 = {2130969271, 2130969272};
    public static int[] styleable37 = {16843173, 16843551, 16844359, 2130968629, 2130969256};
    public static int[] styleable38 = {16843015, 2130968731, 2130968741, 2130968742};
    /**
     * No position field names this array. It shares long runs with styleable40 and styleable42,
     * but not at equal positions. styleable42 adds 16843189 and 16843190 after 16843072, so
     * 16843551 is styleable39[13] yet styleable42[15]. From that point on, a position taken from
     * one array is off by two in the other.
     */
    public static int[] styleable39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968635, 2130968638,
            2130968687, 2130968688, 2130968689, 2130968763, 2130968903, 2130968904, 2130968999, 2130969106, 2130969107,
            2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969158, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969331, 2130969336, 2130969484, 2130969485, 2130969541, 2130969554, 2130969560, 2130969590, 2130969591,
            2130969592, 2130969916, 2130969918, 2130969920, 2130969942};
    public static int[] styleable40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968687, 2130968688, 2130968689, 2130968763,
            2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968900, 2130968903, 2130968904, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969158,
            2130969265, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969327, 2130969328, 2130969331, 2130969332, 2130969336};
    public static int[] styleable41 = {2130968906, 2130969559};
    public static int[] styleable42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968635, 2130968638, 2130968687, 2130968688, 2130968689, 2130968763, 2130968899, 2130968903, 2130968904,
            2130968975, 2130968999, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122,
            2130969123, 2130969124, 2130969158, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969327, 2130969328, 2130969331, 2130969336, 2130969484, 2130969485, 2130969541, 2130969554, 2130969560,
            2130969592, 2130969705, 2130969918, 2130969920};
    public static int[] styleable43 = {2130969255, 2130969715};
    public static int[] styleable44 = {16842931, 2130969268, 2130969269, 2130969270, 2130969319, 2130969329, 2130969330};
    public static int[] styleable45 = {2130968646, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953,
            2130968955, 2130968956, 2130968957, 2130969430};
    public static int[] styleable46 = {2130968644, 2130968645, 2130968686, 2130968834, 2130969004, 2130969143, 2130969681,
            2130969846};
    public static int[] styleable47 = {2130969022};
    public static int[] styleable48 = {2130968825, 2130969022, 2130969066, 2130969067, 2130969168, 2130969658, 2130969663};
    public static int[] styleable49 = {2130968690, 2130968691};
    /**
     * styleable50 has 17 entries, and fields name all but positions 13 and 14. Worked example of
     * one id at different positions: 2130969022 is position 4 here but position 9 in styleable75,
     * so styleable50Index4 and styleable75Index9 both reach it.
     */
    public static int[] styleable50 = {16842766, 2130968667, 2130968668, 2130968706, 2130969022, 2130969040, 2130969081,
            2130969082, 2130969168, 2130969180, 2130969421, 2130969585, 2130969613, 2130969639, 2130969647, 2130969658,
            2130969930};
    /**
     * Holds one entry, equal to styleable49[0], and is read with styleable51Index0, which like
     * every position-0 field rests on Java's default 0.
     */
    public static int[] styleable51 = {2130968690};
    public static int[] styleable52 = {2130969243, 2130969344};
    public static int[] styleable53 = {2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969134};
    public static int[] styleable54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969125, 2130969135, 2130969136,
            2130969137, 2130969925};
    public static int[] styleable55 = {16843017, 16843264, 2130969140};
    public static int[] styleable56 = {16842755, 16842960, 16842961};
    public static int[] styleable57 = {16842755, 16842961};
    public static int[] styleable58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] styleable59 = {16843173, 16844052};
    public static int[] styleable60 = {2130968633, 2130968702, 2130968725, 2130968922, 2130968943, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969517, 2130969615, 2130969616, 2130969618, 2130969944};
    public static int[] styleable61 = {2130969366, 2130969367, 2130969368, 2130969525, 2130969527, 2130969528, 2130969530,
            2130969532};
    public static int[] styleable62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968947, 2130969142, 2130969484, 2130969486, 2130969916, 2130969918,
            2130969920};
    public static int[] styleable63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968947, 2130969142, 2130969484, 2130969486, 2130969918, 2130969920, 2130969946, 2130969947,
            2130969948, 2130969949, 2130969950};
    public static int[] styleable64 = {2130968947, 2130968999, 2130969142, 2130969253, 2130969486, 2130969541, 2130969543,
            2130969544, 2130969545, 2130969546, 2130969674, 2130969918};
    public static int[] styleable65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968947, 2130969142, 2130969484, 2130969486, 2130969918, 2130969920, 2130969945, 2130969946,
            2130969947, 2130969948, 2130969949};
    public static int[] styleable66 = {2130969142, 2130969486, 2130969487, 2130969488, 2130969506, 2130969508, 2130969509,
            2130969922, 2130969923, 2130969924, 2130969939, 2130969940, 2130969941};
    public static int[] styleable67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968687, 2130968688, 2130968689, 2130968763, 2130968903, 2130968904, 2130969158, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969331, 2130969336,
            2130969420, 2130969425, 2130969433, 2130969437};
    public static int[] styleable68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968987, 2130968992, 2130969426,
            2130969656};
    public static int[] styleable69 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleable70 = {2130969201, 2130969205, 2130969912};
    public static int[] styleable71 = {16843436, 16843437};
    public static int[] styleable72 = {2130968660, 2130968661, 2130968662, 2130968663, 2130968667};
    public static int[] styleable73 = {2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374};
    public static int[] styleable74 = {16843296, 16843916, 2130969012, 2130969666, 2130969667, 2130969668, 2130969669};
    /**
     * styleable75 holds 22 entries, read through fields for positions 0 to 16 and 19 to 21. Its
     * slots 1 to 4 repeat the first four entries of styleable78, so the two arrays agree on those
     * numbers but not on where they sit.
     */
    public static int[] styleable75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668,
            2130968931, 2130969022, 2130969181, 2130969183, 2130969184, 2130969185, 2130969188, 2130969189, 2130969613,
            2130969639, 2130969647, 2130969718, 2130969719, 2130969889};
    public static int[] styleable76 = {16842766, 2130968769, 2130969636, 2130969673};
    public static int[] styleable77 = {16843277, 2130968667, 2130968960, 2130968961, 2130968962, 2130968963, 2130969501,
            2130969597, 2130969963, 2130969964, 2130969965};
    public static int[] styleable78 = {16843191, 16843192, 16843193, 16843194, 2130969224, 2130969236, 2130969237, 2130969244,
            2130969245, 2130969250};
    public static int[] styleable79 = {16843237, 2130968746, 2130968771, 2130968773, 2130968774, 2130968775, 2130968776,
            2130969613, 2130969639, 2130969647, 2130969709, 2130969718, 2130969719};
    public static int[] styleable80 = {16843015, 2130968731, 2130968733, 2130968735, 2130968736, 2130968741, 2130968762,
            2130968778, 2130969044, 2130969051, 2130969932};
    public static int[] styleable81 = {2130969710, 2130969711};
    public static int[] styleable82 = {2130968988, 2130968990, 2130968991, 2130968993, 2130969262};
    public static int[] styleable83 = {2130968741, 2130969932};
    public static int[] styleable84 = {2130969639, 2130969647};
    public static int[] styleable85 = {2130969850, 2130969851, 2130969852, 2130969853, 2130969907, 2130969908, 2130969909};
    public static int[] styleable86 = {16843958, 16844159, 2130969343};
    public static int[] styleable87 = {16842804, 16844159, 2130969343};
    public static int[] styleable88 = {2130968667, 2130968813, 2130969254};
    public static int[] styleable89 = {2130969362, 2130969364, 2130969494, 2130969727, 2130969875};
    public static int[] styleable90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968632, 2130968907,
            2130969188, 2130969189, 2130969504, 2130969654, 2130969897};
    public static int[] styleable92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969584,
            2130969720};
    public static int[] styleable93 = {2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443};
    public static int[] styleable94 = {2130968635, 2130968638, 2130968999, 2130969483, 2130969485, 2130969541, 2130969590,
            2130969591, 2130969592, 2130969918};
    public static int[] styleable95 = {2130969507, 2130969510};
    public static int[] styleable96 = {2130968641, 2130968944, 2130969265, 2130969444, 2130969484, 2130969659};
    public static int[] styleable97 = {2130968964, 2130969266};
    public static int[] styleable98 = {2130969777, 2130969778, 2130969779};
    public static int[] styleable99 = {16843093, 16843097, 16843173, 2130969365, 2130969639};
    public static int[] styleable100 = {2130968615, 2130968667, 2130969022, 2130969222, 2130969223, 2130969228, 2130969229,
            2130969233, 2130969234, 2130969235, 2130969247, 2130969248, 2130969249, 2130969250, 2130969259, 2130969427};
    public static int[] styleable101 = {2130969161, 2130969231, 2130969429, 2130969525, 2130969530, 2130969532, 2130969639,
            2130969647};
    public static int[] styleable102 = {16842931, 16842964, 16842973, 16843039, 2130968709, 2130968990, 2130968991, 2130969010,
            2130969022, 2130969161, 2130969223, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969235,
            2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969246, 2130969248,
            2130969250, 2130969251, 2130969427, 2130969639, 2130969647, 2130969721, 2130969722, 2130969723, 2130969724,
            2130969898};
    public static int[] styleable103 = {2130968810, 2130969775};
    public static int[] styleable104 = {2130968648, 2130968996, 2130968997, 2130968998, 2130969342, 2130969416, 2130969424,
            2130969489, 2130969499, 2130969512, 2130969614, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693,
            2130969899, 2130969900, 2130969901};
    public static int[] styleable105 = {16843126, 16843465, 2130969516};
    public static int[] styleable106 = {2130969706};
    public static int[] styleable107 = {16842972, 16843551, 2130969307, 2130969484, 2130969942};
    public static int[] styleable108 = {2130969397};
    public static int[] styleable109 = {2130969435, 2130969934};
    public static int[] styleable110 = {2130969524, 2130969531};
    public static int[] styleable111 = {16842948, 16842987, 16842993, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
            2130969267, 2130969612, 2130969680, 2130969695};
    public static int[] styleable112 = {2130969212};
    public static int[] styleable113 = {2130968697};
    public static int[] styleable114 = {16842804, 16843087, 16843088, 2130968667, 2130968965, 2130968968, 2130969022, 2130969139,
            2130969169, 2130969494, 2130969718, 2130969719, 2130969873};
    public static int[] styleable115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968636,
            2130968637, 2130968650, 2130968657, 2130968667, 2130968815, 2130968896, 2130968967, 2130969145, 2130969161,
            2130969169, 2130969190, 2130969264, 2130969593, 2130969594, 2130969624, 2130969625, 2130969626, 2130969725,
            2130969734, 2130969931, 2130969943};
    public static int[] styleable116 = {2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968936};
    public static int[] styleable117 = {2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920,
            2130969639, 2130969647, 2130969718, 2130969719};
    /**
     * Eight entries. The first five repeat styleable24's first five, and the last two, 2130969639
     * and 2130969647, are the pair that also ends styleable121 and makes up all of styleable84.
     */
    public static int[] styleable118 = {16843039, 16843040, 16843840, 2130968667, 2130968692, 2130968925, 2130969639, 2130969647};
    public static int[] styleable119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969159, 2130969160, 2130969257,
            2130969258, 2130969436, 2130969847, 2130969848, 2130969849, 2130969854, 2130969855, 2130969856, 2130969860,
            2130969861, 2130969862, 2130969863, 2130969864, 2130969868, 2130969869, 2130969870, 2130969903, 2130969904,
            2130969905, 2130969910, 2130969911, 2130969912};
    public static int[] styleable120 = {2130969676, 2130969677, 2130969678};
    public static int[] styleable121 = {16843039, 2130968613, 2130968639, 2130968664, 2130968667, 2130968668, 2130969022,
            2130969417, 2130969639, 2130969647};
    public static int[] styleable122 = {16842930, 16843126, 16843131, 16843362, 2130969568};
    public static int[] styleable123 = {16842960, 2130968905};
    /**
     * Holds the same six numbers in the same order as styleable8, but comes from its own
     * initializer, so the two are separate arrays. Writing styleable8[0] leaves styleable124[0]
     * unchanged, and styleable8 == styleable124 is false.
     */
    public static int[] styleable124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable125 = {16843161};
    public static int[] styleable126 = {2130968969};
    public static int[] styleable127 = {16843044, 16843045, 16843074, 2130969661, 2130969688, 2130969738, 2130969739, 2130969743,
            2130969857, 2130969858, 2130969859, 2130969902, 2130969914, 2130969915};
    /**
     * Single entry, 2130969932, which is also styleable80[10] and styleable83[1], reachable
     * through styleable80Index10 and styleable83Index1.
     */
    public static int[] styleable128 = {2130969932};
    public static int[] styleable129 = {16842754, 16842994, 16843087};
    public static int[] styleable130 = {2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752,
            2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761,
            2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969769, 2130969770, 2130969772,
            2130969773, 2130969774};
    public static int[] styleable131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969126, 2130969136, 2130969780, 2130969835};
    public static int[] styleable132 = {2130969830};
    /**
     * Has 74 entries in rising numeric order, with the seven smaller ids first, read through
     * styleable133Index0 to styleable133Index73 except 62 and 63. Placing a new number by that
     * order would shift every later entry, and every later position field with it.
     */
    public static int[] styleable133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
            2130968724, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968945, 2130968946,
            2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969045,
            2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969052, 2130969053, 2130969057, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969172, 2130969173, 2130969174, 2130969175, 2130969536, 2130969537,
            2130969538, 2130969539, 2130969540, 2130969556, 2130969557, 2130969558, 2130969581, 2130969582, 2130969583,
            2130969639, 2130969647, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
            2130969731, 2130969732, 2130969733};
    public static int[] styleable134 = {16842804, 2130969038, 2130969039};
    public static int[] styleable135 = {16842927, 16843072, 2130968732, 2130968823, 2130968824, 2130968908, 2130968909,
            2130968910, 2130968911, 2130968912, 2130968913, 2130969361, 2130969363, 2130969418, 2130969427, 2130969492,
            2130969493, 2130969568, 2130969726, 2130969728, 2130969729, 2130969874, 2130969878, 2130969879, 2130969880,
            2130969881, 2130969882, 2130969883, 2130969885, 2130969886};
    public static int[] styleable136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667,
            2130969657};
    public static int[] styleable137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969916};
    public static int[] styleable138 = {16842960, 2130968656, 2130968901, 2130968902, 2130969016, 2130969266, 2130969481,
            2130969541, 2130969696, 2130969917, 2130969919};
    public static int[] styleable139 = {2130968905, 2130969606, 2130969607, 2130969608, 2130969609};
    public static int[] styleable140 = {16842752, 16842970, 2130969526, 2130969529, 2130969845};
    public static int[] styleable141 = {16842964, 2130968667, 2130968668};
    public static int[] styleable142 = {16842948};
    /**
     * Single-entry array. Its number, 16842948, is also position 0 of styleable39, styleable40,
     * styleable42, styleable67 and styleable111, and position 1 of styleable68.
     */
    public static int[] styleable143 = {16842960, 16842994, 16842995};
}
