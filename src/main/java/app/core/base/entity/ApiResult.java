package app.core.base.entity;

/**
 * The app backend's reply envelope as the services hand it on: whether the request succeeded
 * (resultStatus), the message or error code, and the resultData text where a call returns one.
 */
public class ApiResult {

    private boolean success;
    private String message;
    private String errorCode;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
