/*
 * Sets up process-wide state when the application starts: it creates the shared preference and
 * utility objects, writes fixed registration, debug and client-code settings, and fills the two
 * payslip label maps held in ISSAppConstant. Android runs Application.onCreate before any
 * activity, service or receiver of the process is created, so other components can read the static
 * fields and maps without further setup. The earning map takes keys sa1 to sa78 and the deduction
 * map keys sd1 to sd26, each mapped to the label shown for that payslip column. Everything is
 * rewritten on every process start, so nothing here depends on values stored by an earlier run.
 */
package com.norveno.tefmo.amps.App;

import android.app.Application;
import android.content.Context;

import com.norveno.tefmo.amps.Config.ISSAppConstant;
import com.norveno.tefmo.amps.Preference.ISSPreference;
import com.norveno.tefmo.amps.Utlity.BasicUtils;

/**
 * This Class used for Maintain application specifc
 * variables and configuration
 */
public class ISSApp extends Application{
	
	/** These variable for use in Application Method **/
	public static Context appContext;
	/**
	 * Assigned in onCreate and shared by the whole app; any code that runs before
	 * Application.onCreate would find it null.
	 */
	public static ISSPreference appPreference;
	public static BasicUtils appUtils;
	
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

	/********************************************************************************	
	 * @method 		: onCreate
	 * @description : this method is called when ever application is launched.
	 * 
	 ********************************************************************************/

