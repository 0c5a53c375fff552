/*
 * Encryption states with integer codes 0 to 4; TokenCipher.decrypt acts only on NORMAL, code 1.
 */
package novel.crypto;

public enum EncryptMode {

    //不使用加密
    NO(0),
    //使用加密
    NORMAL(1),
    //客户端解密失败
    CLIENT_FAILED(2),
    //服务端解密失败
    SERVER_FAILED(3),
    PARA_FAILED(4);

    public final int code;

    private EncryptMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
