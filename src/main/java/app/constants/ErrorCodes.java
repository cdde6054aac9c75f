package app.constants;

import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;

/**
 * The error codes the app backend puts in "errorCode" (the /v1 calls of DeviceService,
 * AlarmMsgService and CommonService) and the text shown for each. A code the app does not know
 * is shown as a general failure.
 */
public class ErrorCodes {

    public static final String TOKEN_INVALID = "1001";
    public static final String BAD_REQUEST = "1002";
    public static final String DEVICE_EXISTS = "2001";
    public static final String DEVICE_NOT_FOUND = "2002";
    public static final String INVALID_QRCODE = "2003";
    public static final String DEVICE_OF_OTHER = "2004";

    /** The string resource for code (null or unknown: the general failure text). */
    public static int getErrorMessageRes(String code) {
        if (code == null) {
            return R.string.errorcode_unknown;
        }
        switch (code) {
            case TOKEN_INVALID:
                return R.string.errorcode_token_invalid;
            case BAD_REQUEST:
                return R.string.errorcode_bad_request;
            case DEVICE_EXISTS:
                return R.string.input_equ_is_exist;
            case DEVICE_NOT_FOUND:
                return R.string.errorcode_device_not_found;
            case INVALID_QRCODE:
                return R.string.errorcode_invalid_qrcode;
            case DEVICE_OF_OTHER:
                return R.string.dev_is_add_by_other;
            default:
                return R.string.errorcode_unknown;
        }
    }

    /** The text for code, in the app's language. */
    public static String getMessage(String code) {
        return MicroShareApplication.get().getString(getErrorMessageRes(code));
    }
}
