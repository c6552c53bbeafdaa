/*
 * Rewrites every Latin digit of a string as the matching entry of the ArabicNumber table and keeps
 * all other characters, so "Tel 021" keeps "Tel " and converts only "021".
 */
package ir.welvelio.patientvagtam.Widgets;

public class ArabicNumber {

    static private String[] ArabicNumber = {"۰","۱", "۲", "۳","۴", "۵", "۶", "۷", "۸", "۹"};

    public static String ArabicNumer(String number)
    {
        if (number.length() == 0) {
            return "";
        }

        String ArabicNo = "";
        for (int i = 0, len = number.length(); i < len; i++)
        {
            char ch = number.charAt(i);
            // Only the Latin digits 0 through 9 are converted; every other character passes
            // through unchanged.
            if (('0' <= ch) && (ch <= '9'))
            {
                // Subtracting '0' turns the character into its index, so '7' gives 7 and picks the
                // eighth table entry.
                int strToNumber = ch - '0';
                ArabicNo += ArabicNumber[strToNumber];
            }
            else
            {
                ArabicNo += ch;
            }
        }

        return ArabicNo;
    }

}
