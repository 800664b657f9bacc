/*
 * Carries the switch server's reply: an error number and message, whether update checks are on,
 * and the interval between them, filled field by field through CubeResponseBuilder.
 */
package com.didichuxing.upgrade.model;

/** The switch server's answer (ResponseUtils.parseCubeResponse): whether to check, and how often. */
public class CubeResponse {
    /**
     * 0 means success; CubeRequest passes any other value to onFailure as the error code.
     */
    public int errNo;
    public String errMsg;
    public boolean update;
    /**
     * CubeRequest passes this on unchanged as the interval in seconds.
     */
    public int interval;

    @Override
    public String toString() {
        return "CubeResponse{errNo=" + errNo + ", errMsg=" + errMsg + ", update=" + update
                + ", interval=" + interval + "}";
    }

    public static class CubeResponseBuilder {
        /**
         * Each builder owns one instance, and build returns that same object, so a setter called
         * after build changes a response already handed out.
         */
        private final CubeResponse response = new CubeResponse();

        public CubeResponseBuilder errNo(int errNo) {
            response.errNo = errNo;
            return this;
        }

        public CubeResponseBuilder errMsg(String errMsg) {
            response.errMsg = errMsg;
            return this;
        }

        public CubeResponseBuilder update(boolean update) {
            response.update = update;
            return this;
        }

        public CubeResponseBuilder interval(int interval) {
            response.interval = interval;
            return this;
        }

        public CubeResponse build() {
            return response;
        }
    }
}
