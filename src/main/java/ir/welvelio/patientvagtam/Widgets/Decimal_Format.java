/*
 * Rounds a number to a whole value with the default locale's grouping separators, e.g. 1234.56
 * gives "1,235".
 */
package ir.welvelio.patientvagtam.Widgets;

public class Decimal_Format {

    public static String decimal_format(double num){

        return String.format("%,3d", Math.round(Math.floor(num*100)/100));

    }

}
