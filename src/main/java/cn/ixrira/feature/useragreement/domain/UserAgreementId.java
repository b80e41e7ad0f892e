/*
 * Wraps an agreement URL as a value key: equals and hashCode both look only at the URL. A null URL
 * equals another null URL and hashes to 0.
 */
package cn.ixrira.feature.useragreement.domain;

/**
 * 协议ID,内容为协议url
 */
public class UserAgreementId {
    private String agreementUrl = "";

    /**
     * @param url 需要协议url
     */
    public UserAgreementId(String url) {
        agreementUrl = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a base instance, even with the
        // same URL.
        if (o == null || getClass() != o.getClass()) return false;

        UserAgreementId that = (UserAgreementId) o;

        return agreementUrl != null ? agreementUrl.equals(that.agreementUrl) : that.agreementUrl == null;

    }

    public String getAgreementId() {
        return agreementUrl;
    }

    @Override
    public int hashCode() {
        return agreementUrl != null ? agreementUrl.hashCode() : 0;
    }
}
