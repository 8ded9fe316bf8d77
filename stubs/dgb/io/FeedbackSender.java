// Stand-in for the remote-config ("data pipe") and feedback client (dgb.io), which no registry
// serves. Config values come from the local file files/datapipe.json instead of a server:
// {"<pipe id>": <JSON value or string>, ...}. Feedback texts are appended to files/feedback.txt.
package dgb.io;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedbackSender {

    public interface DPCallback {
        void onReceive(String id, String value);
    }

    private static final Map<String, List<DPCallback>> callbacks = new HashMap<>();
    private static final Map<String, String> values = new HashMap<>();

    /**
     * Reads the config file in place of the values known so far; they are handed to the callbacks
     * registered now and later.
     */
    public static void init(Context context) {
        synchronized (callbacks) {
            values.clear();
        }
        File file = new File(context.getFilesDir(), "datapipe.json");
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String id = it.next();
                publish(id, String.valueOf(json.get(id)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the callback for the id; a value already known for the id is delivered at once.
     */
    public static void register(String id, DPCallback callback) {
        String value;
        synchronized (callbacks) {
            List<DPCallback> list = callbacks.get(id);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(id, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
            value = values.get(id);
        }
        if (value != null) {
            callback.onReceive(id, value);
        }
    }

    /**
     * Keeps the new value of the id and hands it to the id's callbacks.
     */
    public static void publish(String id, String value) {
        List<DPCallback> list;
        synchronized (callbacks) {
            values.put(id, value);
            list = callbacks.containsKey(id) ? new ArrayList<>(callbacks.get(id)) : new ArrayList<DPCallback>();
        }
        for (DPCallback callback : list) {
            callback.onReceive(id, value);
        }
    }

    public static boolean sendFeedback(Context context, String content) {
        File file = new File(context.getFilesDir(), "feedback.txt");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((content + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
