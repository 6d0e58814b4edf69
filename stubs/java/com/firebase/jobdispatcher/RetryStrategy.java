// Stand-in for com.firebase.jobdispatcher.RetryStrategy (not served by any registry here).
package com.firebase.jobdispatcher;

public enum RetryStrategy {
    DEFAULT_LINEAR
}
