package com.vellevan.ewalking.pro.model.net;

public class GoGetConfigResponse {

    public static class ConfigInfo {
        private String down;
        private String stop;

        public String getDown() {
            return down;
        }

        public String getStop() {
            return stop;
        }
    }
}
