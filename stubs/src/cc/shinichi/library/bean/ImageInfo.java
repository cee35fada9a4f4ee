// Stand-in for BigImageViewPager's ImageInfo (cc.shinichi.library) written for this app.
package cc.shinichi.library.bean;

public class ImageInfo {
    private final String originUrl;

    public ImageInfo(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }
}
