package com.valrotra.lib.model;

/** A cardboard viewer profile offered by the server: its name and the params file path. */
public class GlassesParams {
    /**
     * Both fields stay null until set. Nothing here checks that filePath exists.
     */
    private String name;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
