package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

/**
 * Stand-in for MoPub's SDK configuration: it keeps what the builder is given as text, for the log.
 */
public class SdkConfiguration {
    /**
     * Only this text is kept, while MoPub's class holds the ad unit id, log level and networks as
     * values that can be read back.
     */
    private final String description;

    private SdkConfiguration(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class Builder {
        private final StringBuilder description = new StringBuilder();

        public Builder(String adUnitId) {
            description.append("adUnitId=").append(adUnitId);
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            description.append(" logLevel=").append(logLevel);
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            description.append(" legitimateInterestAllowed=").append(allowed);
            return this;
        }

        public Builder withAdditionalNetwork(String adapterConfigurationClass) {
            description.append(" additionalNetwork=").append(adapterConfigurationClass);
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass,
                                                        Map<String, String> configuration) {
            description.append(" mediatedNetworkConfiguration=").append(adapterConfigurationClass)
                    .append(configuration);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(description.toString());
        }
    }
}
