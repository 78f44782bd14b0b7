package cn.brimetec.chat.kit.conversation;

import com.obtevia.global.Config;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import cn.wildfirechat.remote.ChatManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's HTTP services on a MockWebServer (each path answered with the body a test gives, an
 * empty list otherwise) and the IM stand-in started and connected.
 */
class ChatServer {
    final MockWebServer server = new MockWebServer();
    /**
     * Keyed by path without the query. The map is concurrent because MockWebServer's threads read
     * it while the test thread replaces answers mid-test.
     */
    final Map<String, java.util.function.Supplier<String>> answers = new ConcurrentHashMap<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    ChatServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The query is cut off, so "/x?tradeId=L7" finds the answer given for "/x".
                String path = request.getPath().split("\\?")[0];
                java.util.function.Supplier<String> body = answers.get(path);
                // The supplier runs once per request, so a body can reflect state the test changed
                // after registering it. Any path with no answer gets a success with an empty data
                // list.
                return new MockResponse().setBody(body == null ? "{\"state\":0,\"data\":[]}" : body.get());
            }
        });
        server.start();
        // Set only after start(), so the URL carries the port the server actually bound.
        Config.setHosts(server.url("/").toString() + "%s");
        ChatManager.Instance().init(RuntimeEnvironment.getApplication(), "im");
        ChatManager.Instance().connect("user1", "token1");
    }

    void answer(String path, String body) {
        answers.put(path, () -> body);
    }

    /** Answers with a body made when the request comes (times relative to it). */
    void answer(String path, java.util.function.Supplier<String> body) {
        answers.put(path, body);
    }

    /**
     * Matches by path prefix in arrival order, so it returns the oldest matching request, or null
     * if none has arrived yet.
     */
    RecordedRequest request(String path) {
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }

    /** How many requests to path named the text (a group) in their query or body. */
    long count(String path, String text) {
        // The body is read from a clone, so counting leaves it readable for later getBody()
        // assertions.
        return requests.stream().filter(r -> r.getPath().startsWith(path) && (r.getPath() + r.getBody().clone().readUtf8()).contains(text)).count();
    }

    /** The text of the newest ToastDialog (or other dialog with a dialog_title) shown. */
    static String lastToast() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView title = dialog == null ? null : dialog.findViewById(com.obtevia.user.R.id.dialog_title);
        return title == null ? null : title.getText().toString();
    }

    void shutdown() throws IOException {
        server.shutdown();
    }
}
