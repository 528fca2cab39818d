package com.renrorix.rtc.client.service;

/**
 * What the call service is busy with, as its notification shows it.
 */
public enum ServiceStatus {
    IDLE,
    PROCESSING,
    IN_CALL
}
