/*
 * Per-request settings: three timeouts, a cache flag and whether callbacks run on the main thread.
 * A nested Builder fills in defaults and build() copies them into public fields.
 */
package com.ellalin.okwebservice.config;

/**
 * 请求参数配置类
 */
public class RequestOptions {
    /**
     * Stays false unless the builder's onUiThread() was called; when false, callbacks run on
     * OkHttp's worker thread.
     */
    public boolean onUiThread;
    public int connectTimeout;
    public int writeTimeout;
    public int readTimeout;
    public boolean cache;

    private RequestOptions(Builder builder) {
        connectTimeout = builder.connectTimeout;
        writeTimeout = builder.writeTimeout;
        readTimeout = builder.readTimeout;
        cache = builder.cache;
        onUiThread = builder.onUiThread;
    }

    /**
     * build
     */
    public static class Builder {
        /**
         * 20000 is read as milliseconds by OkWebServiceManager.createHttpClient, so each default
         * timeout is 20 seconds.
         */
        private static final int DEFAULT_CONNECT_TIME_OUT = 20000;
        private static final int DEFAULT_WRITE_TIME_OUT = 20000;
        private static final int DEFAULT_READ_TIME_OUT = 20000;
        private static final boolean DEFAULT_CACHE = true;
        private int connectTimeout;
        private int writeTimeout;
        private int readTimeout;
        /**
         * Not set in the constructor, so it starts as Java's default false.
         */
        private boolean onUiThread;
        private boolean cache;

        public Builder() {
            connectTimeout = DEFAULT_CONNECT_TIME_OUT;
            writeTimeout = DEFAULT_WRITE_TIME_OUT;
            readTimeout = DEFAULT_READ_TIME_OUT;
            cache = DEFAULT_CACHE;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Takes no argument and can only set the flag to true; a builder cannot switch it back to
         * false.
         */
        public Builder onUiThread() {
            this.onUiThread = true;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
