/*
 * Maps a numeric status to a fixed message string. Negative codes, zero and positive codes are
 * listed side by side, and any code without a case, such as 500, falls through to the default text
 * after the switch.
 */
package app.api.request;

public final class ErrorMessages {

    public static String getErrorMessage(int status) {
        switch (status) {
            case 26:
                return "请求频繁";
            case -1:
                return "网络异常";
            case 999:
                return "服务器错误";
            case -4:
                return "网络不可用";
            case 8000:
                return "内容定制频道异常";
            case -2:
                return "数据解析异常";
            case 1:
                return "access_token验证失败";
            case -3:
                return "数据返回为空";
            case 22:
                return "缺少必要参数";
            case 0:
                return "成功";
        }
        return "未知错误";
    }
}
