package com.norveno.tefmo.amps.Service;

/**
 * Location service of the marking screen, which only declares a field of this type.
 */
public class AppLocationService {
}
