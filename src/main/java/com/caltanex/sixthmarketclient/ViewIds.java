package com.caltanex.sixthmarketclient;

/**
 * Integer view ids that findViewById calls look up. Android assigns resource ids at build time, so
 * a value here only works while it equals the id the build gives the matching view. If it doesn't
 * match, findViewById returns null.
 */
public final class ViewIds {

    /**
     * These are compile-time constants, so Java copies the values into every class that uses them.
     * After a value changes, the callers must be recompiled too. These constants can also serve as
     * switch case labels.
     */
    public static final int viewIdA = 2131362099;
    public static final int viewIdB = 2131362101;
    public static final int viewIdC = 2131362103;
    public static final int viewIdD = 2131362106;
    public static final int viewIdE = 2131362114;
    public static final int viewIdF = 2131362124;
    public static final int viewIdG = 2131362125;
    public static final int viewIdH = 2131362130;
    public static final int viewIdI = 2131362159;
    public static final int viewIdJ = 2131362165;
    public static final int viewIdK = 2131362176;
    public static final int viewIdL = 2131362179;
    public static final int viewIdM = 2131362180;
    public static final int viewIdN = 2131362198;
    public static final int viewIdO = 2131362216;
    public static final int viewIdP = 2131362217;
    public static final int viewIdQ = 2131362227;
    public static final int viewIdR = 2131362230;
    public static final int viewIdS = 2131362243;
    public static final int viewIdT = 2131362244;
    public static final int viewIdU = 2131362278;
    public static final int viewIdV = 2131362302;
    public static final int viewIdW = 2131362341;
    public static final int viewIdX = 2131362347;
    public static final int viewIdY = 2131362348;
    public static final int viewIdZ = 2131362349;
    /**
     * This group holds smaller values than the capital-letter group above. Name order across
     * groups says nothing about value order, so compare or search by value, not by name.
     */
    public static final int viewIdLowerA = 2131361823;
    public static final int viewIdLowerB = 2131361942;
    public static final int viewIdLowerC = 2131361957;
    public static final int viewIdLowerD = 2131361958;
    public static final int viewIdLowerE = 2131361985;
    public static final int viewIdLowerF = 2131361991;
    public static final int viewIdLowerG = 2131361992;
    public static final int viewIdLowerH = 2131362007;
    public static final int viewIdLowerI = 2131362026;
    public static final int viewIdLowerJ = 2131362028;
    public static final int viewIdLowerK = 2131362035;
    public static final int viewIdLowerL = 2131362037;
    public static final int viewIdLowerM = 2131362038;
    public static final int viewIdLowerN = 2131362040;
    public static final int viewIdLowerO = 2131362045;
    public static final int viewIdLowerP = 2131362051;
    public static final int viewIdLowerQ = 2131362053;
    public static final int viewIdLowerR = 2131362058;
    public static final int viewIdLowerS = 2131362059;
    public static final int viewIdLowerT = 2131362061;
    public static final int viewIdLowerU = 2131362062;
    public static final int viewIdLowerV = 2131362063;
    public static final int viewIdLowerW = 2131362084;
    public static final int viewIdLowerX = 2131362085;
    public static final int viewIdLowerY = 2131362087;
    public static final int viewIdLowerZ = 2131362088;
    /**
     * These lines interleave three runs, one per trailing digit. Each run rises with the letter on
     * its own: the 0 run, the 1 run and the 2 run are each in ascending order down the list.
     */
    public static final int viewIdA0 = 2131362580;
    public static final int viewIdA1 = 2131362982;
    public static final int viewIdA2 = 2131363440;
    public static final int viewIdB0 = 2131362602;
    public static final int viewIdB1 = 2131362983;
    public static final int viewIdB2 = 2131363445;
    public static final int viewIdC0 = 2131362623;
    public static final int viewIdC1 = 2131362986;
    public static final int viewIdC2 = 2131363454;
    public static final int viewIdD0 = 2131362626;
    public static final int viewIdD1 = 2131362990;
    public static final int viewIdD2 = 2131363461;
    public static final int viewIdE0 = 2131362632;
    public static final int viewIdE1 = 2131362997;
    public static final int viewIdE2 = 2131363466;
    public static final int viewIdF0 = 2131362645;
    public static final int viewIdF2 = 2131363469;
    public static final int viewIdG0 = 2131362651;
    public static final int viewIdG1 = 2131363108;
    public static final int viewIdG2 = 2131363470;
    public static final int viewIdH0 = 2131362661;
    public static final int viewIdH1 = 2131363109;
    public static final int viewIdH2 = 2131363475;
    public static final int viewIdI0 = 2131362672;
    public static final int viewIdI1 = 2131363110;
    public static final int viewIdI2 = 2131363483;
    public static final int viewIdJ0 = 2131362685;
    public static final int viewIdJ1 = 2131363111;
    public static final int viewIdJ2 = 2131363484;
    public static final int viewIdK0 = 2131362687;
    public static final int viewIdK1 = 2131363112;
    public static final int viewIdK2 = 2131363485;
    public static final int viewIdL0 = 2131362694;
    public static final int viewIdL1 = 2131363113;
    public static final int viewIdL2 = 2131363491;
    public static final int viewIdM0 = 2131362704;
    public static final int viewIdM1 = 2131363114;
    public static final int viewIdM2 = 2131363506;
    public static final int viewIdN0 = 2131362710;
    public static final int viewIdN1 = 2131363115;
    public static final int viewIdN2 = 2131363507;
    public static final int viewIdO0 = 2131362726;
    public static final int viewIdO1 = 2131363116;
    public static final int viewIdO2 = 2131363508;
    public static final int viewIdP0 = 2131362727;
    public static final int viewIdP1 = 2131363117;
    public static final int viewIdP2 = 2131363527;
    public static final int viewIdQ0 = 2131362737;
    public static final int viewIdQ1 = 2131363118;
    public static final int viewIdQ2 = 2131363544;
    public static final int viewIdR0 = 2131362742;
    public static final int viewIdR1 = 2131363119;
    public static final int viewIdR2 = 2131363545;
    public static final int viewIdS0 = 2131362743;
    public static final int viewIdS1 = 2131363124;
    public static final int viewIdS2 = 2131363546;
    public static final int viewIdT0 = 2131362762;
    public static final int viewIdT1 = 2131363150;
    public static final int viewIdT2 = 2131363547;
    public static final int viewIdU0 = 2131362799;
    public static final int viewIdU1 = 2131363163;
    public static final int viewIdU2 = 2131363548;
    public static final int viewIdV0 = 2131362800;
    public static final int viewIdV1 = 2131363164;
    public static final int viewIdV2 = 2131363549;
    public static final int viewIdW0 = 2131362802;
    public static final int viewIdW1 = 2131363195;
    public static final int viewIdW2 = 2131363550;
    public static final int viewIdX0 = 2131362803;
    public static final int viewIdX1 = 2131363196;
    public static final int viewIdX2 = 2131363557;
    public static final int viewIdY0 = 2131362808;
    public static final int viewIdY1 = 2131363197;
    public static final int viewIdY2 = 2131363558;
    public static final int viewIdZ0 = 2131362814;
    public static final int viewIdZ1 = 2131363198;
    public static final int viewIdZ2 = 2131363559;
    /**
     * The lower-case groups with a trailing digit each rise with the letter. Each group starts
     * above the previous group's values, from the 0 group up to the 3 group.
     */
    public static final int viewIdLowerA0 = 2131362350;
    public static final int viewIdLowerB0 = 2131362351;
    public static final int viewIdLowerC0 = 2131362352;
    public static final int viewIdLowerD0 = 2131362370;
    public static final int viewIdLowerE0 = 2131362379;
    public static final int viewIdLowerF0 = 2131362395;
    public static final int viewIdLowerG0 = 2131362453;
    public static final int viewIdLowerH0 = 2131362461;
    public static final int viewIdLowerI0 = 2131362466;
    public static final int viewIdLowerJ0 = 2131362468;
    public static final int viewIdLowerK0 = 2131362470;
    public static final int viewIdLowerL0 = 2131362484;
    public static final int viewIdLowerM0 = 2131362487;
    public static final int viewIdLowerN0 = 2131362500;
    public static final int viewIdLowerO0 = 2131362501;
    public static final int viewIdLowerP0 = 2131362502;
    public static final int viewIdLowerQ0 = 2131362505;
    public static final int viewIdLowerR0 = 2131362508;
    public static final int viewIdLowerS0 = 2131362520;
    public static final int viewIdLowerT0 = 2131362521;
    public static final int viewIdLowerU0 = 2131362525;
    public static final int viewIdLowerV0 = 2131362526;
    public static final int viewIdLowerW0 = 2131362528;
    public static final int viewIdLowerX0 = 2131362529;
    public static final int viewIdLowerY0 = 2131362534;
    public static final int viewIdLowerZ0 = 2131362579;
    public static final int viewIdLowerA1 = 2131362825;
    public static final int viewIdLowerB1 = 2131362851;
    public static final int viewIdLowerC1 = 2131362888;
    public static final int viewIdLowerD1 = 2131362915;
    public static final int viewIdLowerE1 = 2131362917;
    public static final int viewIdLowerF1 = 2131362918;
    public static final int viewIdLowerG1 = 2131362919;
    public static final int viewIdLowerH1 = 2131362930;
    public static final int viewIdLowerI1 = 2131362933;
    public static final int viewIdLowerJ1 = 2131362934;
    public static final int viewIdLowerK1 = 2131362935;
    public static final int viewIdLowerM1 = 2131362940;
    public static final int viewIdLowerN1 = 2131362946;
    public static final int viewIdLowerO1 = 2131362951;
    public static final int viewIdLowerP1 = 2131362956;
    public static final int viewIdLowerQ1 = 2131362957;
    public static final int viewIdLowerR1 = 2131362958;
    public static final int viewIdLowerS1 = 2131362959;
    public static final int viewIdLowerT1 = 2131362963;
    public static final int viewIdLowerU1 = 2131362973;
    public static final int viewIdLowerV1 = 2131362975;
    public static final int viewIdLowerW1 = 2131362978;
    public static final int viewIdLowerX1 = 2131362979;
    public static final int viewIdLowerY1 = 2131362980;
    public static final int viewIdLowerZ1 = 2131362981;
    public static final int viewIdLowerA2 = 2131363199;
    public static final int viewIdLowerB2 = 2131363221;
    public static final int viewIdLowerC2 = 2131363222;
    public static final int viewIdLowerD2 = 2131363223;
    public static final int viewIdLowerE2 = 2131363224;
    public static final int viewIdLowerF2 = 2131363225;
    public static final int viewIdLowerG2 = 2131363240;
    public static final int viewIdLowerH2 = 2131363241;
    public static final int viewIdLowerI2 = 2131363242;
    public static final int viewIdLowerJ2 = 2131363244;
    public static final int viewIdLowerK2 = 2131363245;
    public static final int viewIdLowerL2 = 2131363246;
    public static final int viewIdLowerM2 = 2131363249;
    public static final int viewIdLowerN2 = 2131363250;
    public static final int viewIdLowerO2 = 2131363264;
    public static final int viewIdLowerP2 = 2131363270;
    public static final int viewIdLowerQ2 = 2131363271;
    public static final int viewIdLowerR2 = 2131363283;
    public static final int viewIdLowerS2 = 2131363340;
    public static final int viewIdLowerT2 = 2131363341;
    public static final int viewIdLowerU2 = 2131363350;
    public static final int viewIdLowerV2 = 2131363376;
    public static final int viewIdLowerW2 = 2131363377;
    public static final int viewIdLowerX2 = 2131363412;
    public static final int viewIdLowerY2 = 2131363426;
    public static final int viewIdLowerZ2 = 2131363437;
    public static final int viewIdLowerA3 = 2131363573;
    public static final int viewIdLowerB3 = 2131363579;
    public static final int viewIdLowerC3 = 2131363580;
    public static final int viewIdLowerD3 = 2131363581;
    public static final int viewIdLowerE3 = 2131363590;
    public static final int viewIdLowerF3 = 2131363591;
    public static final int viewIdLowerG3 = 2131363592;
    public static final int viewIdLowerH3 = 2131363603;
    public static final int viewIdLowerI3 = 2131363605;
    public static final int viewIdLowerJ3 = 2131363606;
    public static final int viewIdLowerK3 = 2131363624;
    public static final int viewIdLowerL3 = 2131363625;
    public static final int viewIdLowerM3 = 2131363626;
    public static final int viewIdLowerN3 = 2131363627;
    public static final int viewIdLowerO3 = 2131363628;
    public static final int viewIdLowerP3 = 2131363631;
    public static final int viewIdLowerQ3 = 2131363636;
    public static final int viewIdLowerR3 = 2131363656;
    public static final int viewIdLowerS3 = 2131363657;
    public static final int viewIdLowerT3 = 2131363659;

    /**
     * PostImageAdapter looks this id up in list_item_post_image and casts the result to ImageView.
     * The id must name an ImageView in that layout.
     */
    public static final int imageViewId = 2131362937;
    /**
     * PostImageAdapter attaches its delete click listener to the view with this id in
     * list_item_post_image. If the layout has no view with this id, findViewById returns null and
     * every bind fails when it sets the listener.
     */
    public static final int deleteButtonId = 2131363016;

}
