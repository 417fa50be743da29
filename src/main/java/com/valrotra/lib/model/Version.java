/*
 * A plain holder for a display version, a numeric code, notes, a force flag and a checksum, with
 * no logic.
 */
package com.valrotra.lib.model;

/** The newest app release the server offers. */
public class Version {
    private String version;
    /**
     * An int that reads 0 when unset; the version text beside it is not parsed, and nothing here
     * relates the two.
     */
    private int versionCode;
    private String content;
    /**
     * Text rather than a boolean, so callers compare it themselves; it is null when unset.
     */
    private String forceUpdate;
    /**
     * Stored as given; no file is checked against it here.
     */
    private String fileMd5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
