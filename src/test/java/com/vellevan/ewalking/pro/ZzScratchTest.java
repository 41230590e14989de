package com.vellevan.ewalking.pro;
import org.junit.Test;
public class ZzScratchTest extends AppTestBase {
    @Test
    public void t() throws Exception {
        logIn();
        java.util.HashMap<String, String> m = new java.util.HashMap<>();
        m.put("question_ids[11]", "B");
        try {
            okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "api/mobile/match_answer")
                .post(new okhttp3.FormBody.Builder().add("vcode", GOConstants.vcode).add("mid", "201").add("question_ids[11]", "B").build()).build()).execute();
            System.out.println("RAW=" + r.code() + " " + r.body().string());
            System.out.println("RES=" + com.vellevan.ewalking.pro.network.RestClient.api().getAnswerMatchQuestion("match_answer", GOConstants.vcode, 201, m).execute().body());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
