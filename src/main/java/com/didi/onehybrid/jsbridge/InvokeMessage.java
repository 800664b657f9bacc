package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call from a web page: {"module":…,"method":…,"arguments":[…],"id":…}. A JSON object among the
 * arguments reaches the module as a JSONObject; the argument at a CallbackFunction parameter is
 * the page's callback id.
 */
public class InvokeMessage {

    private final String moduleName;

    private final String functionName;

    private final Object[] args;

    private final String traceId;

    public InvokeMessage(String moduleName, String functionName, Object[] args, String traceId) {
        this.moduleName = moduleName;
        this.functionName = functionName;
        this.args = args == null ? new Object[0] : args;
        this.traceId = traceId;
    }

    public static InvokeMessage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray arguments = object.optJSONArray("arguments");
        Object[] args = new Object[arguments == null ? 0 : arguments.length()];
        for (int i = 0; i < args.length; i++) {
            Object arg = arguments.get(i);
            args[i] = arg == JSONObject.NULL ? null : arg;
        }
        return new InvokeMessage(object.getString("module"), object.getString("method"), args,
                object.optString("id", null));
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public Object[] getArgsForNative() {
        return args.clone();
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        return moduleName + "." + functionName + "(" + args.length + " args) id=" + traceId;
    }
}
