/*
 * Maps a version-check reply whose "Mobile" object carries the latest version number, a mandatory
 * flag, a platform type code and timestamps. The record id sits one level deeper under "_id" and
 * then "$oid". Callers go through getMobile() first, then the getters of Mobile, and reach the id
 * string through getId().get$oid(). Any level can be null when the reply omits it.
 */
package com.telrezo.checkin.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionUpdateResponse {

    @SerializedName("Mobile")
    @Expose
    private Mobile mobile;

    public Mobile getMobile() {
        return mobile;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    public class Mobile {

        @SerializedName("_id")
        @Expose
        private Id id;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * Boxed, so it is null when the key is absent, and unboxing it in a condition then throws
         * a NullPointerException.
         */
        @SerializedName("is_mandatory")
        @Expose
        private Boolean isMandatory;
        /**
         * Boxed Integer, so it too reads as null rather than 0 when the key is missing.
         */
        @SerializedName("mobile_type")
        @Expose
        private Integer mobileType;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        /**
         * Kept as a string, so comparing "1.10" with "1.9" in plain string order puts "1.10"
         * first; comparing versions needs each dotted part parsed as a number.
         */
        @SerializedName("version_number")
        @Expose
        private String versionNumber;

        public Id getId() {
            return id;
        }

        public void setId(Id id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Boolean getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(Boolean isMandatory) {
            this.isMandatory = isMandatory;
        }

        public Integer getMobileType() {
            return mobileType;
        }

        public void setMobileType(Integer mobileType) {
            this.mobileType = mobileType;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }

    public class Id {
        /**
         * The dollar sign is a legal Java identifier character, so the field and accessor names
         * reuse the key unchanged.
         */
        @SerializedName("$oid")
        @Expose
        private String $oid;

        public String get$oid() {
            return $oid;
        }

        public void set$oid(String oid) {
            this.$oid = oid;
        }
    }
}
