/*
 * Holds the settings that all requests share: SOAP-style namespace, HTTP cache, XML and JSON
 * parsers, debug flag, Android context and default per-request options. The nested Builder starts
 * from defaults and lets callers override fields one by one. build() passes the builder to the
 * private constructor, which copies every field and creates the disk cache in one step.
 */
package com.ellalin.okwebservice.config;

import android.content.Context;

import com.ellalin.okwebservice.jsonparse.DefaultJsonParse;
import com.ellalin.okwebservice.jsonparse.JsonParse;
import com.ellalin.okwebservice.utils.CacheStorageUtils;
import com.ellalin.okwebservice.xmlparse.DefaultXmlParse;
import com.ellalin.okwebservice.xmlparse.XmlParse;
import com.squareup.okhttp.Cache;

/**
 * 请求配置管理类
 */
public class OkWebServiceConfiguration {
    /**
     * 请求时的命名空间
     */
    public String nameSpace;
    /**
     * Http Request Cache
     */
    public Cache httpCache;
    /**
     * Maximum size of httpCache in bytes, copied from the builder before the cache is created.
     */
    public long cacheSize;
    /**
     * JsonParse
     */
    public JsonParse jsonParse;
    /**
     * XmlParse
     */
    public XmlParse xmlParse;
    /**
     * 是否输出log
     */
    public boolean isDebug;
    /**
     * context
     */
    public Context context;
    /**
     * 默认请求配置
     */
    public RequestOptions requestOptions;

    /**
     * Internal constructor.
     */
    private OkWebServiceConfiguration(Builder builder) {
        cacheSize = builder.cacheSize;
        // The cache needs cacheSize, so this line must follow the assignment above; each build()
        // therefore creates a new Cache over the same directory from CacheStorageUtils.
        httpCache = new Cache(CacheStorageUtils.getIndividualCacheDirectory(builder.context), cacheSize);
        nameSpace = builder.nameSpace;
        isDebug = builder.isDebug;
        xmlParse = builder.xmlParse;
        jsonParse = builder.jsonParse;
        context = builder.context;
        requestOptions = builder.requestOptions;
    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * 1024 * 1024 * 8 = 8,388,608 bytes, that is 8 MiB of disk cache.
         */
        private static final long DEFAULT_CACHE_SIZE = 1024 * 1024 * 8;
        private static final String DEFAULT_NAME_SPACE = "http://tempuri.org/";
        private static final boolean DEFAULT_DEBUG = true;
        private long cacheSize;
        private String nameSpace;
        private boolean isDebug;
        private XmlParse xmlParse;
        private JsonParse jsonParse;
        private Context context;
        private RequestOptions requestOptions;

        /**
         * The context is kept because the configuration uses it for the cache directory and the
         * manager's cache interceptor uses it for network checks.
         */
        public Builder(Context context) {
            this.context = context;
            cacheSize = DEFAULT_CACHE_SIZE;
            nameSpace = DEFAULT_NAME_SPACE;
            isDebug = DEFAULT_DEBUG;
            xmlParse = new DefaultXmlParse();
            jsonParse = new DefaultJsonParse();
            // The default options deliver callbacks on the main thread and take the timeouts and
            // cache flag from RequestOptions.Builder's defaults.
            requestOptions = new RequestOptions.Builder().onUiThread().build();
        }

        public Builder cacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder nameSpace(String nameSpace) {
            this.nameSpace = nameSpace;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder xmlParse(XmlParse xmlParse) {
            this.xmlParse = xmlParse;
            return this;
        }

        public Builder jsonParse(JsonParse jsonParse) {
            this.jsonParse = jsonParse;
            return this;
        }

        public Builder requestOptions(RequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        /**
         * The builder can be reused after build(), but a second build creates a second Cache
         * instance.
         */
        public OkWebServiceConfiguration build() {
            return new OkWebServiceConfiguration(this);
        }
    }
}
