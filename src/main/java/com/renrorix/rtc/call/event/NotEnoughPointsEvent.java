package com.renrorix.rtc.call.event;

/**
 * Posted when a private call ended because the payer's hearts no longer cover the next minute.
 */
public class NotEnoughPointsEvent {
}
