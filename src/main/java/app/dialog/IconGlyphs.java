/*
 * Holds the code points of an icon font as char constants. Every value lies in the Unicode private
 * use area, so what each one draws depends only on the font that renders it. The fields are static
 * but not final. The later blocks copy earlier fields by value when the class is initialised, so
 * they hold plain char values and not links to their sources.
 */
package app.dialog;

public class IconGlyphs {
    public static char glyphA = '\ue904';
    public static char glyphB = '\ue906';
    public static char glyphC = '\ue908';
    public static char glyphD = '\ue909';
    public static char glyphE = '\ue90a';
    public static char glyphF = '\ue90b';
    public static char glyphG = '\ue910';
    public static char glyphH = '\ue92b';
    public static char glyphI = '\ue92c';
    public static char glyphJ = '\ue92e';
    public static char glyphK = '\ue935';
    public static char glyphL = '\ue93e';
    public static char glyphM = '\ue94a';
    public static char glyphN = '\ue93f';
    public static char glyphO = '\ue94b';
    public static char glyphLowerA = '\ue930';
    public static char glyphLowerB = '\ue91f';
    public static char glyphLowerC = '\ue957';
    public static char glyphLowerD = '\ue956';
    public static char glyphLowerE = '\ue955';
    public static char glyphLowerF = '\ue954';
    public static char glyphLowerG = '\ue953';
    public static char glyphLowerH = '\ue926';
    public static char glyphLowerI = '\ue92a';
    public static char glyphLowerJ = '\ue928';
    public static char glyphLowerK = '\ue951';
    public static char glyphLowerL = '\ue950';
    public static char glyphLowerM = '\ue949';
    public static char glyphLowerN = '\ue948';
    public static char glyphLowerO = '\ue947';
    public static char glyphLowerP = '\ue944';
    public static char glyphLowerQ = '\ue942';
    public static char glyphLowerR = '\ue931';
    public static char glyphLowerS = '\ue940';
    public static char glyphLowerT = '\ue939';
    public static char glyphLowerU = '\ue937';
    public static char glyphLowerV = '\ue91d';
    public static char glyphLowerW = '\ue92f';
    public static char glyphLowerX = '\ue900';
    public static char glyphLowerY = '\ue901';
    public static char glyphLowerZ = '\ue903';

    // Named glyphs: the badge, level, points, credit and currency icons. They sit after the
    // lettered glyphs in the icon font's private-use range, one code point each.
    public static char defaultIcon = '\ue960';
    public static char initialIcon = '\ue961';
    public static char dailyLogin = '\ue962';
    public static char weeklyLogin = '\ue963';
    public static char monthlyLogin = '\ue964';
    public static char yearlyLogin = '\ue965';
    public static char ambassadorUs = '\ue966';
    public static char ambassadorDe = '\ue967';
    public static char ambassadorIt = '\ue968';
    public static char extraProfit = '\ue969';
    public static char citizen = '\ue96a';
    public static char shopper = '\ue96b';
    public static char shopper2 = '\ue96c';
    public static char premium1 = '\ue96d';
    public static char premium5 = '\ue96e';
    public static char premium10 = '\ue96f';
    public static char writer = '\ue970';
    public static char writer2 = '\ue971';
    public static char SXC_GLYPH = '\ue972';
    public static char pointsGlyph = '\ue973';
    public static char levelGlyph = '\ue974';
    public static char creditGlyph = '\ue975';
    public static char balanceGlyph = '\ue976';

    // The badge list shows the same glyph as the badge dialog for each status.
    public static char badgeDefault = defaultIcon;
    public static char badgeDailyLogin = dailyLogin;
    public static char badgeWeeklyLogin = weeklyLogin;
    public static char badgeMonthlyLogin = monthlyLogin;
    public static char badgeYearlyLogin = yearlyLogin;
    public static char badgeAmbassadorUs = ambassadorUs;
    public static char badgeAmbassadorDe = ambassadorDe;
    public static char badgeAmbassadorIt = ambassadorIt;
    public static char badgeExtraProfit = extraProfit;
    public static char badgeCitizen = citizen;
    public static char badgeShopper = shopper;
    public static char badgeShopper2 = shopper2;
    public static char badgePremium1 = premium1;
    public static char badgePremium5 = premium5;
    public static char badgePremium10 = premium10;
    public static char badgeWriter = writer;
    public static char badgeWriter2 = writer2;

    // The profile's level, points and balance icons.
    public static char LEVEL = levelGlyph;
    public static char POINTS = pointsGlyph;
    public static char BALANCE = balanceGlyph;
}
