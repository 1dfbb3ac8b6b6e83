package app.resources;

// View resource ids.
public abstract class ViewIds {
    /**
     * Ids follow the Android 0xPPTTEEEE layout: package byte 0x7f, then type byte 0x0a for every
     * field in this class, then the entry index in the low 16 bits. Here 0x7f0a0000 is 2131361792,
     * and entry 0x9a (154) brings it to 2131361946.
     */
    public static int view_7f0a009a= 2131361946;
    /**
     * Each name's hex suffix must equal its value: 0x7f0a0166 is 2131361792 + 358 = 2131362150.
     * The suffix is only a label, so a changed value would leave the name showing the old hex.
     */
    public static int view_7f0a0166= 2131362150;
    public static int view_7f0a01a2= 2131362210;
    public static int view_7f0a01f2= 2131362290;
    public static int view_7f0a02b6= 2131362486;
    public static int view_7f0a037c= 2131362684;
    public static int view_7f0a03c0= 2131362752;
    /**
     * Fields come in interleaved runs, not numeric order: 0x7f0a009b follows 0x7f0a03c0. Code
     * refers to each field by name, so declaration order carries no meaning.
     */
    public static int view_7f0a009b= 2131361947;
    public static int view_7f0a0167= 2131362151;
    public static int view_7f0a01a3= 2131362211;
    public static int view_7f0a01f3= 2131362291;
    public static int view_7f0a02b7= 2131362487;
    public static int view_7f0a037d= 2131362685;
    public static int view_7f0a03c1= 2131362753;
    public static int view_7f0a00a4= 2131361956;
    public static int view_7f0a0168= 2131362152;
    public static int view_7f0a01a4= 2131362212;
    public static int view_7f0a01f4= 2131362292;
    public static int view_7f0a02b8= 2131362488;
    public static int view_7f0a037e= 2131362686;
    public static int view_7f0a03c2= 2131362754;
    public static int view_7f0a00a5= 2131361957;
    public static int view_7f0a0169= 2131362153;
    public static int view_7f0a01a5= 2131362213;
    public static int view_7f0a01f5= 2131362293;
    /**
     * Entry 0x2b9 is absent between 0x2b8 and 0x2ba. An id therefore cannot be computed by adding
     * one to its neighbour; use the field.
     */
    public static int view_7f0a02ba= 2131362490;
    public static int view_7f0a037f= 2131362687;
    public static int view_7f0a03c3= 2131362755;
    public static int view_7f0a00a6= 2131361958;
    public static int view_7f0a016a= 2131362154;
    public static int view_7f0a01a6= 2131362214;
    public static int view_7f0a01f6= 2131362294;
    /**
     * 0x7f0a02c6 = 2131361792 + 710 = 2131362502. The step from 0x2ba is 12 entries, not 1.
     */
    public static int view_7f0a02c6= 2131362502;
    public static int view_7f0a0380= 2131362688;
    public static int view_7f0a03c4= 2131362756;
    /**
     * These fields are static but not final, so they are not constant expressions. They cannot be
     * switch case labels or annotation values, and the value is read at run time rather than
     * inlined. Any assignment changes the id for every later reader.
     */
    public static int view_7f0a00a7= 2131361959;
    public static int view_7f0a016b= 2131362155;
    public static int view_7f0a01a7= 2131362215;
    public static int view_7f0a01f7= 2131362295;
    public static int view_7f0a02c7= 2131362503;
    public static int view_7f0a0381= 2131362689;
    public static int view_7f0a03c5= 2131362757;
    /**
     * The package byte 0x7f leaves the sign bit clear. Every id here is therefore a positive int,
     * and signed comparison orders the ids the same way their hex does.
     */
    public static int view_7f0a00ac= 2131361964;
    public static int view_7f0a016c= 2131362156;
    public static int view_7f0a01ac= 2131362220;
    public static int view_7f0a01fa= 2131362298;
    public static int view_7f0a02c8= 2131362504;
    public static int view_7f0a0382= 2131362690;
    public static int view_7f0a03c6= 2131362758;
    public static int view_7f0a00ad= 2131361965;
    public static int view_7f0a016d= 2131362157;
    public static int view_7f0a01ad= 2131362221;
    public static int view_7f0a01fb= 2131362299;
    public static int view_7f0a02c9= 2131362505;
    public static int view_7f0a0383= 2131362691;
    public static int view_7f0a03c7= 2131362759;
    /**
     * Shifting any value here right by 16 gives 0x7f0a (32522), the package and type bytes
     * together.
     */
    public static int view_7f0a00ae= 2131361966;
    /**
     * Masking with 0xFFFF keeps only the entry: 2131362158 & 0xFFFF = 0x16e = 366.
     */
    public static int view_7f0a016e= 2131362158;
    public static int view_7f0a01ae= 2131362222;
    public static int view_7f0a01fc= 2131362300;
    public static int view_7f0a02cb= 2131362507;
    public static int view_7f0a0384= 2131362692;
    public static int view_7f0a03c8= 2131362760;
    public static int view_7f0a00af= 2131361967;
    public static int view_7f0a016f= 2131362159;
    public static int view_7f0a01af= 2131362223;
    public static int view_7f0a01fd= 2131362301;
    /**
     * 0x7f0a02f3 = 2131361792 + 755 = 2131362547.
     */
    public static int view_7f0a02f3= 2131362547;
    public static int view_7f0a0385= 2131362693;
    public static int view_7f0a03c9= 2131362761;
    public static int view_7f0a00b0= 2131361968;
    public static int view_7f0a0170= 2131362160;
    public static int view_7f0a01b0= 2131362224;
    public static int view_7f0a01fe= 2131362302;
    /**
     * 0x7f0a0313 = 2131361792 + 787 = 2131362579, 32 entries past 0x2f3.
     */
    public static int view_7f0a0313= 2131362579;
    public static int view_7f0a0386= 2131362694;
    public static int view_7f0a03ca= 2131362762;
    public static int view_7f0a00b2= 2131361970;
    public static int view_7f0a0171= 2131362161;
    public static int view_7f0a01b1= 2131362225;
    public static int view_7f0a01ff= 2131362303;
    public static int view_7f0a0315= 2131362581;
    public static int view_7f0a0387= 2131362695;
    public static int view_7f0a03cb= 2131362763;
    public static int view_7f0a00b3= 2131361971;
    public static int view_7f0a0172= 2131362162;
    public static int view_7f0a01b2= 2131362226;
    /**
     * Crossing from 0x1ff to 0x200 is still +1 in the int: 2131362303 becomes 2131362304.
     */
    public static int view_7f0a0200= 2131362304;
    public static int view_7f0a0316= 2131362582;
    public static int view_7f0a0388= 2131362696;
    public static int view_7f0a03cc= 2131362764;
    public static int view_7f0a00b4= 2131361972;
    public static int view_7f0a0173= 2131362163;
    public static int view_7f0a01b4= 2131362228;
    public static int view_7f0a0201= 2131362305;
    public static int view_7f0a0317= 2131362583;
    public static int view_7f0a0389= 2131362697;
    public static int view_7f0a03cd= 2131362765;
    public static int view_7f0a00b5= 2131361973;
    public static int view_7f0a0174= 2131362164;
    public static int view_7f0a01b5= 2131362229;
    public static int view_7f0a0203= 2131362307;
    public static int view_7f0a0318= 2131362584;
    public static int view_7f0a038b= 2131362699;
    public static int view_7f0a03ce= 2131362766;
    public static int view_7f0a00b6= 2131361974;
    public static int view_7f0a0175= 2131362165;
    public static int view_7f0a01b6= 2131362230;
    public static int view_7f0a0207= 2131362311;
    /**
     * 0x7f0a0330 = 2131361792 + 816 = 2131362608.
     */
    public static int view_7f0a0330= 2131362608;
    public static int view_7f0a038c= 2131362700;
    public static int view_7f0a03cf= 2131362767;
    public static int view_7f0a00b7= 2131361975;
    public static int view_7f0a0176= 2131362166;
    public static int view_7f0a01b7= 2131362231;
    public static int view_7f0a0208= 2131362312;
    public static int view_7f0a0332= 2131362610;
    public static int view_7f0a038e= 2131362702;
    public static int view_7f0a03d0= 2131362768;
    public static int view_7f0a00b8= 2131361976;
    public static int view_7f0a0177= 2131362167;
    public static int view_7f0a01b8= 2131362232;
    public static int view_7f0a0209= 2131362313;
    public static int view_7f0a0333= 2131362611;
    public static int view_7f0a038f= 2131362703;
    public static int view_7f0a03d1= 2131362769;
    public static int view_7f0a00b9= 2131361977;
    public static int view_7f0a0178= 2131362168;
    public static int view_7f0a01b9= 2131362233;
    public static int view_7f0a020a= 2131362314;
    public static int view_7f0a0334= 2131362612;
    public static int view_7f0a0390= 2131362704;
    public static int view_7f0a03d2= 2131362770;
    public static int view_7f0a00ba= 2131361978;
    public static int view_7f0a0179= 2131362169;
    public static int view_7f0a01ba= 2131362234;
    public static int view_7f0a020d= 2131362317;
    public static int view_7f0a0347= 2131362631;
    public static int view_7f0a0391= 2131362705;
    public static int view_7f0a03d3= 2131362771;
    public static int view_7f0a00bb= 2131361979;
    public static int view_7f0a017a= 2131362170;
    public static int view_7f0a01bb= 2131362235;
    public static int view_7f0a020f= 2131362319;
    public static int view_7f0a034b= 2131362635;
    public static int view_7f0a0392= 2131362706;
    public static int view_7f0a03d4= 2131362772;
    public static int view_7f0a00bd= 2131361981;
    public static int view_7f0a017b= 2131362171;
    public static int view_7f0a01bc= 2131362236;
    public static int view_7f0a0210= 2131362320;
    public static int view_7f0a0358= 2131362648;
    public static int view_7f0a0393= 2131362707;
    public static int view_7f0a03d5= 2131362773;
    public static int view_7f0a00be= 2131361982;
    public static int view_7f0a017c= 2131362172;
    public static int view_7f0a01bd= 2131362237;
    public static int view_7f0a0211= 2131362321;
    public static int view_7f0a0359= 2131362649;
    public static int view_7f0a0396= 2131362710;
    public static int view_7f0a03d6= 2131362774;
    public static int view_7f0a00ca= 2131361994;
    public static int view_7f0a017d= 2131362173;
    public static int view_7f0a01be= 2131362238;
    public static int view_7f0a0212= 2131362322;
    public static int view_7f0a035a= 2131362650;
    public static int view_7f0a0397= 2131362711;
    public static int view_7f0a03d7= 2131362775;
    public static int view_7f0a00cb= 2131361995;
    public static int view_7f0a017e= 2131362174;
    public static int view_7f0a01c2= 2131362242;
    public static int view_7f0a0213= 2131362323;
    public static int view_7f0a035b= 2131362651;
    public static int view_7f0a0398= 2131362712;
    public static int view_7f0a03d8= 2131362776;
    public static int view_7f0a00cc= 2131361996;
    public static int view_7f0a017f= 2131362175;
    public static int view_7f0a01c3= 2131362243;
    public static int view_7f0a0214= 2131362324;
    public static int view_7f0a035c= 2131362652;
    public static int view_7f0a0399= 2131362713;
    public static int view_7f0a03d9= 2131362777;
    /**
     * 0x7f0a0005 = 2131361792 + 5 = 2131361797 is the smallest id in this class. None is 0, which
     * Android uses to mean no resource.
     */
    public static int view_7f0a0005= 2131361797;
    public static int view_7f0a00cd= 2131361997;
    public static int view_7f0a0180= 2131362176;
    public static int view_7f0a01c8= 2131362248;
    public static int view_7f0a0217= 2131362327;
    public static int view_7f0a035d= 2131362653;
    public static int view_7f0a039c= 2131362716;
    public static int view_7f0a03da= 2131362778;
    /**
     * Entry 0x53 is 83, giving 2131361875.
     */
    public static int view_7f0a0053= 2131361875;
    public static int view_7f0a00ce= 2131361998;
    public static int view_7f0a0181= 2131362177;
    public static int view_7f0a01cb= 2131362251;
    public static int view_7f0a0218= 2131362328;
    public static int view_7f0a035e= 2131362654;
    public static int view_7f0a039e= 2131362718;
    public static int view_7f0a03db= 2131362779;
    public static int view_7f0a005d= 2131361885;
    public static int view_7f0a00cf= 2131361999;
    public static int view_7f0a0182= 2131362178;
    public static int view_7f0a01cc= 2131362252;
    public static int view_7f0a0219= 2131362329;
    public static int view_7f0a035f= 2131362655;
    public static int view_7f0a03a0= 2131362720;
    public static int view_7f0a03dc= 2131362780;
    public static int view_7f0a007b= 2131361915;
    public static int view_7f0a00d0= 2131362000;
    public static int view_7f0a0183= 2131362179;
    public static int view_7f0a01cd= 2131362253;
    public static int view_7f0a021a= 2131362330;
    public static int view_7f0a0360= 2131362656;
    public static int view_7f0a03a1= 2131362721;
    public static int view_7f0a03dd= 2131362781;
    public static int view_7f0a007c= 2131361916;
    public static int view_7f0a00d1= 2131362001;
    public static int view_7f0a0184= 2131362180;
    public static int view_7f0a01ce= 2131362254;
    public static int view_7f0a021b= 2131362331;
    public static int view_7f0a0361= 2131362657;
    public static int view_7f0a03a5= 2131362725;
    public static int view_7f0a03de= 2131362782;
    public static int view_7f0a007d= 2131361917;
    public static int view_7f0a00d3= 2131362003;
    public static int view_7f0a0185= 2131362181;
    public static int view_7f0a01cf= 2131362255;
    public static int view_7f0a021c= 2131362332;
    public static int view_7f0a0363= 2131362659;
    public static int view_7f0a03a6= 2131362726;
    public static int view_7f0a03df= 2131362783;
    public static int view_7f0a007e= 2131361918;
    public static int view_7f0a00d4= 2131362004;
    public static int view_7f0a0186= 2131362182;
    public static int view_7f0a01d1= 2131362257;
    public static int view_7f0a021d= 2131362333;
    public static int view_7f0a0364= 2131362660;
    public static int view_7f0a03a7= 2131362727;
    public static int view_7f0a03e0= 2131362784;
    public static int view_7f0a007f= 2131361919;
    public static int view_7f0a00e2= 2131362018;
    public static int view_7f0a0187= 2131362183;
    public static int view_7f0a01d6= 2131362262;
    public static int view_7f0a0220= 2131362336;
    public static int view_7f0a0365= 2131362661;
    public static int view_7f0a03a9= 2131362729;
    public static int view_7f0a03e1= 2131362785;
    public static int view_7f0a0080= 2131361920;
    /**
     * 0x7f0a0114 = 2131361792 + 276 = 2131362068.
     */
    public static int view_7f0a0114= 2131362068;
    public static int view_7f0a0188= 2131362184;
    public static int view_7f0a01da= 2131362266;
    public static int view_7f0a0221= 2131362337;
    public static int view_7f0a0366= 2131362662;
    public static int view_7f0a03aa= 2131362730;
    public static int view_7f0a03e2= 2131362786;
    public static int view_7f0a0081= 2131361921;
    public static int view_7f0a0129= 2131362089;
    public static int view_7f0a0189= 2131362185;
    public static int view_7f0a01db= 2131362267;
    public static int view_7f0a0223= 2131362339;
    public static int view_7f0a0367= 2131362663;
    public static int view_7f0a03ab= 2131362731;
    public static int view_7f0a03e3= 2131362787;
    public static int view_7f0a0082= 2131361922;
    public static int view_7f0a012b= 2131362091;
    public static int view_7f0a018a= 2131362186;
    public static int view_7f0a01dc= 2131362268;
    /**
     * 0x7f0a0242 = 2131361792 + 578 = 2131362370.
     */
    public static int view_7f0a0242= 2131362370;
    public static int view_7f0a0368= 2131362664;
    public static int view_7f0a03ac= 2131362732;
    public static int view_7f0a03e4= 2131362788;
    public static int view_7f0a0083= 2131361923;
    public static int view_7f0a012c= 2131362092;
    public static int view_7f0a018b= 2131362187;
    public static int view_7f0a01df= 2131362271;
    public static int view_7f0a0243= 2131362371;
    public static int view_7f0a0369= 2131362665;
    public static int view_7f0a03ad= 2131362733;
    public static int view_7f0a03e5= 2131362789;
    public static int view_7f0a0084= 2131361924;
    public static int view_7f0a012d= 2131362093;
    public static int view_7f0a018c= 2131362188;
    public static int view_7f0a01e0= 2131362272;
    public static int view_7f0a0262= 2131362402;
    public static int view_7f0a036a= 2131362666;
    public static int view_7f0a03ae= 2131362734;
    public static int view_7f0a03e6= 2131362790;
    public static int view_7f0a0085= 2131361925;
    public static int view_7f0a013e= 2131362110;
    public static int view_7f0a018d= 2131362189;
    public static int view_7f0a01e1= 2131362273;
    public static int view_7f0a0263= 2131362403;
    public static int view_7f0a036b= 2131362667;
    public static int view_7f0a03af= 2131362735;
    public static int view_7f0a03e8= 2131362792;
    public static int view_7f0a0086= 2131361926;
    public static int view_7f0a0142= 2131362114;
    public static int view_7f0a018e= 2131362190;
    public static int view_7f0a01e3= 2131362275;
    public static int view_7f0a0264= 2131362404;
    public static int view_7f0a036d= 2131362669;
    public static int view_7f0a03b0= 2131362736;
    /**
     * 0x7f0a03f1 = 2131361792 + 1009 = 2131362801.
     */
    public static int view_7f0a03f1= 2131362801;
    public static int view_7f0a0087= 2131361927;
    public static int view_7f0a0145= 2131362117;
    public static int view_7f0a018f= 2131362191;
    public static int view_7f0a01e4= 2131362276;
    public static int view_7f0a0265= 2131362405;
    public static int view_7f0a036f= 2131362671;
    public static int view_7f0a03b3= 2131362739;
    public static int view_7f0a03f4= 2131362804;
    public static int view_7f0a0088= 2131361928;
    public static int view_7f0a0146= 2131362118;
    public static int view_7f0a0190= 2131362192;
    public static int view_7f0a01e5= 2131362277;
    public static int view_7f0a0266= 2131362406;
    public static int view_7f0a0370= 2131362672;
    public static int view_7f0a03b5= 2131362741;
    public static int view_7f0a03fc= 2131362812;
    public static int view_7f0a0089= 2131361929;
    public static int view_7f0a0148= 2131362120;
    public static int view_7f0a0191= 2131362193;
    public static int view_7f0a01e6= 2131362278;
    public static int view_7f0a0267= 2131362407;
    public static int view_7f0a0371= 2131362673;
    public static int view_7f0a03b6= 2131362742;
    public static int view_7f0a0406= 2131362822;
    public static int view_7f0a008a= 2131361930;
    public static int view_7f0a0149= 2131362121;
    public static int view_7f0a0192= 2131362194;
    public static int view_7f0a01e9= 2131362281;
    public static int view_7f0a0268= 2131362408;
    public static int view_7f0a0372= 2131362674;
    public static int view_7f0a03b7= 2131362743;
    /**
     * 0x7f0a0411 = 2131361792 + 1041 = 2131362833 is the largest id here. The entry field holds at
     * most 0xFFFF; an index past that would carry into the type byte and name another type.
     */
    public static int view_7f0a0411= 2131362833;
    public static int view_7f0a008b= 2131361931;
    public static int view_7f0a014e= 2131362126;
    public static int view_7f0a0193= 2131362195;
    public static int view_7f0a01ea= 2131362282;
    public static int view_7f0a0269= 2131362409;
    public static int view_7f0a0373= 2131362675;
    public static int view_7f0a03b9= 2131362745;
    public static int view_7f0a008c= 2131361932;
    public static int view_7f0a014f= 2131362127;
    public static int view_7f0a0194= 2131362196;
    public static int view_7f0a01eb= 2131362283;
    public static int view_7f0a026a= 2131362410;
    public static int view_7f0a0374= 2131362676;
    public static int view_7f0a03ba= 2131362746;
    public static int view_7f0a008d= 2131361933;
    public static int view_7f0a0150= 2131362128;
    public static int view_7f0a0195= 2131362197;
    public static int view_7f0a01ec= 2131362284;
    /**
     * 0x7f0a02a9 = 2131361792 + 681 = 2131362473.
     */
    public static int view_7f0a02a9= 2131362473;
    public static int view_7f0a0375= 2131362677;
    public static int view_7f0a03bb= 2131362747;
    public static int view_7f0a008f= 2131361935;
    public static int view_7f0a0160= 2131362144;
    public static int view_7f0a0196= 2131362198;
    public static int view_7f0a01ed= 2131362285;
    public static int view_7f0a02af= 2131362479;
    public static int view_7f0a0376= 2131362678;
    public static int view_7f0a03bc= 2131362748;
    public static int view_7f0a0095= 2131361941;
    public static int view_7f0a0161= 2131362145;
    public static int view_7f0a0198= 2131362200;
    public static int view_7f0a01ef= 2131362287;
    public static int view_7f0a02b3= 2131362483;
    public static int view_7f0a0377= 2131362679;
    public static int view_7f0a03bd= 2131362749;
    public static int view_7f0a0098= 2131361944;
    public static int view_7f0a0162= 2131362146;
    public static int view_7f0a01a0= 2131362208;
    public static int view_7f0a01f0= 2131362288;
    public static int view_7f0a02b4= 2131362484;
    public static int view_7f0a0378= 2131362680;
    public static int view_7f0a03be= 2131362750;
    /**
     * 0x7f0a0099 = 2131361945 is one less than 0x7f0a009a, so adjacent entries differ by exactly 1
     * in the int too.
     */
    public static int view_7f0a0099= 2131361945;
    public static int view_7f0a0164= 2131362148;
    public static int view_7f0a01a1= 2131362209;
    public static int view_7f0a01f1= 2131362289;
    public static int view_7f0a02b5= 2131362485;
    public static int view_7f0a037b= 2131362683;
    public static int view_7f0a03bf= 2131362751;
}
