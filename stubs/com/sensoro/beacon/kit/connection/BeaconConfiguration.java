/*
 * Stand-in for the Sensoro beacon SDK's BeaconConfiguration: the settings that one write sends to
 * a beacon (see com.sensoro.beacon.kit.SensoroBeaconConnectionV4).
 */
package com.sensoro.beacon.kit.connection;

public class BeaconConfiguration {
    public final Integer major;
    public final Integer minor;
    public final String proximityUUID;
    public final boolean eddystoneURLEnabled;
    public final String eddystoneURL;
    public final boolean passwordSet;
    public final String password;

    private BeaconConfiguration(Builder builder) {
        major = builder.major;
        minor = builder.minor;
        proximityUUID = builder.proximityUUID;
        eddystoneURLEnabled = builder.eddystoneURLEnabled;
        eddystoneURL = builder.eddystoneURL;
        passwordSet = builder.passwordSet;
        password = builder.password;
    }

    public static class Builder {
        private Integer major;
        private Integer minor;
        private String proximityUUID;
        private boolean eddystoneURLEnabled;
        private String eddystoneURL;
        private boolean passwordSet;
        private String password;

        public Builder setMajor(int major) {
            this.major = major;
            return this;
        }

        public Builder setMinor(int minor) {
            this.minor = minor;
            return this;
        }

        public Builder setProximityUUID(String proximityUUID) {
            this.proximityUUID = proximityUUID;
            return this;
        }

        public Builder setEddystoneURLEnabled(boolean enabled) {
            this.eddystoneURLEnabled = enabled;
            return this;
        }

        public Builder setEddystoneURL(String url) {
            this.eddystoneURL = url;
            return this;
        }

        /** null: the beacon has no password */
        public Builder setPassword(String password) {
            this.passwordSet = true;
            this.password = password;
            return this;
        }

        public BeaconConfiguration build() {
            return new BeaconConfiguration(this);
        }
    }
}
