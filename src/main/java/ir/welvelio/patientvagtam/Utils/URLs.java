package ir.welvelio.patientvagtam.Utils;

public class URLs {

    /**
     * gavaninURL is a full literal, not built from mainURL, so changing mainURL leaves it
     * unchanged; blogURL, at the end, is built from mainURL like the other URLs.
     */
    public static String gavaninURL = "https://www.clinic-portal.example/rules";
    /**
     * The server root is read from the system property serverURL, defaulting to the public
     * server; it must end in "/".
     */
    public static String imageURL = System.getProperty("serverURL", "https://clinic-portal.example/");
    public static String mainURL = imageURL+"api/";

    /**
     * These are computed once, when the class loads; because the fields are not final, assigning
     * mainURL later does not update any of them.
     */
    public static String homeURL = mainURL+"splash";
    /**
     * List URLs end in "page=", so callers must append the page number.
     */
    public static String doctorListURL = mainURL+"search_doctors?page=";
    public static String clinicListURL = mainURL+"search_cliinks?page=";
    public static String hospitalListURL = mainURL+"search_hospitals?page=";
    public static String laboratoryListURL = mainURL+"search_laboratorys?page=";
    public static String pharmacyListURL = mainURL+"search_pharmacys?page=";
    public static String doctorDetailsURL = mainURL+"doctor/";
    /**
     * Callers append the time id after "time_id=".
     */
    public static String timesURL = mainURL+"clock_adreserve/?time_id=";
    public static String reserveRequestURL = mainURL+"adreserve_request";
    public static String smsCodeURL = mainURL+"smscode";
    public static String resendCodeURL = mainURL+"resend";
    public static String trackOrderURL = mainURL+"track_order";
    public static String cancelReserveURL = mainURL+"cancel_reserve";
    public static String clinicDetailsURL = mainURL+"hospital/";
    public static String doctorRegisterURL = mainURL+"doctor/register";
    public static String timeURL = mainURL+"adreserve/";
    public static String pharmacyDetailsURL = mainURL+"location/";
    public static String officePhoneURL = mainURL+"office_phone";
    public static String blogURL = mainURL+"blog/index";
}
