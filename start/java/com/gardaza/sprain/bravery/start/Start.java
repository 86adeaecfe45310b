/*
 * Runs the app as one JUnit test under Robolectric and replays a script of actions against it
 * through Host, printing each action and then only the transcript lines that action added. main
 * runs that test, prints the trace of each failure and exits with 0 or 1. Host.start must come
 * first, since every later action goes through the Host it returns. print returns how far the
 * transcript has been printed, and that count carries from one action to the next, so no line is
 * printed twice.
 */
package com.gardaza.sprain.bravery.start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app under Robolectric, driven by a file of Dart-side actions, one a line
 * (see README), printing a transcript. -Dstart.input names that file, -Dstart.config the channel
 * config JSON that the installer puts in the APK (none when empty or absent).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Going through JUnitCore, not calling run directly, lets RobolectricTestRunner build the
     * application that Host.start fetches from RuntimeEnvironment.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String config = System.getProperty("start.config", "");
        File configFile = new File(config);
        // A config path that is not an existing regular file starts the app with no config, yet
        // the header below still names that path.
        Host host = Host.start(config.isEmpty() || !configFile.isFile() ? null
                : new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        System.out.println("# app started" + (config.isEmpty() ? "" : " with channel config " + config));
        int printed = print(host, 0);
        // start.input has no default: without it getProperty gives null and new File(null) throws
        // NullPointerException.
        for (String line : Files.readAllLines(new File(System.getProperty("start.input")).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 4 keeps everything after the third word, spaces included, so "call ch m
            // {"a": 1}" gives the JSON argument {"a": 1} intact.
            String[] words = line.split("\\s+", 4);
            switch (words[0]) {
                case "call":
                    System.out.println("  result: " + host.call(words[1], words[2], words.length > 3 ? json(words[3]) : null));
                    break;
                case "view":
                    host.view(words[1], Integer.parseInt(words[2]), words.length > 3 ? json(words[3]) : null);
                    break;
                case "js":
                    // Split without a limit, so "js 3 onReward a b" calls onReward("a", "b") on
                    // view 3; an argument cannot hold a space.
                    String[] jsArgs = line.split("\\s+");
                    host.js(Integer.parseInt(jsArgs[1]), jsArgs[2], Arrays.copyOfRange(jsArgs, 3, jsArgs.length));
                    break;
                case "click":
                    // A bare "click" has no space, so indexOf gives -1 and the target becomes the
                    // word "click" itself.
                    host.click(line.substring(line.indexOf(' ') + 1).trim());
                    break;
                case "launch":
                    host.launch(words[1]);
                    break;
                case "wait":
                    host.waitFor(Long.parseLong(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            printed = print(host, printed);
        }
    }

    private static int print(Host host, int from) {
        List<String> transcript = host.transcript();
        for (int i = from; i < transcript.size(); i++) {
            System.out.println("  " + transcript.get(i));
        }
        return transcript.size();
    }

    /** The value Flutter's standard codec hands Java for this JSON. */
    static Object json(String text) throws Exception {
        // Objects and arrays become HashMap and ArrayList; a bare number, string or boolean passes
        // through as the tokenizer's own type.
        return codec(new JSONTokener(text).nextValue());
    }

    private static Object codec(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, codec(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(codec(array.get(i)));
            }
            return list;
        }
        // JSON null, at any depth, becomes Java null.
        return value == JSONObject.NULL ? null : value;
    }
}
