package common.base.tools.api;

/**
 * Maps a grouped error code and its detail to the message text returned to callers.
 */
public interface IApiErrMsgGetter {
    /**
     *
     * @param errMod 错误分组
     * @param errCode 接口错误码
     * @param errInfo 错误信息
     * @param args 附加参数
     */
    String get(int errMod, int errCode, String errInfo, String args);
}
