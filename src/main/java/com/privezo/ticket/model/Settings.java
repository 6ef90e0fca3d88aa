/*
 * Plain holder of display settings: a useH5 flag and three show flags, two of them paired with a
 * URL for their red-packet entry. All flags are boxed Booleans with no defaults, so each is null
 * until set.
 */
package com.privezo.ticket.model;

public class Settings {

    /**
     * Testing a null Boolean directly, as in if (getUseH5()), throws NullPointerException, while
     * Boolean.TRUE.equals(...) treats null as false.
     */
    private Boolean useH5;

    private Boolean showRedpack;

    private String redpackUrl;

    private Boolean showSingleDogRedpack;

    private String singleDogRedpackUrl;

    private Boolean showWallet;

    public String getRedpackUrl() {
        return redpackUrl;
    }

    public Boolean getShowRedpack() {
        return showRedpack;
    }

    public Boolean getShowSingleDogRedpack() {
        return showSingleDogRedpack;
    }

    public Boolean getShowWallet() {
        return showWallet;
    }

    public String getSingleDogRedpackUrl() {
        return singleDogRedpackUrl;
    }

    public Boolean getUseH5() {
        return useH5;
    }

    public void setRedpackUrl(String redpackUrl) {
        this.redpackUrl = redpackUrl;
    }

    public void setShowRedpack(Boolean showRedpack) {
        this.showRedpack = showRedpack;
    }

    public void setShowSingleDogRedpack(Boolean showSingleDogRedpack) {
        this.showSingleDogRedpack = showSingleDogRedpack;
    }

    public void setShowWallet(Boolean showWallet) {
        this.showWallet = showWallet;
    }

    public void setSingleDogRedpackUrl(String singleDogRedpackUrl) {
        this.singleDogRedpackUrl = singleDogRedpackUrl;
    }

    public void setUseH5(Boolean useH5) {
        this.useH5 = useH5;
    }
}
