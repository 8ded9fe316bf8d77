// Stand-in for the stats SDK's event sink (dgb.io.a): events are kept in memory and appended, one
// "key<TAB>json" line each, to files/stats_events.log in the app's files folder on flush (and once
// 20 are pending).
package dgb.io;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class a {

    public static final String FILE_NAME = "stats_events.log";
    private static final List<String> pending = new ArrayList<>();

    public static void a(Context context, String key, JSONObject data) {
        boolean full;
        synchronized (pending) {
            pending.add(key + "\t" + data);
            full = pending.size() >= 20;
        }
        if (full) {
            a(context);
        }
    }

    /** Writes the pending events. */
    public static void a(Context context) {
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            File file = new File(context.getFilesDir(), FILE_NAME);
            try (FileWriter writer = new FileWriter(file, true)) {
                for (String line : pending) {
                    writer.write(line);
                    writer.write('\n');
                }
                pending.clear();
            } catch (IOException ignored) {
            }
        }
    }
}
