/*
 * Indexes an exported class's public methods once, at construction, by the names in their
 * JsInterface annotations, so the bridge can turn a page's function name into a Method; the name
 * and class serve for listing modules and making the instance.
 */
package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** A module exported to web pages under a name, with its methods by the names {@link JsInterface} gives. */
public class ExportNamespace {

    private final String name;

    private final Class<?> exportClass;

    private final Map<String, Method> methods = new HashMap<>();

    public ExportNamespace(String name, Class<?> exportClass) {
        this.name = name;
        this.exportClass = exportClass;
        // getMethods includes inherited public methods; when two methods claim one name, the one
        // seen last in reflection order keeps it.
        for (Method method : exportClass.getMethods()) {
            JsInterface jsInterface = method.getAnnotation(JsInterface.class);
            if (jsInterface != null) {
                for (String functionName : jsInterface.value()) {
                    methods.put(functionName, method);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public Class<?> getExportClass() {
        return exportClass;
    }

    public java.util.Set<String> getExportMethodNames() {
        return methods.keySet();
    }

    public Method getTargetMethod(String functionName) {
        return methods.get(functionName);
    }
}
