package com.valrotra.lib.modules;

/**
 * Holder for debug-only tools; MyController keeps a slot for it.
 */
public class DebugManager {
}
