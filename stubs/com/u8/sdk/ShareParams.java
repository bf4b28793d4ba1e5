/* Stand-in for the U8 SDK (not rebuilt here): what is shared. */
package com.u8.sdk;

public class ShareParams {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    @Override
    public String toString() {
        return "ShareParams{url=" + url + "}";
    }
}
