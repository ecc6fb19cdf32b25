/*
 * Drives VolleyTask against the local server. A GET built from a parameter map and a POST each
 * report to an IRequestCallBack, which here only records the name of the callback it got. A
 * logged-in session is set up first because the GET carries the saved access token.
 */
package pelvovex.com.jsyg.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.Session;
import pelvovex.com.jsyg.base.BaseApp;

/** VolleyTask, the transport of the app's GET requests and of its POSTs that carry a context. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    /** Records each callback as "success" or "fail". */
    private static IRequestCallBack recorder(List<String> calls) {
        return new IRequestCallBack() {
            @Override
            public void success(Object obj, String requestType) {
                calls.add("success");
            }

            @Override
            public void fail(VolleyTaskError error, String requestType) {
                calls.add("fail");
            }
        };
    }

    @Test
    public void aGetSendsItsParameterMapAndAQuotePostAnswersOnce() {
        // Logs a fresh user in, which stores the user_access_token that is read into the GET's
        // parameters.
        Session.newUser("0.00");
        List<String> calls = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", BaseApp.getInstance().getConfigKit().getString("user_access_token", ""));
        new VolleyTask(RequestType.GET_AGENT_STATUS, RuntimeEnvironment.getApplication()).initGET(params, true, recorder(calls));
        assertTrue(Idle.until(() -> !calls.isEmpty()));
        assertEquals(List.of("success"), calls);

        calls.clear();
        new VolleyTask(RequestType.GET_EXCHANGE_RATE, RuntimeEnvironment.getApplication()).initPOST(new HashMap<>(), true, recorder(calls));
        assertTrue(Idle.until(() -> !calls.isEmpty()));
        // After the first callback, 300 ms more gives any second success or fail time to arrive.
        // So a list of exactly one entry shows that the POST answers only once.
        Idle.run(300);
        assertEquals(List.of("success"), calls);
    }
}