	@Override
	public void onCreate() {
		super.onCreate();

		//------ Store preferences values -------//

		appPreference	=	new ISSPreference(this);
		// Built from the Application itself, so the utilities hold a context that lives as long as
		// the process rather than one tied to an activity.
		appUtils 		= 	new BasicUtils(this);

		//------ Other Basic Settings -------//
		
		appPreference.setIsRegistered(true);
		// These settings are written on every launch, so any value another screen stored earlier
		// is replaced each time the process starts.
		appPreference.setIsDebugable(true);		
		// The client code stored here is the one other screens read back through the preference
		// object, for example when they build request URLs with a code parameter.
		appPreference.setClientCode("SPFM015");

		/*** Fill Salary Arrays  **/
		
		ISSAppConstant.payslip_sal.put("sa1",	"Basic");
		ISSAppConstant.payslip_sal.put("sa2",	"Stipend");
		ISSAppConstant.payslip_sal.put("sa3",	"DA");
		ISSAppConstant.payslip_sal.put("sa4",	"HRA");
		ISSAppConstant.payslip_sal.put("sa5",	"Conveyance");
		ISSAppConstant.payslip_sal.put("sa6",	"Spl.Pay");
		ISSAppConstant.payslip_sal.put("sa7",	"Site Allow");
		ISSAppConstant.payslip_sal.put("sa8",	"Educat Allow");
		ISSAppConstant.payslip_sal.put("sa9",	"Child Host Allow");
		ISSAppConstant.payslip_sal.put("sa10",	"Wasing Allow");
		ISSAppConstant.payslip_sal.put("sa11",	"Others");
		// Unused slots are still put with an empty label, so a lookup for any index in range finds
		// an entry and gets "" rather than nothing; callers must treat an empty label as an unused
		// column.
		ISSAppConstant.payslip_sal.put("sa12",	"");
		ISSAppConstant.payslip_sal.put("sa13",	"");
		ISSAppConstant.payslip_sal.put("sa14",	"");
		ISSAppConstant.payslip_sal.put("sa15",	"");
		ISSAppConstant.payslip_sal.put("sa16",	"");
		ISSAppConstant.payslip_sal.put("sa17",	"");
		ISSAppConstant.payslip_sal.put("sa18",	"");
		ISSAppConstant.payslip_sal.put("sa19",	"");
		ISSAppConstant.payslip_sal.put("sa20",	"");
		ISSAppConstant.payslip_sal.put("sa21",	"Med Reimb");
		ISSAppConstant.payslip_sal.put("sa22",	"LTA Reimb");
		ISSAppConstant.payslip_sal.put("sa23",	"");
		ISSAppConstant.payslip_sal.put("sa24",	"");
		ISSAppConstant.payslip_sal.put("sa25",	"");
		ISSAppConstant.payslip_sal.put("sa26",	"");
		ISSAppConstant.payslip_sal.put("sa27",	"");
		ISSAppConstant.payslip_sal.put("sa28",	"");
		ISSAppConstant.payslip_sal.put("sa29",	"Vehic Reimb(M)");
		ISSAppConstant.payslip_sal.put("sa30",	"");
		ISSAppConstant.payslip_sal.put("sa31",	"");
		ISSAppConstant.payslip_sal.put("sa32",	"");
		ISSAppConstant.payslip_sal.put("sa33",	"");
		ISSAppConstant.payslip_sal.put("sa34",	"Notice Pay");
		ISSAppConstant.payslip_sal.put("sa35",	"Statut Bonus(Y)");
		ISSAppConstant.payslip_sal.put("sa36",	"Statut Bonus(M)");
		ISSAppConstant.payslip_sal.put("sa37",	"PL Encash(Y)");
		ISSAppConstant.payslip_sal.put("sa38",	"PL Encash(M)");
		ISSAppConstant.payslip_sal.put("sa39",	"PL Encash(FNF)");
		ISSAppConstant.payslip_sal.put("sa40",	"CL Encash");
		ISSAppConstant.payslip_sal.put("sa41",	"SL Encash");
		ISSAppConstant.payslip_sal.put("sa42",	"OverTime(NB)");
		ISSAppConstant.payslip_sal.put("sa43",	"OverTime(B)");
		ISSAppConstant.payslip_sal.put("sa44",	"OverTime(R)");
		ISSAppConstant.payslip_sal.put("sa45",	"Canteen Allow");
		ISSAppConstant.payslip_sal.put("sa46",	"Other Earn");
		ISSAppConstant.payslip_sal.put("sa47",	"Mobile Reimb");
		ISSAppConstant.payslip_sal.put("sa48",	"Attend Incent");
		ISSAppConstant.payslip_sal.put("sa49",	"Refer Incent");
		ISSAppConstant.payslip_sal.put("sa50",	"Exgratia");
		ISSAppConstant.payslip_sal.put("sa51",	"Reloc Allow");
		ISSAppConstant.payslip_sal.put("sa52",	"Gratuity");
		ISSAppConstant.payslip_sal.put("sa53",	"PLI");
		ISSAppConstant.payslip_sal.put("sa54",	"NHF");
		ISSAppConstant.payslip_sal.put("sa55",	"");
		ISSAppConstant.payslip_sal.put("sa56",	"");
		ISSAppConstant.payslip_sal.put("sa57",	"");
		ISSAppConstant.payslip_sal.put("sa58",	"");
		ISSAppConstant.payslip_sal.put("sa59",	"");
		ISSAppConstant.payslip_sal.put("sa60",	"");
		// Indices 61 to 73 hold arrear labels and 76 to 78 hold the "_MW" group, with empty slots
		// 74 and 75 between them.
		ISSAppConstant.payslip_sal.put("sa61",	"Bas_Arear");
		ISSAppConstant.payslip_sal.put("sa62",	"DA_Arear");
		ISSAppConstant.payslip_sal.put("sa63",	"HRA_Arear");
		ISSAppConstant.payslip_sal.put("sa64",	"Convey_Arear");
		ISSAppConstant.payslip_sal.put("sa65",	"Other_Arear");
		ISSAppConstant.payslip_sal.put("sa66",	"SiteAllow_Arear");
		ISSAppConstant.payslip_sal.put("sa67",	"WashAllow_Arear");
		ISSAppConstant.payslip_sal.put("sa68",	"Stipend_Arear");
		ISSAppConstant.payslip_sal.put("sa69",	"EduAllow_Arear");
		ISSAppConstant.payslip_sal.put("sa70",	"Spl.Pay_Arear");
		ISSAppConstant.payslip_sal.put("sa71",	"OT_Arear");
		ISSAppConstant.payslip_sal.put("sa72",	"Bas_Arear(SP)");
		ISSAppConstant.payslip_sal.put("sa73",	"DA_Arear(SP)");
		ISSAppConstant.payslip_sal.put("sa74",	"");
		ISSAppConstant.payslip_sal.put("sa75",	"");
		ISSAppConstant.payslip_sal.put("sa76",	"Bas_DA_MW");
		ISSAppConstant.payslip_sal.put("sa77",	"Other_MW");
		ISSAppConstant.payslip_sal.put("sa78",	"WashAllow_MW");

		/*** Fill Deduction Arrays  **/

		ISSAppConstant.payslip_deduct.put("sd1",	"Prov Fund");
		ISSAppConstant.payslip_deduct.put("sd2",	"ESIC");
		ISSAppConstant.payslip_deduct.put("sd3",	"P.Tax");
		ISSAppConstant.payslip_deduct.put("sd4",	"TDS");
		ISSAppConstant.payslip_deduct.put("sd5",	"Pub Pers Loan");
		ISSAppConstant.payslip_deduct.put("sd6",	"Other Deduct");
		ISSAppConstant.payslip_deduct.put("sd7",	"Med Chk Charge");
		ISSAppConstant.payslip_deduct.put("sd8",	"Mob Deduct");
		ISSAppConstant.payslip_deduct.put("sd9",	"Food Deduct");
		// Slots 10 and 11 are kept with empty labels so the deduction indices stay continuous.
		ISSAppConstant.payslip_deduct.put("sd10",	"");
		ISSAppConstant.payslip_deduct.put("sd11",	"");
		ISSAppConstant.payslip_deduct.put("sd12",	"LWF Deduct");
		ISSAppConstant.payslip_deduct.put("sd13",	"Oth Ded_Pol");
		ISSAppConstant.payslip_deduct.put("sd14",	"Oth Ded_Uni");
		ISSAppConstant.payslip_deduct.put("sd15",	"Oth Ded_Id");
		ISSAppConstant.payslip_deduct.put("sd16",	"Oth Ded_Rent");
		ISSAppConstant.payslip_deduct.put("sd17",	"Benev Deduct");
		ISSAppConstant.payslip_deduct.put("sd18",	"Oth Ded_Pen");
		ISSAppConstant.payslip_deduct.put("sd19",	"Stat Bonus Paid");
		ISSAppConstant.payslip_deduct.put("sd20",	"Sal Adv Recov(A)");
		ISSAppConstant.payslip_deduct.put("sd21",	"Notice Recover");
		ISSAppConstant.payslip_deduct.put("sd22",	"Oth Deduct1");
		ISSAppConstant.payslip_deduct.put("sd23",	"Sal Adv(MID)");
		ISSAppConstant.payslip_deduct.put("sd24",	"Sal Adv(Oth)");
		ISSAppConstant.payslip_deduct.put("sd25",	"Sal Adv(LoanEMI)");
		ISSAppConstant.payslip_deduct.put("sd26",	"Sal Adv(Prmt)");
	}

}
