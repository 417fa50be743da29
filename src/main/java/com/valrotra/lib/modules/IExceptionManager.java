package com.valrotra.lib.modules;

/**
 * Keeps a record of a crash for the next start.
 */
public interface IExceptionManager {
}
