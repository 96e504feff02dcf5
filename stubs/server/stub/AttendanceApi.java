/* Stub server: attendance endpoints of registry.example: today's marks, MarkPresent, branches, team, monthly summary (see StubServer). */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class AttendanceApi {

    /** The marks stored (data/attendance.json, then what MarkPresent posts), one row per mark, in order. */
    public final JSONArray marks;
    /** Company branches (iLocType 0) and client branches (iLocType 1) per city. */
    public final JSONArray branches;
    private final LoginApi login;
    private int lastKey;

    AttendanceApi(StubServer server) throws Exception {
        JSONObject data = StubServer.data("attendance");
        marks = data.getJSONArray("marks");
        branches = data.getJSONArray("branches");
        login = server.login;
        for (int i = 0; i < marks.length(); i++) {
            lastKey = Math.max(lastKey, marks.getJSONObject(i).getInt("iAttKey"));
        }
        server.route(StubServer.REGISTRY, "api/EmployeeAttendance/GetEmpAttDay", this::day);
        server.route(StubServer.REGISTRY, "api/EmployeeAttendance/MarkPresent", this::mark);
        server.route(StubServer.REGISTRY, "API/Company/GetCompBranch",
                r -> StubServer.where(StubServer.where(branches, "iLocType", r.q("iLocType")), "iCityKey", r.q("iCityKey")));
        server.route(StubServer.REGISTRY, "api/Employee/GetTeamMember", this::team);
        server.route(StubServer.REGISTRY, "api/EmployeeAttendance/GetEmpAttendanceDetail", this::summary);
    }

    /** The employee's marks of one day (dd/MM/yyyy). */
    public JSONArray day(String empKey, String date) {
        return StubServer.where(StubServer.where(marks, "iEmpKey", empKey), "vcDate", date);
    }

    private Object day(StubServer.Request r) throws Exception {
        JSONArray reply = new JSONArray();
        JSONArray found = day(r.q("iEmpKey"), r.q("vcDate"));
        for (int i = 0; i < found.length(); i++) {
            JSONObject m = found.getJSONObject(i);
            reply.put(new JSONObject().put("iAttKey", m.get("iAttKey")).put("iStatus", m.opt("iStatus"))
                    .put("iAttType", m.opt("iAttFlg")));
        }
        return reply;
    }

    /**
     * InsUpdt 0 adds a mark (Check In when iAttFlg is 1, else Present) with its in time, position,
     * place and branch; InsUpdt 1 closes the mark iKey (Check Out when iStatus is 2, else End of
     * day) with the out time, position, place and branch. 404 for an unknown employee or mark.
     */
    private Object mark(StubServer.Request r) throws Exception {
        JSONObject p = new JSONArray(r.body).getJSONObject(0);
        if (login.employee("iEmpStaffKey", p.optString("iEmpKey")) == null) {
            return null;
        }
        JSONObject m;
        String msg;
        if ("0".equals(p.optString("InsUpdt"))) {
            m = new JSONObject().put("iAttKey", ++lastKey).put("iEmpKey", p.getInt("iEmpKey")).put("vcDate", p.getString("vcDate"))
                    .put("vcKind", "1".equals(p.optString("iAttFlg")) ? "Check In" : "Present").put("iAttFlg", p.opt("iAttFlg"))
                    .put("iBrnKey", p.opt("iBrnKey")).put("vcLocName", p.opt("vcLocName")).put("vcInTime", p.opt("vcTime"))
                    .put("vcInLat", p.opt("vcLatCoordinate")).put("vcInLon", p.opt("vcLonCoordinate"));
            marks.put(m);
            msg = m.getString("vcKind") + " marked at " + p.opt("vcTime");
        } else {
            JSONArray found = StubServer.where(marks, "iAttKey", p.optString("iKey"));
            if (found.length() == 0) {
                return null;
            }
            m = found.getJSONObject(0).put("vcOutKind", "2".equals(p.optString("iStatus")) ? "Check Out" : "End of day")
                    .put("iOutBrnKey", p.opt("iBrnKey")).put("vcOutLocName", p.opt("vcLocName")).put("vcOutTime", p.opt("vcTime"))
                    .put("vcOutLat", p.opt("vcLatCoordinate")).put("vcOutLon", p.opt("vcLonCoordinate"));
            msg = m.getString("vcOutKind") + " marked at " + p.opt("vcTime");
        }
        m.put("iStatus", p.opt("iStatus"));
        return new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("IsSuccess", 1).put("vcMsg", msg).put("iKey", m.get("iAttKey"))));
    }

    /** The employees who report to iEmpKey. */
    private Object team(StubServer.Request r) throws Exception {
        JSONArray reply = new JSONArray();
        JSONArray found = StubServer.where(login.employees, "iReportToKey", r.q("iEmpKey"));
        for (int i = 0; i < found.length(); i++) {
            JSONObject e = found.getJSONObject(i);
            reply.put(new JSONObject().put("vcEmployeeName", e.get("vcDisplayName")).put("iEmpKey", e.get("iEmpStaffKey"))
                    .put("vcEmpID", e.get("vcEmpID")));
        }
        return reply;
    }

    /** Counts of the employee's marks in vcMonth (MM/yyyy): present days, then marks per kind; [] when none. */
    private Object summary(StubServer.Request r) throws Exception {
        JSONArray mine = StubServer.where(marks, "iEmpKey", r.q("iEmpKey"));
        Set<String> present = new HashSet<>();
        JSONObject counts = new JSONObject();
        String[][] kinds = {{"Leave", "iLeave"}, {"Half Day", "iHalfDay"}, {"Absent", "iAbsent"}, {"Holiday", "iHoliday"}, {"Arrears", "iArrears"}};
        for (String[] kind : kinds) {
            counts.put(kind[1], 0);
        }
        boolean any = false;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject m = mine.getJSONObject(i);
            if (!m.getString("vcDate").endsWith("/" + r.q("vcMonth"))) {
                continue;
            }
            any = true;
            String kind = m.getString("vcKind");
            if (kind.equals("Present") || kind.equals("Check In")) {
                present.add(m.getString("vcDate"));
            }
            for (String[] k : kinds) {
                if (k[0].equals(kind)) {
                    counts.put(k[1], counts.getInt(k[1]) + 1);
                }
            }
        }
        return any ? new JSONArray().put(counts.put("iPresent", present.size())) : new JSONArray();
    }
}
