package com.valrotra.lib.modules;

/**
 * Module slot for the HTTP cache; it holds nothing yet.
 */
public class HCache extends Module {
    /**
     * Both hooks are empty, so loading and dumping this module change nothing.
     */
    @Override
    protected void onLoad(Parameter params) {
    }

    @Override
    protected void onDump() {
    }
}
