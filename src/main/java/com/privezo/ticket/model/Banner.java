package com.privezo.ticket.model;

/**
 * A banner: picture file name (served by banner/pic) and the page it links to.
 */
public class Banner {
    /**
     * Only a file name, not a full address. Both fields stay null until set, and nothing here
     * checks them.
     */
    private String pic;

    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
