/*
 * Three thread kinds, each described by its constant's comment, exposed as Identifiable.
 */
package com.valrotra.show.lib.event;

import unnamed.Identifiable;

public enum HandleThreadType implements Identifiable {
    ANOTHER, // 另外的线程
    MAIN,    // UI主线程
    PROTO,   // 协议线程
}
