/*
 * Robolectric tests for the city picker. A fake server answers the hot-city, all-city, search,
 * special-city and IP-area requests, and records each path and body in asked. Before each test the
 * home page pushes /pages/cityselect with a current city and a "from" tag, and the test keeps the
 * CitySelectActivity that opens. The tests check the letter grouping and the message posted back
 * to home on a pick. They also check the search panel's visibility switches, the drill-down from a
 * province into CitySelectChildActivity, and that a located city is posted as not manual.
 */
package com.obtevia.user.activity;

import static com.obtevia.user.ScreensRun.started;
import static com.obtevia.user.ScreensRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jaltero.framework.activity.PageActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
    /**
     * The list keeps this order, not pinyin order, so position 1 is anqing. Runs of first letters
     * give the header map {A=0, B=2, G=3}. The last entry has cId 0 and pId 19, and the province
     * test taps it at position 3.
     */
    private static final String ALL = "{\"state\":1,\"data\":["
            + "{\"cId\":2,\"cName\":\"鞍山\",\"pId\":6,\"py\":\"anshan\"},{\"cId\":3,\"cName\":\"安庆\",\"pId\":12,\"py\":\"anqing\"},"
            + "{\"cId\":4,\"cName\":\"北京\",\"pId\":1,\"py\":\"beijing\"},{\"cId\":0,\"cName\":\"广东\",\"pId\":19,\"py\":\"guangdong\"}]}";
    /**
     * Each entry is "path body", so a test can check the JSON a screen sent, such as the
     * provinceId of the last request.
     */
    private final List<String> asked = new ArrayList<>();
    private MockWebServer server;
    private PageActivity home;
    private CitySelectActivity screen;

    @Before
    public void setUp() throws Exception {
        server = ScreensRun.serve((path, body) -> {
            asked.add(path + " " + body);
            if (path.endsWith("/getHotCity")) {
                return "{\"state\":1,\"data\":[{\"cId\":5,\"cName\":\"上海\",\"pId\":9,\"py\":\"shanghai\"}]}";
            }
            if (path.endsWith("/getCityAll")) {
                return ALL;
            }
            if (path.endsWith("/getCityByCityName")) {
                // Only a body containing that character gets a match. Any other text gets an empty
                // data array, which drives the no-result view.
                return body.contains("安") ? "{\"state\":1,\"data\":[{\"cId\":3,\"cName\":\"安庆\",\"pId\":12,\"py\":\"anqing\"}]}"
                        : "{\"state\":1,\"data\":[]}";
            }
            if (path.endsWith("/listSpecialCity")) {
                return "{\"state\":1,\"data\":[{\"cId\":20,\"cName\":\"广州\",\"pId\":19,\"py\":\"guangzhou\"}]}";
            }
            // This is matched by prefix, unlike the others, so anything after the path, such as a
            // query string, still matches.
            if (path.startsWith("/IpArea/api/ip/detectArea")) {
                return "{\"state\":1,\"data\":{\"c\":\"杭州\",\"cid\":30,\"p\":\"浙江\",\"pid\":11}}";
            }
            return null;
        });
        home = ScreensRun.home();
        // The "from" value given here comes back unchanged in the LOCATION_SELECT message, as the
        // pick test asserts.
        ScreensRun.push(home, "/pages/cityselect", JSON.parseObject(
                "{\"city\":{\"cId\":4,\"cName\":\"北京\",\"pId\":1,\"py\":\"beijing\"},\"from\":\"home\"}"));
        screen = started(CitySelectActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The wait for four rows matches the four entries in ALL. A RecyclerView makes no view holders
     * until it is measured and laid out, so without the fixed 480x800 layout
     * findViewHolderForAdapterPosition would return null.
     */
    private RecyclerView list() {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    /**
     * This assumes at least one message was posted. With an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private JSONObject lastMessage() {
        List<String> messages = home.getMessages();
        return JSON.parseObject(messages.get(messages.size() - 1));
    }

    @Test
    public void pickedCityIsPostedToThePagesAndTheListIsGroupedByLetter() {
        // The title shows the pushed city before any server reply.
        assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView rows = list();
        StickyRecyclerHeadersAdapter<?> headers = (StickyRecyclerHeadersAdapter<?>) rows.getAdapter();
        // getHeaderId returns a long, and the char 'A' widens to 65. So each header id is the code
        // of its row's upper-case first letter.
        assertEquals('A', headers.getHeaderId(0));
        assertEquals('A', headers.getHeaderId(1));
        assertEquals('B', headers.getHeaderId(2));
        assertEquals("{A=0, B=2, G=3}", screen.getLetters().toString());

        // Row 1 is anqing. The pick is posted with manual 1 and the pushed "from", and the picker
        // finishes itself.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        JSONObject message = lastMessage();
        assertEquals("LOCATION_SELECT", message.getString("type"));
        assertEquals("安庆", message.getJSONObject("city").getString("cName"));
        assertEquals("home", message.getString("from"));
        assertEquals(1, message.getIntValue("manual"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchShowsMatchesOrTheNoResultText() {
        list();
        EditText search = screen.findViewById(R.id.sh);
        ListView results = screen.findViewById(R.id.search_result);
        search.setText("安");
        // One match shows the result list and hides the city layout.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_cities).getVisibility());

        search.setText("火星");
        TextView none = screen.findViewById(R.id.tv_no_result);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());

        // These asserts do not wait, so clearing the text must restore the layout at once, without
        // a server round trip.
        search.setText("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_cities).getVisibility());
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void provinceOpensItsCitiesAndAPickClosesBothScreens() {
        // Row 3 is the G entry. The child screen must ask for that entry's pId, 19, and it lists
        // the single listSpecialCity row.
        list().findViewHolderForAdapterPosition(3).itemView.performClick();
        CitySelectChildActivity child = started(CitySelectChildActivity.class);
        RecyclerView rows = child.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(asked.get(asked.size() - 1).contains("\"provinceId\":19"));
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // A pick in the child both posts the city and finishes the parent picker as well.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("广州", lastMessage().getJSONObject("city").getString("cName"));
        assertTrue(child.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locatedCityIsPostedAsNotManualAndTheScreenStays() {
        // The refresh uses the IP-area answer. Its "cid" 30 becomes the posted city's cId, the
        // message carries manual 0, and the picker does not finish.
        screen.findViewById(R.id.layout_refresh_location).performClick();
        TextView city = screen.findViewById(R.id.tv_city);
        waitFor(() -> "杭州".equals(city.getText().toString()));
        JSONObject message = lastMessage();
        assertEquals(30, message.getJSONObject("city").getIntValue("cId"));
        assertEquals(0, message.getIntValue("manual"));
        assertFalse(screen.isFinishing());
    }
}
