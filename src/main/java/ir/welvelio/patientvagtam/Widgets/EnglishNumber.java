/*
 * Turns Persian digits in a string into ASCII digits and the Arabic decimal separator into ".",
 * copying every other character unchanged.
 */
package ir.welvelio.patientvagtam.Widgets;

public class EnglishNumber {

    static private String[] EnglishNumber = {"0","1", "2", "3","4", "5", "6", "7", "8", "9"};

    public static String EnglishNumber(String number)
    {
        // An empty string returns at once; a null number throws here on length().
        if (number.length() == 0) {
            return "";
        }

        String EnglishNo = "";
        for (int i = 0, len = number.length(); i < len; i++)
        {
            char ch = number.charAt(i);
            // Only U+06F0 to U+06F9 match; Arabic-Indic digits U+0660 to U+0669 are copied
            // unchanged.
            if (('۰' <= ch) && (ch <= '۹'))
            {
                String str = String.valueOf(ch);
                // parseInt accepts any Unicode decimal digit, so "۷" gives 7, which indexes the
                // table; e.g. "۱۲٫۵" becomes "12.5".
                int strToNumber = Integer.parseInt(str);
                EnglishNo += EnglishNumber[strToNumber];
            }
            else if (ch == '\u066b')
            {
                EnglishNo += ".";
            }
            else
            {
                EnglishNo += ch;
            }
        }

        return EnglishNo;
    }

}
