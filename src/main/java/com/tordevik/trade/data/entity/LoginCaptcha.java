/*
 * Pairs a captcha image, held as raw bytes, with its token; the setter stores and the getter
 * returns the same array reference, with no copy.
 */
package com.tordevik.trade.data.entity;

public class LoginCaptcha {
    private byte[] imgbuffer;
    private String loginCaptchaToken;

    public byte[] getImgbuffer() {
        return imgbuffer;
    }

    public String getLoginCaptchaToken() {
        return loginCaptchaToken;
    }

    public void setImgbuffer(byte[] imgbuffer) {
        this.imgbuffer = imgbuffer;
    }

    public void setLoginCaptchaToken(String loginCaptchaToken) {
        this.loginCaptchaToken = loginCaptchaToken;
    }
}
