/*
 * Sets up the app's local database and shared settings at process start: it opens the database
 * first, then creates the preference and utility singletons. It then overwrites the registry base
 * URL in SFMAppConstant and stores a fixed registration response. Screens such as
 * AttendanceChangeLocation build their request URLs from those values.
 */
package com.norveno.tefmo.amps.App;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norveno.tefmo.amps.Config.SFMAppConstant;
import com.norveno.tefmo.amps.DB.SFMDataBaseHelper;
import com.norveno.tefmo.amps.DB.SFMLocalDBStorage;
import com.norveno.tefmo.amps.Model.LocationData;
import com.norveno.tefmo.amps.Preference.SFMPreference;
import com.norveno.tefmo.amps.Utlity.BasicUtils;

/**
 * This Class used for Maintain application specifc
 * variables and configuration
 */
public class SFMApp extends Application{
	
	
	/** These variable for use in Application Method **/
	public static Context appContext;
	public static SFMPreference appPreference;
	public static BasicUtils appUtils;
	
	/**
	 * Created once by initDB and kept for the life of the process.
	 */
	private static SFMDataBaseHelper localDBH;
	public static SFMLocalDBStorage localDBS = new SFMLocalDBStorage();
	public static LocationData userLocData = new LocationData();
	

	public static final String TAG = "SFMApp";

	
	/********************************************************************************	
	 * @method 		: onCreate
	 * @description : this method is called when ever application is launched.
	 * 
	 ********************************************************************************/

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the preferences are created, so the database is open before any screen can
		// start.
		initDB();
		
		//------ Store preferences values -------//
		
		appPreference	=	new SFMPreference(this);
		appUtils 		= 	new BasicUtils(this);
		
		//------ Other Basic Settings -------//
		
		appPreference.setIsRegistered(true);
		
		///////// SECOND CONFIG/////////////
		
		SFMAppConstant.REG_BASE_URL = "https://registry.example/";
		appPreference.setRegisterResponse("{\"status\":1,\"statusmessage\":\"Valid\",\"clientcode\":\"SPFM003\",\"clientname\":\"Example Client\",\"baseurl\":\"http://client.example/\",\"clientlogo\":\"\",\"themecolor\":\"#1C288A\",\"launchtimedelay\":3000,\"loginchecktime\":2000,\"maxlogintime\":1420,\"maxloginattempt\":10,\"attendancetrackingtime\":6,\"alarmtime\":0}");
		
	}
	

	private void initDB() {

		if(localDBH == null){
			localDBH = new SFMDataBaseHelper(this);
		}
	
		// Creates the database through SFMLocalDBStorage only when the helper reports that none
		// exists, then always opens it. A missing database must be created before openDataBase is
		// called.
		if(!localDBH.checkDataBase()){
			localDBS.createDataBase(this);
		}
		localDBH.openDataBase();
	}

	/**
	 * Only logs whether the database exists; it depends on initDB having run, because localDBH is
	 * null until then.
	 */
	public static void isDbCreated(){
		if(localDBH.checkDataBase()){
			Log.e("checkDataBase", "found");
		}else{
			Log.e("checkDataBase", "not found");
		}
	}

}
