/*
 * Carries the host's init settings (phone, city id, business agent) to the hybrid engine; the
 * Builder gathers them through chained setters, and build() copies them into a config that cannot
 * change afterwards.
 */
package com.didi.onehybrid;

/** What the host hands the hybrid engine at init. */
public class FusionInitConfig {

    private final String phone;

    private final int cityId;

    private final BusinessAgent businessAgent;

    /**
     * Values are copied once, so changing the builder after build() leaves this config as it was,
     * and a city id that was never set stays 0.
     */
    private FusionInitConfig(Builder builder) {
        this.phone = builder.phone;
        this.cityId = builder.cityId;
        this.businessAgent = builder.businessAgent;
    }

    public BusinessAgent getBusinessAgent() {
        return businessAgent;
    }

    public static class Builder {
        private String phone;
        private int cityId;
        private BusinessAgent businessAgent;

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCityId(int cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setBusinessAgent(BusinessAgent businessAgent) {
            this.businessAgent = businessAgent;
            return this;
        }

        public FusionInitConfig build() {
            return new FusionInitConfig(this);
        }
    }
}
