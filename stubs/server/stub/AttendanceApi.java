/* Stub server: attendance endpoints of registry.example (see StubServer). */
package stub;

public class AttendanceApi {

    AttendanceApi(StubServer server) throws Exception {
    }
}
