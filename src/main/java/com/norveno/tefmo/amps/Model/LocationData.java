package com.norveno.tefmo.amps.Model;

/**
 * The user's location data held by SFMApp.userLocData, which is created and never read.
 */
public class LocationData {
}
