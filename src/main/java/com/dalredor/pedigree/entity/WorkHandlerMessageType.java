/*
 * Single-constant message type enum; NOTIFY_DATA_CHANGED has ordinal 0.
 */
package com.dalredor.pedigree.entity;

public enum WorkHandlerMessageType {
    NOTIFY_DATA_CHANGED,
}
