package com.norveno.tefmo.amps.Config;

/**
 * @purpose to define the configuration parameters required by the application
 *
 */

public class ISSAppConfig {
    public static final String APP_TAG = "ISS";             //to be used ass the TAG fpr the logs
    public static final String PACKAGE_IDENTIFIER = "com.tefmo.iss"; //package name of the app
    /**
     * Expands to "/data/data/com.tefmo.iss/databases/", the app's private database folder on
     * Android. The trailing slash lets DB_PATH + DB_NAME form the full file path.
     */
    public static final String DB_PATH = "/data/data/"+PACKAGE_IDENTIFIER+"/databases/";    //path to database file
    public static final String DB_NAME = "tefmo_iss.db";                       //filename for database
    /**
     * 24*60*60*1000 = 86,400,000, one day in milliseconds. The product is computed in int before
     * widening to long, and it fits.
     */
    public static final long AUTO_LOGOUT_THRESHOLD = 24 * 60 * 60 * 1000; //threshold time for auto logout after which the steps need to be repeated
    /**
     * 120*60*1000 = 7,200,000 ms, two hours, so twelve checks fall within one
     * AUTO_LOGOUT_THRESHOLD.
     */
    public static final long LOGIN_CHECKUP_TIME = 120*60*1000;             //periodicity of the threshold checkup service
    public static final int SPLASH_TIMEDELAY = 3000;        //time delay for splash
    public static final int MAX_LOGIN_ATTEMPT = 5;          //Maximum allowed login attempts
}
