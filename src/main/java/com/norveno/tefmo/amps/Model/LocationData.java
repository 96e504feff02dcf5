package com.norveno.tefmo.amps.Model;

/**
 * The user's location data held by SFMApp.userLocData. The first commit only creates it.
 */
public class LocationData {
}
