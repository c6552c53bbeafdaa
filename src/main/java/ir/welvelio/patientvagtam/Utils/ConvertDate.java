package ir.welvelio.patientvagtam.Utils;

/**
 * Converts a Gregorian date to the Persian (Solar Hijri, Jalali) calendar. Call
 * GregorianToPersian first, then read the result with getYear, getMonth and getDay; before the
 * first call all three return 0.
 */
public class ConvertDate {

    private int year;
    private int month;
    private int day;

    /**
     * month is 1-12 and day 1-31, as on the Gregorian calendar. Leap years follow the 33-year
     * arithmetic rule, which matches the official calendar for Gregorian dates from 1800 to 2255.
     */
    public void GregorianToPersian(int year, int month, int day) {
        long target = gregorianDayNumber(year, month, day);

        // Nowruz (1 Farvardin) always falls on 20 or 21 March, so the Persian year is either
        // year - 621 or, before Nowruz, one less.
        int persianYear = year - 621;
        long nowruz = nowruzDayNumber(persianYear);
        if (target < nowruz) {
            persianYear--;
            nowruz = nowruzDayNumber(persianYear);
        }

        // 0-based day of the Persian year: the first six months have 31 days, the next five 30,
        // and Esfand 29 (30 in a leap year).
        int dayOfYear = (int) (target - nowruz);
        this.year = persianYear;
        if (dayOfYear < 186) {
            this.month = dayOfYear / 31 + 1;
            this.day = dayOfYear % 31 + 1;
        } else {
            dayOfYear -= 186;
            this.month = dayOfYear / 30 + 7;
            this.day = dayOfYear % 30 + 1;
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Day number of 1 Farvardin of persianYear, on the same scale as gregorianDayNumber. Counted
     * from 1 Farvardin 1403, which was 20 March 2024.
     */
    private static long nowruzDayNumber(int persianYear) {
        return gregorianDayNumber(2024, 3, 20) + daysBeforeYear(persianYear) - daysBeforeYear(1403);
    }

    /**
     * Days from 1 Farvardin of year 1 to 1 Farvardin of persianYear (at least 1). A year y is
     * leap when (25 * y + 11) % 33 < 8, so years 1 to n hold (8 * n + 29) / 33 leap years.
     */
    private static long daysBeforeYear(int persianYear) {
        long n = persianYear - 1;
        return 365 * n + (8 * n + 29) / 33;
    }

    /**
     * Days counted from 1 March of year 0 on the proleptic Gregorian calendar. Only differences
     * between these numbers are used, and years must be positive. The year is taken to start in
     * March so the leap day falls at its end.
     */
    private static long gregorianDayNumber(int year, int month, int day) {
        long y = year;
        if (month < 3) {
            y--;
            month += 12;
        }
        return 365 * y + y / 4 - y / 100 + y / 400 + (153 * (month - 3) + 2) / 5 + day - 1;
    }
}
