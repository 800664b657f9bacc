package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call from a web page: {"module":…,"method":…,"arguments":[…],"id":…}. A JSON object among the
 * arguments reaches the module as a JSONObject; the argument at a CallbackFunction parameter is
 * the page's callback id. A call from elsewhere (a Weex page) is built with the setters, its
 * arguments as a JSON array. Calls of the older page protocols say so in invokeFrom ("ancient":
 * numeric callback ids, "previous": named callback functions of one call id).
 */
public class InvokeMessage {

    private String moduleName;

    private String functionName;

    private Object[] args;

    private String traceId;

    private String invokeFrom;

    private String previousCallId;

    public InvokeMessage() {
        this(null, null, null, null);
    }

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
        InvokeMessage message = new InvokeMessage(object.getString("module"), object.getString("method"), args,
                object.optString("id", null));
        message.invokeFrom = object.optString("invokeFrom", null);
        message.previousCallId = object.optString("previousCallId", null);
        return message;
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

    public String getInvokeFrom() {
        return invokeFrom;
    }

    public String getPreviousCallId() {
        return previousCallId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setInvokeFrom(String invokeFrom) {
        this.invokeFrom = invokeFrom;
    }

    public void setPreviousCallId(String previousCallId) {
        this.previousCallId = previousCallId;
    }

    /** The arguments as a JSON array's text. */
    public void setArgs(String json) throws JSONException {
        JSONArray arguments = new JSONArray(json);
        args = new Object[arguments.length()];
        for (int i = 0; i < args.length; i++) {
            Object arg = arguments.get(i);
            args[i] = arg == JSONObject.NULL ? null : arg;
        }
    }

    @Override
    public String toString() {
        return moduleName + "." + functionName + "(" + args.length + " args) id=" + traceId;
    }
}
