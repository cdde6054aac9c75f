/*
 * Data holder for license details: title, status, message, token, and start and end times. The
 * numbers are boxed Integers, so each stays null until set. The fields are public and each
 * accessor reads or writes its field directly, so direct or reflective writes show up through the
 * getters.
 */
package app.panorama;

public class LicenseInfo {
    public Integer endTime;
    public String message;
    public Integer startTime;
    public Integer status;
    public String title;
    public String token;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getStartTime() {
        return this.startTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public Integer getEndTime() {
        return this.endTime;
    }
}
