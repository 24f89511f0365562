package education.mostafa.projects.trackerfamily.model;

import java.io.Serializable;

/**
 * One family member as stored under users/&lt;name&gt;. Members of one family share the
 * verification code; latitude and longitude stay null until the member's first location fix.
 */
public class User implements Serializable {
    /**
     * Matches a name that holds a character which a database key, and so a name, cannot hold.
     */
    public static final String INVALID_NAME = ".*[.#$\\[\\]/].*";

    private String name;
    private String phone;
    private String filePathe;
    private String verification_code;
    private boolean status;
    private Double latitude;
    private Double longitude;

    public User() {
    }

    public User(String name, String phone, String filePathe, String verification_code, boolean status) {
        this.name = name;
        this.phone = phone;
        this.filePathe = filePathe;
        this.verification_code = verification_code;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getFilePathe() {
        return filePathe;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public boolean getStatus() {
        return status;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
