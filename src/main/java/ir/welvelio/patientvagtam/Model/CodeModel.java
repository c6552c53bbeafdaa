package ir.welvelio.patientvagtam.Model;

/**
 * A server answer of the form {"code","error"}; code "1" means success.
 */
public class CodeModel {
    private String code;
    private String error;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
