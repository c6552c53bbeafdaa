package ir.welvelio.patientvagtam.Widgets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConvertMonthName {


    /**
     * Maps the two-digit month from date by position onto the names below. The number is taken as
     * it is, with no calendar conversion, so "01" always gives the first name. The number is
     * written in Latin digits whatever the phone's language.
     */
    public static String monthName(Date date){

        String month = new SimpleDateFormat("MM", Locale.ENGLISH).format(date);

        switch(month) {
            case "01":
                month = "فروردین";
                break;
            case "02":
                month = "اردیبهشت";
                break;
            case "03":
                month = "خرداد";
                break;
            case "04":
                month = "تیر";
                break;
            case "05":
                month = "مرداد";
                break;
            case "06":
                month = "شهریور";
                break;
            case "07":
                month = "مهر";
                break;
            case "08":
                month = "آبان";
                break;
            case "09":
                month = "آذر";
                break;
            case "10":
                month = "دی";
                break;
            case "11":
                month = "بهمن";
                break;
            case "12":
                month = "اسفند";
                break;
            // Any other text returns null.
            default:
                month = null;
                break;
        }

        return month;

    }
}
