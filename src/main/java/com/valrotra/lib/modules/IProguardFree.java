package com.valrotra.lib.modules;

/**
 * Marks classes whose names must survive obfuscation.
 */
public interface IProguardFree {
}
