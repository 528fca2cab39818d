package com.renrorix.rtc.client.events;

/**
 * Posted when the call's peer connection or signalling session ended.
 */
public class UserListChanged {
}
