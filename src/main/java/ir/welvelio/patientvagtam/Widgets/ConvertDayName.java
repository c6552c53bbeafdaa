/*
 * Maps an English weekday name, as written with a capital first letter, to its Persian name.
 */
package ir.welvelio.patientvagtam.Widgets;

public class ConvertDayName {

    public static String dayName(String name){

        // Matching is case-sensitive, so "monday" falls to default and returns null, as does any
        // other text; a null name throws NullPointerException at the switch.
        switch(name) {
            case "Saturday":
                name = "شنبه";
                break;
            case "Sunday":
                name = "یکشنبه";
                break;
            case "Monday":
                name = "دوشنبه";
                break;
            case "Tuesday":
                name = "سه شنبه";
                break;
            case "Wednesday":
                name = "چهارشنبه";
                break;
            case "Thursday":
                name = "پنج شنبه";
                break;
            case "Friday":
                name = "جمعه";
                break;
            default:
                name = null;
                break;
        }

        return name;

    }

}
