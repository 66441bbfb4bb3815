/*
 * Checked exception that carries a return code and an error code next to its message. TokenTools
 * puts its module code in the return code and the specific cause in the error code.
 */
package common.base.tools.exception;

public class ApiException extends Exception {
    private int retCode = 0;
    private int errCode = 0;
    @Deprecated
    private String url = "";

    public ApiException() {
    }

    public ApiException(int retCode, int errCode, String url, String message) {
        super(message);
        this.retCode = retCode;
        this.errCode = errCode;
        this.url = url;
    }

    /**
     * Passes an empty url, so getUrl returns "" rather than null for exceptions built this way.
     */
    public ApiException(int retCode, int errCode, String message) {
        this(retCode, errCode, "", message);
    }

    public int getRetCode() {
        return retCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out url, so only the two codes and the message are shown.
     */
    @Override
    public String toString() {
        return "ApiException{" +
                "retCode=" + retCode +
                ", errCode=" + errCode +
                ", message='" + getMessage() + '\'' +
                '}';
    }
}
