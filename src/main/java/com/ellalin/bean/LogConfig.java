/*
 * Value object naming a class, a method and a list of parameter types. Equality and hashing cover
 * all three fields, so configs can serve as keys in sets and maps.
 */
package com.ellalin.bean;

import java.util.Arrays;

/**
 * Which log lines are stored: a class, a method and its parameter types; equal configs match.
 */
public class LogConfig {
    private String className;
    private String methodName;
    private String[] param;

    public LogConfig(String className, String methodName, String[] param) {
        this.className = className;
        this.methodName = methodName;
        this.param = param;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParam() {
        return param;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LogConfig)) {
            return false;
        }
        LogConfig other = (LogConfig) o;
        // String.valueOf turns a null name into "null", so two configs with null names compare
        // equal without a null check.
        return String.valueOf(className).equals(String.valueOf(other.className))
                && String.valueOf(methodName).equals(String.valueOf(other.methodName))
                && Arrays.equals(param, other.param);
    }

    @Override
    public int hashCode() {
        // The parameter array is hashed by content to match Arrays.equals in equals, so equal
        // configs hash alike.
        return Arrays.hashCode(new Object[] { className, methodName, Arrays.hashCode(param) });
    }
}
