/* Stub server: My ISS endpoints: the fixed-address server's leave and team endpoints, and the desk-employee lists of api.example (see StubServer). */
package stub;

public class MyIssApi {

    MyIssApi(StubServer server) throws Exception {
    }
}
