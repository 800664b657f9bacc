/*
 * Logging contract shared by the SDK's loggers, with a three-step Level whose numbers grow with
 * verbosity.
 */
package seldevio.iot.log;

public  interface Log {
    void error(String message);
    void error(String message, Throwable throwable);
    void info(String message);
    boolean isErrorEnable();
    boolean isInfoEnabled();
    boolean isTraceEnabled();
    void setLogLevel(Level level);
    void trace(String message);



    enum Level {
        ERROR(1,"error"),INFO(2,"info"),TRACE(3,"trace");

        /**
         * Compared numerically by BaseLog; strLevel holds the lower-case name.
         */
        private final int level;
        private final String strLevel;

        public int getLevel() {
            return level;
        }

        public String getStrLevel() {
            return strLevel;
        }

        Level(int level, String strLevel) {
            this.level = level;
            this.strLevel = strLevel;
        }


        /**
         * Case-insensitive parse: "error" gives ERROR, "debug" or "trace" gives TRACE, and null or
         * anything else, such as "warn", gives INFO.
         */
        public  static final Level toLevel(final String level){
            Level result = INFO;
            if(level == null){
                return result;
            }

            String lowerCase = level.toLowerCase();
            if ("error".equals(lowerCase)) {
                return ERROR;
            }

            if("debug".equals(lowerCase) || "trace".equals(lowerCase)){
                return TRACE;
            }

            return result;
        }

    }



}
