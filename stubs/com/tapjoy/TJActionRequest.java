// Stand-in for Tapjoy: a purchase or reward request from shown content (none is ever shown).
package com.tapjoy;

public interface TJActionRequest {
}
