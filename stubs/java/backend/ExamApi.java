/*
 * Part of the backend replacement (stubs/), which stands in for the app's servers: the exam paths
 * of cn.brivivia.sjinexam.api.ApiUrls. Rooms and exams come from seed.json's "exam" key
 * ({"rooms":[...], "exams":[...]}, each exam with its "roomid"); a submission is graded against the
 * exam's own key, each right answer earning its group's per-question Score, and kept per user in
 * memory as a history row, until the server starts afresh. Room thumbs ("/images/exam/NAME") are
 * served by BackendServer.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamApi {

    private static JsonObject seed;
    // userid -> history rows, newest first; each row also keeps its "Answers" (QuestionId -> answer)
    private static final Map<String, List<JsonObject>> HISTORY = new HashMap<String, List<JsonObject>>();
    private static int nextEhId = 1;

    public static void install(HttpServer server, JsonObject examSeed) {
        seed = examSeed;
        HISTORY.clear();
        nextEhId = 1;
        server.createContext("/api/examroom/GetExamRoomList", ex -> rooms(ex));
        server.createContext("/api/Exam/GetExamList", ex -> examList(ex));
        server.createContext("/api/Exam/GetExamDetail", ex -> {
            JsonObject exam = exam(BackendServer.params(ex).get("examid"));
            if (exam == null) BackendServer.reply(ex, 10001, "考试不存在", null);
            else BackendServer.reply(ex, 10000, "成功", exam);
        });
        server.createContext("/api/ExmHistory/Post", ex -> submit(ex));
        server.createContext("/api/ExmHistory/GetExamHistoryList", ex -> historyList(ex));
        server.createContext("/api/ExmHistory/GetExamHistoryDetail", ex -> historyDetail(ex));
    }

    private static void rooms(HttpExchange ex) throws IOException {
        BackendServer.reply(ex, 10000, "成功", rows(BackendServer.absAll(ex, seed.getAsJsonArray("rooms"), "Thumb")));
    }

    // params: roomid (empty = every room)
    private static void examList(HttpExchange ex) throws IOException {
        String roomid = BackendServer.params(ex).get("roomid");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (roomid == null || roomid.isEmpty() || roomid.equals(exam.get("roomid").getAsString())) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"examid", "examType", "ehtime", "name"}) row.add(k, exam.get(k));
                list.add(row);
            }
        }
        BackendServer.reply(ex, 10000, "成功", rows(list));
    }

    // params: userid, examid, answers (JSON [{QuestionId, CurrentAnswer}]), collects ("id,id"), starttime (ms)
    private static synchronized void submit(HttpExchange ex) throws IOException {
        Map<String, String> p = BackendServer.params(ex);
        JsonObject exam = exam(p.get("examid"));
        if (exam == null) {
            BackendServer.reply(ex, 10001, "考试不存在", null);
            return;
        }
        JsonObject answers = new JsonObject();
        String json = p.get("answers");
        for (JsonElement a : new Gson().fromJson(json == null || json.isEmpty() ? "[]" : json, JsonArray.class)) {
            JsonObject o = a.getAsJsonObject();
            answers.add(o.get("QuestionId").getAsString(), o.get("CurrentAnswer"));
        }
        int score = 0;
        for (JsonElement g : exam.getAsJsonArray("questions")) {
            for (String qid : g.getAsJsonObject().get("Questions").getAsString().split(",")) {
                JsonElement given = answers.get(qid);
                if (given != null && !given.isJsonNull() && given.getAsString().trim().equals(detail(exam, qid).get("QuestionAnswer").getAsString().trim())) {
                    score += g.getAsJsonObject().get("Score").getAsInt();
                }
            }
        }
        String start = p.get("starttime");
        JsonObject row = new JsonObject();
        row.addProperty("EhId", String.valueOf(nextEhId++));
        row.addProperty("ExamId", exam.get("examid").getAsString());
        row.addProperty("Name", exam.get("name").getAsString());
        row.addProperty("StartTime", start == null || start.isEmpty() ? System.currentTimeMillis() : Long.parseLong(start));
        row.addProperty("Ehscore", score);
        row.addProperty("Collects", p.get("collects") == null ? "" : p.get("collects"));
        row.add("Answers", answers);
        history(p.get("userid")).add(0, row);
        BackendServer.reply(ex, 10000, "交卷成功", summary(row));
    }

    // params: userid
    private static synchronized void historyList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject row : history(BackendServer.params(ex).get("userid"))) list.add(summary(row));
        BackendServer.reply(ex, 10000, "成功", rows(list));
    }

    // params: userid, ehid; the exam with each detail's CurrentAnswer as submitted ("" if unanswered)
    private static synchronized void historyDetail(HttpExchange ex) throws IOException {
        Map<String, String> p = BackendServer.params(ex);
        for (JsonObject row : history(p.get("userid"))) {
            if (row.get("EhId").getAsString().equals(p.get("ehid"))) {
                JsonObject exam = exam(row.get("ExamId").getAsString());
                JsonObject answers = row.getAsJsonObject("Answers");
                for (JsonElement d : exam.getAsJsonArray("details")) {
                    JsonElement given = answers.get(d.getAsJsonObject().get("QuestionId").getAsString());
                    d.getAsJsonObject().addProperty("CurrentAnswer", given == null || given.isJsonNull() ? "" : given.getAsString());
                }
                BackendServer.reply(ex, 10000, "成功", exam);
                return;
            }
        }
        BackendServer.reply(ex, 10001, "考试记录不存在", null);
    }

    private static List<JsonObject> history(String userid) {
        String key = userid == null ? "" : userid;
        if (!HISTORY.containsKey(key)) HISTORY.put(key, new ArrayList<JsonObject>());
        return HISTORY.get(key);
    }

    private static JsonObject summary(JsonObject row) {
        JsonObject s = row.deepCopy();
        s.remove("Answers");
        return s;
    }

    // a copy of the seeded exam, or null
    private static JsonObject exam(String examid) {
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            if (e.getAsJsonObject().get("examid").getAsString().equals(examid)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static JsonObject detail(JsonObject exam, String qid) {
        for (JsonElement d : exam.getAsJsonArray("details")) {
            if (d.getAsJsonObject().get("QuestionId").getAsString().equals(qid)) return d.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject rows(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("rows", list);
        return data;
    }
}
