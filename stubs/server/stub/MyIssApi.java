/* Stub server: My ISS endpoints: the fixed-address server's leave and team endpoints, and the desk-employee lists of api.example (see StubServer). */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class MyIssApi {

    /** The host the fixed-address server is reached at: the build's setting amps.mwsi.url names this machine. */
    public static final String MWSI = "127.0.0.1";

    public final JSONArray leave, deskEmployees;
    private final LoginApi login;

    MyIssApi(StubServer server) throws Exception {
        JSONObject data = StubServer.data("myiss");
        leave = data.getJSONArray("leave");
        deskEmployees = data.getJSONArray("deskEmployees");
        login = server.login;
        server.route(MWSI, "mwsiRise.asmx/getLeaveBalance", this::leaveBalance);
        server.route(MWSI, "mwsiRise.asmx/GetSubordinateinfo", this::subordinates);
        server.route(StubServer.API, "api/GetDesk/GetDeskEmployee", r -> StubServer.where(deskEmployees, "iDeskKey", r.q("iDeskKey")));
        server.route(StubServer.API, "api/GetDesk/GetDeskemployee", r -> StubServer.where(deskEmployees, "iDeskKey", r.q("iDeskKey")));
    }

    private static JSONObject credentials(StubServer.Request r) throws Exception {
        return new JSONObject(r.body).getJSONObject("paramUserCredentials");
    }

    /** The service's reply: its JSON text as the string value of "d". */
    private static JSONObject d(Object value) throws Exception {
        return new JSONObject().put("d", value.toString());
    }

    /** Privilege leave for the months fromdate..todate (yyyyMM): opening + accrual per month - taken. */
    private Object leaveBalance(StubServer.Request r) throws Exception {
        JSONObject c = credentials(r);
        JSONArray rows = StubServer.where(leave, "Employeecode", c.getString("Employeecode"));
        if (rows.length() == 0) {
            return null;
        }
        JSONObject row = rows.getJSONObject(0);
        int from = Integer.parseInt(c.getString("fromdate")), to = Integer.parseInt(c.getString("todate"));
        int months = (to / 100 * 12 + to % 100) - (from / 100 * 12 + from % 100) + 1;
        double balance = row.getDouble("privLeaveOpening") + months * row.getDouble("privLeavePerMonth") - row.getDouble("privLeaveTaken");
        return d(new JSONObject().put("bal_priv_leave", String.format(Locale.ROOT, "%.3f", balance)));
    }

    /** The employees who report to the employee, by name and code. */
    private Object subordinates(StubServer.Request r) throws Exception {
        JSONObject me = login.employee("vcEmpID", credentials(r).getString("Employeecode"));
        if (me == null) {
            return null;
        }
        JSONArray team = new JSONArray();
        JSONArray reports = StubServer.where(login.employees, "iReportToKey", me.get("iEmpStaffKey"));
        for (int i = 0; i < reports.length(); i++) {
            JSONObject e = reports.getJSONObject(i);
            team.put(new JSONObject().put("EmployeeName", e.getString("vcDisplayName")).put("EmployeeCode", e.getString("vcEmpID")));
        }
        return d(team);
    }
}
