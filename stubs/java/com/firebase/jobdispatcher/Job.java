// Stand-in for com.firebase.jobdispatcher.Job (not served by any registry here): the tag and service the
// builder set. The scheduler that would read the other settings is not rebuilt, so they are not kept.
package com.firebase.jobdispatcher;

public final class Job {
    private final String tag;
    private final Class<? extends JobService> service;

    private Job(Builder b) {
        tag = b.tag;
        service = b.service;
    }

    public String getTag() {
        return tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public static final class Builder {
        private String tag;
        private Class<? extends JobService> service;

        Builder() {
        }

        public Builder setLifetime(Lifetime lifetime) {
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setConstraints(Constraint... constraints) {
            return this;
        }

        /**
         * Checks nothing; the library's build throws when tag or service is missing.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
