// Stand-in for com.firebase.jobdispatcher.Job (not served by any registry here): what the builder set.
package com.firebase.jobdispatcher;

public final class Job {
    private final String tag;
    private final Class<? extends JobService> service;
    private final Lifetime lifetime;
    private final boolean replaceCurrent;
    private final boolean recurring;
    private final Trigger trigger;
    private final RetryStrategy retryStrategy;
    private final Constraint[] constraints;

    private Job(Builder b) {
        tag = b.tag;
        service = b.service;
        lifetime = b.lifetime;
        replaceCurrent = b.replaceCurrent;
        recurring = b.recurring;
        trigger = b.trigger;
        retryStrategy = b.retryStrategy;
        constraints = b.constraints;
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
        private Lifetime lifetime;
        private boolean replaceCurrent;
        private boolean recurring;
        private Trigger trigger;
        private RetryStrategy retryStrategy;
        private Constraint[] constraints;

        Builder() {
        }

        public Builder setLifetime(Lifetime lifetime) {
            this.lifetime = lifetime;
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
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(Constraint... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
