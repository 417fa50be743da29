/*
 * Bean that ConfigsManager fills by parsing the bundled global.config text with fastjson, which
 * binds JSON keys to these fields through the public getters and setters. It holds no logic:
 * values are stored and returned exactly as given. Nothing checks ranges, units or whether the
 * lists are empty. A key missing from the JSON leaves its default, so int fields read 0,
 * showLoading reads false, and the strings and lists read null, which callers must handle.
 */
package com.valrotra.show.model;

import java.util.List;

public class GlobalConfig {
    private boolean showLoading;
    /**
     * Both timeouts are plain ints with no unit or range check, and they read 0 when their key is
     * absent.
     */
    private int httpTimeout;
    private int playerTimeout;
    private String termsUrl;
    private String privacyUrl;
    private String helpUrl;
    /**
     * The two lists are kept by reference, so whoever holds the list passed in or returned shares
     * it with the config held by ConfigsManager.
     */
    private List<String> dbWsIps;
    private List<String> nbWsIps;
    private String payTip;
    private List<String> showPayTip;
    private String bdEmail;
    private String bdQQ;
    private String marketEmail;
    private String marketQQ;
    private String anchorEmail;
    private String anchorQQ;
    private String busiMail;
    private String busiQq;
    private String techMail;
    private String techQq;
    private int petal;
    private int gearMax;
    /**
     * The accessors for hFov and vFov are named gethFov, sethFov, getvFov and setvFov. Bean
     * binding derives property names from these accessor names, so renaming them can change which
     * JSON key fills these fields.
     */
    private int hFov;
    private int vFov;

    /**
     * The is-prefix getter is the boolean form that bean binding recognizes for showLoading.
     */
    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getBdEmail() {
        return bdEmail;
    }

    public void setBdEmail(String bdEmail) {
        this.bdEmail = bdEmail;
    }

    public String getBdQQ() {
        return bdQQ;
    }

    public void setBdQQ(String bdQQ) {
        this.bdQQ = bdQQ;
    }

    public String getMarketEmail() {
        return marketEmail;
    }

    public void setMarketEmail(String marketEmail) {
        this.marketEmail = marketEmail;
    }

    public String getMarketQQ() {
        return marketQQ;
    }

    public void setMarketQQ(String marketQQ) {
        this.marketQQ = marketQQ;
    }

    public String getAnchorEmail() {
        return anchorEmail;
    }

    public void setAnchorEmail(String anchorEmail) {
        this.anchorEmail = anchorEmail;
    }

    public String getAnchorQQ() {
        return anchorQQ;
    }

    public void setAnchorQQ(String anchorQQ) {
        this.anchorQQ = anchorQQ;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public int getPlayerTimeout() {
        return playerTimeout;
    }

    public void setPlayerTimeout(int playerTimeout) {
        this.playerTimeout = playerTimeout;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this config.
     */
    public List<String> getDbWsIps() {
        return dbWsIps;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this config.
     */
    public void setDbWsIps(List<String> dbWsIps) {
        this.dbWsIps = dbWsIps;
    }

    public List<String> getNbWsIps() {
        return nbWsIps;
    }

    public void setNbWsIps(List<String> nbWsIps) {
        this.nbWsIps = nbWsIps;
    }

    public String getBusiMail() {
        return busiMail;
    }

    public void setBusiMail(String busiMail) {
        this.busiMail = busiMail;
    }

    public String getBusiQq() {
        return busiQq;
    }

    public void setBusiQq(String busiQq) {
        this.busiQq = busiQq;
    }

    public String getTechMail() {
        return techMail;
    }

    public void setTechMail(String techMail) {
        this.techMail = techMail;
    }

    public String getTechQq() {
        return techQq;
    }

    public void setTechQq(String techQq) {
        this.techQq = techQq;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public List<String> getShowPayTip() {
        return showPayTip;
    }

    public void setShowPayTip(List<String> showPayTip) {
        this.showPayTip = showPayTip;
    }

    public int gethFov() {
        return hFov;
    }

    public void sethFov(int hFov) {
        this.hFov = hFov;
    }

    public int getvFov() {
        return vFov;
    }

    public void setvFov(int vFov) {
        this.vFov = vFov;
    }

    public int getGearMax() {
        return gearMax;
    }

    public void setGearMax(int gearMax) {
        this.gearMax = gearMax;
    }

    public int getPetal() {
        return petal;
    }

    public void setPetal(int petal) {
        this.petal = petal;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
